// Stand-in for android-transcoder (not served by Maven; no codecs here): copies the video to the output as it is, reporting progress and the outcome to the listener.
package net.ypresto.androidtranscoder;

import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MediaTranscoder {

    private static final MediaTranscoder INSTANCE = new MediaTranscoder();
    private static final long CHUNK = 256 * 1024;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MediaTranscoder");
        thread.setDaemon(true);
        return thread;
    });

    public static MediaTranscoder getInstance() {
        return INSTANCE;
    }

    /** Runs in the background; the listener is called on the calling thread's looper (the main one when it has none). */
    public Future<Void> transcodeVideo(final FileDescriptor inFileDescriptor, final String outPath,
                                       MediaFormatStrategy outFormatStrategy, final Listener listener) {
        // The outFormatStrategy argument is ignored in this stub, so the output is a byte-for-byte
        // copy of the input, whereas android-transcoder decodes the video and re-encodes it to the
        // formats the strategy returns.
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return executor.submit(() -> {
            try (FileChannel in = new FileInputStream(inFileDescriptor).getChannel();
                 FileChannel out = new FileOutputStream(outPath).getChannel()) {
                long size = in.size() - in.position();
                long done = 0;
                while (done < size) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    done += in.transferTo(in.position() + done, Math.min(CHUNK, size - done), out);
                    final double progress = (double) done / size;
                    handler.post(() -> listener.onTranscodeProgress(progress));
                }
                handler.post(listener::onTranscodeCompleted);
            } catch (InterruptedException | ClosedByInterruptException e) {
                handler.post(listener::onTranscodeCanceled);
            } catch (Exception e) {
                handler.post(() -> listener.onTranscodeFailed(e));
            }
            return null;
        });
    }

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }
}
