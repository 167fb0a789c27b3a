/*
 * Shows one gallery image or video full screen with its caption, creation date and business name,
 * and offers caption editing, deletion, gallery visibility and reporting depending on who is
 * viewing. initUI runs once the views are bound and picks a source: a list of models with a start
 * position, a single model, or a server fetch by media id when viewDetails is set. If no current
 * item is set after that, it looks the media id up in the business gallery. imgCurrentObj is the
 * item the menu actions, caption edits and deletes all read. Glide loads the picture, and its
 * ready callback attaches pinch zoom and swipe handling; swipes move position through imagesObj
 * and run initImgView again. Server calls run in @Background methods and report back through
 * @UiThread methods and broadcast intents that other screens receive.
 */
package com.ralvivel.app.walif.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.aws.model.ExternalVideoResource;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.VideoResourceModel;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.VideoPreviewStrategy;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.OnSwipeTouchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.senab.photoview.PhotoViewAttacher;

@Fullscreen
@EActivity(com.ralvivel.app.walif.R.layout.activity_photo_detail)
@OptionsMenu(com.ralvivel.app.walif.R.menu.menu_photo_detail)
public class PhotoDetailActivity extends BaseActivity {

    private static final String TAG = "PhotoDetailActivity";

    public static final String IMG_OBJ_KEY = "IMG_OBJ_KEY";
    public static final String SINGLE_IMG_OBJ_KEY = "SINGLE_IMG_OBJ_KEY";
    private static final String KEY_MEDIAOBJ = "KEY_MEDIAOBJ";
    private static final String KEY_IN_SETTINGS_BUSINESS = "KEY_IN_SETTINGS_BUSINESS";
    public static final String IMG_POSITION = "IMG_POSITION";
    public static final String KEY_IS_PERSONAL = "IS_PERSONAL";
    public static final String KEY_IS_VIDEO = "KEY_IS_VIDEO";

    public static final String KEY_MEDIA_ID = "KEY_MEDIA_ID";
    public static final String KEY_USER_ID = "KEY_USER_ID";

    public static final String KEY_BUSINESS_ID = "KEY_BUSINESS_ID";
    public static final String KEY_VIEW_DETAILS = "KEY_VIEW_DETAILS";

    /**
     * Broadcast action sent by updateCaption after a caption edit is accepted by the server.
     */
    public static final String UPDATE_CAPTION_TEXT = "com.intent.UPDATE_CAPTION_TEXT";


    public static final String KEY_BUSINESS_OWNER = "KEY_BUSINESS_OWNER";
    public static final String KEY_BUSINESS = "KEY_BUSINESS";


    /**
     * Captions longer than this many characters are cut to this length and followed by " [...]"
     * and a see-more line. For example, a 150-character caption first shows its first 100
     * characters, so shortText becomes 106 characters.
     */
    public static final Integer MAX_REVIEW_TEXT = 100;

    @ViewById
    ProgressBar spinner;

    @ViewById
    ImageView photoIV;

    @ViewById
    TextView captionText;

    @ViewById
    ImageView blackMask;

    @ViewById
    ImageView videoPlay;

    @ViewById
    TextView photoDetailNameBusiness;

    @ViewById
    TextView photoDetailCreatedDate;

    @ViewById
    LinearLayout addedToBusiness;

    @Bean
    UserService userService;

    @Bean
    TipsService tipsService;

    @Bean
    BusinessService businessService;

    /**
     * List the user can swipe through; position indexes into it. When it is set, it takes
     * precedence over imageObj in initUI.
     */
    @Extra
    ArrayList<ImageResourceModel> imagesObj;

    /**
     * Single item shown with swiping turned off; it is used only when imagesObj is null.
     */
    @Extra
    ImageResourceModel imageObj;
    /**
     * Item currently shown and acted on. It is set by initImgView, updatePosition or
     * createImageResourceModel, and may stay null, which checkIfCurrentItemIsVideo treats as not a
     * video.
     */
    ImageResourceModel imgCurrentObj;

    @Extra
    Business busObj;

    /**
     * Index into imagesObj, default 0. updatePosition keeps it between 0 and size - 1, and initUI
     * reads it without a bounds check, so callers must pass a valid index.
     */
    @Extra
    int position = 0;

    /**
     * Nullable Boolean; moreAction treats null as false before unboxing.
     */
    @Extra
    Boolean isPersonal;

    @Extra
    Boolean isBusinessOwner;

    /**
     * Together with userId, businessId and isVideo, this feeds getMediaDetails and the gallery
     * lookup in createImageResourceModel.
     */
    @Extra
    String mediaId = null;

    @Extra
    Boolean isVideo = false;

    @Extra
    String userId = null;

    @Extra
    String businessId = null;

    /**
     * When true, initUI ignores imagesObj and imageObj and fetches the media from the server
     * instead.
     */
    @Extra
    Boolean viewDetails = false;

    /**
     * Replaced with FALSE in initUI when absent, because moreAction unboxes it directly in an if
     * condition.
     */
    @Extra
    Boolean inSettingsBusiness;

    /**
     * Copied from the current item or from fetched video details; onVideoPreview does nothing
     * unless both this and videoUrl are non-null.
     */
    private String videoType;
    private String videoUrl;

    /**
     * Caption state: fullText is the whole caption, and shortText is its truncated form with the "
     * [...]" suffix once createSeeMore has run. tapOnText compares the displayed text with
     * fullText to decide whether to expand or collapse.
     */
    Spannable seeMore;
    Spannable shortTextSpan;
    String shortText;
    String fullText;
    int walifDarkGrey;

    /**
     * A new attacher is made on every successful image load, so zoom and fling handling always
     * belong to the picture shown last.
     */
    PhotoViewAttacher mAttacher;
    /**
     * canSwipe is false from the start of each load until Glide reports the image ready, so swipes
     * during a load are ignored. canSwipeDetails is true only on the list path. A swipe moves only
     * when both are true.
     */
    boolean canSwipe = false;
    boolean canSwipeDetails = false;


    /**
     * The strategy call receives the activity, the type and the URL, and returns a preview type.
     * Only NO_PREVIEW is handled here, with a toast.
     */
    @Click(R.id.videoPlay)
    void onVideoPreview(){
        if (videoType != null && videoUrl != null) {
            Log.d(TAG, "videoType = " + videoType + "; videoUrl = " + videoUrl);
            VideoPreviewStrategy.VideoPreviewType previewStrategy = VideoPreviewStrategy.getVideoPreviewStrategy(PhotoDetailActivity.this, videoType, videoUrl);
            if (previewStrategy.equals(VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW)){
                showToast(getString(com.ralvivel.app.walif.R.string.video_preview_not_available));
            }
        }
    }

    /**
     * Builds the overflow menu for the viewer's role, checked in this order: personal owner,
     * business owner, business-settings viewer, then any other viewer. Items are addressed by
     * index, so each menu resource must keep its items in the order the listeners assume.
     */
    @Click
    void moreAction(View view){

        final PopupMenu popup =  new PopupMenu(PhotoDetailActivity.this, view);
        MenuInflater menuInflater = popup.getMenuInflater();

        PhotoDetailActivity self = this;

        // Personal owner menu: index 0 edits the caption and index 1 deletes through the user
        // endpoints.
        if(isPersonal != null && isPersonal) {
            menuInflater.inflate(R.menu.menu_photo_owner, popup.getMenu());

            popup.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showEditCaptionImage();
                    return true;
                }
            });

            popup.getMenu().getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.d(TAG, "onOptionsItemSelected: Delete");
                    if (checkIfCurrentItemIsVideo()){
                        showDeleteVideoDialog();
                    } else {
                        showDeleteImageDialog();
                    }
                    return true;
                }
            });
            popup.show();
        }
        else if (isBusinessOwner != null && isBusinessOwner) {
            // Business owner menu: index 0 edits the caption, index 2 toggles gallery visibility
            // and index 3 deletes through the business endpoints.
            menuInflater.inflate(R.menu.menu_media_owner, popup.getMenu());

            popup.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showEditCaptionImage();
                    return true;
                }
            });

            popup.getMenu().getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return true;
                }
            });

            // The resource title is kept for an item shown in the gallery; a hidden item gets the
            // show label instead.
            if (!imgCurrentObj.isShowInGallery()){
                popup.getMenu().getItem(2).setTitle(getString(R.string.show_in_gallery));
            }

            popup.getMenu().getItem(2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.d(TAG, "onOptionsItemSelected: show/hide in gallery");
                    // The local flag is flipped first so that the relabelled title and the value
                    // hideFromGallery sends both reflect the new state.
                    imgCurrentObj.setShowInGallery(!imgCurrentObj.isShowInGallery());
                    popup.getMenu().getItem(2).setTitle( getString(imgCurrentObj.isShowInGallery() ?  R.string.hide_from_gallery : R.string.show_in_gallery));
                    hideFromGallery();
                    return true;
                }
            });

            popup.getMenu().getItem(3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.d(TAG, "onOptionsItemSelected: Delete");
                    if (!checkIfCurrentItemIsVideo()){
                        showBODeleteImageDialog();
                    } else {
                        showBODeleteVideoDialog();
                    }
                    return true;
                }
            });
            popup.show();

        }
        else if(inSettingsBusiness){
            // A viewer with no auth token gets no menu at all on this path.
            if(AppPreferences.getAuthToken() == null)
                return;

            menuInflater.inflate(R.menu.menu_photo_public_settings, popup.getMenu());

            // Here both titles are set explicitly, so the label always matches the item's current
            // flag.
            if (!imgCurrentObj.isShowInGallery()){
                popup.getMenu().getItem(0).setTitle(getString(R.string.show_in_gallery));
            } else {
                popup.getMenu().getItem(0).setTitle(getString(R.string.hide_from_gallery));
            }

            popup.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.d(TAG, "onOptionsItemSelected: show/hide in gallery");
                    imgCurrentObj.setShowInGallery(!imgCurrentObj.isShowInGallery());
                    popup.getMenu().getItem(0).setTitle( getString(imgCurrentObj.isShowInGallery() ?  R.string.hide_from_gallery : R.string.show_in_gallery));
                    hideFromGallery();
                    return true;
                }
            });

            popup.getMenu().getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.d(TAG, "onOptionsItemSelected: Report");
                    // The business id is attached to the model before it is handed to the report
                    // screen, which receives the whole object.
                    imgCurrentObj.setBusinessId(businessId);
                    ReportActivity_.intent(self)
                            .objectToReport(imgCurrentObj)
                            .start();
                    return true;
                }
            });
            popup.show();
        }
        else{
            // Any other viewer can only report the item.
            menuInflater.inflate(com.ralvivel.app.walif.R.menu.menu_photo_public, popup.getMenu());
            popup.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.d(TAG, "onOptionsItemSelected: Report");
                    imgCurrentObj.setBusinessId(businessId);
                    ReportActivity_.intent(self).objectToReport(imgCurrentObj).start();
                    return true;
                }
            });
            popup.show();
        }

    }

    /**
     * Sends the current gallery flag to the business video endpoint when the item has a video
     * type, and to the image endpoint otherwise. ON_CHANGED_GALLERY is broadcast only after the
     * call returns without throwing; a failure is only printed.
     */
    @Background
    public void hideFromGallery() {
        try {
            if (imgCurrentObj.getVideoType() != null) {
                businessService.patchVideoShowInGallery(businessId, imgCurrentObj.getId(), imgCurrentObj.isShowInGallery());
            } else {
                businessService.patchImageShowInGallery(businessId, imgCurrentObj.getId(), imgCurrentObj.isShowInGallery());
            }
            sendBroadcast(new Intent("ON_CHANGED_GALLERY"));
        } catch (HiDubaiApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts GO_SHOWCASE with the business id and its image count as the page size, then
     * closes this screen. busObj must be set before this runs.
     */
    private void goToShowcaseMedia() {
        Intent intent = new Intent("GO_SHOWCASE");
        intent.putExtra("ID_BUSINESS", businessId);
        intent.putExtra("PAGE_SIZE", busObj.getImagesCount());
        getApplicationContext().sendBroadcast(intent);
        finish();
    }

    /**
     * Toggles the caption between its truncated and full forms. It does nothing when shortText is
     * null, which is the case when no caption has been truncated.
     */
    @Click(R.id.blackMask)
    void tapOnText(){
       if(shortText == null) return;

        // The displayed text equals fullText only while expanded; the collapsed form carries the
        // suffix and the see-more line, so the comparison tells the two states apart.
        if (!captionText.getText().toString().equals(fullText)) {
            blackMask.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .duration(300)
                    .playOn(blackMask);

            // Expanding shows the dark mask behind the text and replaces the short form with the
            // whole caption.
            captionText.setText(fullText);
        } else {
            YoYo.with(Techniques.FadeOut)
                    .duration(300)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The mask is hidden only once the fade-out finishes, so the animation
                            // stays visible; alpha is reset to 0 as well.
                            blackMask.setVisibility(View.GONE);
                            blackMask.setImageAlpha(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .playOn(blackMask);

            // shortText is rebuilt from fullText because createSeeMore has already appended "
            // [...]" to it; reusing the old value would add the suffix a second time.
            shortText = fullText.substring(0, MAX_REVIEW_TEXT);

            createSeeMore();
        }
    }


    @AfterViews
    void initUI(){

        // This must run before any menu is built, because moreAction unboxes this field.
        if (inSettingsBusiness == null)
            inSettingsBusiness = Boolean.FALSE;

        if (!viewDetails) {
            // get(position) is evaluated here, so an out-of-range position throws instead of
            // falling through to imageObj.
            if (imagesObj != null && imagesObj.get(position) != null) {
                 initImgView();
            } else if (imageObj != null) {
                initImgView(imageObj);
            } else {
                closeActivity();
            }
        } else {
            // This runs in the background and does not set imgCurrentObj, so the fallback lookup
            // below also runs on this path.
            getMediaDetails();
        }


        // This is reached on every path. When nothing set the current item, it is looked up by
        // mediaId in the business gallery, so the menu actions have a model to act on.
        if (imgCurrentObj == null) {
            createImageResourceModel(mediaId, businessId);
        }
    }

    /**
     * List path: takes the item at position, shows the spinner, clears the old picture and
     * disables swiping until Glide reports the new image ready. updatePosition calls this after
     * changing position.
     */
    public void initImgView() {
        PhotoDetailActivity.this.imgCurrentObj = imagesObj.get(position);

        spinner.setVisibility(View.VISIBLE);
        Glide.with(this)
                .clear(photoIV);
        canSwipe = false;
        canSwipeDetails = true;
        updateImagesDetails(imgCurrentObj);

        videoType = imgCurrentObj.getVideoType();
        videoUrl = imgCurrentObj.getVideoUrl();

        showVideoPlayIcon();
    }

    /**
     * Single-item path: the same steps as the list version, but the given model is used and swipe
     * navigation stays off.
     */
    public void initImgView(ImageResourceModel imgCurrentObject) {
        PhotoDetailActivity.this.imgCurrentObj = imgCurrentObject;

        spinner.setVisibility(View.VISIBLE);
        Glide.with(this)
                .clear(photoIV);
        canSwipe = false;
        // A single item passed as an extra has no list behind it to swipe through.
        canSwipeDetails = false;
        updateImagesDetails(imgCurrentObj);

        videoType = imgCurrentObj.getVideoType();
        videoUrl = imgCurrentObj.getVideoUrl();

        showVideoPlayIcon();
    }


    /**
     * Shared Glide callback. Returning false from both methods lets Glide also deliver the
     * drawable or the error to the target. On failure the spinner stays visible and canSwipe stays
     * false. The edit dialog's preview uses the same listener, so its ready callback also acts on
     * photoIV and the spinner here.
     */
    private RequestListener<Drawable> getRequestListener() {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                spinner.setVisibility(View.GONE);
                Log.d(TAG, "on resource ready");

                canSwipe = true;
                photoIV.setImageDrawable(resource);

                // The attacher is created only after the drawable is set, so zoom applies to the
                // loaded picture.
                mAttacher = new PhotoViewAttacher(photoIV);

                // A left swipe advances to the next list item and a right swipe goes back one;
                // each is ignored while loading or off the list path.
                mAttacher.setOnSingleFlingListener(new OnSwipeTouchListener() {

                    @Override
                    public void onSwipeRight() {
                        Log.d(TAG, "swipe right, can swipe: " + canSwipe);
                        if (canSwipe && canSwipeDetails) {
                            PhotoDetailActivity.this.updatePosition(false);
                        }
                        super.onSwipeRight();
                    }

                    @Override
                    public void onSwipeLeft() {
                        Log.d(TAG, "swipe left, can swipe: " + canSwipe);
                        if (canSwipe && canSwipeDetails) {
                            PhotoDetailActivity.this.updatePosition(true);
                        }
                        super.onSwipeLeft();
                    }

                });

                return false;
            }
        };
    }

    /**
     * true advances and false goes back, clamped at both ends. For example, with 3 items at
     * position 2, advancing leaves position at 2 and loads nothing.
     */
    private void updatePosition(boolean isRightSwipe) {
        if (isRightSwipe) {

            if (position < imagesObj.size() - 1) {
                position++;
                imgCurrentObj = imagesObj.get(position);
                initImgView();
            }
        } else {

            if (position > 0) {
                position--;
                imgCurrentObj = imagesObj.get(position);
                initImgView();
            }
        }
    }

    /**
     * Shows a dialog prefilled with the current caption and a preview of the image. Save reads the
     * edited text and passes it to the background editCaptionImage; cancel changes nothing.
     */
    void showEditCaptionImage(){
        View view = View.inflate(PhotoDetailActivity.this, R.layout.activity_edit_image_tip, null);
        EditText tv = view.findViewById(R.id.captionImageTV);
        tv.setText(imgCurrentObj.getCaption());
        Glide.with(PhotoDetailActivity.this)
                .load(imgCurrentObj.getUrl())
                .listener(getRequestListener())
                .into((ImageView) view.findViewById(R.id.bigIV));

        new MaterialDialog.Builder(PhotoDetailActivity.this)
                .title(R.string.edit_caption)
                .customView(view, true)
                .positiveText(R.string.save)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String caption = ((EditText) dialog.getCustomView().findViewById(R.id.captionImageTV)).getText().toString();
                        Log.d("EDITED CAPTION", caption);
                        editCaptionImage(caption);
                    }
                })
                .negativeText(R.string.hidubai_cancel)
                .show();
    }

    @Background
    void editCaptionImage(String caption){
        // PUT CAPTION
        LocalizedString localizedString = new LocalizedString();
        // The caption is stored only under the app language: "en" fills the English field, "ar"
        // the Arabic one, and any other language sends both empty.
        if(WalifUtils.getAppLanguage().equals("en")){
            localizedString.setEn(caption);
        }else if(WalifUtils.getAppLanguage().equals("ar")){
            localizedString.setAr(caption);
        }

        // Videos are edited through the video endpoint and images through the image endpoint, both
        // under the current user's id.
        if (imgCurrentObj.getVideoType() != null) {
            ExternalVideoResource videoResource = new ExternalVideoResource();
            try {
                videoResource = userService.editVideoResource(userService.getUser().getId(), imgCurrentObj.getId(), localizedString);
                // Success is recognised by a non-empty id in the response. Only then is the local
                // model updated from the server's caption and updateCaption called.
                if(videoResource != null && videoResource.getId() != null && !videoResource.getId().isEmpty()){
                    // UPDATE LIST AND CURRENT MEDIA_OBJ
                    imgCurrentObj.setCaption(WalifUtils.localizedDataToHashtable(videoResource.getCaption()));
                    // position only indexes imagesObj on the list path; an item that came from a
                    // single extra has no list to update.
                    if (imagesObj != null)
                        imagesObj.set(position, imgCurrentObj);
                    updateCaption(caption);
                } else {
                    WalifUtils.showNotificationError(getString(R.string.error_edit_caption),
                            findViewById(android.R.id.content));
                }
            } catch(HiDubaiApiException e){
                WalifUtils.showNotificationError(getString(R.string.error_edit_caption),
                        findViewById(android.R.id.content));
            }
        } else {
            // Image branch: the same success rule and local update as for videos.
            ImageResource imageResource = new ImageResource();
            try {
                imageResource = userService.editImageResource(userService.getUser().getId(), imgCurrentObj.getId(), localizedString);
                if (imageResource != null && imageResource.getId() != null && !imageResource.getId().isEmpty()) {
                    // UPDATE LIST AND CURRENT MEDIA_OBJ
                    imgCurrentObj.setCaption(WalifUtils.localizedDataToHashtable(imageResource.getCaption()));
                    if (imagesObj != null)
                        imagesObj.set(position, imgCurrentObj);
                    updateCaption(caption);
                } else {
                    WalifUtils.showNotificationError(getString(R.string.error_edit_caption),
                            findViewById(android.R.id.content));
                }
            }  catch(HiDubaiApiException e){
                WalifUtils.showNotificationError(getString(R.string.error_edit_caption),
                        findViewById(android.R.id.content));
            }
        }
    }

    /**
     * Shows the success notice, then sends three broadcasts so that screens listing this media
     * refresh. Any exception while sending is swallowed so that the edit still counts as done
     * here.
     */
    @UiThread
    void updateCaption(String caption){

        WalifUtils.showNotificationSuccess(getString(R.string.successfully_edit_caption),
                findViewById(android.R.id.content));

        try {
            Intent intentUpdateCaption = new Intent(UPDATE_CAPTION_TEXT);
            getApplicationContext().sendBroadcast(intentUpdateCaption);

            Intent intentChangedGallery = new Intent("ON_CHANGED_GALLERY");
            getApplicationContext().sendBroadcast(intentChangedGallery);

            Intent intentUpdateGallery = new Intent("com.walif.action.refresh.gallery");
            getApplicationContext().sendBroadcast(intentUpdateGallery);

        }catch (Exception ex){

        }
    }


    /**
     * Deletes through the user endpoint and, on success, broadcasts both gallery refresh actions.
     * Each exception kind goes to its ExceptionHandler method, and finish() runs whatever the
     * outcome, so the screen closes even after a failed delete.
     */
    @Background
    void deleteImage(){
        try {
            userService.deleteImageResource(imgCurrentObj.getId());

            Intent removeItemIntent = new Intent("com.walif.action.refresh.gallery");
            sendBroadcast(removeItemIntent);

            Intent intentChangedGallery = new Intent("ON_CHANGED_GALLERY");
            sendBroadcast(intentChangedGallery);

            Log.d(TAG, "imageService.deleteImage - removedID = " + imgCurrentObj.getId() + "; result = true");

        } catch(HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        finish();
    }

    /**
     * Deletes through the business endpoint. result becomes true only when the call returns
     * without throwing; only then are the refresh broadcast and the confirmation dialog shown,
     * whose OK closes the screen. On failure the screen stays open.
     */
    @Background
    void deleteBOImage(){
        boolean result = false;
        try {
            businessService.deleteImageResource(businessId, imgCurrentObj.getId());
            result = true;

        } catch(HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (result) {
            Intent intentChangedGallery = new Intent("ON_CHANGED_GALLERY");
            sendBroadcast(intentChangedGallery);

            Log.d(TAG, "imageService.deleteImage - removedID = " + imgCurrentObj.getId() + "; result = " + result);

            showAlertDialog(getString(R.string.media_successfully_deleted));
        }
    }

    /**
     * Video counterpart of deleteBOImage, with the same success flag and confirmation flow.
     */
    @Background
    void deleteBOVideo(){
        boolean result = false;
        try {
            businessService.deleteVideoResource(businessId, imgCurrentObj.getId());
            result = true;

        } catch(HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (result) {
            Intent intentChangedGallery = new Intent("ON_CHANGED_GALLERY");
            sendBroadcast(intentChangedGallery);

            Log.d(TAG, "imageService.deleteVideo - removedID = " + imgCurrentObj.getId() + "; result = " + result);

            showAlertDialog(getString(R.string.media_successfully_deleted));
        }
    }

    /**
     * Deletes a video through the user endpoint. Unlike deleteImage, finish() is reached only when
     * the call succeeds, so after a failure the screen stays open.
     */
    @Background
    void deleteVideo(){
        try {
            userService.deleteVideoResource(imgCurrentObj.getId());

            Intent removeItemIntent = new Intent("com.walif.action.refresh.gallery");
            sendBroadcast(removeItemIntent);

            Intent intentChangedGallery = new Intent("ON_CHANGED_GALLERY");
            sendBroadcast(intentChangedGallery);
            finish();

            Log.d(TAG, "imageService.deleteVideo - removedID = " + imgCurrentObj.getId() + "; result = true");

        } catch(HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

    }

    /**
     * Fetches one media item by id: a video through the tips service, an image through the user
     * gallery using userId and mediaId.
     */
    @Background
    void getMediaDetails(){
        spinner.setVisibility(View.VISIBLE);

        if (userId == null && mediaId == null) {
            closeActivity();
        }

        // Common and silent API errors are handled and end the method; any other exception is
        // handled and leaves the resource null, so the not-available toast is shown and the screen
        // closes.
        if (isVideo) {
            VideoResource videoResource = null;
            try {
                videoResource = tipsService.getVideosId(mediaId, false);
            } catch(HiDubaiApiCommonException e){
                ExceptionHandler.getInstance().handleException(e);
                return;
            }catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
                return;
                }catch (Exception e) {
                    ExceptionHandler.getInstance().handleUnknownException(e);
                }

                if (videoResource != null) {
                    // Video details only fill the preview fields and show the play icon; no
                    // picture is loaded on this path.
                    VideoResourceModel videoRes = VideoResourceModel.fromDTO(videoResource);
                    updateVideoDetails(videoRes);
                } else {
                    showToast(getString(R.string.video_not_available));
                    closeActivity();
                }

        } else {
            ImageResource imageResource = null;
            try {
                imageResource = userService.getGalleryDetails(userId, mediaId);
            } catch(HiDubaiApiCommonException e){
                ExceptionHandler.getInstance().handleException(e);
                return;
            }catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
                return;
                }catch (Exception e) {
                    ExceptionHandler.getInstance().handleUnknownException(e);
                }

                if (imageResource != null) {
                    // A fetched single image has no list behind it, so swipe navigation is turned
                    // off before it is displayed.
                    canSwipeDetails = false;
                    ImageResourceModel imgDetails = ImageResourceModel.fromDTO(imageResource);
                    updateImagesDetails(imgDetails);
                } else {
                    showToast(getString(R.string.img_not_available));
                    closeActivity();
                }
        }
    }

    /**
     * Also the click handler for the close button in the layout.
     */
    @Click(R.id.close)
    void closeActivity(){
        finish();
    }

    /**
     * The play icon is shown only when the current item is a video, by the same rule the delete
     * menu uses.
     */
    @UiThread
    void showVideoPlayIcon(){
        if (checkIfCurrentItemIsVideo()) {
            videoPlay.setVisibility(View.VISIBLE);
        } else {
            videoPlay.setVisibility(View.GONE);
        }
    }

    @UiThread
    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Each of the four delete dialogs asks for confirmation before starting a background delete.
     * They differ only in the title and in whether the user or the business endpoint is called.
     */
    @UiThread
    void showDeleteVideoDialog(){
        new MaterialDialog.Builder(PhotoDetailActivity.this)
                .title(R.string.delete_video)
                .positiveText(R.string.delete_text)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteVideo();
                    }
                }).show();
    }

    @UiThread
    void showBODeleteVideoDialog(){
        new MaterialDialog.Builder(PhotoDetailActivity.this)
                .title(R.string.delete_video)
                .positiveText(R.string.delete_text)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteBOVideo();
                    }
                }).show();
    }

    @UiThread
    void showDeleteImageDialog(){
        new MaterialDialog.Builder(PhotoDetailActivity.this)
                .title(R.string.delete_image)
                .positiveText(R.string.delete_text)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteImage();
                    }
                }).show();
    }

    @UiThread
    void showBODeleteImageDialog(){
        new MaterialDialog.Builder(PhotoDetailActivity.this)
                .title(R.string.delete_image)
                .positiveText(R.string.delete_text)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteBOImage();
                    }
                }).show();
    }

    /**
     * Stores the video type and URL so that onVideoPreview can act, hides the spinner and shows
     * the play icon. imgCurrentObj is not changed here.
     */
    @UiThread
    void updateVideoDetails(VideoResourceModel image) {
        videoType = image.getVideoType();
        videoUrl = image.getVideoUrl();

        spinner.setVisibility(View.GONE);
        videoPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the mask and the caption, starts the Glide load into photoIV, then fills the caption,
     * the date and the business name from the model. Runs on the main thread because it touches
     * views.
     */
    @UiThread
    void updateImagesDetails(final ImageResourceModel image) {
        blackMask.setVisibility(View.GONE);
        captionText.setText("");

        Glide.with(PhotoDetailActivity.this)
                .load(image.getUrl())
                .listener(getRequestListener())
                .into(photoIV);

        // fullText defaults to a single space when there is no caption, so it is never null after
        // this method.
        fullText = " ";

        if(image.getCaption() != null && !image.getCaption().isEmpty()) {

            fullText = image.getCaption();


            // Captions over the limit are cut and get the see-more form; shorter ones are shown
            // whole. The caption view is made visible only when a caption exists.
            if(fullText.length() > MAX_REVIEW_TEXT){
                //HERE CREATE SEEMORE
                shortText = fullText.substring(0, MAX_REVIEW_TEXT);
                createSeeMore();
            }else{
                captionText.setText(fullText);
            }
            captionText.setVisibility(View.VISIBLE);
        }

        if(image.getCreatedDate() != null){

            photoDetailCreatedDate.setVisibility(View.VISIBLE);
            // The server date string is parsed, then formatted by parseDate in the app language.
            Date parsedCreatedDate = WalifUtils.dateFromString(image.getCreatedDate());
            photoDetailCreatedDate.setText(parseDate(parsedCreatedDate));

        }

        // GET NAME BUSINESS
        photoDetailNameBusiness.setVisibility(View.GONE);
        Boolean needShow = false;

        // The English business name is used when the app language is "en"; any other language uses
        // the Arabic name. The label stays hidden when the chosen name is null or empty.
        if(WalifUtils.getAppLanguage().equals("en")) {
            if (image.getBusinessNameEn() != null && !image.getBusinessNameEn().isEmpty()) {
                photoDetailNameBusiness.setText(image.getBusinessNameEn());
                photoDetailNameBusiness.setVisibility(View.VISIBLE);
                needShow = true;
            }

        }else{
            if (image.getBusinessNameAr() != null && !image.getBusinessNameAr().isEmpty()) {
                photoDetailNameBusiness.setText(image.getBusinessNameAr());
                photoDetailNameBusiness.setVisibility(View.VISIBLE);
                needShow = true;
            }
        }

        if(needShow){
            photoDetailNameBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The model's business id is preferred and the screen's businessId is the
                    // fallback; with neither, the tap does nothing.
                    if (image.getBusinessId() == null || image.getBusinessId().equals("")) {
                        if (businessId != null && !businessId.equals("")) {
                            image.setBusinessId(businessId);
                        } else {
                            return;
                        }
                    }

                    // The screen closes, and a BUSINESS_VIEW broadcast carries the id for
                    // whichever receiver opens the business page.
                    finish();
                    Intent intent = new Intent("com.intent.BUSINESS_VIEW");
                    intent.putExtra("ID_BUSINESS", image.getBusinessId());
                    getApplicationContext().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Appends " [...]" to shortText in place, sets it as the caption, then adds a new line and the
     * localized see-more label. Callers must set shortText from fullText first, or the suffix
     * accumulates.
     */
    private void createSeeMore() {
        shortText = shortText + " [...]";
        shortTextSpan = new SpannableString(shortText);
        shortTextSpan.setSpan(R.color.walif_dark_blue, 0, shortTextSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        seeMore = new SpannableString(getString(R.string.see_more));
        seeMore.setSpan(R.color.walif_dark_blue, 0, seeMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        captionText.setText(shortTextSpan);
        captionText.append("\n" + seeMore);
    }

    /**
     * Rebuilds the caption from the current model by the same truncation rule as
     * updateImagesDetails, and clears the text when there is no caption.
     */
    @UiThread
    protected void onUserPageView() {
        fullText = imgCurrentObj.getCaption();
        if (fullText == null || fullText.equals("")) {
            captionText.setText("");
            return;
        }

        captionText.setVisibility(View.VISIBLE);
        if(fullText.length() > MAX_REVIEW_TEXT){
            //HERE CREATE SEEMORE
            shortText = fullText.substring(0, MAX_REVIEW_TEXT);

            createSeeMore();
        }else{
            captionText.setText(fullText);
        }
    }


    /**
     * Formats as the two-digit day, the full month name in the app language's locale and the
     * four-digit year.
     */
    private String parseDate(Date parsedDate) {

        String MyDateFormat = "dd MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(MyDateFormat, new Locale(WalifUtils.getAppLanguage()) );
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);

        return  sdf.format(calendar.getTimeInMillis());
    }

    /**
     * An item counts as a video only when its video type is non-null and non-empty; a null current
     * item counts as not a video.
     */
    boolean checkIfCurrentItemIsVideo(){
        boolean isCurrentItemVideo = imgCurrentObj != null
                && imgCurrentObj.getVideoType() != null
                && !imgCurrentObj.getVideoType().equals("");
        Log.d(TAG, "isCurrentItemVideo = " + isCurrentItemVideo);
        return isCurrentItemVideo;
    }

    /**
     * The dialog cannot be cancelled, so the user must tap OK, which also closes this screen.
     */
    public void showAlertDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(PhotoDetailActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Fetches the gallery of this.businessId and keeps the first media whose id equals mediaId.
     * The match is converted to a model and tagged with the businessId parameter when that is
     * non-null. API errors go to ExceptionHandler and leave the response null.
     */
    public void createImageResourceModel(String mediaId, String businessId) {
        LocalBusinessGalleryResponse localBusinessGalleryResponse = null;
        LocalBusinessGalleryResource localBusinessGalleryResource = null;
        ImageResourceModel imageResourceModel = null;

        try {
            localBusinessGalleryResponse = businessService.getGallery(this.businessId);

        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (localBusinessGalleryResponse != null && localBusinessGalleryResponse.getEmbedded() != null && localBusinessGalleryResponse.getEmbedded().getMedias() != null) {
            for (LocalBusinessGalleryResource resource : localBusinessGalleryResponse.getEmbedded().getMedias()) {
                if (resource.getId().equals(mediaId)) {
                    localBusinessGalleryResource = resource;
                    break;
                }
            }
        }

        if (localBusinessGalleryResource != null) {
            imageResourceModel = ImageResourceModel.fromDTO(localBusinessGalleryResource);
            if (imageResourceModel != null && businessId != null) {
                imageResourceModel.setBusinessId(businessId);
            }
        }

        // Assigned even when no match was found, so imgCurrentObj becomes null in that case.
        imgCurrentObj = imageResourceModel;

    }

}
