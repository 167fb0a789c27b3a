/*
 * Downloads a PDF over HTTP, writes it into the public Downloads folder and hands it to a PDF
 * viewer through a chooser, reporting the outcome as a DownloadOperationState. The three static
 * methods run as a chain: downloadPDFFile sends the request and passes the open response to
 * saveFileOnDevice, which copies the body to disk and then calls openDownloadedFile. Each stage
 * starts from its own failure value, and only the next stage's result replaces it, so the returned
 * state names the first stage that failed, or SUCCESS.
 */
package com.ralvivel.app.walif.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {

    public static final String TAG = "DownloadUtils";


    /**
     * Blocks the calling thread until the response arrives or a 60-second timeout expires. A
     * non-2xx status or an IOException leaves FAILED_DOWNLOAD; otherwise the result is whatever
     * saving and opening the file returns.
     */
    public static DownloadOperationState downloadPDFFile(final Context context, final String url, final String downloadedFileName, boolean doNotAddToken) {
        Log.d(TAG, "downloadPDFFile");
        DownloadOperationState result = DownloadOperationState.FAILED_DOWNLOAD;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // When doNotAddToken is false, the request carries the API client's authorization code,
        // channel and token as three headers; when it is true, none of them are sent.
        Request request = doNotAddToken ? new Request.Builder()
                .url(url)
                .build() : new Request.Builder()
                .header("Authorization", WalifApiClient.getAuthorizationCode())
                .header("WL-Channel", WalifApiClient.getWLChannel())
                .header("WL-DSToken", WalifApiClient.getWlDsToken())
                .url(url)
                .build();

        // try-with-resources closes the response only after saveFileOnDevice returns, so the body
        // stream is still open while it is copied to disk.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                result = saveFileOnDevice(context, response, downloadedFileName);
            }
            Log.d(TAG, "result = " + result);
        } catch (IOException e) {
            e.printStackTrace();
            // getMessage() can be null; string concatenation logs it as "null".
            Log.d(TAG, "exception = " + e.getMessage());
        }

        return result;
    }

    /**
     * SUCCESS means the chooser was started, not that a viewer showed the file; each other value
     * names the stage that stopped the chain.
     */
    public enum DownloadOperationState {
        SUCCESS,
        FAILED_DOWNLOAD,
        CANNOT_SAVE_ON_DEVICE,
        CANNOT_OPEN_FILE,
    }

    public static DownloadOperationState saveFileOnDevice(final Context context, Response response, String downloadedFileName) {
        Log.d(TAG, "saveFileOnDevice");

        DownloadOperationState result = DownloadOperationState.CANNOT_SAVE_ON_DEVICE;
        // For example, a downloadedFileName of "invoice" becomes invoice.pdf in the public
        // Downloads directory, and an existing file with that name is overwritten.
        String destinationFileName = downloadedFileName + ".pdf";
        Environment.getExternalStorageDirectory();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), destinationFileName);
        try {
            FileOutputStream fileOutput = new FileOutputStream(dir);
            try {
                InputStream inputStream = response.body().byteStream();
                byte[] buffer = new byte[1024];
                int bufferLength;
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the bytes actually read.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
            } finally {
                // The stream must be closed before the viewer opens the file so all bytes are flushed.
                fileOutput.close();
            }
            //open the downloaded file
            result = openDownloadedFile(context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + destinationFileName);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so that a truncated PDF is not left behind; the
            // state stays CANNOT_SAVE_ON_DEVICE.
            dir.delete();
        }
        return result;
    }

    public static DownloadOperationState openDownloadedFile(Context context, String savedFileUri) {
        Log.d(TAG, "openDownloadedFile - URI = " + savedFileUri);
        DownloadOperationState result = DownloadOperationState.CANNOT_OPEN_FILE;
        File file = new File(savedFileUri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this package whose paths cover the
        // Downloads folder; otherwise getUriForFile throws IllegalArgumentException, which is not
        // caught here.
        intent.setDataAndType(FileProvider.getUriForFile(
                context,
                context.getApplicationContext().getPackageName() + ".utils",
                file),
                "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Gives the chosen viewer read access to the content URI; without it, the viewer cannot
        // open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent i = Intent.createChooser(intent, "Open File");
        try {
            context.startActivity(i);
            result = DownloadOperationState.SUCCESS;
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "Missing PDF Viewer, please install one");
        }
        return result;
    }


}
