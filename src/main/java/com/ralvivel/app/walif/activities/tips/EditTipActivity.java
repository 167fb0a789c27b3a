/*
 * Lets the user edit a saved business review (a tip). It loads the tip's text, three sub-ratings,
 * images and videos into the screen, tracks which media are new and which loaded ones were
 * removed, then uploads the new media and sends one edit request. initUI fills the views from
 * tipObj and records a starting review type. editReview builds the current type from four flags
 * (rating, text, images, videos), checks it against that starting type, and picks a strategy that
 * runs uploadPictureAndGo, uploadVideoAndGo or patchChanges. The upload methods call the services
 * synchronously and hand off to patchChanges. patchChanges builds the request from the shared
 * add/remove id lists and finishes the activity, while allImages and allImagesFlags are parallel
 * lists behind the grid adapter.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.activities.handlers.DialogMessageActivity;
import com.ralvivel.app.walif.adapters.TipPhotoAdapter;
import com.ralvivel.app.walif.aws.model.AverageRating;
import com.ralvivel.app.walif.aws.model.ExternalVideoRequest;
import com.ralvivel.app.walif.aws.model.ExternalVideoResource;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessAddReviewRequest;
import com.ralvivel.app.walif.aws.model.UploadRequest;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.util.Attachment;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.utils.ErrorMessage;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.ImageUtils;
import com.ralvivel.app.walif.utils.ReviewUtils;
import com.ralvivel.app.walif.utils.VideoPreviewStrategy;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Extends NavigationActivity, whose walifErrorMessage both error subscribers below call after
 * closing the progress dialog.
 */
public class EditTipActivity extends NavigationActivity {

    private static final String TAG = "EditTipActivity";

    /**
     * images section
     */
    private static final int REQUEST_CODE_PICKER = 2000;
    /**
     * Request code for AddVideoActivity_, distinct from REQUEST_CODE_PICKER so a video result can
     * be told apart from an image-picker result.
     */
    private static final int REQUEST_CODE_VIDEO = 2001;
    //list with the normal Attachment of the image and the isVideo flag
    ArrayList<Attachment> allImages = new ArrayList<>();
    /**
     * Kept index for index with allImages: true marks an item added in this session, false one
     * loaded from the saved tip. Every insert into allImages, at the end or at index 0, is
     * mirrored here so positions match.
     */
    ArrayList<Boolean> allImagesFlags = new ArrayList<>();
    //map containing all the real IDs of the already posted images
    Map<Long, String> oldImagesMap = new HashMap<>();
    //map containing all the real IDs of the already posted videos
    Map<String, String> oldVideoMap = new HashMap<>();
    //list with just the images to be uploaded and added to the review
    ArrayList<Image> imagesToBeUploaded = new ArrayList<>();
    /**
     * -1 marks a sub-rating that has not been set; getCurrentFlags counts the rating as present
     * only when all three differ from -1.
     */
    private float qualityRate = -1;
    private float satisfactionRate = -1;
    private float courtesyRate = -1;
    // maps with the videoURI and boolean flag saying if it is an external (true) or native (false) video
    Map<String, Boolean> videosToBeUploaded = new HashMap<>();
    /**
     * Every video shown in the grid, keyed by URL. Videos loaded from the tip are stored with
     * TRUE, so getVideoPreviewType classifies them by URL text, the same way as external links.
     */
    Map<String, Boolean> allVideoURLs = new HashMap<>();
    // IDs videos to be added
    ArrayList<String> videoIDsToBeAdded = new ArrayList<>();
    // IDs images to be added
    ArrayList<String> imageIDsToBeAdded = new ArrayList<>();
    // IDs videos to be removed
    ArrayList<String> videoIDsToBeRemoved = new ArrayList<>();
    // IDs images to be removed
    ArrayList<String> imageIDsToBeRemoved = new ArrayList<>();
    /**
     * Review being edited; when null, initUI skips loading its data and patchChanges returns
     * without sending anything.
     */
    Tip tipObj;
    Toolbar toolbar;
    LinearLayout addPhotoLL, addVideoLL;
    TextView addPhotoTV;
    RecyclerView recyclerView;
    //Access Points ratings
    ViewPager ratingPager;
    FrameLayout rate01FL, rate02FL;
    List<FancyButton> qualityButtons;
    List<FancyButton> satisfactionButtons;
    List<FancyButton> courtesyButtons;
    EditText tipTextET;
    FancyButton postBtn;
    TipPhotoAdapter adapter;
    /**
     * Created by showDialog and null until the first submit, which is why the error subscribers
     * and postOnWriteEvent check it before dismissing.
     */
    ProgressDialog progressDialog;
    float dividerHeight, circProgressWidth;
    TipsService tipsService;
    BusinessService businessService;
    /**
     * walifAquaColor is the highlight that setCheckedRateBtn gives the selected rating button.
     */
    int walifAquaColor;
    int walifDarkgreyColor;
    int walifBackgroundColor;
    private String videoThumbnailUrl;
    // uri of each selected media resource
    String resourceUri;
    // review overallRating
    private float overallRatingValue = 0.f;
    /**
     * Computed once from the loaded review in setStartingReviewType; editReview compares the type
     * computed at submit time against it to decide whether the edit is allowed.
     */
    ReviewUtils.ReviewType startingReviewType;
    ReviewUtils.ReviewType currentReviewType;
    /**
     * Global rating copied from the tip; getDataFromView sends the three sub-ratings only when
     * this is non-zero.
     */
    private float rating = 0.f;
    // identifiers
    public static final String IMAGE_ID = "imageIdToBeRemoved";
    /**
     * Action string for the refresh broadcast. IMAGE_ID above is the extra key onRefresh reads for
     * the id of the removed grid item.
     */
    public static final String KEY_REFRESH = "com.walif.action.refresh.photos_tip";
    // rating values
    public static final float BAD_RATE_VALUE = 0.0F;
    /**
     * Values matched by the set*RatingButtons methods: exactly 0 picks the "no way" button, any
     * value within 0.5 of 2.5 picks the "nice" one, and exactly 5 picks the "wow" one.
     */
    public static final float MEDIUM_RATE_VALUE = 2.5F;
    public static final float HIGH_RATE_VALUE = 5.0F;

    /**
     * Returns the first EditReviewStrategy, in enum declaration order, that supports the given
     * type, or NO_STRATEGY when none does. editReview's switch has no case for NO_STRATEGY, so
     * such a review is neither uploaded nor patched.
     */
    ReviewUtils.EditReviewStrategy getEditReviewStrategy(ReviewUtils.ReviewType targetReviewType) {
        ReviewUtils.EditReviewStrategy targetEditStrategy = ReviewUtils.EditReviewStrategy.NO_STRATEGY;

        for (ReviewUtils.EditReviewStrategy editReviewStrategy : ReviewUtils.EditReviewStrategy.values()) {
            if (editReviewStrategy.isTargetReviewTypeSupported(targetReviewType)) {
                targetEditStrategy = editReviewStrategy;
                break;
            }
        }

        return targetEditStrategy;
    }

    /**
     * Compares the four-flag list with each ReviewType's flag list using List.equals, so order and
     * length must agree exactly. The first match wins, and CXX_NOT_A_REVIEW is returned when none
     * matches.
     */
    ReviewUtils.ReviewType checkCurrentReviewType(List<Boolean> currentFlags) {
        ReviewUtils.ReviewType currentState = ReviewUtils.ReviewType.CXX_NOT_A_REVIEW;

        for (ReviewUtils.ReviewType state : ReviewUtils.ReviewType.values()) {
            if (currentFlags.equals(state.getFlagList())) {
                currentState = state;
                break;
            }
        }

        return currentState;
    }

    /**
     * check validity of current edit state: at the moment we have the three macro states below
     * 1 - user has inputted only rating
     * 2 - user has inputted both rating and text comment
     * 3 - user has inputted rating, text comment plus images and/or videos
     * cxx - not a review: rating not set, text empty plus images and videos deleted from the screen
     */
    boolean isCurrentReviewTypeValid(ReviewUtils.ReviewType currentReviewType, ReviewUtils.ReviewType startingReviewType) {
        // Finds the ForbiddenReviewTypes entry whose state is the starting type, falling back to
        // the CXX_NOT_A_REVIEW entry, and lets that entry decide whether the current type is an
        // allowed target.
        ReviewUtils.ForbiddenReviewTypes refValueEnum = ReviewUtils.ForbiddenReviewTypes.CXX_NOT_A_REVIEW;

        for (ReviewUtils.ForbiddenReviewTypes enumValue : ReviewUtils.ForbiddenReviewTypes.values()) {
            if (enumValue.getState().equals(startingReviewType)) {
                refValueEnum = enumValue;
                break;
            }
        }

        return refValueEnum.isTargetReviewTypeValid(currentReviewType);
    }

    // getting state flags for matrix mapping of validity
    List<Boolean> getCurrentFlags() {

        // Flags are added in the fixed order rate, text, image, video, which must match the order
        // of the ReviewType flag lists that checkCurrentReviewType compares against.
        boolean rateFlag;
        boolean textFlag;
        boolean emptyTextFlag;
        boolean imgFlag;
        boolean videoFlag;

        // First pass: here emptyTextFlag means "text is not empty" and only feeds textFlag; it is
        // reassigned below with a different meaning.
        emptyTextFlag = !tipTextET.getText().toString().isEmpty();
        // Text counts when it has something besides whitespace; "hi " counts, "  " does not.
        textFlag = emptyTextFlag && tipTextET.getText().toString() != null &&
                tipTextET.getText().toString().trim().length() > 0;
        // Second pass: true only when all three ratings are set and the field is completely empty.
        // For example, ratings 5, 2.5 and 0 with text "ok" give false here, so any review with
        // text reports rateFlag false.
        emptyTextFlag = qualityRate != -1 && satisfactionRate != -1 && courtesyRate != -1 && tipTextET.getText().toString().length() == 0;
        // Both media flags are read from the grid lists, so removing every thumbnail clears them.
        // Video thumbnails also sit in allImages, so a single video sets both imgFlag and
        // videoFlag.
        imgFlag = !allImages.isEmpty();
        videoFlag = !allVideoURLs.isEmpty();

        // rating counts as set only when no text has been entered
        rateFlag = emptyTextFlag;

        Log.d(TAG, "Rate: " + rateFlag + "; Text: " + textFlag + "; Img: " + imgFlag + "; Video: " + videoFlag);

        List<Boolean> currentFlag = new ArrayList<>();
        currentFlag.add(rateFlag);
        currentFlag.add(textFlag);
        currentFlag.add(imgFlag);
        currentFlag.add(videoFlag);

        return currentFlag;
    }

    /**
     * Order matters: tip data (text, ratings, media lists) is loaded before the adapter is built
     * over allImages, and setStartingReviewType runs last so the starting flags reflect the loaded
     * review.
     */
    void initUI() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initializing views with current review values
        if (tipObj != null) {
            updateUIWithTipData();
        }

        // Without a grid view the rest of setup is skipped, including the adapter, the rating
        // pager and setStartingReviewType.
        if (recyclerView == null) return;

        recyclerView.setHasFixedSize(true);
        int mNumberOfColumns = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(this, mNumberOfColumns));
        // The first argument, 3, matches mNumberOfColumns so the spacing lines up with the grid's
        // columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));

        adapter = new TipPhotoAdapter(allImages, allImagesFlags, null, null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        RatingPagerAdapter ratingPagerAdapter = new RatingPagerAdapter();
        ratingPager.setAdapter(ratingPagerAdapter);
        // An offscreen limit of 3 covers all three rating pages, so each view returned by
        // RatingPagerAdapter stays instantiated.
        ratingPager.setOffscreenPageLimit(3);

        if (!allImages.isEmpty()) {
            // Reached only when media were loaded, so the grid height animates to fit them before
            // the starting type is taken.
            updateImagesLayout();
        }
        setStartingReviewType();
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent logoutDoneEvent) {
        // On logout, sets the Crashlytics user id to the stored logged user id, then restarts the
        // main screen in a fresh task that clears this activity. The new screen gets the tab from
        // the event.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        Intent mIntent = new Intent(this, MainActivity_.class);
        mIntent.putExtra("selectedTab", logoutDoneEvent.getActiveTab());
        mIntent.putExtra("is_same_session", true);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // login_redirect is added only when the event asks for a new login.
        if (logoutDoneEvent.shouldLoginAgain())
            mIntent.putExtra("login_redirect", true);
        startActivity(mIntent);
    }

    @Subscribe
    @Override
    public void manageErrorMessage(ErrorMessage errorMessage) {
        // Closes the non-cancelable progress dialog first so a failed request does not leave the
        // screen blocked when the base class shows the message.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.walifErrorMessage(errorMessage);
    }

    /**
     * Only ever hides options: passing false leaves that option's visibility unchanged rather than
     * making it visible.
     */
    public void hideVideoImageResourceOptions(boolean video, boolean image) {
        if (video)
            addVideoLL.setVisibility(View.GONE);
        if (image)
            addPhotoLL.setVisibility(View.GONE);
    }

    public void updateUIWithTipData() {
        Log.d(TAG, "updateUIWithTipData");
        // Edit mode hides the rating widgets, but setRating still loads the stored ratings. They
        // count toward the flags and are sent back when the global rating is non-zero.
        disableRatingSection();
        setTitle(R.string.edit_a_review);
        changePostBtnText();
        setTipText(tipObj.getReviewText());
        setRating();
        setMediaResources();
    }

    public void disableRatingSection() {
        rate01FL.setVisibility(View.GONE);
        rate02FL.setVisibility(View.GONE);
        ratingPager.setVisibility(View.GONE);
    }

    /**
     * Turns off both enabled and clickable for every button in the list.
     */
    void disableButtons(List<FancyButton> mList) {
        for (FancyButton btn : mList) {
            btn.setEnabled(false);
            btn.setClickable(false);
        }
    }

    /**
     * Snapshot of the review type right after loading; editReview uses it as the reference.
     */
    public void setStartingReviewType() {
        startingReviewType = checkCurrentReviewType(getCurrentFlags());
        Log.d(TAG, "StartingReviewType = " + startingReviewType.toString());
    }

    public void setTipText(String reviewText) {
        Log.d(TAG, "setTipText");
        // A null review text leaves the field as it was.
        if (reviewText != null)
            tipTextET.setText(reviewText);
    }

    public void changePostBtnText() {
        postBtn.setText(getString(R.string.done));
    }

    public void setRating() {
        // Ratings come straight from the tip. A value that matches none of the three button cases
        // leaves that row with no highlighted button.
        rating = tipObj.getGlobalRating();
        qualityRate = tipObj.getQualityRating();
        satisfactionRate = tipObj.getSatisfactionRating();
        courtesyRate = tipObj.getCourtesyRating();
        Log.d(TAG, "RATE: global = " + rating + "; quality = " + qualityRate + "; satisfaction = " + satisfactionRate
                + "; courtesy = " + courtesyRate);
        setQualityRatingButtons(qualityRate);
        setSatisfactionRatingButtons(satisfactionRate);
        setCourtesyRatingButtons(courtesyRate);
    }

    /**
     * Exactly 0 selects "no way". Any value from 2.0 through 3.0 selects "nice"; for example, 3.0
     * gives |3.0 - 2.5| = 0.5. Exactly 5 selects "wow". Values such as 1.0, 4.0 or -1 highlight
     * nothing.
     */
    public void setQualityRatingButtons(float qualityRate) {
        // Rating 0
        if (qualityRate == BAD_RATE_VALUE)
            setCheckedRateBtn(qualityButtons, R.id.qualityNoWayBtn);
            // Rating 3
        else if (qualityRate == MEDIUM_RATE_VALUE || Math.abs(qualityRate - MEDIUM_RATE_VALUE) <= 0.5)
            setCheckedRateBtn(qualityButtons, R.id.qualityNiceBtn);
            // Rating 5
        else if (qualityRate == HIGH_RATE_VALUE)
            setCheckedRateBtn(qualityButtons, R.id.qualityWowBtn);
    }

    /**
     * Same value-to-button mapping as setQualityRatingButtons, applied to the satisfaction
     * buttons.
     */
    public void setSatisfactionRatingButtons(float satisfactionRate) {
        // Rating 0
        if (satisfactionRate == BAD_RATE_VALUE)
            setCheckedRateBtn(satisfactionButtons, R.id.satisfactionNoWayBtn);
            // Rating 3
        else if (satisfactionRate == MEDIUM_RATE_VALUE || Math.abs(satisfactionRate - MEDIUM_RATE_VALUE) <= 0.5)
            setCheckedRateBtn(satisfactionButtons, R.id.satisfactionNiceBtn);
            // Rating 5
        else if (satisfactionRate == HIGH_RATE_VALUE)
            setCheckedRateBtn(satisfactionButtons, R.id.satisfactionWowBtn);
    }

    /**
     * Same value-to-button mapping as setQualityRatingButtons, applied to the courtesy buttons.
     */
    public void setCourtesyRatingButtons(float courtesyRate) {
        // Rating 0
        if (courtesyRate == BAD_RATE_VALUE)
            setCheckedRateBtn(courtesyButtons, R.id.courtesyNoWayBtn);
            // Rating 3
        else if (courtesyRate == MEDIUM_RATE_VALUE || Math.abs(courtesyRate - MEDIUM_RATE_VALUE) <= 0.5)
            setCheckedRateBtn(courtesyButtons, R.id.courtesyNiceBtn);
            // Rating 5
        else if (courtesyRate == HIGH_RATE_VALUE)
            setCheckedRateBtn(courtesyButtons, R.id.courtesyWowBtn);
    }

    /**
     * Highlights each button whose id equals viewCheckedId with the aqua color and text color -1,
     * which as an ARGB int is opaque white. Other buttons are not reset, so an earlier highlight
     * stays.
     */
    void setCheckedRateBtn(List<FancyButton> mList, int viewCheckedId) {
        for (FancyButton btn : mList) {
            if (btn.getId() == viewCheckedId) {
                btn.setBackgroundColor(walifAquaColor);
                btn.setTextColor(-1);
            }
        }
    }

    /**
     * setVideos inserts at index 0 and setImages appends, so videos come first in the grid. When
     * the tip has any media, both add options are hidden.
     */
    public void setMediaResources() {
        // adding eventual videos to images list
        if (!tipObj.getVideos().isEmpty()) {
            setVideos();
            hideVideoImageResourceOptions(true, true);
        }

        // adding eventual images to images list
        if (!tipObj.getImages().isEmpty()) {
            setImages();
            hideVideoImageResourceOptions(true, true);
        }

        if (tipObj.getImages().isEmpty() && tipObj.getVideos().isEmpty()) {
            // Both arguments are false, so this call leaves the add options as they are.
            hideVideoImageResourceOptions(false, false);
        }
    }

    public void setVideos() {

        List<VideoResource> videos = tipObj.getVideos();

        // Each video is inserted at index 0, so with several videos the last one in the tip ends
        // up first. Its flag false marks it as already saved.
        for (VideoResource vr : videos) {
            String tmpThumbnail = vr.getThumbnailUrl();
            String tmpPlaybackUrl = vr.getVideoUrl();
            vr.getVideoType();
            String tmpVideoID = vr.getId();

            // Stored as TRUE whatever the video type; oldVideoMap keeps the server id under the
            // same playback URL.
            allVideoURLs.put(tmpPlaybackUrl, Boolean.TRUE);
            oldVideoMap.put(tmpPlaybackUrl, tmpVideoID);

            // Loaded videos get image id -1, which keeps them apart from loaded images, whose ids
            // count up from 0.
            Image img = new Image(-1, tmpThumbnail, tmpThumbnail);
            allImages.add(0, new Attachment(img, true, tmpPlaybackUrl, Boolean.TRUE));
            allImagesFlags.add(0, false);
            // resourceUri ends as the last video's playback URL, which getVideoPreviewType reads.
            resourceUri = tmpPlaybackUrl;
        }
    }

    public void setImages() {

        // The counter is both the oldImagesMap key and the Image id, so a later removal by grid id
        // maps back to the server id. For example, three images get ids 0, 1 and 2, mapped to
        // their server ids in that order.
        Long imgCounter = 0L;

        for (ImageResource ir : tipObj.getImages()) {

            // putting real imageIDs in an Map Index-ID
            oldImagesMap.put(imgCounter, ir.getId());

            String tmpThumbnail = ir.getThumbnailUrl();
            String tmpName = ir.getUrl();
            String tmpURL = ir.getUrl();
            Log.d(TAG, "thumbnail = " + tmpThumbnail + "; trueID = " + ir.getId());
            Image img = new Image(imgCounter, tmpURL, tmpName);
            allImages.add(new Attachment(img));
            // Flag false: the image is already saved, so it is not queued in imagesToBeUploaded.
            allImagesFlags.add(false);
            imgCounter++;
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Calls the base version first, then pushes the toolbar down by the status bar height. The
        // margin is set only when the layout params support margins.
        super.setSupportActionBar(toolbar);

        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) lp).topMargin = WalifUtils.getStatusBarHeight(this);
    }

    private void startCustomUIForImagePicking() {

        // The picker allows up to 10 images per pick, photos only, with a camera option and folder
        // mode off.
        ImagePickerConfig config = new ImagePickerConfig();
        config.setReturnMode(ReturnMode.NONE);
        config.setMode(2);
        config.setLimit(10);
        config.setImageLoader(new DefaultImageLoader());
        config.setFolderMode(false);
        config.setImageTitle("Select the image");
        config.setArrowColor(Color.WHITE);
        config.setIncludeVideo(false);
        config.setShowCamera(true);
        config.setImageDirectory("Camera");

        Intent intent = new Intent(this, CustomImagePickerActivity.class);
        // The config travels as an extra keyed by its class's simple name, for
        // CustomImagePickerActivity to read.
        intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);
        startActivityForResult(intent, REQUEST_CODE_PICKER);

    }

    /**
     * Each picked image is appended to the grid with flag true and also queued in
     * imagesToBeUploaded. A non-OK result or null data changes nothing.
     */
    void onResultImagePicker(int resultCode, Intent data) {
        // Get a list of picked images
        if (resultCode == Activity.RESULT_OK && data != null) {

            List<Image> images = ImagePicker.getImages(data);
            if (!WalifUtils.isEmpty(images)) {
                try {
                    for (Image image : images) {
                        allImages.add(new Attachment(image));
                        allImagesFlags.add(true);
                        imagesToBeUploaded.add(image);
                    }

                    // If anything in the loop throws, the error is logged and reported to
                    // Crashlytics. Images added before the failure stay in all three lists.
                    updateImagesLayout();
                } catch (Exception e) {
                    Log.e("WalifImageUtils", "unable to open input stream for image");
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * On success the add options and the grid are hidden. When data is present, the video is
     * registered for display (allVideoURLs) and for upload (videosToBeUploaded), flagged external
     * when the "type" extra equals "web".
     */
    void onResultVideo(int resultCode, Intent data) {
        Log.d(TAG, "onResultVideo");
        if (resultCode == Activity.RESULT_OK) {
            addVideoLL.setVisibility(View.GONE);
            addPhotoLL.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            if (data != null) {
                resourceUri = data.getExtras().get("MediaResourceUri").toString();
                Log.d(TAG, "onResultVideo - source: " + data.getExtras().get("type") + "= " + resourceUri);
                String thumbnail = data.getExtras().get("Thumbnail").toString();
                Log.d(TAG, "onResultVideo - thumbnail: " + thumbnail);

                allVideoURLs.put(resourceUri, "web".equals(data.getExtras().get("type")));
                videosToBeUploaded.put(resourceUri, "web".equals(data.getExtras().get("type")));

                // For a web video the attachment's URL is the thumbnail; for a local one it is the
                // media URI. It goes to index 0 with flag true.
                Image img = new Image(-1, "VideoThumbnail", thumbnail);
                allImages.add(0, new Attachment(img, true, "web".equals(data.getExtras().get("type")) ? thumbnail :
                        resourceUri, "web".equals(data.getExtras().get("type"))));
                allImagesFlags.add(0, true);
                // Only the adapter is refreshed here; updateImagesLayout is not called, so the
                // grid keeps the visibility set above.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tries to read message.en from a JSON error body and keeps the raw text on any parse failure.
     * The finally block starts the dialog activity in both cases, as a new task labelled "Error".
     */
    public void showAlertDialog(String message) {
        Intent intent = new Intent(this, DialogMessageActivity.class);
        try {
            JSONObject jsonObject = new JSONObject(message);
            message = jsonObject.getJSONObject("message").getString("en");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            intent.putExtra("msg", message);
            intent.putExtra("label", "Error");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Replaces progressDialog with a new indeterminate, non-cancelable dialog; the upload and
     * patch paths dismiss the one stored here.
     */
    private void showDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    @Override
    public void walifErrorMessage(ErrorMessage errorMessage) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.walifErrorMessage(errorMessage);
    }

    void addPicture() {

        startCustomUIForImagePicking();
    }

    void onAddVideo() {
        AddVideoActivity_.intent(this).startForResult(REQUEST_CODE_VIDEO);
    }

    /**
     * Internal for entries stored as false in allVideoURLs. For true entries the URL text decides:
     * a link containing "youtu.be" gives EXTERNAL_YOUTUBE, and one containing "m3u8" gives
     * EXTERNAL_HLS. An unmatched URL or a null resourceUri stays NO_PREVIEW and shows a toast.
     */
    VideoPreviewStrategy.VideoPreviewType getVideoPreviewType() {

        VideoPreviewStrategy.VideoPreviewType previewType = VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW;

        if (resourceUri != null) {
            Log.d(TAG, "onVideoPreviewAction - resourceURI != NULL, = " + resourceUri);

            if (allVideoURLs.get(resourceUri)) {

                Log.d(TAG, "onVideoPreviewAction - external video");

                // Matching uses lower-cased text, so "YouTube" and "youtube" both match; YouTube
                // is tested before Vimeo and HLS.
                if (resourceUri.toLowerCase().contains("youtube") || resourceUri.toLowerCase().contains("youtu.be")) {
                    previewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_YOUTUBE;
                } else if (resourceUri.toLowerCase().contains("vimeo")) {
                    previewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_VIMEO;
                } else if (resourceUri.toLowerCase().contains("m3u8")) {
                    previewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_HLS;
                }
            } else {
                Log.d(TAG, "onVideoPreviewAction - local video");
                previewType = VideoPreviewStrategy.VideoPreviewType.INTERNAL;
            }
        }

        if (previewType.equals(VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW)) {
            showToast(getString(R.string.video_preview_not_available));
        }

        return previewType;
    }

    /**
     * The strategy is chosen only after the current type passes validation against
     * startingReviewType. An invalid combination just shows a toast and leaves the screen open for
     * more edits.
     */
    void editReview() {

        currentReviewType = checkCurrentReviewType(getCurrentFlags());

        boolean validReview = isCurrentReviewTypeValid(currentReviewType, startingReviewType);
        Log.d(TAG, "isCurrentReviewTypeValid? " + validReview + " [current: " + currentReviewType + "]" + "[starting: " + startingReviewType + "]");

        if (validReview) {

            ReviewUtils.EditReviewStrategy editReviewStrategy = getEditReviewStrategy(currentReviewType);
            Log.d(TAG, "Valid review - proceed w/ edit strategy: " + editReviewStrategy);

            switch (editReviewStrategy) {
                case STRATEGY_POST_EDITED_TEXT:
                    Log.d(TAG, "patching review w/o imgs/videos, w/ only rating and text");
                    // The dialog is shown before the blocking work; the upload and patch methods
                    // dismiss it when they finish or fail.
                    showDialog(getString(R.string.sending_tip));
                    patchChanges();
                    break;
                case STRATEGY_UPLOAD_IMAGE_REQUIRED:
                    Log.d(TAG, "patching review w/ imgs");
                    showDialog(getString(R.string.sending_tip));
                    uploadPictureAndGo();
                    break;
                case STRATEGY_UPLOAD_VIDEO_REQUIRED:
                    Log.d(TAG, "patching review w/ video(s)");
                    showDialog(getString(R.string.sending_tip));
                    uploadVideoAndGo();
                    break;
            }
        } else
            showToast(getString(R.string.review_not_completed));
    }

    /**
     * Uploads each queued image in turn, blocking, and collects the returned ids. If every image
     * got an id the edit is patched; otherwise the dialog closes, a toast reports the failure and
     * the activity finishes without patching. With nothing queued, 0 ids >= 0 images, so it goes
     * straight to patchChanges.
     */
    public void uploadPictureAndGo() {

        // total number of images to be uploaded
        int totalImagesToBeUploaded = imagesToBeUploaded.size();
        // A fresh list on each run, so only ids uploaded in this call are sent in the request.
        imageIDsToBeAdded = new ArrayList<>();
        // holder for images whose upload failed
        List<Image> failedImages = new ArrayList<>();
        ImageResource imageResource;

        if (!imagesToBeUploaded.isEmpty()) {

            Iterator<Image> iterator = imagesToBeUploaded.iterator();

            // The enclosing isEmpty check ensures next() has an element on the first pass of this
            // do-while.
            do {

                imageResource = null;

                Image entry = iterator.next();

                Bitmap bitmap = null;
                try {
                    // Decoding comes first; a null bitmap or a decode exception marks the image
                    // failed without attempting an upload.
                    bitmap = ImageUtils.decodeSampledBitmap(entry.getPath());

                } catch (Exception e) {
                    Log.e(TAG, "cannot process image", e);
                }
                if(null != bitmap) {
                    try {
                        imageResource = ImageUtils.startUpload(bitmap, ImageUtils.UploadType.REVIEW, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (imageResource != null) {
                        imageIDsToBeAdded.add(imageResource.getId());

                    } else

                        failedImages.add(entry);
                }else
                    failedImages.add(entry);
            } while (iterator.hasNext());

            // removing the last iterated image
            iterator.remove();
        }

        // For example, with 3 queued images and 2 uploaded, 2 < 3, so the whole edit is dropped,
        // including any text or rating changes.
        if (imageIDsToBeAdded.size() >= totalImagesToBeUploaded) {
            Log.d(TAG, "uploadPictureAndGo: no more imgs to be uploaded");
            patchChanges();
        } else {
            Log.d(TAG, "uploadPictureAndGo: last else");
            progressDialog.dismiss();
            showToast(getString(R.string.failed_image_upload));
            postFinish();
        }
    }

    /**
     * Handles every queued video and removes each entry once processed. External links are
     * registered with postVideosExternalRequest; local files get an upload request, a file upload
     * through VideoUtils, then status polling. Only ENCODING_SUCCEEDED keeps a local video's id,
     * and the same count check as uploadPictureAndGo decides whether to patch.
     */
    public void uploadVideoAndGo() {

        // total number of videos to be uploaded
        int totalVideosToBeUploaded = videosToBeUploaded.size();
        videoIDsToBeAdded = new ArrayList<>();
        ExternalVideoResource externalVideoResource;
        UploadRequestResponse uploadRequestResponse;
        UploadRequest videosUploadResponse;
        ExternalVideoRequest externalVideoRequest;
        List<String> failedVideos = new ArrayList<>();
        boolean boolVideoRes;

        Iterator<Map.Entry<String, Boolean>> iterator;

        if (!videosToBeUploaded.isEmpty()) {
            iterator = videosToBeUploaded.entrySet().iterator();

            while (iterator.hasNext()) {
                externalVideoResource = null;
                uploadRequestResponse = null;
                videosUploadResponse = null;
                externalVideoRequest = null;
                // Per-entry results are reset on each pass so the previous video's result cannot
                // be read as this one's.
                boolVideoRes = false;

                Map.Entry entry = iterator.next();
                Log.d(TAG, "uploadVideoAndGo: HashMapEntry: Key= " + entry.getKey() + " - value= " + entry.getValue());
                String currentResourceURI = entry.getKey().toString();
                // The value is the external flag set in onResultVideo: true for a web link, false
                // for a local file.
                boolean isExternalVideo = (boolean) entry.getValue();

                if (isExternalVideo) {
                    externalVideoRequest = new ExternalVideoRequest();
                    externalVideoRequest.setExternalUrl((String) entry.getKey());
                    // The request is marked with the REVIEW upload type's class code and empty
                    // tags.
                    externalVideoRequest.setVideoClassCode(VideoUtils.UploadType.REVIEW.getRequestCode());
                    externalVideoRequest.setTags("");

                    try {
                        externalVideoResource = tipsService.postVideosExternalRequest(externalVideoRequest);
                    } catch (HiDubaiApiCommonException e) {
                        // Service failures go to ExceptionHandler by kind and leave the result
                        // null, which counts as a failure below.
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                    }

                    if (externalVideoResource != null) {
                        Log.d(TAG, "uploadVideoAndGo: postVideosExternalRequest");
                        String videoID = externalVideoResource.getId();
                        videoIDsToBeAdded.add(videoID);
                    } else {
                        Log.d(TAG, "uploadVideoAndGo: failed uploading for external video");
                        failedVideos.add(currentResourceURI);
                    }
                } else {
                    videosUploadResponse = new UploadRequest();
                    videosUploadResponse.setVideoClassCode(VideoUtils.UploadType.REVIEW.getRequestCode());
                    videosUploadResponse.setTags("");
                    videosUploadResponse.setCaption("video caption");

                    try {
                        uploadRequestResponse = tipsService.postVideosUploadRequest(videosUploadResponse, false);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                    }

                    if (uploadRequestResponse != null) {
                        // Starts the file upload for the returned request, then takes the video id
                        // from that response and blocks in pollingVideoStatus until encoding ends
                        // or polling fails.
                        VideoUtils.startUpload(this, VideoUtils.UploadType.REVIEW, uploadRequestResponse, entry.getKey().toString());

                        // reading videoID of video resource, through response from videoRequest call
                        String videoID = uploadRequestResponse.getId();

                        // checking status through polling
                        String videoStatus = pollingVideoStatus(videoID);

                        // analyzing video status code
                        if (videoStatus.equals(VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType())) {
                            Log.d(TAG, "uploadVideoAndGo: successful uploading for videoID: " + videoID);
                            videoIDsToBeAdded.add(videoID);
                        } else if (videoStatus.equals(VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType())) {
                            // On failed encoding the server resource is deleted; boolVideoRes only
                            // records, for the log, whether the delete call returned. No id is
                            // kept, so the count check fails.
                            Log.d(TAG, "uploadVideoAndGo: failed encoding for videoID: " + videoID);

                            try {
                                tipsService.deleteVideoResource(videoID);
                                boolVideoRes = true;
                            } catch (HiDubaiApiCommonException e) {
                                ExceptionHandler.getInstance().handleException(e);
                            } catch (HiDubaiApiSilentException e) {
                                ExceptionHandler.getInstance().handleSilentException(e);
                            } catch (Exception e) {
                                ExceptionHandler.getInstance().handleUnknownException(e);
                            }

                            Log.d(TAG, "uploadVideoAndGo: deletion result: " + boolVideoRes);
                        } else {
                            // Any other status, including the empty string from failed polling,
                            // keeps no id.
                            Log.d(TAG, "uploadVideoAndGo: failed uploading for videoID: " + videoID);
                        }
                    }
                }
                // removing the processed video entry
                iterator.remove();
                videosToBeUploaded.remove(currentResourceURI);
            }
        }

        // For example, with two queued videos where one encoded and one failed, 1 < 2, so no patch
        // is sent and the activity finishes.
        if (videoIDsToBeAdded.size() >= totalVideosToBeUploaded) {
            Log.d(TAG, "uploadVideoAndGo: no more videos to be uploaded");
            patchChanges();
        } else {
            Log.d(TAG, "uploadVideoAndGo: last else");
            progressDialog.dismiss();
            showToast(getString(R.string.failed_video_upload));
            postFinish();
        }
    }

    /**
     * Only logs the last path segment of the URI string; nothing is stored.
     */
    public void loadVideoUri(Uri uri) {

        File file = new File(uri.toString());
        String simpleName = file.getName();
        Log.d(TAG, simpleName);
    }

    /**
     * Requests the video repeatedly until its internal status is ENCODING_SUCCEEDED or
     * ENCODING_FAILED, and returns that status. A null response ends polling with an empty string.
     * Any other status loops straight into another request on the calling thread, with no pause in
     * between.
     */
    private String pollingVideoStatus(String videoID) {
        boolean done = false;
        String currentVideoStatus;
        VideoResource videoResource;
        String videoStatus = "";

        Log.d(TAG, "uploadVideoAndGo: polling");

        while (!done) {

            videoResource = null;
            try {
                videoResource = tipsService.getVideosId(videoID, false);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            if (videoResource != null) {
                // checking internal video status
                currentVideoStatus = videoResource.getInternalVideoStatus();

                if (currentVideoStatus.equals(VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType())) {
                    videoStatus = VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType();
                    done = true;
                }

                if (currentVideoStatus.equals(VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType())) {
                    videoStatus = VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType();
                    done = true;
                }
                Log.d(TAG, "uploadVideoAndGo: videoResource - video status - " + currentVideoStatus);
            } else {
                Log.d(TAG, "uploadVideoAndGo: videoResource - polling failed, no video resource received");
                done = true;
            }
        }

        return videoStatus;
    }

    /**
     * Sends one edit request with the text, ratings and the four add/remove id lists; the logging
     * above only reports which lists are non-empty. On any exception it shows an alert, closes the
     * dialog and finishes; on success postOnWriteEvent closes and finishes without an alert.
     */
    public void patchChanges() {

        // Without a tip there is no review id or business id to send.
        if (tipObj == null) return;

        try {
            if (!videoIDsToBeAdded.isEmpty())
                Log.d(TAG, "patchChanges - adding new video");
            if (!videoIDsToBeRemoved.isEmpty())
                Log.d(TAG, "patchChanges - removing video");
            if (!imageIDsToBeAdded.isEmpty())
                Log.d(TAG, "patchChanges - adding new image");
            if (!imageIDsToBeRemoved.isEmpty())
                Log.d(TAG, "patchChanges - removing image");
            if (videoIDsToBeAdded.isEmpty() && videoIDsToBeRemoved.isEmpty() && imageIDsToBeAdded.isEmpty() && imageIDsToBeRemoved.isEmpty())
                Log.d(TAG, "patchChanges - no changes for videos/imgs");

            businessService.editPost(tipObj.getId(), tipObj.getBusinessId(), getDataFromView());
        } catch (Exception e) {
            e.printStackTrace();
            showAlertDialog(e.getMessage());
            Log.d(TAG, "SaveChanges: exception= " + e.getMessage());
            progressDialog.dismiss();
            postFinish();
            return;
        }

        Log.d(TAG, "SaveChanges: postOnWriteEvent - reviewID = " + tipObj.getId() + " businessID = " + tipObj.getBusinessId());
        postOnWriteEvent();
    }

    /**
     * Closes the progress dialog if one exists, then finishes through postFinish.
     */
    public void postOnWriteEvent() {
        if (progressDialog != null)
            progressDialog.dismiss();
        postFinish();

    }

    /**
     * Finishes and then sends two app-wide broadcasts, "user.update_gallery" and
     * "com.walif.actions.tips.add", so receivers elsewhere can reload. This runs on both the
     * success and failure paths.
     */
    public void postFinish() {
        finish();
        getApplicationContext().sendBroadcast(new Intent("user.update_gallery"));
        getApplicationContext().sendBroadcast(new Intent("com.walif.actions.tips.add"));
    }

    /**
     * Rounds each sub-rating to the nearest whole number before wrapping it: 2.5 becomes 3, while
     * 0 and 5 stay as they are. An unset -1 would become -1.
     */
    private AverageRating getRateFromView() {

        AverageRating averageRating = new AverageRating();
        averageRating.setCourtesy(new BigDecimal(Math.round(courtesyRate)));
        averageRating.setQuality(new BigDecimal(Math.round(qualityRate)));
        averageRating.setSatisfaction(new BigDecimal(Math.round(satisfactionRate)));

        return averageRating;
    }

    /**
     * Builds the edit body from the current screen: the text (cut to
     * WalifUtils.description_lenght_cutting characters), the sub-ratings when the global rating is
     * non-zero, and the four id lists.
     */
    private LocalBusinessAddReviewRequest getDataFromView() {

        LocalBusinessAddReviewRequest tmp = new LocalBusinessAddReviewRequest();

        if (tipTextET.getText().toString() != null)
            tmp.setText(tipTextET.getText().toString());

        // If the limit were 500, a 510-character text would be sent as its first 500 characters,
        // and a 20-character text would be sent whole; either branch replaces the value set just
        // above.
        if (tipTextET.getText().toString().length() >= WalifUtils.description_lenght_cutting)
            tmp.setText(tipTextET.getText().toString().substring(0, WalifUtils.description_lenght_cutting));
        else
            tmp.setText(tipTextET.getText().toString());

        // Global rating
        if (rating != 0) {
            // rating is the tip's stored global rating, so a tip loaded with global rating 0 is
            // sent without sub-ratings.
            tmp.setRating(getRateFromView());
        }

        tmp.setToAddImagesIds(imageIDsToBeAdded);
        tmp.setToRemoveImagesIds(imageIDsToBeRemoved);
        tmp.setToAddVideosIds(videoIDsToBeAdded);
        tmp.setToRemoveVideosIds(videoIDsToBeRemoved);

        return tmp;

    }

    /**
     * The removed item's id arrives in the IMAGE_ID extra; Bundle.getLong returns 0 when the key
     * is absent. The grid is resized first, then the pending-upload and removal lists are
     * reconciled.
     */
    protected void onRefresh(Intent intent) {

        Long tmpImageId = intent.getExtras().getLong(IMAGE_ID);
        updateImagesLayout();
        updateImageLists(tmpImageId);
    }

    void updateImagesLayout() {

        // temporary counter
        int tmpTotalLines = allImages.size() / 3;

        // temporary int
        int tmpVal = 0;
        // Rows are items / 3 rounded up: for example, 7 items give 7 / 3 = 2 with remainder 1, so
        // 3 rows, and with 140 dp per row the grid animates to 420 dp.
        tmpVal = allImages.size() % 3;

        // temporary counter value increased by one to take in account incomplete lines
        if (tmpVal > 0) tmpTotalLines++;

        // updating the line counter
        int totalImageLines = tmpTotalLines;

        // animation to open the images grid
        int lineHeight = 140;
        // The height animates from 0 over 100 ms each time this runs, then the adapter is
        // refreshed.
        ViewAnimator.animate(recyclerView)
                .waitForHeight()
                .dp()
                .height(0, totalImageLines * lineHeight)
                .duration(100)
                .start();
        // updating the images grid
        adapter.notifyDataSetChanged();

        // there is no previous taken images
        if (allImages.size() == 0) {
            // With no items the grid is hidden but keeps its space and both add options return.
            // With items, only the photo option stays, relabelled to add more.
            recyclerView.setVisibility(View.INVISIBLE);
            addPhotoLL.setVisibility(View.VISIBLE);
            addVideoLL.setVisibility(View.VISIBLE);
            addPhotoTV.setText(getString(R.string.add_photo));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            addPhotoLL.setVisibility(View.VISIBLE);
            addVideoLL.setVisibility(View.GONE);
            addPhotoTV.setText(getString(R.string.add_more_photo));
        }
    }

    /**
     * Runs after allImages has already lost the removed item. Pending uploads that are no longer
     * in allImages are dropped; if the removed id was not a pending image, its server id from
     * oldImagesMap is queued for removal. For example, with loaded images 0 and 1, removing id 1
     * queues image 1's server id.
     */
    void updateImageLists(Long imgId) {

        printImageListsData();
        if (!allImages.isEmpty()) {
            ListIterator iterator = imagesToBeUploaded.listIterator();
            boolean tmpRes = false;
            boolean imgFound;

            while (iterator.hasNext()) {
                imgFound = false;
                Image image = (Image) iterator.next();
                Log.d(TAG, "-- checking image.id = " + image.getId());
                for (Attachment a : allImages) {
                    if (a.getImage().getId() == image.getId()) {
                        Log.d(TAG, "--- image found!");
                        imgFound = true;
                        break;
                    }
                }
                if (!imgFound) {
                    Log.d(TAG, "-- image to be removed");
                    iterator.remove();
                }
                // Marks that the removed id belonged to a newly picked image; such images are
                // uploaded only at submit, so no removal request is needed.
                if (imgId == image.getId()) {
                    Log.d(TAG, "-- image to be removed is new");
                    tmpRes = true;
                }
            }

            if (!tmpRes) {

                Log.d(TAG, "- adding ID = " + imgId + " to list of IDs to be removed");
                if (oldImagesMap.containsKey(imgId))
                    imageIDsToBeRemoved.add(oldImagesMap.get(imgId));
            }
            printImageListsData();
        } else {
            // When the grid is now empty, the server id is queued only if no new images were
            // pending, and all pending uploads and added ids are then cleared.
            if (imagesToBeUploaded.isEmpty() && oldImagesMap.containsKey(imgId)) {
                imageIDsToBeRemoved.add(oldImagesMap.get(imgId));
            }
            imagesToBeUploaded.clear();
            imageIDsToBeAdded.clear();
            printImageListsData();
        }
    }

    /**
     * Debug logging only: the sizes of the image lists, each grid item's name, id and video flag,
     * and the queued removal ids.
     */
    void printImageListsData() {

        String tmpName;
        Long tmpId;
        boolean imgType;

        Log.d(TAG, "------ printImageListsData");
        Log.d(TAG, "imagesToBeUploaded.size = " + imagesToBeUploaded.size());
        Log.d(TAG, "allImages.size = " + allImages.size());
        Log.d(TAG, "imageIDsToBeAdded.size = " + imageIDsToBeAdded.size());
        Log.d(TAG, "imageIDsToBeRemoved.size = " + imageIDsToBeRemoved.size());

        // printing images in allImages list
        if (!allImages.isEmpty()) {
            for (int i = 0; i < allImages.size(); i++) {
                tmpName = allImages.get(i).getImage().getName();
                tmpId = allImages.get(i).getImage().getId();
                imgType = allImages.get(i).isVideo();
                Log.d(TAG, "-- image name = " + tmpName + " - id = " + tmpId + " - flag: " + imgType);
            }
        }

        Log.d(TAG, "--- Image IDs to be removed:");

        // printing imageTmpID and imageRealID
        for (String imageTmpId : imageIDsToBeRemoved) {
            Log.d(TAG, "- imageTmpID: " + imageTmpId + " corresponding realImageID: " + oldImagesMap.get(imageTmpId));
        }
    }

    /**
     * Serves the three rating sections already present in the activity layout, in the order
     * quality, satisfaction, courtesy. instantiateItem looks each one up with findViewById instead
     * of inflating a view or adding one to the container.
     */
    class RatingPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.qualityLL;
                    break;
                case 1:
                    resId = R.id.satisfactionLL;
                    break;
                case 2:
                    resId = R.id.courtesyLL;
                    break;
            }
            return findViewById(resId);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by reference, because the object instantiateItem returns is the
            // page view itself.
            return arg0 == ((View) arg1);
        }

        @Override
        public int getCount() {
            // Fixed at three pages, so positions 0 to 2 each hit one case of the switch in
            // instantiateItem.
            return 3;
        }
    }

}
