/*
 * Runs the screen where a user writes a new star-rated review of a business, or edits an existing
 * one, with optional text, up to twenty photos and at most one video. initUI reads the bound
 * views, businessObj and tipObj, so those must be set before it runs; a non-null tipObj switches
 * to edit mode and loads the existing media, while the login flow restores a draft saved in
 * AppPreferences. Picked photos and videos are collected in allImages, with any video kept at
 * index 0 and allImagesFlags kept parallel to it; the same two lists are handed to the grid
 * adapter. postReview validates the form, checks login, shows a progress dialog and calls
 * uploadAllAndGo. That method uploads only new media, collects the server IDs, builds a
 * RateReviewDto with the IDs to add and remove, and hands it to callPostReview or callEditReview,
 * which close the screen and broadcast a refresh.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.activities.LocalPhotoDetailActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.activities.handlers.DialogMessageActivity;
import com.ralvivel.app.walif.adapters.TipPhotoAdapter;
import com.ralvivel.app.walif.aws.model.ExternalVideoRequest;
import com.ralvivel.app.walif.aws.model.ExternalVideoResource;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.RateReviewDto;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.UploadRequest;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.util.Attachment;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.ImageUtils;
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
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Registers itself with TipPhotoAdapter as both the click listener and the delete listener, so
 * taps on a grid cell come back through onItemClicked and onItemDeleted.
 */
public class WriteTipActivity extends NavigationActivity implements TipPhotoAdapter.OnItemClickListener, TipPhotoAdapter.OnItemDeletedListener {

    private static final String TAG = "WriteTipActivity";

    Toolbar toolbar;

    public static final String SEND_REVIEW_RESULT = "send_review_result";

    public static final String KEY_REFRESH = "com.walif.action.refresh.photos_tip";
    /**
     * Grid of attachment thumbnails; if it is null, initUI returns early and none of the later
     * setup runs, including the business name, the restore of earlier data and the text listener.
     */
    RecyclerView recyclerView;

    /**
     * Container around the review text box; its background is swapped between the error border and
     * the grey border to show whether the text length is acceptable.
     */
    LinearLayout editBoxLL;

    /**
     * Upper bound on photos; when a video sits at index 0 of allImages the checks use this plus
     * one, so a video does not take a photo slot (one video and 20 photos give 21 items).
     */
    public static final int MAX_IMAGE_SELECTION_COUNT = 20;
    /**
     * The text listener uses this as its lower threshold; its 1200 upper bound is hard-coded.
     */
    public static final int REVIEW_STRING_MIN_REQ_LENGTH = 20;
    /**
     * Number of grid columns; the same value goes to GridSpacingItemDecoration so the spacing
     * matches the layout.
     */
    public static final int SPAN_COUNT = 3;
    public static final int SPACING = 10;
    /**
     * Extra key read by onRefresh; its value is the local Image id, not the server id.
     */
    public static final String IMAGE_ID = "imageIdToBeRemoved";

    /**
     * Sent as event_label with the analytics events fired by addPicture and onAddVideo.
     */
    public static final String LABEL_FOR_ADD_PHOTO = "Has shown interest in adding photos for reviews";
    public static final String LABEL_FOR_ADD_VIDEO = "Has shown interest in adding videos for reviews";

    /**
     * Used for following a business, posting a new review and patching an existing one.
     */
    BusinessService businessService;

    boolean stayHereForUpdate = false;

    /**
     * Created lazily by showDialog and reused; dismissDialog only touches it while the activity is
     * still alive.
     */
    ProgressDialog progressDialog;

    /**
     * Shows the word for the chosen rating in aqua, or the red "rating is required" message set by
     * ratingError.
     */
    TextView rateCommentTV;

    /**
     * Enabled or disabled only by the text listener, which disables it once the text passes 1200
     * characters.
     */
    FancyButton postBtn;

    /**
     * The media buttons are switched through setEnabled below, which changes the activated state
     * and colours rather than View enabled, so clicks still arrive and are rejected by checking
     * isActivated.
     */
    FancyButton photoBtn;

    FancyButton videoBtn;

    TextView addPhotoTV;

    /**
     * Hidden while the box is empty; otherwise shows either the minimum-length hint or the count
     * of characters left.
     */
    TextView remainingTV;

    TextView businessNameTV;

    /**
     * Shared error line: over-length text, too-short text on post, and the media-limit messages
     * that hide themselves after three seconds.
     */
    TextView errorTV;

    ImageView oneStarIconIV, twoStarIconIV, threeStarIconIV, fourStarIconIV, fiveStarIconIV;

    EditText reviewTextET;

    /**
     * Scrolled by scrollAndFocusOnView to bring an invalid field into view.
     */
    NestedScrollView parentScrollView;

    /**
     * Business being reviewed; callPostReview needs its id, while in edit mode it may be null and
     * tipObj supplies the business name and id instead.
     */
    Business businessObj;

    /**
     * When non-null, initUI switches to edit mode and fills the form and grid from this review.
     */
    Tip tipObj = null;

    int walifBackgroundColor, walifAquaColor, walifDarkgreyColor;
    /**
     * Rating passed in from outside; initUI applies it after any restored rating, so a non-zero
     * value wins over the tip or the saved draft.
     */
    int ratingFromCTA = 0;

    /**
     * autenticationFlow makes initUI restore the draft saved before login; autenticationAutoPost
     * additionally makes it post straight away.
     */
    boolean autenticationAutoPost = false;
    boolean autenticationFlow = false;

    /**
     * 0 means no star chosen yet; selectRate sets 1 to 5, and isValidationSuccess rejects 0.
     */
    private int ratingValue = 0;
    /**
     * Request codes that tell the photo picker result apart from the add-video result.
     */
    private static final int REQUEST_CODE_PICKER = 2000;
    private static final int REQUEST_CODE_VIDEO = 2001;
    /**
     * Built over the same allImages and allImagesFlags objects, so every change to those lists
     * must be followed by notifyDataSetChanged, as updateImagesLayout does.
     */
    TipPhotoAdapter adapter;

    boolean alreadyPostReview = false;
    /**
     * True when editing an existing review; it changes how the photo picker preselects and limits,
     * whether server IDs are queued for removal, and which endpoint is called.
     */
    private boolean editAction = false;
    /**
     * Lets the confirm dialog's OK button call onBackPressed again and have it leave instead of
     * asking a second time.
     */
    private boolean forceBack = false;
    /**
     * Last DTO built by getDataFromView; rebuilt on each validation and again right before
     * sending.
     */
    RateReviewDto request = null;

    /**
     * Ordered attachments shown in the grid; setVideos and onResultVideo insert a video at index 0
     * and photos are appended, which is what isFirstAttachmentAVideo relies on.
     */
    private ArrayList<Attachment> allImages = new ArrayList<>();
    /**
     * Video URI to "is external" flag; true for links typed as "web" and for videos loaded from an
     * existing review. uploadAllAndGo removes each entry it processes.
     */
    Map<String, Boolean> allVideoURLs = new HashMap<>();
    /**
     * Local Image id (the counter given by setImages, 0, 1, 2…) to server image id for photos that
     * already belong to the edited review; used to skip re-upload and to queue removals.
     */
    Map<Long, String> oldImagesMap = new HashMap<>();
    /**
     * Video URL to server video id for the edited review's existing videos; same role as
     * oldImagesMap.
     */
    Map<String, String> oldVideoMap = new HashMap<>();
    /**
     * Kept index-for-index with allImages and given to the adapter: true for media picked on this
     * screen, false for media loaded from the server.
     */
    ArrayList<Boolean> allImagesFlags = new ArrayList<>();
    /**
     * Server IDs of photos uploaded during the current post attempt; uploadAllAndGo starts it
     * fresh each time.
     */
    List<String> alreadyUploadedPicIds = new ArrayList<>();
    /**
     * Server IDs of videos uploaded so far; these go into the DTO as videos to add.
     */
    List<String> alreadyUploadedVideoIDs = new ArrayList<>();
    /**
     * Server IDs of existing media the user deleted in edit mode; sent so the server detaches
     * them.
     */
    ArrayList<String> videoIDsToBeRemoved = new ArrayList<>();
    ArrayList<String> imageIDsToBeRemoved = new ArrayList<>();

    /**
     * URI of the one current video; the delete dialog uses it to find the video's entries in
     * allVideoURLs and oldVideoMap.
     */
    String resourceUri;
    private String videoThumbnailUrl;

    TipsService tipsService;

    /**
     * Wires the form, then restores content, then attaches the text listener; because the listener
     * is added after setText, restored text does not trigger it and the length hint stays hidden
     * until the user types.
     */
    void initUI() {
        setSupportActionBar(toolbar);
        setTitle(R.string.review_);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both media buttons start usable; fillPreviousTip may switch them off again when the
        // edited review already has media.
        setEnabled(photoBtn, true);
        setEnabled(videoBtn, true);

        //RECYCLERVIEW initialization
        if (recyclerView == null) {
            return;
        }

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, SPACING, true));

        // The adapter receives the live lists rather than copies of their contents, which is why
        // the rest of the class mutates allImages and allImagesFlags and then notifies.
        adapter = new TipPhotoAdapter(allImages, allImagesFlags, this, this);
        recyclerView.setAdapter(adapter);


        //BUSINESS NAME initialization
        if (businessObj != null) {
            businessNameTV.setText(businessObj.getName() != null ? businessObj.getName() : "");
            // Hint is the prompt text followed by a space and the business name.
            reviewTextET.setHint(getResources().getString(R.string.tell_people_what_you_think) + " " + businessObj.getName());
        } else if (tipObj != null) {
            businessNameTV.setText(tipObj.getBusinessName() != null ? tipObj.getBusinessName() : "");
            reviewTextET.setHint(getResources().getString(R.string.tell_people_what_you_think) + " " + tipObj.getBusinessName());
        }

        // Edit mode takes priority; the saved draft is only considered when there is no tip and
        // the login flow brought the user back here.
        if (tipObj != null) {
            editAction = true;
            fillPreviousTip();
        } else if (autenticationFlow && businessObj != null) {
            // Reads the JSON written by canGoOn; a missing or broken draft, including one without
            // a rating, throws inside this try and is only printed, leaving the form empty.
            Gson gsonStored = new Gson();
            try {
                fillPreviousTipFromSharedPref(gsonStored.fromJson(AppPreferences.getTemporaryJsonForLoginPreviousAction(), RateReviewDto.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //REFILL for CTA click
        if (ratingFromCTA != 0) {
            ratingValue = ratingFromCTA;
            updateRatingValue();
        }

        //TEXT for review edit box initialization
        setupReviewTextListener();
        // Auto-post runs last so validation sees the restored rating and text.
        if (autenticationFlow) {
            if (autenticationAutoPost) {
                postReview();
            }
        }
    }


    /**
     * EventBus handler: after logout it restarts MainActivity_ as a fresh task that clears this
     * screen, passing the tab to show and, when needed, a flag to open login again.
     */
    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        Intent i = new Intent(this, MainActivity_.class);
        i.putExtra("selectedTab", event.getActiveTab());
        i.putExtra("is_same_session", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (event.shouldLoginAgain()) {
            i.putExtra("login_redirect", true);
        }

        startActivity(i);
    }

    /**
     * Restores rating and text from the draft DTO; BigDecimal rating 4 becomes int 4, and null
     * text becomes an empty box.
     */
    private void fillPreviousTipFromSharedPref(RateReviewDto obj) {
        ratingValue = obj.getRating().intValue();
        updateRatingValue();
        String text = (obj.getText() != null && !obj.getText().isEmpty()) ? obj.getText() : "";
        reviewTextET.setText(text);
    }

    /**
     * Loads media before the rating and text; the cast drops any fractional part of the global
     * rating before it drives the stars.
     */
    private void fillPreviousTip() {
        setMediaResources();
        ratingValue = (int) tipObj.getGlobalRating();
        updateRatingValue();
        String text = (tipObj.getReviewText() != null && !tipObj.getReviewText().isEmpty()) ? tipObj.getReviewText() : "";
        reviewTextET.setText(text);
    }

    /**
     * Splits text length into bands: empty hides the hint; 1 to 19 shows the minimum hint with a
     * red border; 20 to 1200 shows what is left; above 1200 shows zero, an error and disables
     * posting. For 25 characters the hint reads 1175 characters remaining.
     */
    private void setupReviewTextListener() {
        remainingTV.setVisibility(View.GONE);
        reviewTextET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (reviewTextET.getText().toString().length() > 0) {
                    remainingTV.setVisibility(View.VISIBLE);
                } else {
                    remainingTV.setVisibility(View.GONE);
                }
                // Short text still leaves posting enabled; isValidationSuccess rejects it when the
                // user actually posts.
                if (reviewTextET.getText().toString().length() < REVIEW_STRING_MIN_REQ_LENGTH) {
                    remainingTV.setText(getResources().getString(R.string.min_20_characters));
                    if (reviewTextET.getText().toString().length() > 0) {
                        editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_error));
                    } else {
                        editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_grey2));
                    }
                    errorTV.setVisibility(View.GONE);
                    postBtn.setEnabled(true);
                } else if (reviewTextET.getText().toString().length() <= 1200) {
                    String remainingText = String.valueOf(1200 - reviewTextET.getText().toString().length()) + " " + getResources().getString(R.string.characters_remaining);
                    editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_grey2));
                    errorTV.setVisibility(View.GONE);
                    remainingTV.setText(remainingText);
                    postBtn.setEnabled(true);
                } else {
                    String remaining = String.valueOf(0) + " " + getResources().getString(R.string.characters_remaining);
                    remainingTV.setText(remaining);
                    editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_error));
                    errorTV.setVisibility(View.VISIBLE);
                    errorTV.setText(getResources().getString(R.string.you_have_reached_limit));
                    postBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the saved login-action data only when alreadyPostReview is set, so an unfinished
     * draft otherwise survives in AppPreferences.
     */
    @Override
    public void onDestroy() {
        if (alreadyPostReview) {
            AppPreferences.removeLoginPreviousActionData();
        }
        super.onDestroy();
    }

    /**
     * Pushes the toolbar down by the status bar height so it does not sit under it; layouts whose
     * params carry no margins are left as they are.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = WalifUtils.getStatusBarHeight(this);
        }
    }

    /**
     * Maps the tapped star to a rating of 1 to 5; an unknown view id leaves the rating as it was
     * but still repaints.
     */
    public void selectRate(View v) {
        switch (v.getId()) {
            case R.id.oneStarIconIV:
                ratingValue = 1;
                break;
            case R.id.twoStarIconIV:
                ratingValue = 2;
                break;
            case R.id.threeStarIconIV:
                ratingValue = 3;
                break;
            case R.id.fourStarIconIV:
                ratingValue = 4;
                break;
            case R.id.fiveStarIconIV:
                ratingValue = 5;
                break;
        }

        updateRatingValue();
    }

    /**
     * Fills the first N stars and outlines the rest, then sets the matching word; rating 3 fills
     * stars one to three, outlines four and five and shows the "justokay" text. The aqua colour
     * also undoes the red left by ratingError.
     */
    private void updateRatingValue() {
        if (ratingValue == 1) {
            oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            rateCommentTV.setText(getResources().getString(R.string.terrible));
        } else if (ratingValue == 2) {
            oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            rateCommentTV.setText(getResources().getString(R.string.bad));
        } else if (ratingValue == 3) {
            oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            rateCommentTV.setText(getResources().getString(R.string.justokay));
        } else if (ratingValue == 4) {
            oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border));
            rateCommentTV.setText(getResources().getString(R.string.very_good_));
        } else if (ratingValue == 5) {
            oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
            rateCommentTV.setText(getResources().getString(R.string.excellent));
        }
        rateCommentTV.setTextColor(getResources().getColor(R.color.walif_aqua));
        rateCommentTV.setVisibility(View.VISIBLE);
    }


    FancyButton followBtn;

    /**
     * Does nothing without a business or its followed flag; a logged-in user follows at once,
     * otherwise the business id, the pending FOLLOW_BUSINESS action and the return page are saved
     * before the login dialog opens.
     */
    public void onClickFollow() {
        if (businessObj == null || businessObj.getFollowed() == null) {
            return;
        }
        if (AppPreferences.getAuthToken() != null) {
            // follow directly if the user is logged in
            followBusiness();
        } else {

            // save ID before anonymous follow trial
            AppPreferences.saveTemporaryIdForLoginPreviousAction(businessObj.getId());
            // Show login dialog
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.FOLLOW_BUSINESS);
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
            WalifUtils.showLoginDialog(this, WalifUtils.LoginPreviousAction.FOLLOW_BUSINESS, false);
        }

        // Reached on both branches, so the follow button is shown whether the follow ran or login
        // was requested.
        followBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Every failure is passed to ExceptionHandler by category and none is rethrown, so callers
     * cannot tell success from failure.
     */
    public void followBusiness() {

        try {
            businessService.follow(businessObj.getId());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * Configures and opens the photo picker: multiple selection, camera button, no videos, folder
     * view off.
     */
    private void startCustomUIForImagePicking() {
        ImagePickerConfig config = new ImagePickerConfig();
        config.setReturnMode(ReturnMode.NONE);
        // multiple selection mode
        config.setMode(2);
        config.setImageLoader(new DefaultImageLoader());
        // Set folder mode
        config.setFolderMode(false);
        // set folder title
        config.setImageTitle("Select the image");

        // set arrow color on toolbar
        config.setArrowColor(Color.WHITE);

        // set include video
        config.setIncludeVideo(false);

        // set the camera button
        config.setShowCamera(true);

        config.setImageDirectory("Camera");

        // preselect the images already chosen
        if (!editAction && !WalifUtils.isEmpty(allImages)) {
            ArrayList<Image> imagesList = new ArrayList<>();
            for (int i = 0; i < allImages.size(); i++) {
                imagesList.add(allImages.get(i).getImage());
                // The video thumbnail at index 0 was just added like a photo, so it is taken out
                // again to keep it out of the picker's selection.
                if (i == 0 && isFirstAttachmentAVideo()) {
                    imagesList.remove(allImages.get(i).getImage());
                }
            }
            config.setSelectedImages(imagesList);
        }

        // In edit mode the picker returns only additions, so the limit is the free slots: with a
        // video and 5 photos it is 21 − 6 = 15; a new review gets the full 20 because its result
        // replaces the photos.
        if (editAction) {
            config.setLimit(((isFirstAttachmentAVideo() ? MAX_IMAGE_SELECTION_COUNT + 1 : MAX_IMAGE_SELECTION_COUNT) - allImages.size()));
        } else {
            config.setLimit(MAX_IMAGE_SELECTION_COUNT);
        }

        // The config travels as an extra named after the config class; the result comes back under
        // REQUEST_CODE_PICKER.
        Intent intent = new Intent(this, CustomImagePickerActivity.class);
        intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);
        startActivityForResult(intent, REQUEST_CODE_PICKER);
    }

    /**
     * Merges the picker's result into the grid, then switches the photo button off once the limit
     * is reached.
     */
    void onResultImagePicker(final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            List<Image> images = ImagePicker.getImages(data);

            if (!WalifUtils.isEmpty(images)) {
                try {
                    // For a new review the result already includes earlier choices, so the photos
                    // are cleared first while a leading video is kept.
                    if (!editAction && !WalifUtils.isEmpty(allImages)) {
                        if (isFirstAttachmentAVideo()) {
                            Attachment video = allImages.get(0);
                            allImages.clear();
                            allImages.add(video);
                        } else {
                            allImages.clear();
                        }
                    }

                    // Each new photo gets a flag of true at the same position, keeping the flag
                    // list in step with the attachments.
                    for (Image img : images) {
                        allImages.add(new Attachment(img));
                        allImagesFlags.add(true);
                    }
                    updateImagesLayout();

                    // With a video first the limit is 21, so a video plus 20 photos switches the
                    // photo button off.
                    int limit = isFirstAttachmentAVideo() ? MAX_IMAGE_SELECTION_COUNT + 1 : MAX_IMAGE_SELECTION_COUNT;
                    if (allImages.size() >= limit) {
                        setEnabled(photoBtn, false);
                    }
                } catch (Exception e) {
                    Log.e("WalifImageUtils", "unable to open input stream for image");
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * Takes the result of the add-video screen: the video URI, its thumbnail and a type, where
     * "web" marks an external link.
     */
    void onResultVideo(final int resultCode, final Intent data) {
        Log.d(TAG, "onResultVideo");
        if (resultCode == RESULT_OK && data != null) {

            // Only one video is allowed, so the button is switched off as soon as one comes back.
            setEnabled(videoBtn, false);

            //resourceUri video uri
            resourceUri = data.getExtras().get("MediaResourceUri").toString();
            Log.d(TAG, "onResultVideo - source: " + data.getExtras().get("type") + "= " + resourceUri);

            String thumbnailUri = data.getExtras().get("Thumbnail").toString();
            Log.d(TAG, "onResultVideo - thumbnail: " + thumbnailUri);

            allVideoURLs.put(resourceUri, "web".equals(data.getExtras().get("type")));
            // Thumbnail wrapper with id -1, so it can never match a key in oldImagesMap, whose
            // keys start at 0.
            Image image = new Image(-1, "VideoThumbnail", thumbnailUri);
            boolean isExternalUri = "web".equals(data.getExtras().get("type")) ? true : false;
            // Inserted at index 0 together with its flag so the video stays first and the two
            // lists stay aligned.
            allImages.add(0, new Attachment(image, true, resourceUri, isExternalUri));
            allImagesFlags.add(0, true);
            adapter.notifyDataSetChanged();

        }

        if (!allImages.isEmpty()) {
            updateImagesLayout();
        }
    }

    /**
     * Edit mode only: loads the review's videos and photos and sets both media buttons from what
     * it already has.
     */
    public void setMediaResources() {
        if (!WalifUtils.isEmpty(tipObj.getVideos())) {
            setVideos();
            setEnabled(videoBtn, false);
        }
        if (!WalifUtils.isEmpty(tipObj.getImages())) {
            setImages();
            Log.e("Size", "" + tipObj.getImages().size());
            // 20 existing photos switch the photo button off; 19 or fewer leave it on.
            if (tipObj.getImages().size() < MAX_IMAGE_SELECTION_COUNT) {
                setEnabled(photoBtn, true);
            } else {
                setEnabled(photoBtn, false);
            }
        }

        if (WalifUtils.isEmpty(tipObj.getImages()) && WalifUtils.isEmpty(tipObj.getVideos())) {
            setEnabled(photoBtn, true);
            setEnabled(videoBtn, true);
        }
    }

    /**
     * Each existing video is put first, marked external and not new, and recorded in oldVideoMap
     * so upload skips it and delete can queue its server id; resourceUri ends up as the last video
     * loaded.
     */
    public void setVideos() {
        for (VideoResource newVR : tipObj.getVideos()) {
            String thumbnail = newVR.getThumbnailUrl();
            String source = newVR.getVideoUrl();
            String type = newVR.getVideoType();
            String id = newVR.getId();
            allVideoURLs.put(source, true);
            oldVideoMap.put(source, id);
            // The thumbnail URL is used both as the name and as the path of the placeholder Image.
            Image image = new Image(-1, thumbnail, thumbnail);
            allImages.add(0, new Attachment(image, true, source, true));
            allImagesFlags.add(0, false);
            resourceUri = source;
            updateImagesLayout();
        }
    }

    /**
     * Appends the existing photos with ids 0, 1, 2… taken from a counter; those ids are the keys
     * of oldImagesMap, linking a grid item back to its server id.
     */
    public void setImages() {
        long counter = 0;
        for (ImageResource newIR : tipObj.getImages()) {
            oldImagesMap.put(counter, newIR.getId());
            String thumbnail = newIR.getThumbnailUrl();
            String medium = newIR.getUrl();
            String original = newIR.getUrl();
            Log.d(TAG, "thumbnail = " + thumbnail + "; trueID = " + newIR.getId());
            // The server URL is stored as the image path, which is what the photo detail screen is
            // later opened with.
            Image image = new Image(counter, original, medium);
            allImages.add(new Attachment(image, false, null, true));
            allImagesFlags.add(false);

            counter++;
        }
        updateImagesLayout();
    }

    /**
     * Refreshes the adapter and hides the grid when there is nothing to show.
     */
    void updateImagesLayout() {
        adapter.notifyDataSetChanged();
        if (allImages.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pulls the English text from a JSON body shaped like {"message":{"en":...}}; anything that
     * does not parse is shown as given. The finally block opens the error screen in both cases.
     */
    public void showAlertDialog(String result) {
        Intent intent = new Intent(this, DialogMessageActivity.class);
        String message = result;
        try {
            JSONObject jObj = new JSONObject(result);
            jObj = jObj.getJSONObject("message");
            message = jObj.getString("en");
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
     * finish only marks the activity to close, so the analytics and the broadcast below still run;
     * the acknowledgement event is sent only for a new review with a returned resource.
     */
    public void goBackAndRefresh(ReviewResource reviewResource) {
        finish();
        if (reviewResource != null) {
            if (!editAction) {
                sentEventToWebEngage(reviewResource, GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ACKNOWLEDGED_CREATION_OF_REVIEW.getActionID(), GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ACKNOWLEDGED_CREATION_OF_REVIEW.getCategoryID());
            }
        }
        // Broadcast so lists of reviews elsewhere can reload.
        getApplicationContext().sendBroadcast(new Intent("com.walif.actions.tips.add")); // refresh tips list
    }

    public void refillPreviousData() {
    }

    /**
     * After login, if the pending action was a rating or review, it clicks the view with id
     * postBtn on the user's behalf, running whatever handler that button has.
     */
    public void enterAfterLogged() {
        if (AppPreferences.getAuthToken() != null) {
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.NONE);
            if (AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.RATE_OR_REVIEW) {
                stayHereForUpdate = true;
                refillPreviousData();
                findViewById(R.id.postBtn).performClick();

            }
        }
    }

    /**
     * Resets the pending login action so it is not replayed later, then closes.
     */
    public void redirectAfterSignUp() {
        // we need to be sure that the state of previous action
        // is resetted
        AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.NONE);
        this.finish();
    }

    /**
     * One dialog instance is reused; it cannot be cancelled, so the user cannot back out while
     * uploads and the request run.
     */
    private void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Skips dismissal once the activity is finishing or destroyed, so the dialog is not touched
     * after its window has gone.
     */
    public void dismissDialog() {
        if (!isFinishing() && !isDestroyed())
            if (progressDialog != null)
                progressDialog.dismiss();
    }

    public void showToast(String msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Bundle.getLong returns 0 when the extra is absent, so a missing id is looked up as 0; if the
     * id belongs to an existing server photo, its server id is queued for removal.
     */
    protected void onRefresh(Intent intent) {
        Long id = intent.getExtras().getLong(IMAGE_ID);
        updateImagesLayout();
        if (oldImagesMap.containsKey(id)) {
            imageIDsToBeRemoved.add(oldImagesMap.get(id));
        }
    }

    /**
     * With a login token it returns true; otherwise it saves the current form and the business as
     * JSON, records the pending action (RATE_OR_REVIEW only when posting), shows the login dialog
     * and returns false. The ids and return page are saved only when a business is set.
     */
    public boolean canGoOn(boolean isPostReview) {
        if (AppPreferences.getAuthToken() == null) {
            // save values before the login trial
            try {
                Gson gson = new Gson();
                AppPreferences.saveTemporaryJsonForLoginPreviousAction(gson.toJson(getDataFromView()));
                AppPreferences.saveTemporaryOtherJsonForLoginPreviousAction(gson.toJson(businessObj));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Show login dialog
            WalifUtils.LoginPreviousAction action;

            if (isPostReview) {
                action = WalifUtils.LoginPreviousAction.RATE_OR_REVIEW;
            } else {
                action = WalifUtils.LoginPreviousAction.NONE;
            }

            if (businessObj != null) {
                AppPreferences.saveTemporaryIdForLoginPreviousAction(businessObj.getId());
                AppPreferences.saveLoginPreviousAction(action);
                AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.RATE_OR_REVIEW);
            }
            WalifUtils.showLoginDialog(this, action, false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a new DTO from the current rating, text and media ID lists, stores it in request and
     * returns it; rating 4 is sent as BigDecimal 4.
     */
    private RateReviewDto getDataFromView() {
        request = new RateReviewDto();
        String reviewText = reviewTextET.getText().toString();
        request.setText(reviewText);
        request.setRating(BigDecimal.valueOf(ratingValue));
        request.setToAddImagesIds(alreadyUploadedPicIds);
        request.setToAddVideosIds(alreadyUploadedVideoIDs);
        request.setToRemoveVideosIds(videoIDsToBeRemoved);
        request.setToRemoveImagesIds(imageIDsToBeRemoved);
        return request;
    }


    /**
     * A switched-off photo button shows the limit message and stops here; otherwise login is
     * checked, an analytics event with the business id from the business or the tip is sent, and
     * the picker opens.
     */
    void addPicture() {
        checkValidationAndDisplayMessageForPhoto();
        if (!photoBtn.isActivated()) return;
        if (canGoOn(false)) {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ADD_PHOTO_CLICKED.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ADD_PHOTO_CLICKED.getCategoryID());
            bundle.putString("event_label", LABEL_FOR_ADD_PHOTO);
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("businessID", businessObj != null ? businessObj.getId() : tipObj.getBusinessId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ADD_PHOTO_CLICKED.getActionID(), bundle, this);

            startCustomUIForImagePicking();
        }
    }

    /**
     * Same gate as addPicture for the video button, then opens AddVideoActivity_ whose result
     * returns under REQUEST_CODE_VIDEO.
     */
    void onAddVideo() {
        checkValidationAndDisplayMessageForVideo();
        if (!videoBtn.isActivated()) return;
        if (canGoOn(false)) {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ADD_VIDEO_CLICKED.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ADD_VIDEO_CLICKED.getCategoryID());
            bundle.putString("event_label", LABEL_FOR_ADD_VIDEO);
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("businessID", businessObj != null ? businessObj.getId() : tipObj.getBusinessId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_ADD_VIDEO_CLICKED.getActionID(), bundle, this);

            AddVideoActivity_.intent(this).startForResult(REQUEST_CODE_VIDEO);
        }
    }

    /**
     * Requires a rating; text is optional, but if present it must have at least 20 characters, so
     * 12 characters fail while an empty box with 3 stars passes. On failure the error is shown and
     * the view scrolls to the problem.
     */
    public boolean isValidationSuccess() {
        request = getDataFromView();
        if (request == null || ratingValue == 0) {
            ratingError();
        } else {
            if (!reviewTextET.getText().toString().isEmpty() && reviewTextET.getText().toString().length() < REVIEW_STRING_MIN_REQ_LENGTH) {
                errorTV.setText(getResources().getString(R.string.review_text_must_be_20));
                editBoxLL.setBackground(getResources().getDrawable(R.drawable.input_border_error));
                errorTV.setVisibility(View.VISIBLE);
                scrollAndFocusOnView(reviewTextET);

            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the message by which buttons are off: both off gives the combined video-and-photos
     * message, only the photo button gives the photo limit, otherwise nothing is shown.
     */
    public void checkValidationAndDisplayMessageForPhoto() {
        if (!videoBtn.isActivated() && !photoBtn.isActivated()) {
            setTextAndHideTextView(getResources().getString(R.string.only_one_video_and_twenty_photos));
        } else if (!photoBtn.isActivated()) {
            setTextAndHideTextView(getResources().getString(R.string.only_twenty_photos));
        }
    }

    /**
     * Same choice as the photo check, but names the one-video limit when only the video button is
     * off.
     */
    public void checkValidationAndDisplayMessageForVideo() {
        if (!videoBtn.isActivated() && !photoBtn.isActivated()) {
            setTextAndHideTextView(getResources().getString(R.string.only_one_video_and_twenty_photos));
        } else if (!videoBtn.isActivated()) {
            setTextAndHideTextView(getResources().getString(R.string.only_one_video));

        }
    }

    /**
     * Shows the message and hides the error line again 3000 ms later.
     */
    public void setTextAndHideTextView(String textToBeSet) {
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(textToBeSet);
        errorTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorTV.setVisibility(View.GONE);
            }// hide the message after 3 seconds
        }, 3000);

    }

    /**
     * Order matters: validation first so a bad form never triggers login, then the login check,
     * and the progress dialog only once the upload is really about to start.
     */
    void postReview() {
        if (isValidationSuccess()) {
            if (canGoOn(true)) {
                showDialog(getResources().getString(R.string.loading));
                uploadAllAndGo(editAction);
            }
        }


    }

    /**
     * Paints all five stars with the error outline and the label in red, then scrolls to the
     * business name near the top of the form.
     */
    private void ratingError() {
        rateCommentTV.setTextColor(getResources().getColor(R.color.red));
        rateCommentTV.setText(getResources().getString(R.string.rating_is_required));
        rateCommentTV.setVisibility(View.VISIBLE);
        oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border_error));
        twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border_error));
        threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border_error));
        fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border_error));
        fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_border_error));
        scrollAndFocusOnView(businessNameTV);
    }

    /**
     * Posted to the scroll view so it runs after layout and view.getTop is settled; it only
     * scrolls and does not request focus.
     */
    private final void scrollAndFocusOnView(final View view) {
        parentScrollView.post(new Runnable() {
            @Override
            public void run() {
                parentScrollView.scrollTo(0, view.getTop());
            }
        });

    }

    /**
     * With any rating, text or media, a confirm dialog appears; an empty form closes at once.
     */
    @Override
    public void onBackPressed() {
        if (this.forceBack) {
            super.onBackPressed();

            return;
        }
        if (ratingValue != 0 || !reviewTextET.getText().toString().isEmpty() || !allImages.isEmpty() || !allVideoURLs.isEmpty() ) {
            // Set before showing the dialog so OK can call onBackPressed again and take the first
            // branch; Cancel puts it back to false.
            forceBack = true;
            final WriteTipActivity activity = this;
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity);
            builder.setMessage(getString(R.string.are_you_sure_you_want_close))
                    .setTitle(getString(R.string.walif))
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    activity.onBackPressed();
                                    WalifUtils.hideKeyboard(activity);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(getResources().getText(R.string.hidubai_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    forceBack = false;
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A 400 error shows the server message and closes the screen. Any other
     * HiDubaiApiActionException shows the message and keeps the screen open.
     */
    protected void callPostReview(RateReviewDto request) {
        ReviewResource resource = null;
        try {
            // Needs businessObj; a created-review event is sent as soon as the server returns.
            resource = businessService.postFiveStarReview(businessObj.getId(), request);
                sentEventToWebEngage(resource,GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_HAS_CREATED_A_REVIEW.getActionID(), null);

        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            dismissDialog();
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            dismissDialog();
            return;
        } catch (HiDubaiApiActionException e) {
            if (e.getHttpStatusCode() == 400) {
                showAlertDialog(e.getMessage());
                dismissDialog();
                finish();
                e.printStackTrace();
                return;
            }
            showAlertDialog(e.getMessage());
            dismissDialog();
            e.printStackTrace();
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            e.printStackTrace();
            dismissDialog();
            finish();
            return;
        }
        // Success path: the progress dialog goes first, then the screen closes and refreshes.
        dismissDialog();
        goBackAndRefresh(resource);


    }

    /**
     * Sends an analytics event for a returned review; a null resource sends nothing. Text counts
     * as added unless it is exactly the empty string, media as added when there is at least one
     * image or video, and review_url is built as /businesses/<friendly name>/reviews/<uuid>.
     */
    protected void sentEventToWebEngage( ReviewResource reviewResource, String eventAction, String eventCategory) {
        if(reviewResource!=null) {
            String reviewTextAdded = "".equals(reviewResource.getText())?"No":"Yes";
            String mediaAdded = ((   (reviewResource.getImages()!=null) && (reviewResource.getImages().size() > 0))||( (reviewResource.getVideos()!=null) &&  (reviewResource.getVideos().size() > 0))) ? "Yes":"No";
            Bundle bundle = new Bundle();
            bundle.putString("event_name", eventAction);
            bundle.putString("event_category", eventCategory);
            bundle.putString("businessID", reviewResource.getBusinessId());
            bundle.putString("businessName", WalifUtils.getStringFromLocalized(reviewResource.getBusinessName()));
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("business_url", reviewResource.getFriendlyUrlNameBusiness());
            bundle.putString("review_url", "/businesses/" + reviewResource.getFriendlyUrlNameBusiness() + "/reviews/" + reviewResource.getUuid());
            bundle.putString("review_text_added", reviewTextAdded);
            bundle.putString("media_added", mediaAdded);
            bundle.putInt("number_of_ratings", reviewResource.getRating().getGlobal().intValue());
            GTMWEUtils.sendEventToGTM(eventAction, bundle, this);

        }
    }


    /**
     * Any failure reports the error and keeps the screen open.
     */
    protected void callEditReview(RateReviewDto request) {
        ReviewResource resource = null;
        try {

            // Uses the tip's own id and business id, so editing works without businessObj.
            resource = businessService.patchRateReview(tipObj.getId(), tipObj.getBusinessId(), request);

        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandler.getInstance().handleUnknownException(e);
            dismissDialog();
            return;
        }
        dismissDialog();
        goBackAndRefresh(resource);
    }


    /**
     * Uploads only media that is new, collects the returned server IDs, then sends the review
     * through the edit or post call. An item that fails is left out of the ID lists and the review
     * is still sent with the rest.
     */
    public void uploadAllAndGo(boolean isEdit) {
        alreadyUploadedPicIds = new ArrayList<>();
        List<Image> failedImages = new ArrayList<>();

        //UPLOAD - IMAGE
        // Keeps ids of videos uploaded by an earlier attempt, whose map entries are already gone.
        alreadyUploadedVideoIDs = new ArrayList<>(alreadyUploadedVideoIDs);
        List<String> failedVideos = new ArrayList<>();
        if (!allImages.isEmpty()) {
            Iterator<Attachment> iterator = allImages.iterator();
            while (iterator.hasNext()) {
                Attachment img = iterator.next();

                // Video attachments are handled by the video loop below, not as images.
                if (img.isVideo()){
                    continue;
                }

                ImageResource imageResource = null;
                Image image = img.getImage();

                // A photo whose local id is a key of oldImagesMap is already on the server, so it
                // is not uploaded again.
                if (oldImagesMap != null && oldImagesMap.size() > 0 && oldImagesMap.containsKey(image.getId())) {
                    continue;
                }

                Bitmap bitmap = null;
                try {
                    // Decodes a sampled bitmap from the image path; a decode error leaves bitmap
                    // null and the image is counted as failed.
                    bitmap = ImageUtils.decodeSampledBitmap(image.getPath());
                } catch (Exception ex) {
                    Log.e(TAG, "cannot process image", ex);
                }

                if (bitmap != null) {
                    try {
                        imageResource = ImageUtils.startUpload(bitmap, ImageUtils.UploadType.REVIEW, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    failedImages.add(image);
                    continue;
                }

                if (imageResource != null) {
                    alreadyUploadedPicIds.add(imageResource.getId());
                } else {
                    failedImages.add(image);
                }
            }
        }


        //UPLOAD - VIDEO
        if(!allVideoURLs.isEmpty()) {
            for (Iterator<Map.Entry<String, Boolean>> iterator = allVideoURLs.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, Boolean> video = iterator.next();
                Log.d(TAG, "uploadVideoAndGo: HashMapEntry: " + "Key= " + video.getKey() + " - value= " + video.getValue());

                // Videos loaded from the edited review are already on the server and are skipped;
                // these entries stay in allVideoURLs.
                if (oldVideoMap != null && oldVideoMap.size() > 0 && oldVideoMap.containsKey(video.getKey())) {
                    continue;
                }

                String key = video.getKey().toString();
                // True means an external link: the server is given the URL to register, with no
                // file upload.
                if (video.getValue()) {
                    // handle external video
                    ExternalVideoResource externalVideoResource = null;

                    ExternalVideoRequest externalVideoRequest = new ExternalVideoRequest();
                    externalVideoRequest.setExternalUrl(video.getKey());
                    externalVideoRequest.setVideoClassCode(VideoUtils.UploadType.REVIEW.getRequestCode());
                    externalVideoRequest.setTags("");

                    try {
                        externalVideoResource = tipsService.postVideosExternalRequest(externalVideoRequest);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception ex) {
                        ExceptionHandler.getInstance().handleUnknownException(ex);
                    }

                    if (externalVideoResource != null) {
                        Log.d(TAG, "uploadVideoAndGo: postVideosExternalRequest");
                        // success handle video ID
                        String videoID = externalVideoResource.getId();
                        alreadyUploadedVideoIDs.add(videoID);
                    } else {
                        Log.d(TAG, "uploadVideoAndGo: failed uploading for external video");
                        // failedVideos
                        failedVideos.add(key);
                    }

                } else {
                    // handle internal video
                    UploadRequestResponse uploadRequestResponse = null;
                    // Local video: ask the server for an upload slot, start the upload, then poll
                    // for its encoding status.
                    UploadRequest uploadRequest = new UploadRequest();
                    uploadRequest.setVideoClassCode(VideoUtils.UploadType.REVIEW.getRequestCode());
                    uploadRequest.setTags("");
                    uploadRequest.setCaption("video caption");

                    try {
                        uploadRequestResponse = tipsService.postVideosUploadRequest(uploadRequest, false);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception ex) {
                        ExceptionHandler.getInstance().handleUnknownException(ex);
                    }

                    if (uploadRequestResponse != null) {
                        VideoUtils.startUpload(this, VideoUtils.UploadType.REVIEW, uploadRequestResponse, video.getKey().toString());

                        String videoID = uploadRequestResponse.getId();
                        String videoStatus = null;

                        try {
                            videoStatus = tipsService.pollingVideoStatus(videoID, false);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                        } catch (Exception ex) {
                            ExceptionHandler.getInstance().handleUnknownException(ex);
                        }

                        // Only a finished encoding adds the id; a failed encoding deletes the
                        // server resource, and a video still encoding is only logged and is not
                        // attached to the review.
                        if (VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType().equals(videoStatus)) {
                            Log.d(TAG, "uploadVideoAndGo: successful uploading for videoID: " + videoID);
                            // handle to be added videoIDs array
                            alreadyUploadedVideoIDs.add(videoID);

                        } else if (VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType().equals(videoStatus)) {
                            Log.d(TAG, "uploadVideoAndGo: failed encoding for videoID: " + videoID);
                            boolean resultDeletion = false;
                            try {
                                tipsService.deleteVideoResource(videoID);
                                resultDeletion = true;
                            } catch (HiDubaiApiCommonException e) {
                                ExceptionHandler.getInstance().handleException(e);
                            } catch (HiDubaiApiSilentException e) {
                                ExceptionHandler.getInstance().handleSilentException(e);
                            } catch (Exception ex) {
                                ExceptionHandler.getInstance().handleUnknownException(ex);
                            }
                            Log.d(TAG, "uploadVideoAndGo: deletion result: " + resultDeletion);
                        } else { // video is still encoding (not failed nor success)
                            Log.d(TAG, "uploadVideoAndGo: failed uploading for videoID: " + videoID);
                        }
                    }
                }
                // Each processed video is dropped from allVideoURLs whether it succeeded or not,
                // so another attempt will not upload it again; that is why uploaded video IDs are
                // carried over at the top.
                iterator.remove();
                allVideoURLs.remove(key);
            }
        }

        // POST REVIEW with the added and removed media IDs
        request = getDataFromView();
        if (isEdit){
            callEditReview(request);
        }else {
            callPostReview(request);
        }

    }

    /**
     * Uploads every attachment's image and continues only if all succeed: with 5 attachments and 4
     * uploads, 4 < 5, so the progress dialog is dismissed, a failure toast is shown and the screen
     * closes.
     */
    public void uploadPictureAndGo(boolean isEdit) {
        int allSize = allImages.size();
        alreadyUploadedPicIds = new ArrayList<>();
        List<Image> failedImages = new ArrayList<>();
        if (!allImages.isEmpty()) {
            Iterator<Attachment> iterator = allImages.iterator();
            while (iterator.hasNext()) {
                Image img = iterator.next().getImage();
                ImageResource imageResource = null;
                Bitmap bitmap = null;

                try {
                    bitmap = ImageUtils.decodeSampledBitmap(img.getPath());
                } catch (Exception ex) {
                    Log.e(TAG, "cannot process image", ex);
                }

                if (bitmap != null) {
                    try {
                        imageResource = ImageUtils.startUpload(bitmap, ImageUtils.UploadType.REVIEW, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    failedImages.add(img);
                    continue;
                }

                if (imageResource != null) {
                    alreadyUploadedPicIds.add(imageResource.getId());
                } else {
                    failedImages.add(img);
                }
            }
        }


        // all images uploaded
        if (alreadyUploadedPicIds.size() >= allSize) {
            Log.d(TAG, "uploadPictureAndGo: no more imgs to be uploaded");
            request = getDataFromView();
            if (isEdit) {
                callEditReview(request);
            } else {
                callPostReview(request);
            }


        } else { // not all images uploaded
            Log.d(TAG, "uploadPictureAndGo: last else");
            progressDialog.dismiss();
            showToast(getString(R.string.failed_image_upload));
            postFinish();
        }
    }

    /**
     * Uploads every queued video and sends the review only if each one produced an ID; one video
     * still encoding gives 0 < 1, so the user sees a failure toast and the screen closes.
     */
    public void uploadVideoAndGo(boolean isEdit) {
        // Taken before the loop because the loop removes every entry from allVideoURLs.
        int videoAllSize = allVideoURLs.size();
        alreadyUploadedVideoIDs = new ArrayList<>();
        List<String> failedVideos = new ArrayList<>();
        if (!allVideoURLs.isEmpty()) {
            for (Iterator<Map.Entry<String, Boolean>> iterator = allVideoURLs.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Boolean> video = iterator.next();
                Log.d(TAG, "uploadVideoAndGo: HashMapEntry: " + "Key= " + video.getKey() + " - value= " + video.getValue());

                String key = video.getKey().toString();
                if (video.getValue()) {
                    // handle external video
                    ExternalVideoResource externalVideoResource = null;

                    ExternalVideoRequest externalVideoRequest = new ExternalVideoRequest();
                    externalVideoRequest.setExternalUrl(video.getKey());
                    externalVideoRequest.setVideoClassCode(VideoUtils.UploadType.REVIEW.getRequestCode());
                    externalVideoRequest.setTags("");

                    try {
                        externalVideoResource = tipsService.postVideosExternalRequest(externalVideoRequest);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception ex) {
                        ExceptionHandler.getInstance().handleUnknownException(ex);
                    }

                    if (externalVideoResource != null) {
                        Log.d(TAG, "uploadVideoAndGo: postVideosExternalRequest");
                        // success handle video ID
                        String videoID = externalVideoResource.getId();
                        alreadyUploadedVideoIDs.add(videoID);

                    } else {
                        Log.d(TAG, "uploadVideoAndGo: failed uploading for external video");
                        // failed
                        failedVideos.add(key);

                    }

                } else {
                    // handle internal video
                    UploadRequestResponse uploadRequestResponse = null;
                    UploadRequest uploadRequest = new UploadRequest();
                    uploadRequest.setVideoClassCode(VideoUtils.UploadType.REVIEW.getRequestCode());
                    uploadRequest.setTags("");
                    uploadRequest.setCaption("video caption");

                    try {
                        uploadRequestResponse = tipsService.postVideosUploadRequest(uploadRequest, false);
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                    } catch (Exception ex) {
                        ExceptionHandler.getInstance().handleUnknownException(ex);
                    }

                    if (uploadRequestResponse != null) {
                        VideoUtils.startUpload(this, VideoUtils.UploadType.REVIEW, uploadRequestResponse, video.getKey().toString());

                        String videoID = uploadRequestResponse.getId();
                        String videoStatus = null;

                        try {
                            videoStatus = tipsService.pollingVideoStatus(videoID, false);
                        } catch (HiDubaiApiCommonException e) {
                            ExceptionHandler.getInstance().handleException(e);
                        } catch (HiDubaiApiSilentException e) {
                            ExceptionHandler.getInstance().handleSilentException(e);
                        } catch (Exception ex) {
                            ExceptionHandler.getInstance().handleUnknownException(ex);
                        }

                        if (VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType().equals(videoStatus)) {
                            Log.d(TAG, "uploadVideoAndGo: successful uploading for videoID: " + videoID);
                            // handle to be added videoIDs array
                            alreadyUploadedVideoIDs.add(videoID);

                        } else if (VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType().equals(videoStatus)) {
                            Log.d(TAG, "uploadVideoAndGo: failed encoding for videoID: " + videoID);
                            boolean resultDeletion = false;
                            try {
                                tipsService.deleteVideoResource(videoID);
                                resultDeletion = true;
                            } catch (HiDubaiApiCommonException e) {
                                ExceptionHandler.getInstance().handleException(e);
                            } catch (HiDubaiApiSilentException e) {
                                ExceptionHandler.getInstance().handleSilentException(e);
                            } catch (Exception ex) {
                                ExceptionHandler.getInstance().handleUnknownException(ex);
                            }
                            Log.d(TAG, "uploadVideoAndGo: deletion result: " + resultDeletion);
                        } else { // video is still encoding (not failed nor success)
                            Log.d(TAG, "uploadVideoAndGo: failed uploading for videoID: " + videoID);
                        }
                    }
                }
                iterator.remove();
                allVideoURLs.remove(key);
            }
        }

        // all videos uploaded
        if (alreadyUploadedVideoIDs.size() >= videoAllSize) {
            Log.d(TAG, "uploadVideoAndGo: no more videos to be uploaded");
            request = getDataFromView();

            if (isEdit) {
                callEditReview(request);
            } else {
                callPostReview(request);
            }
        } else { // not all videos uploaded
            Log.d(TAG, "uploadVideoAndGo: last else");
            progressDialog.dismiss();
            showToast(getString(R.string.failed_video_upload));
            postFinish();
        }
    }

    /**
     * Closes the screen without sending anything.
     */
    public void postFinish() {
        finish();
    }

    /**
     * Only logs the file name taken from the URI string.
     */
    public void loadVideoUri(Uri resource) {
        File videoFile = new File(resource.toString());
        Log.d(TAG, videoFile.getName());
    }

    /**
     * Debug logging of an upload slot: id, status, type, form action, encoding and every form
     * input name and value.
     */
    private void logUploadVideoRequestResponse(UploadRequestResponse uploadRequestResponse) {
        Log.d(TAG, "uploadVideoAndGo: uploadVideoRequestResponse - ID - " + uploadRequestResponse.getId());
        Log.d(TAG, "uploadVideoAndGo: uploadVideoRequestResponse - video status - " + uploadRequestResponse.getInternalVideoStatus());
        Log.d(TAG, "uploadVideoAndGo: uploadVideoRequestResponse - video type - " + uploadRequestResponse.getVideoType());
        Log.d(TAG, "uploadVideoAndGo: uploadVideoRequestResponse - action - " + uploadRequestResponse.getUploadFormData().getAction());
        Log.d(TAG, "uploadVideoAndGo: uploadVideoRequestResponse - enctype - " + uploadRequestResponse.getUploadFormData().getEnctype());
        Log.d(TAG, "uploadVideoAndGo: uploadVideoRequestResponse - inputs size - " + uploadRequestResponse.getUploadFormData().getInputs().size());
        for (int i = 0; i < uploadRequestResponse.getUploadFormData().getInputs().size(); i++) {
            Log.d(TAG, "uploadVideoAndGo: uploadVideoRequestResponse - inputs " + i + " - NAME = " + uploadRequestResponse.getUploadFormData().getInputs().get(i).getName() + " - VALUE = " + uploadRequestResponse.getUploadFormData().getInputs().get(i).getValue());
        }
    }


    /**
     * Matching ignores case: a URL containing youtube or youtu.be gives the YouTube preview, one
     * containing vimeo the Vimeo preview, and an existing local file the internal player; anything
     * else, including a null URL, shows a toast and returns NO_PREVIEW.
     */
    VideoPreviewStrategy.VideoPreviewType getVideoPreviewType(Attachment video) {
        String resourceUri = video.getVideoUrl();

        VideoPreviewStrategy.VideoPreviewType videoPreviewType = VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW;

        if (resourceUri != null) {
            Log.d(TAG, "onVideoPreviewAction - resourceURI != NULL, = " + resourceUri);
            File videoFile = new File(resourceUri);

            Log.d(TAG, "onVideoPreviewAction - external video");
            if (resourceUri.toLowerCase().contains("youtube") || resourceUri.toLowerCase().contains("youtu.be")) { //check between youtube or vimeo
                videoPreviewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_YOUTUBE;
            } else if (resourceUri.toLowerCase().contains("vimeo")) {
                videoPreviewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_VIMEO;
            } else if (videoFile.exists()) {
                videoPreviewType = VideoPreviewStrategy.VideoPreviewType.INTERNAL;
            }
        }

        if (videoPreviewType.equals(VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW)) {
            showToast(this.getResources().getString(R.string.video_preview_not_available));
        }
        return videoPreviewType;
    }


    /**
     * Photos open the local photo detail screen with the stored path, which for existing photos is
     * the server URL; videos go to the preview strategy chosen by getVideoPreviewType.
     */
    @Override
    public void onItemClicked(Attachment item) {
        if (!item.isVideo()) {
            LocalPhotoDetailActivity_.intent(this).imagePath(item.getImage().getPath()).start();
        } else { // play video
            VideoPreviewStrategy.getVideoPreviewStrategy(getVideoPreviewType(item), this, item.getVideoUrl());
        }
    }

    @Override
    public void onItemDeleted(Attachment item, int position) {
        showDeleteDialog(item, position);
    }

    /**
     * Asks for confirmation, then removes the item through the adapter and updates the media state
     * to match.
     */
    void showDeleteDialog(final Attachment item, final int position) {
        new MaterialDialog.Builder(this)
                .title(R.string.delete_image)
                .positiveText(R.string.delete_text)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (allImages.size() >= position) {
                            adapter.removeAt(position);
                            // A video is found through resourceUri, the one current video; in edit
                            // mode its server id is queued for removal, and the video button is
                            // switched back on.
                            if (item.isVideo()) {
                                allVideoURLs.remove(resourceUri);
                                if (editAction && oldVideoMap.containsKey(resourceUri)) {
                                    videoIDsToBeRemoved.add(oldVideoMap.get(resourceUri));
                                }

                                setEnabled(videoBtn, true);

                                videoThumbnailUrl = "";
                                resourceUri = "";
                            } else {
                                // A photo is traced back to its server id through its local
                                // counter id, and only existing server photos are queued.
                                Long id = item.getImage().getId();
                                if (oldImagesMap.containsKey(id)) {
                                    imageIDsToBeRemoved.add(oldImagesMap.get(id));
                                }
                            }
                            // The limit is recomputed after removal: a video with 20 photos minus
                            // one photo leaves 20 < 21, so the photo button comes back on.
                            int limit = isFirstAttachmentAVideo() ? MAX_IMAGE_SELECTION_COUNT + 1 : MAX_IMAGE_SELECTION_COUNT;
                            if (allImages.size() < limit) {
                                setEnabled(photoBtn, true);
                            }
                        } else {
                            // The removal is skipped and a Throwable with the position and list
                            // size is reported to Crashlytics instead.
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("Couldn't delete the item at position " + position + " and the size of the array was " + allImages.size()));
                        }
                    }
                })
                .show();
    }

    /**
     * Uses the activated state and colours rather than View enabled, so a switched-off button
     * still takes clicks and its handler can explain the limit.
     */
    private void setEnabled(FancyButton button, boolean isEnabled) {
        if (isEnabled) {
            button.setActivated(true);
            button.setBorderColor(ContextCompat.getColor(this, R.color.walif_aqua));
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.adaptive_white));
            button.setTextColor(ContextCompat.getColor(this, R.color.walif_aqua2));
        } else {
            button.setActivated(false);
            button.setBorderColor(ContextCompat.getColor(this, R.color.disabled_text_color));
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled_background_color));
            button.setTextColor(ContextCompat.getColor(this, R.color.disabled_text_color));
        }
    }

    /**
     * True only when the list is non-empty and its first item is a video, which holds because
     * videos are always inserted at index 0.
     */
    private boolean isFirstAttachmentAVideo() {
        return !WalifUtils.isEmpty(allImages) && allImages.get(0) != null && allImages.get(0).isVideo();
    }

    public void forceBackPressed() {
        // do nothing
    }
}
