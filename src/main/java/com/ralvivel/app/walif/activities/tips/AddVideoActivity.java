/*
 * Lets the user attach one video, either by typing a YouTube or Vimeo link or by picking a video
 * file on the device, and hands the choice back to the calling activity as a result intent. A
 * typed link is checked, then a preview fragment is placed in videoPreviewContainer and reports
 * through the VideoLoadedCallback methods, which return a "web" result. A picked file gets a
 * thumbnail saved to app storage and is transcoded to mp4 with a progress bar; completion sets
 * LOCAL_VIDEO and returns a "local" result. Both paths share currentState, videoUri, videoID and
 * videoThumbnailUrl, which onRemoveVideo resets.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.fragments.video.VimeoPreviewFragment;
import com.ralvivel.app.walif.fragments.video.VimeoPreviewFragment_;
import com.ralvivel.app.walif.fragments.video.YoutubePreviewFragment;
import com.ralvivel.app.walif.fragments.video.YoutubePreviewFragment_;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.WalifVideoEncodingStrategy;
import com.ralvivel.app.walif.utils.third_party.KeyboardHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

import mehdi.sakout.fancybuttons.FancyButton;

import net.ypresto.androidtranscoder.MediaTranscoder;

@EActivity
public class AddVideoActivity extends NavigationActivity implements YoutubePreviewFragment.VideoLoadedCallback,
        VimeoPreviewFragment.VideoLoadedCallback {
    /**
     * Drives what the add button does in onAddToReview. Nothing in this class assigns
     * EXTERNAL_VIDEO itself; it arrives only through setAddedVideoCurrentState.
     */
    public enum AddedVideoState {
        LOCAL_VIDEO,
        EXTERNAL_VIDEO,
        NO_VIDEO
    }

    /** TAGS */
    private static final String TAG = "AddVideoActivity";
    private static final String TAG_FRAGMENT_YOUTUBE = "YoutubePreview";
    private static final String TAG_FRAGMENT_VIMEO = "VimeoPreview";

    /** REQUEST CODE FOR PICKING FROM DEVICE */
    private static final int REQUEST_CODE_PICK = 1;
    /**
     * The only request code the picker is started with, and onActivityResult accepts no other.
     */
    private static final int REQUEST_VIDEO = 2001;

    /** CONSTANTS*/
    private static final int PROGRESS_BAR_MAX = 1000;
    /**
     * Prefix for both temporary files made per pick, e.g. walif_123456.bmp for the thumbnail and
     * walif_789.mp4 for the transcoded video.
     */
    public static final String TEMP_FILE_NAME_PREFIX = "walif_";
    public static final String BMP_EXTENSION = ".bmp";

    /** Fragments */
    private YoutubePreviewFragment fragmentYoutube;
    private VimeoPreviewFragment fragmentVimeo;

    /** TEXTVIEWS */
    @ViewById
    TextView supportTV;

    @ViewById
    TextView videoUrlLabel;

    @ViewById
    View seperator;

    /** COLORS */
    @ColorRes
    int walifErrorRed;

    @ColorRes
    int walifDarkBlue;

    /** MY WIDGETS */
    @ViewById
    Toolbar toolbar;

    @ViewById
    LinearLayout uploadLL;

    @ViewById
    LinearLayout videoPreviewContainer;

    @ViewById
    RelativeLayout videoPreviewRL;

    @ViewById
    ImageView videoPreviewSample;

    @ViewById
    EditText videoUrlET;

    @ViewById
    FancyButton addToReviewBtn;

    @ViewById
    ProgressBar progressBarVideo;

    /** My variables*/
    AddedVideoState currentState = AddedVideoState.NO_VIDEO;
    private String videoUri;
    private String videoID;
    private String videoThumbnailUrl;

    /**
     * Future returned by the transcoder for the running job.
     */
    private Future<Void> mFuture;

    /** Getter & setters*/
    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    /**
     * Lets outside code set the state; the only way EXTERNAL_VIDEO is reached in this class.
     */
    public void setAddedVideoCurrentState(AddedVideoState currentState) {
        this.currentState = currentState;
    }

    /**
     * Activity's methods
     * ----------------- ----------------- ----------------- -----------------
     * */

    @AfterViews
    void initUI() {
        // Pushes the toolbar down by the status bar height, but only when its layout params carry
        // margins; other param types keep the layout as declared.
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            int statusBarHeight = WalifUtils.getStatusBarHeight(this);
            marginLayoutParams.topMargin = statusBarHeight;
        }
        // Safe to dereference here because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.add_video);
        initUrlEditText();
    }

    /**
     * Runs for each fragment attached to this activity, so a preview fragment gets its callback
     * even when it was not built by getYoutubeFragment or getVimeoFragment.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof YoutubePreviewFragment) {
            ((YoutubePreviewFragment) childFragment).setOnVideoLoadedCallback(this);
        }
        else if (childFragment instanceof VimeoPreviewFragment) {
            ((VimeoPreviewFragment) childFragment).setOnVideoLoadedCallback(this);
        }
    }

    /** SHOW/HIDE UI*/
    void setLoadingVideoUI() {
        // Swaps the upload area for a blue "loading" message while a preview fragment loads the
        // link.
        uploadLL.setVisibility(View.GONE);
        supportTV.setText(getString(R.string.loading_video));
        supportTV.setTextColor(walifDarkBlue);
        supportTV.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the typed link and brings back the upload area, showing the error text in red and
     * hiding the local preview.
     */
    void videoError() {
        showInvalidURLAlert();
        videoUrlET.setText("");
        uploadLL.setVisibility(View.VISIBLE);
        supportTV.setText(getString(R.string.error_loading_video));
        supportTV.setTextColor(walifErrorRed);
        supportTV.setVisibility(View.VISIBLE);
        videoPreviewRL.setVisibility(View.GONE);
    }

    /**
     * Leaves only the fragment container visible, so the web preview is the single thing on
     * screen.
     */
    public void videoLoaded() {
        uploadLL.setVisibility(View.GONE);
        supportTV.setVisibility(View.GONE);
        videoPreviewRL.setVisibility(View.GONE);
        videoPreviewContainer.setVisibility(View.VISIBLE);
    }


    /**
     * EditText's internal methods
     * ----------------- ----------------- ----------------- -----------------
     * */

    void initUrlEditText() {
        // The keyboard is opened by hand on focus gain; losing focus does not close it here.
        videoUrlET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardHelper.showSoftKeyboard(AddVideoActivity.this, v);
                }
            }
        });

        videoUrlET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled and consumed, so the field gets no
                // newline; key-up and every other key return false and keep their default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            KeyboardHelper.hideSoftKeyboard(AddVideoActivity.this);
                            checkValidUrl(videoUrlET.getText().toString());
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * A URL must pass VideoUtils.checkIfUrlIsValid and then name a known host; a valid link to any
     * other site still ends in videoError.
     */
    void checkValidUrl(String url) {
        if (VideoUtils.checkIfUrlIsValid(url)) {
            if (url.toLowerCase().contains("youtube") || url.toLowerCase().contains("youtu.be")) {
                youtubeUrlIsValid(url);
            } else if (url.toLowerCase().contains("vimeo")) {
                vimeoUrlIsValid(url);
            } else {
                videoError();
            }
        } else {
            videoError();
        }
    }

    /**
     * Plain informational dialog; the OK button has no listener and only dismisses it.
     */
    public void showInvalidURLAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("HiDubai");
        alertDialog.setMessage("Invalid Youtube or Vimeo link");
        alertDialog.setPositiveButton("OK", null);
        AlertDialog ad = alertDialog.create();
        ad.show();
    }

    /**
     * YOUTUBE Methods
     * ----------------- ----------------- ----------------- -----------------
     * */
    @Override
    public void youtubeVideoLoadedSuccessfully() {
        // The fragment has loaded the link, so the result is returned at once and the activity
        // finishes without waiting for the add button.
        sendExternalVideoResultBack();
    }

    @Override
    public void youtubeVideoLoadingFailed() {
        // Passing true removes the fragment and also resets all video fields through onRemoveVideo
        // before the error UI is shown.
        destroyFragmentYoutube(true);
        showInvalidURLAlert();
        videoError();
    }

    /**
     * VIMEO Methods
     * ----------------- ----------------- ----------------- -----------------
     * */
    @Override
    public void vimeoVideoLoadedSuccessfully() {
        sendExternalVideoResultBack();
    }

    @Override
    public void vimeoVideoLoadingFailed() {
        // Same reset as the YouTube failure, then the error UI, which itself shows the
        // invalid-link alert.
        destroyFragmentVimeo(true);
        videoError();
    }

    /**
     * Getting video fragment's methods
     * ----------------- ----------------- ----------------- -----------------
     * */
    void youtubeUrlIsValid(String url) {
        // videoUri is stored before the fragment is created so that the success callback's result
        // already carries the link.
        setLoadingVideoUI();
        videoUri = url;
        // The ID, not the full URL, is what the fragment receives as its ARG_VIDEO_ID argument.
        videoID = VideoUtils.extractYoutubeVideoID(url);
        getYoutubeFragment(videoID);
    }

    void vimeoUrlIsValid(String url) {
        setLoadingVideoUI();
        videoUri = url;
        videoID = VideoUtils.extractVimeoVideoID(url);
        getVimeoFragment(videoID);
    }

    void getYoutubeFragment(String videoID) {
        // replace() drops whatever fragment sits in the container, so at most one preview is
        // shown. The back stack entry is not popped by Back because onBackPressed finishes the
        // activity instead.
        fragmentYoutube = YoutubePreviewFragment_.builder().arg("ARG_VIDEO_ID", videoID).build();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.videoPreviewContainer, fragmentYoutube, TAG_FRAGMENT_YOUTUBE)
                .addToBackStack(null)
                .commit();
    }

    void getVimeoFragment(String videoID) {
        fragmentVimeo = VimeoPreviewFragment_.builder().arg("ARG_VIDEO_ID", videoID).build();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.videoPreviewContainer, fragmentVimeo, TAG_FRAGMENT_VIMEO)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Removes the fragment held in the field, not one looked up by tag. With true it also resets
     * the screen; onRemoveVideo calls back here with false, which stops the calls from looping.
     */
    public void destroyFragmentYoutube(boolean videoIsRemoved) {
        getFragmentManager().beginTransaction().remove(fragmentYoutube).commit();
        if (videoIsRemoved) onRemoveVideo();
    }

    public void destroyFragmentVimeo(boolean videoIsRemoved) {
        getFragmentManager().beginTransaction().remove(fragmentVimeo).commit();
        if (videoIsRemoved) onRemoveVideo();
    }

    boolean isFragmentPresent(String tag) {
        // Looks up by tag, so it only sees fragments whose transactions the FragmentManager has
        // already executed.
        Fragment f = getFragmentManager().findFragmentByTag(tag);
        if (f == null) return false;
        return true;
    }

    /**
     * Main & bottom button's click
     * ----------------- ----------------- ----------------- -----------------
     * */
    void onRemoveVideo() {
        // Restores the empty screen, clears the typed link, thumbnail, URI and ID, removes any
        // preview fragment still present and returns to NO_VIDEO.
        Log.d(TAG, "onRemoveVideo: ");
        videoPreviewRL.setVisibility(View.GONE);
        videoPreviewContainer.setVisibility(View.GONE);
        uploadLL.setVisibility(View.VISIBLE);
        videoUrlET.setText("");
        videoThumbnailUrl = "";
        videoUri = "";
        videoID = "";
        if (isFragmentPresent(TAG_FRAGMENT_VIMEO))  destroyFragmentVimeo(false);
        if (isFragmentPresent(TAG_FRAGMENT_YOUTUBE)) destroyFragmentYoutube(false);
        currentState = AddedVideoState.NO_VIDEO;
    }

    /**
     * Same button, three outcomes depending on currentState; after a transcode it is also called
     * directly, so the result is returned without a tap.
     */
    @Click({R.id.addToReviewBtn})
    void onAddToReview() {
        Log.d(TAG, "CurrentState = " + currentState);
        switch (currentState) {
            case LOCAL_VIDEO:
                Log.d(TAG,"onAddToReview: local video");
                Log.d(TAG,"onAddToReview: thumbnail: " + videoThumbnailUrl);
                Intent resultData = new Intent();
                resultData.putExtra("MediaResourceUri", videoUri);
                // The thumbnail is a bare path, so it is turned into a file URI here; the caller
                // reads the "MediaResourceUri", "Thumbnail" and "type" extras.
                resultData.putExtra("Thumbnail", "file://" + videoThumbnailUrl);
                resultData.putExtra("type", "local");
                setResult(Activity.RESULT_OK, resultData);
                finish();
                break;
            // Returns the same web result as the fragment success callbacks.
            case EXTERNAL_VIDEO:
                Log.d(TAG,"onAddToReview: youtube: " + isFragmentPresent(TAG_FRAGMENT_YOUTUBE) + " - vimeo: " + isFragmentPresent(TAG_FRAGMENT_VIMEO));
                sendExternalVideoResultBack();
                break;
            case NO_VIDEO:
                // With nothing typed only a toast is shown; any text is run through the same
                // validation as pressing Enter.
                if (TextUtils.isEmpty(videoUrlET.getText().toString())) {
                    Log.d(TAG,"onAddToReview: no video!");
                    showToast(getString(R.string.missing_video));
                }
                else checkValidUrl(videoUrlET.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the "web" result from videoUri and finishes. The "Thumbnail" extra is left out when
     * the URL is null or empty, e.g. after onRemoveVideo set it to "".
     */
    private void sendExternalVideoResultBack() {
        Intent resultData = new Intent();
        resultData.putExtra("MediaResourceUri", videoUri);
        resultData.putExtra("type", "web");
        if (!TextUtils.isEmpty(videoThumbnailUrl)) {
            resultData.putExtra("Thumbnail", videoThumbnailUrl);
            Log.d(TAG,"onAddToReview: thumbnail= " + videoThumbnailUrl);
        }
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @Click({R.id.videoPicker})
    void onPickFromDevice() {
        Log.d(TAG,"onPickFromDevice: ");
        startCustomUIForVideoPicking();
    }

    /** Using a custom implementation of ImagePickerUI for video picking */
    private void startCustomUIForVideoPicking() {
        // Opens a custom picker that lists only videos from the gallery, with no camera entry and
        // no folder view.
        ImagePickerConfig config = new ImagePickerConfig();
        config.setReturnMode(ReturnMode.GALLERY_ONLY);
        config.setMode(1);
        config.setImageLoader(new DefaultImageLoader());
        config.setFolderMode(false);
        config.setShowCamera(false);
        config.setImageTitle("Select the video");
        config.setArrowColor(Color.WHITE);
        config.setOnlyVideo(true);
        config.setImageDirectory("Camera");

        Intent mIntent = new Intent(this, CustomImagePickerActivity.class);
        // The config travels under the class's simple name as its extra key.
        mIntent.putExtra(ImagePickerConfig.class.getSimpleName(), config);
        startActivityForResult(mIntent, REQUEST_VIDEO);
    }

    /**
     * onActivityResult & other methods
     * ----------------- ----------------- ----------------- -----------------
     * */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "RESULT_CODE = " + resultCode);

        // Both the result and request codes must match; a cancelled pick or any other request code
        // ends in the failure toast showing both codes.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_VIDEO) {
            List<Image> images = ImagePicker.getImages(data);
            // A null or empty list, or an entry at WalifUtils.ZERO_VALUE with no path, falls
            // through silently with no toast.
            if (!WalifUtils.isEmpty(images) && images.get(WalifUtils.ZERO_VALUE) != null && images.get(WalifUtils.ZERO_VALUE).getPath() != null) {
                    String imgPath = images.get(WalifUtils.ZERO_VALUE).getPath();
                    Uri vd = Uri.fromFile(new File(imgPath));

                    videoUri = vd.toString();
                    // Only when VideoUtils.checkURI accepts the Uri is the link section hidden and
                    // the local path started.
                    if (VideoUtils.checkURI(videoUri)) {
                        displayURLVideoSection(false);
                        Log.d(TAG, "Success: " + videoUri);

                        File videoFile;
                        try {
                            // MINI_KIND asks the platform for a small thumbnail from the file's
                            // frames; the result can be null.
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
                                    new File(imgPath).getAbsolutePath(),
                                    MediaStore.Images.Thumbnails.MINI_KIND);
                            // Lives under app-specific external storage; mkdir creates one level
                            // only, which is enough because getExternalFilesDir returns an
                            // existing directory.
                            File outputDir = new File(getExternalFilesDir(null), "outputs");
                            if (!outputDir.exists()) {
                                outputDir.mkdir();
                            }
                            // Both temp files are created before any transcoding starts, so a
                            // failure here stops the pick with a toast and leaves nothing running.
                            File bmpFile = File.createTempFile(TEMP_FILE_NAME_PREFIX, BMP_EXTENSION, outputDir);
                            FileOutputStream out = new FileOutputStream(bmpFile);
                            // The thumbnail is written in PNG format, though the file keeps the
                            // BMP_EXTENSION suffix. Both the thumbnail and the mp4 go into the
                            // same "outputs" directory under app-specific external storage. A
                            // video the platform cannot make a thumbnail of leaves the file empty.
                            if (thumb != null) thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            videoThumbnailUrl = bmpFile.getAbsolutePath();
                            Log.d(TAG, "---- videoThumbnailUrl = " + videoThumbnailUrl);
                            videoFile = File.createTempFile(TEMP_FILE_NAME_PREFIX, ".mp4", outputDir);
                        } catch (IOException e) {
                            Log.e(TAG, "Failed to create temporary file.", e);
                            showToast("Failed to create temporary file.");
                            return;
                        }

                        ContentResolver resolver = getContentResolver();
                        ParcelFileDescriptor parcelFileDescriptor;
                        try {
                            // The descriptor opened here stays open through transcoding and is
                            // closed only in onTranscodeFinished, which every listener outcome
                            // calls.
                            parcelFileDescriptor = resolver.openFileDescriptor(vd, "r");
                        } catch (FileNotFoundException e) {
                            Log.w("Could not open '" + videoUri + "'", e);
                            showToast(getString(R.string.file_not_found));
                            return;
                        }

                        final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                        // The add button is hidden while transcoding so the user cannot return a
                        // result before the mp4 exists.
                        progressBarVideo.setVisibility(View.VISIBLE);
                        addToReviewBtn.setVisibility(View.GONE);
                        progressBarVideo.setMax(PROGRESS_BAR_MAX);
                        // Start time on the uptime clock, used only for the duration log on
                        // completion.
                        final long startTime = SystemClock.uptimeMillis();
                        MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                            @Override
                            public void onTranscodeProgress(double progress) {
                                // A negative progress value switches the bar to indeterminate
                                // mode.
                                if (progress < 0) {
                                    progressBarVideo.setIndeterminate(true);
                                } else {
                                    progressBarVideo.setIndeterminate(false);
                                    // Progress is a fraction scaled to PROGRESS_BAR_MAX, e.g.
                                    // 0.4567 × 1000 = 456.7, which rounds to 457.
                                    progressBarVideo.setProgress((int) Math.round(progress * PROGRESS_BAR_MAX));
                                }
                            }

                            @Override
                            public void onTranscodeCompleted() {
                                Log.d(TAG, "transcoding took " + (SystemClock.uptimeMillis() - startTime) + "ms");
                                // Called first so the state becomes LOCAL_VIDEO and the descriptor
                                // is closed before the result is built.
                                onTranscodeFinished(true, "transcoded file placed on " + videoFile, parcelFileDescriptor);
                                FileProvider.getUriForFile(AddVideoActivity.this, WalifEndpointUtils.getFileProviderAuthority(), videoFile);
                                videoUri = videoFile.getAbsolutePath();

                                progressBarVideo.setVisibility(View.GONE);
                                addToReviewBtn.setVisibility(View.VISIBLE);
                                // With the state now LOCAL_VIDEO this returns the local result and
                                // finishes the activity.
                                onAddToReview();
                            }

                            @Override
                            public void onTranscodeCanceled() {
                                // Cancel and failure both bring the link section back so the user
                                // can type a link instead.
                                displayURLVideoSection(true);
                                onTranscodeFinished(false, "Transcoder canceled.", parcelFileDescriptor);
                                showToast("Transcode canceled");
                            }

                            @Override
                            public void onTranscodeFailed(Exception exception) {
                                displayURLVideoSection(true);
                                onTranscodeFinished(false, "Transcoder error occurred.", parcelFileDescriptor);
                                showToast("Transcode failed");
                                exception.printStackTrace();
                            }
                        };
                        Log.d(TAG, "transcoding into " + videoFile);
                        // Transcoding writes into videoFile; the three numbers go to
                        // WalifVideoEncodingStrategy as they stand.
                        mFuture = MediaTranscoder.getInstance().transcodeVideo(fileDescriptor, videoFile.getAbsolutePath(),
                                new WalifVideoEncodingStrategy(800000, 64000, 1), listener);
                    } else {
                        Log.d(TAG, "Failed to select video");
                        showToast(getString(R.string.failed_to_select_video) + " - Data does not contains video");
                        displayURLVideoSection(true);
                    }
                }
        } else {
            // Reached for any non-OK result or other request code, e.g. when the picker is closed
            // with nothing chosen.
            Log.d(TAG, "Failed to select video (FAKE resultcode)");
            showToast(getString(R.string.failed_to_select_video) + " - Result code: " + resultCode + " - Request code: " + requestCode);
        }
    }

    /**
     * Hides or shows the link label, field and separator together as one section.
     */
    private void displayURLVideoSection(boolean show) {
        if (show) {
            videoUrlLabel.setVisibility(View.VISIBLE);
            videoUrlET.setVisibility(View.VISIBLE);
            seperator.setVisibility(View.VISIBLE);
        } else {
            videoUrlLabel.setVisibility(View.GONE);
            videoUrlET.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
        }
    }

    private void onTranscodeFinished(boolean isSuccess, String message, ParcelFileDescriptor parcelFileDescriptor) {
        // Shared tail for every transcode outcome; on failure the button returns and an error
        // message is shown.
        progressBarVideo.setIndeterminate(false);
        if (!isSuccess) {
            progressBarVideo.setVisibility(View.GONE);
            addToReviewBtn.setVisibility(View.VISIBLE);
            showExceptionMessage(getString(R.string.video_encoding_failed));
        } else {
            // Success shows the local preview with its thumbnail in place of the web container.
            currentState = AddedVideoState.LOCAL_VIDEO;
            if (videoPreviewRL.getVisibility() != View.VISIBLE) {
                videoPreviewRL.setVisibility(View.VISIBLE);
                videoPreviewContainer.setVisibility(View.GONE);
            }

            // The thumbnail path was set before transcoding, so it is normally present; the file
            // may be empty if no thumbnail could be made.
            if (videoThumbnailUrl != null) {
                Glide.with(getApplicationContext())
                        .load(Uri.parse("file://" + videoThumbnailUrl))
                        .into(videoPreviewSample);
            }
        }
        // Leaves the bar full on success and empty on failure or cancel.
        progressBarVideo.setProgress(isSuccess ? PROGRESS_BAR_MAX : 0);
        try {
            // Closing is required for the descriptor opened in onActivityResult; a close error is
            // only logged.
            parcelFileDescriptor.close();
        } catch (IOException e) {
            Log.w("Error while closing", e);
        }
    }

    /**
     * Clicks on either the container or the thumbnail act only while the local preview is showing.
     */
    @Click({R.id.videoPreviewContainer, R.id.videoPreviewSample})
    void onVideoPreviewAction(View view) {
        Log.d(TAG, "onVideoPreviewAction");
        if (videoPreviewRL.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onVideoPreviewAction - videoPreviewRL is VISIBLE");
            if (videoUri != null) {
                Log.d(TAG, "onVideoPreviewAction - resourceURI != NULL, = " + videoUri);
                Log.d(TAG, "onVideoPreviewAction - local video");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUri));
                intent.setDataAndType(Uri.parse(videoUri), "video/*");
                startActivity(intent);
            }
        }
    }

    /**
     * Through the generated subclass the toast is posted on the UI thread, so callers on any
     * thread can use it; it shows for the long duration.
     */
    @UiThread
    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes at once, skipping the fragment back stack; unless a result was already set, the
     * caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
