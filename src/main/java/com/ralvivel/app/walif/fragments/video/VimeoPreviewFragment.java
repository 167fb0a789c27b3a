/*
 * Shows a thumbnail preview of a Vimeo video inside AddVideoActivity and lets the user play or
 * remove it. init asks getVimeoThumbnail for the "large" thumbnail. That method downloads the XML
 * document at the URL VideoUtils builds, finds the thumbnail tag matching the quality, and passes
 * its text to setThumbnail. setThumbnail records the URL and the EXTERNAL_VIDEO state on the host
 * activity, loads the image with Glide and reports the outcome through VideoLoadedCallback. In
 * VimeoPreviewFragment_ the download runs on a background thread and setThumbnail on the UI
 * thread, both under the cancelVimeoPreview id that onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.video;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvivel.app.walif.activities.tips.AddVideoActivity;
import com.ralvivel.app.walif.utils.VideoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VimeoPreviewFragment extends Fragment {
    private static final String TAG = "VimeoPreviewFragment";
    /**
     * Task id shared by the background download and the UI update, so a single cancelAll call with
     * it stops both.
     */
    private static final String cancelVimeoPreview = "cancelVimeoPreview";

    public static final String ARG_VIDEO_ID = "ARG_VIDEO_ID";

    private boolean isSetted;


    RelativeLayout videoPreview_RL;

    ImageView videoPreview;

    ImageView videoPlayIcon;

    ImageView removePreviewIcon;

    /**
     * Read from the fragment arguments under ARG_VIDEO_ID before the views are bound; stays null
     * if the argument is absent.
     */
    String videoID;


    public interface VideoLoadedCallback {
        void vimeoVideoLoadedSuccessfully();

        void vimeoVideoLoadingFailed();

    }

    /**
     * Must be set before loading starts, because the success and failure paths call it directly.
     */
    VideoLoadedCallback videoLoadedCallback;

    public VimeoPreviewFragment() {
    }


    public void setOnVideoLoadedCallback(VideoLoadedCallback callback) {
        this.videoLoadedCallback = callback;
    }


    /**
     * Called once the views are bound. "large" is matched as a substring of the XML tag names, not
     * as an exact name.
     */
    public void init() {
        getVimeoThumbnail(videoID, "large");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true interrupts a download that is already running, so no thumbnail update
        // reaches a detached fragment.
        BackgroundExecutor.cancelAll(cancelVimeoPreview, true);
        UiThreadExecutor.cancelAll(cancelVimeoPreview);
    }

    // Run on a background thread by the generated subclass.
    public void getVimeoThumbnail(String videoID, String quality) {
        Log.d(TAG, "getVimeoThumbnail: ");
        String vimeoCheckUrlString = VideoUtils.getVimeoThumbnailUrl(videoID);
        InputStream input = null;
        try {
            URL url = new URL(vimeoCheckUrlString);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Refusing DOCTYPE declarations keeps the parser from processing entity
                // definitions in the downloaded XML; if the parser lacks the feature, parsing goes
                // ahead without it.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // the parser doesn't support this feature
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The stream is closed in the finally block whether parsing succeeds or throws.
            input = url.openStream();
            Document doc = db.parse(new InputSource(input));
            doc.getDocumentElement().normalize();
            // Example: take a video element with children thumbnail_small, thumbnail_medium and
            // thumbnail_large, and quality "large". Only thumbnail_large contains both words, so
            // its text is used and the inner loop breaks. Each matching video element triggers its
            // own setThumbnail call.
            NodeList videoNode = doc.getElementsByTagName("video");
            Log.d(TAG, "getVimeoThumbnail: " + videoNode.getLength());
            // Stays empty when no child tag matches or the matching tag has no text; in that case
            // setThumbnail is not called.
            String qualityUrl = "";
            for (int i = 0; i < videoNode.getLength(); i++) {
                Node node = videoNode.item(i);
                NodeList list1 = node.getChildNodes();
                for (int j = 0; j < list1.getLength(); j++) {
                    String nodeName = list1.item(j).getNodeName();
                    if (nodeName.contains("thumbnail") && nodeName.contains(quality)) {
                        qualityUrl = list1.item(j).getTextContent();
                        if (!TextUtils.isEmpty(qualityUrl)){
                            setThumbnail(qualityUrl);
                        }
                        Log.d(TAG, "getVimeoThumbnail: " + nodeName + " - " + qualityUrl);
                        break;
                    }
                }
                Log.d(TAG, "getVimeoThumbnail: " + qualityUrl);
            }
        } catch (Exception e) {
            // Any failure lands here, whether a malformed URL, a network error or a parse error.
            // It reports failure and cancels whatever is still queued under the task id, including
            // a pending setThumbnail.
            Log.e(TAG, "XML Pasing Excpetion = " + e);
            videoLoadedCallback.vimeoVideoLoadingFailed();
            BackgroundExecutor.cancelAll(cancelVimeoPreview, true);
            UiThreadExecutor.cancelAll(cancelVimeoPreview);
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    // Run on the UI thread by the generated subclass.
    public void setThumbnail(final String thumbnail) {
        // Skips the update when the fragment is not currently visible, for example after it was
        // removed while the download ran; the activity and views may be gone then.
        if (!isVisible()) return;
        ((AddVideoActivity) getActivity()).videoLoaded();
        ((AddVideoActivity) getActivity()).setVideoThumbnailUrl(thumbnail);
        ((AddVideoActivity) getActivity()).setAddedVideoCurrentState(AddVideoActivity.AddedVideoState.EXTERNAL_VIDEO);
        // Both listener methods return false, so Glide still places the drawable into videoPreview
        // itself; the callback only reports the outcome.
        Glide
                .with(getActivity())
                .load(Uri.parse(thumbnail))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        videoLoadedCallback.vimeoVideoLoadingFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        videoLoadedCallback.vimeoVideoLoadedSuccessfully();
                        return false;
                    }
                })
                .into(videoPreview);
        // The icons are shown right away, before Glide finishes loading the image.
        removePreviewIcon.setVisibility(View.VISIBLE);
        videoPlayIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Triggered by removePreviewIcon. It hides the preview, resets the activity state to NO_VIDEO,
     * and asks the activity to destroy this fragment.
     */
    void onRemoveVideo() {
        Log.d(TAG, "onRemoveVideo: ");
        videoPreview_RL.setVisibility(View.GONE);
        ((AddVideoActivity) getActivity()).setAddedVideoCurrentState(AddVideoActivity.AddedVideoState.NO_VIDEO);
        ((AddVideoActivity) getActivity()).destroyFragmentVimeo(true);
    }

    void onVideoPreviewClick() {
        Log.d(TAG, "onVideoPreviewClick: ");
        // Triggered by tapping the preview layout; opens the Vimeo player URL built from videoID.
        displayVideo(VideoUtils.getVimeoPlayerUrl(videoID));
    }


    private void displayVideo(String videoUrl) {
        Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
        // Throws ActivityNotFoundException if no installed app can handle the URI.
        startActivity(videoIntent);
    }
}
