/*
 * Renders one review (a Tip) as a list row and handles every action on that row. The owner sets
 * myTip, useUserLayout and the parent fragment first. It then hands over the Tip through setTipObj
 * or setTipObjAndParent, which calls initUI. initUI fills the header, text, action rows and
 * replies count, then calls setupStars and setupMedia, so the flags must be set before the Tip or
 * the row is drawn with the old values. Click handlers wired by AndroidAnnotations read the same
 * tipObj to edit, reply, report, share or delete, or to broadcast requests for the gallery, the
 * user page and tip details.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.ReportActivity_;
import com.ralvivel.app.walif.activities.tips.ReplyTipActivity_;
import com.ralvivel.app.walif.activities.tips.WriteTipActivity_;
import com.ralvivel.app.walif.adapters.ReviewImageAdapter;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.TipDetailsFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.VideoPreviewStrategy;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

@EViewGroup(R.layout.view_review_item)
public class ReviewItemView extends LinearLayout {

    /**
     * Request code passed with the share picker to startActivityForResult, so the hosting Activity
     * receives 1 in onActivityResult for that result.
     */
    public static final int REQUEST_CODE_MY_PICK = 1;

    @ViewById
    CircularImageView photoIV;

    @ViewById
    ImageView optionsIV;

    @ViewById
    ImageView oneStarIconIV;

    @ViewById
    ImageView twoStarIconIV;

    @ViewById
    ImageView threeStarIconIV;

    @ViewById
    ImageView fourStarIconIV;

    @ViewById
    ImageView fiveStarIconIV;

    @ViewById
    TextView businessNameTV;

    @ViewById
    TextView showLessTV;

    @ViewById
    TextView showMoreTV;

    @ViewById
    TextView repliesCounterTV;

    @ViewById
    TextView reviewDateTV;

    @ViewById
    TextView reviewTextTV;

    @ViewById
    TextView fullnameTV;

    @ViewById
    TextView followersReviewsTV;

    @ViewById
    FancyButton followBtn;

    @ViewById
    LinearLayout repliesFrame;

    @ViewById
    FrameLayout containerFL;

    @ViewById
    LinearLayout replyLL;

    @ViewById
    LinearLayout editLL;

    @ViewById
    LinearLayout shareLL;

    @ViewById
    LinearLayout likeLL;

    @ViewById
    LinearLayout addTextLL;

    @ViewById
    HorizontalScrollView mediaSV;

    @ViewById
    FrameLayout videoFL;

    @ViewById
    ImageView videoPreviewIV;

    @ViewById
    FrameLayout oneMediaFL;

    @ViewById
    ImageView oneMediaPreviewIV;

    @ViewById
    ImageView oneMediaPlay;

    @ViewById
    LinearLayout addMediaLL;

    @ViewById
    LinearLayout reviewTextLL;


    @Bean
    UserService userService;

    @Bean
    BusinessService businessService;

    /**
     * Created on the first showDialog call and reused for every later one; dismissProgressDialog
     * closes it.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced by a new adapter on each bind whose tip has images.
     */
    ReviewImageAdapter adapter;
    /**
     * Kept across binds so setupMedia can remove the previous touch listener before adding a new
     * one; without it a recycled row would collect listeners and send several gallery broadcasts
     * per tap.
     */
    RecyclerItemClickListener mediaClickListener;

    /**
     * Profiles of the signed-in account that arrangeAvatars scans for the active one; it is read
     * directly, so it must be set before replyAction runs.
     */
    ProfileListContainer profileList;


    /**
     * Boxed flag read by initUI: when true the business name is shown and the owner background
     * tint is skipped. It takes effect only on the next bind.
     */
    private Boolean useUserLayout = false;
    @ViewById
    RecyclerView mediaRV;

    private Tip tipObj;
    /**
     * True when the review belongs to the signed-in user; switches initUI to the owner rows and
     * the popup to the edit and delete menu.
     */
    private boolean myTip;

    /**
     * Null when the row is not inside a BaseFragment; goToTipDetails then falls back to a
     * broadcast and goToUserDetail does nothing.
     */
    BaseFragment parentFragment;

    public ReviewItemView(Context context) {
        super(context);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tip getTipObj() {
        return tipObj;
    }

    /**
     * Stores the fragment used later by goToTipDetails and goToUserDetail, then redraws the whole
     * row for the new tip.
     */
    public void setTipObjAndParent(Tip newTipObj, BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
        this.tipObj = newTipObj;
        initUI();
    }

    /**
     * Rebinds without touching parentFragment, so a fragment set earlier stays in effect.
     */
    public void setTipObj(Tip newTipObj) {
        this.tipObj = newTipObj;
        initUI();
    }

    public boolean isMyTip() {
        return myTip;
    }

    public void setMyTip(boolean myTip) {
        this.myTip = myTip;
    }

    /**
     * Redraws every part of the row from tipObj. Any exception during binding is caught and
     * printed, which leaves the row partly drawn instead of crashing the list.
     */
    public void initUI() {
        if (tipObj == null) {
            return;
        }

        Context context = getContext();
        try {
            // When there is no reviewer the URL is null, and Glide still replaces the avatar from
            // a recycled row with the placeholder.
            Glide.with(context)
                    .asDrawable()
                    .load(tipObj.getReviewer() != null ? tipObj.getReviewer().getImageUrl() : null)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .into(photoIV);

            // Null or empty text hides the whole text block, including the show-more and show-less
            // links.
            if (tipObj.getReviewText() == null || tipObj.getReviewText().isEmpty()) {
                reviewTextLL.setVisibility(View.GONE);
            } else {
                reviewTextLL.setVisibility(View.VISIBLE);
                // Texts longer than 200 characters start collapsed. For example, a 250-character
                // review shows its first 200 characters plus "..." and a show-more link, while a
                // text of 200 or fewer characters shows in full.
                if (tipObj.getReviewText() != null && tipObj.getReviewText().length() > 200) {
                    writeReviewText(false);
                } else {
                    writeReviewText(true);
                }
            }
            if (tipObj.getReviewer() != null) {
                // Builds "<followers> followers | <reviews> reviews" with lower-cased localized
                // labels, for example "12 followers | 4 reviews".
                String followersRevStr = tipObj.getReviewer().getFollowers() + " " + getResources().getString(R.string.followers).toLowerCase() +
                        " | " + tipObj.getReviewer().getReviewCount() + " " +
                        getResources().getString(R.string.reviews).toLowerCase();
                followersReviewsTV.setText(followersRevStr);
            }
            reviewDateTV.setText(WalifUtils.getTimeAgo(tipObj.getCreateDatetime()));
            fullnameTV.setText(tipObj.getReviewer() != null ? tipObj.getReviewer().getFullname() : null);

            // For an own review exactly one of the three owner prompt rows is shown, and the reply
            // and like rows are hidden.
            if (isMyTip()) {
                if (!useUserLayout) {
                    containerFL.setBackgroundColor(getResources().getColor(R.color.walif_review_background));
                }

                // Text with no images or videos offers to add media. Text with some media offers
                // edit. No text at all offers to add text, whether or not media exists.
                if ((tipObj.getImages() == null || tipObj.getImages().size() == 0)
                        && (tipObj.getVideos() == null || tipObj.getVideos().size() == 0)
                        && (tipObj.getReviewText() != null && !tipObj.getReviewText().isEmpty())) {
                    addMediaLL.setVisibility(View.VISIBLE);
                    addTextLL.setVisibility(View.GONE);
                    editLL.setVisibility(View.GONE);
                } else if (tipObj.getReviewText() != null && !tipObj.getReviewText().isEmpty()) {
                    addMediaLL.setVisibility(View.GONE);
                    addTextLL.setVisibility(View.GONE);
                    editLL.setVisibility(View.VISIBLE);
                } else {
                    addMediaLL.setVisibility(View.GONE);
                    addTextLL.setVisibility(View.VISIBLE);
                    editLL.setVisibility(View.GONE);
                }

                replyLL.setVisibility(View.GONE);
                likeLL.setVisibility(View.GONE);
            } else {
                // Other users' reviews get the plain background and none of the owner rows;
                // replyLL and likeLL are not changed here, and showReplyAction can reveal the
                // reply row.
                containerFL.setBackgroundColor(getResources().getColor(R.color.adaptive_white));
                editLL.setVisibility(View.GONE);
                addMediaLL.setVisibility(View.GONE);
                addTextLL.setVisibility(View.GONE);
            }

            if (useUserLayout) {
                businessNameTV.setVisibility(View.VISIBLE);
                businessNameTV.setText(tipObj.getBusinessName());
            } else {
                businessNameTV.setVisibility(View.GONE);
            }

            // The count is written as, for example, "(3)" using Locale.US, so the digits stay
            // ASCII whatever the device locale.
            if (tipObj.getRepliesNumber() > 0) {
                repliesFrame.setVisibility(View.VISIBLE);
                repliesCounterTV.setText(String.format(Locale.US, "(%d)", tipObj.getRepliesNumber()));
            } else {
                repliesFrame.setVisibility(View.GONE);
            }

            // Both helpers read tipObj without checking it again, relying on the null return at
            // the top of initUI.
            setupStars();

            setupMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses among three media layouts: nothing, a single large preview, or a horizontal strip of
     * image thumbnails plus one video preview.
     */
    private void setupMedia() {
        if ((tipObj.getImages() == null || tipObj.getImages().size() == 0)
                && (tipObj.getVideos() == null || tipObj.getVideos().size() == 0)) {
            mediaSV.setVisibility(View.GONE);
            mediaRV.setVisibility(View.GONE);
            videoFL.setVisibility(View.GONE);
            mediaSV.setVisibility(View.GONE);
            oneMediaPlay.setVisibility(View.GONE);
            oneMediaFL.setVisibility(View.GONE);
            oneMediaPreviewIV.setVisibility(View.GONE);
            return;
        }

        // Exactly one image and no video gives the single large preview, and tapping it broadcasts
        // the gallery request.
        if (tipObj.getImages() != null && tipObj.getImages().size() == 1 && (tipObj.getVideos() == null || tipObj.getVideos().size() == 0)) {
            mediaSV.setVisibility(View.GONE);
            mediaRV.setVisibility(View.GONE);
            videoFL.setVisibility(View.GONE);
            mediaSV.setVisibility(View.GONE);
            oneMediaPlay.setVisibility(View.GONE);
            oneMediaFL.setVisibility(View.VISIBLE);
            oneMediaPreviewIV.setVisibility(View.VISIBLE);

            // Clearing first cancels any load still pending for a recycled row, so an older
            // thumbnail cannot arrive after the new one.
            Glide.with(getContext()).clear(oneMediaPreviewIV);
            Glide.with(getContext())
                    .asDrawable()
                    .load(tipObj.getImages().get(0).getThumbnailUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder_pattern))
                    .into(oneMediaPreviewIV);

            oneMediaFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGalleryIntent(tipObj);
                }
            });
        } else if (tipObj.getVideos() != null && tipObj.getVideos().size() == 1 && (tipObj.getImages() == null || tipObj.getImages().size() == 0)) {
            // Exactly one video and no images gives the same large preview with the play overlay
            // shown; only the first video's thumbnail is loaded.
            mediaSV.setVisibility(View.GONE);
            mediaRV.setVisibility(View.GONE);
            videoFL.setVisibility(View.GONE);
            mediaSV.setVisibility(View.GONE);
            oneMediaPlay.setVisibility(View.VISIBLE);
            oneMediaFL.setVisibility(View.VISIBLE);
            oneMediaPreviewIV.setVisibility(View.VISIBLE);

            Glide.with(getContext()).clear(oneMediaPreviewIV);
            Glide.with(getContext())
                    .asDrawable()
                    .load(tipObj.getVideos().get(0).getThumbnailUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder_pattern))
                    .into(oneMediaPreviewIV);
        } else {
            // Several items or a mix of images and videos: mediaRV shows every image, and videoFL
            // previews only the first video when there is one.
            mediaSV.setVisibility(View.VISIBLE);
            oneMediaPlay.setVisibility(View.GONE);
            oneMediaFL.setVisibility(View.GONE);
            oneMediaPreviewIV.setVisibility(View.GONE);

            if (tipObj.getImages() != null && tipObj.getImages().size() > 0) {
                mediaRV.setLayoutManager(new NpaLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                ViewGroup.LayoutParams layoutParams = mediaRV.getLayoutParams();
                // The width is 300 dp per image, converted to pixels, so 3 images give 900 dp and
                // the strip is wide enough to lay every image out side by side.
                layoutParams.width = WalifUtils.dp2px((tipObj.getImages().size() * 300), getContext());
                mediaRV.setLayoutParams(layoutParams);

                adapter = new ReviewImageAdapter(tipObj.getImages());
                mediaRV.setAdapter(adapter);
                mediaRV.setVisibility(View.VISIBLE);

                // Each bind replaces the touch listener on mediaRV. Any tap opens the gallery for
                // the whole tip, whatever position was tapped.
                if (mediaClickListener != null) {
                    mediaRV.removeOnItemTouchListener(mediaClickListener);
                }
                // Every tapped position sends the same tip, so the gallery always receives all of
                // its media; long presses do nothing.
                mediaClickListener = new RecyclerItemClickListener(getContext(), mediaRV, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        sendGalleryIntent(tipObj);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                });
                mediaRV.addOnItemTouchListener(mediaClickListener);
            } else {
                mediaRV.setVisibility(View.GONE);
            }


            // Only the first video is previewed, even when the tip has several.
            if (tipObj.getVideos() != null && tipObj.getVideos().size() > 0) {
                videoFL.setVisibility(View.VISIBLE);
                Glide.with(getContext()).clear(videoPreviewIV);
                Glide.with(getContext())
                        .asDrawable()
                        .load(tipObj.getVideos().get(0).getThumbnailUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder_pattern))
                        .into(videoPreviewIV);
            } else {
                videoFL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Broadcasts the tip under "TIP_OBJ" with action "com.intent.GALLERY_VIEW" through the
     * application context, so no Activity is needed to send it.
     */
    void sendGalleryIntent(Tip tip) {
        Intent intent = new Intent("com.intent.GALLERY_VIEW");
        intent.putExtra("TIP_OBJ", tip);
        FacebookSdk.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * With true, the full text is shown, and the show-less link appears only for texts over 200
     * characters. With false, the text must be longer than 200 characters because substring(0,
     * 200) throws on shorter text; both callers check this first.
     */
    private void writeReviewText(boolean showLessMarker) {
        if (showLessMarker) {
            reviewTextTV.setText(tipObj.getReviewText());
            showMoreTV.setVisibility(GONE);
            if (tipObj.getReviewText() != null && tipObj.getReviewText().length() > 200) {
                showLessTV.setVisibility(View.VISIBLE);
            } else {
                showLessTV.setVisibility(GONE);
            }
        } else {
            String reviewTextStr = tipObj.getReviewText();
            String showedText = reviewTextStr.substring(0, 200) + "...";
            reviewTextTV.setText(showedText);
            showMoreTV.setVisibility(View.VISIBLE);
            showLessTV.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when the first video's URL is null or empty; otherwise it maps the video type
     * to a preview type and passes it with the URL. At least one video must exist.
     */
    void onVideoPreviewAction(View view) {
        if (tipObj.getVideos().get(0).getVideoUrl() == null || tipObj.getVideos().get(0).getVideoUrl().equals("")) {
            return;
        }

        String videoUrl = tipObj.getVideos().get(0).getVideoUrl();
        VideoPreviewStrategy.getVideoPreviewStrategy(
                getVideoPreviewType(tipObj.getVideos().get(0).getVideoType()),
                getContext(),
                videoUrl);
    }

    /**
     * INTERNAL maps to HLS, and YOUTUBE and VIMEO map to their external players. Any other type
     * stays NO_PREVIEW and also shows a toast, so the user gets feedback even if the caller
     * ignores the result. videoType must be non-null.
     */
    VideoPreviewStrategy.VideoPreviewType getVideoPreviewType(String videoType) {
        VideoPreviewStrategy.VideoPreviewType videoPreviewType = VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW;
        if (videoType.equals(VideoUtils.ReviewVideoTypes.INTERNAL.getType())) {
            videoPreviewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_HLS;
        }
        if (videoType.equals(VideoUtils.ReviewVideoTypes.YOUTUBE.getType())) {
            videoPreviewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_YOUTUBE;
        }
        if (videoType.equals(VideoUtils.ReviewVideoTypes.VIMEO.getType())) {
            videoPreviewType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_VIMEO;
        }
        if (videoPreviewType.equals(VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW)) {
            showToast(getContext().getString(R.string.video_preview_not_available));
        }
        return videoPreviewType;
    }

    /**
     * Expands to the full text; show-more is only visible for long texts, so writeReviewText(true)
     * then reveals the show-less link.
     */
    @Click(R.id.showMoreTV)
    public void showMore() {
        writeReviewText(true);
    }

    @Click(R.id.showLessTV)
    public void showLess() {
        // The length check protects writeReviewText(false), whose substring needs more than 200
        // characters.
        if (tipObj.getReviewText() != null && tipObj.getReviewText().length() > 200) {
            writeReviewText(false);
        }
    }

    /**
     * Star n is filled when the rating is above n - 1, so fractional ratings round up. For
     * example, 2.5 fills stars one to three and leaves four and five light, and 0 leaves all five
     * light. Image views that are null are skipped.
     */
    private void setupStars() {
        if (tipObj != null) {
            float grade = tipObj.getGlobalRating();

            if (oneStarIconIV != null) {
                if (grade == 0) {
                    oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_star));
                } else {
                    oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }

            if (twoStarIconIV != null) {
                if (grade <= 1) {
                    twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_star));
                } else {
                    twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }

            if (threeStarIconIV != null) {
                if (grade <= 2) {
                    threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_star));
                } else {
                    threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }

            if (fourStarIconIV != null) {
                if (grade <= 3) {
                    fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_star));
                } else {
                    fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }

            if (fiveStarIconIV != null) {
                if (grade <= 4) {
                    fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_star));
                } else {
                    fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }
        }
    }

    /**
     * Builds the overflow menu on every tap. Owners get edit as item 0 and delete as item 1, and
     * others get report as item 0. Listeners are bound by index, so the item order in the menu
     * resources must match.
     */
    @Click(R.id.optionsIV)
    public void setupPopupMenu() {
        PopupMenu popup = new PopupMenu(getContext(), optionsIV);
        MenuInflater inflater = popup.getMenuInflater();
        if (isMyTip()) {
            inflater.inflate(R.menu.tip_edit, popup.getMenu());

            popup.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Without an auth token it stores the business id, the pending action and the
                    // sign-up origin, then shows the login dialog instead of opening the editor.
                    if (AppPreferences.getAuthToken() != null) {
                        Intent intent = new Intent(getContext(), WriteTipActivity_.class);
                        intent.putExtra("Review", tipObj);
                        getContext().startActivity(intent);
                    } else {
                        AppPreferences.saveTemporaryIdForLoginPreviousAction(tipObj.getBusinessId());
                        AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS);
                        AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
                        WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS, true);
                    }
                    return true;
                }
            });
            popup.getMenu().getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Deletion runs only from the confirmation dialog's positive button; deleteTip
                    // closes the progress dialog opened first, whether or not the call succeeds.
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.walif)
                            .content(R.string.are_you_sure_delete_review)
                            .positiveText(R.string.yes)
                            .negativeText(R.string.hidubai_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    showDialog(getContext().getString(R.string.removing_tip));
                                    deleteTip();
                                }
                            })
                            .show();
                    return true;
                }
            });
        } else {
            inflater.inflate(R.menu.tip_report, popup.getMenu());

            popup.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The report screen receives the whole tip as the object to report.
                    ReportActivity_.intent(getContext()).objectToReport(tipObj).start();
                    return true;
                }
            });
        }
        popup.show();
    }

    /**
     * Same flow as the popup's edit item: when signed in the editor receives the tip under
     * "Review", otherwise the login fallback runs.
     */
    @Click(R.id.editLL)
    public void openEditReview() {
        if (AppPreferences.getAuthToken() != null) {
            Intent intent = new Intent(getContext(), WriteTipActivity_.class);
            intent.putExtra("Review", tipObj);
            getContext().startActivity(intent);
        } else {
            AppPreferences.saveTemporaryIdForLoginPreviousAction(tipObj.getBusinessId());
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS);
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS, true);
        }
    }

    /**
     * Needs a parent fragment as well as a reviewer; the user page is then requested by
     * broadcasting the reviewer id under "ID_USER".
     */
    @Click(R.id.photoIV)
    public void goToUserDetail() {
        if (parentFragment != null && tipObj != null && tipObj.getReviewer() != null) {
            Intent intent = new Intent("com.intent.USERPAGE_VIEW");
            intent.putExtra("ID_USER", tipObj.getReviewer().getId());
            FacebookSdk.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Inside a fragment it pushes a details fragment onto that fragment's navigation stack;
     * otherwise it broadcasts the tip under "TIP_OBJ" with the tip-detail action.
     */
    @Click(R.id.repliesFrame)
    void goToTipDetails(View view) {
        if (parentFragment != null) {
            TipDetailsFragment_ tipDetails = new TipDetailsFragment_();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TIP_OBJ_KEY", tipObj);
            // The flag is derived from the current count, so 0 replies gives false.
            bundle.putBoolean("tip_have_replies", tipObj.getRepliesNumber() > 0);
            tipDetails.setArguments(bundle);

            // When the details screen reports a new count, this row's counter is rewritten, for
            // example "(4)", using the app language locale rather than Locale.US.
            tipDetails.setRepliesCountListener(new TipItemView.OnRepliesCountListener() {
                @Override
                public void onCountChange(int newCount) {
                    if (repliesCounterTV != null) {
                        repliesCounterTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "(%d)", newCount));
                    }
                }
            });
            parentFragment.mFragmentNavigation.pushFragment(tipDetails);
        } else {
            Intent intent = new Intent("com.intent.TIP_DETAIL_VIEW");
            intent.putExtra("TIP_OBJ", tipObj);
            FacebookSdk.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Not cancelable, so the dialog stays up until dismissProgressDialog; the single instance is
     * reused and only its message changes.
     */
    private void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Click(R.id.shareLL)
    public void shareTV() {
        // The link has the form <server>/businesses/<friendly business name>/reviews/<uuid>.
        String shareLink = WalifEndpointUtils.getServerUrl() + "/businesses/" + tipObj.getFriendlyUrlNameBusiness() + "/reviews/" + tipObj.getUuid();

        Intent waIntent = new Intent();
        waIntent.setAction(Intent.ACTION_SEND);
        waIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        waIntent.setType("text/plain");

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        // Lists every activity that accepts plain-text sends; when there are none, the method
        // returns without showing anything.
        List<ResolveInfo> shareApps = getContext().getPackageManager().queryIntentActivities(waIntent, 0);
        if (!shareApps.isEmpty()) {
            for (ResolveInfo app : shareApps) {
                // Builds one intent per app, pinned to that app's package name in lower case.
                final Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                targetedShareIntent.setPackage(app.activityInfo.packageName.toLowerCase());
                targetedShareIntents.add(targetedShareIntent);
            }

            Intent chooserIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen app's intent to the host's onActivityResult
            // under REQUEST_CODE_MY_PICK. getContext() must be an Activity or the cast throws.
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, getResources().getText(R.string.send_to));
            chooserIntent.putExtra(Intent.EXTRA_INTENT, waIntent);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray());
            ((Activity) getContext()).startActivityForResult(chooserIntent, REQUEST_CODE_MY_PICK);
        }
    }

    /**
     * Logs a reply event to the tag manager, then builds the reply-as dialog; arrangeAvatars
     * decides whether to show it or to reply directly.
     */
    @Click(R.id.replyLL)
    public void replyAction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // The event carries its name, its category and the signed-in user id.
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS.getActionID(), params, getContext());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog provides the container.
        View dialogView = inflater.inflate(R.layout.choose_an_account_to_reply, null);
        builder.setView(dialogView).setTitle(R.string.reply_as);

        builder.setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        arrangeAvatars(dialogView, dialog);
    }

    /**
     * Picks the last detailed profile whose active value is "true". If there is none, or it is a
     * human, or it has no business, or its business differs from the tip's, the dialog is never
     * shown and the reply opens as the personal user.
     */
    public void arrangeAvatars(View dialogView, AlertDialog dialog) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAvatar(v.getId(), dialog);
            }
        };

        UserProfileDetailedResource detailed = null;
        for (UserProfileDetailedResource detailedProfile : profileList.getDetailedResources()) {
            if ("true".equals(detailedProfile.getActive())) {
                detailed = detailedProfile;
            }
        }

        if (detailed == null || "HUMAN".equals(detailed.getUserType()) || detailed.getBusinessId() == null || !detailed.getBusinessId().equals(tipObj.getBusinessId())) {
            reply(false);
            return;
        }

        // From here the active profile is a business account that owns the reviewed business, so
        // both identities are offered.
        LinearLayout humanLL = dialogView.findViewById(R.id.humanAccountLL);
        LinearLayout businessLL = dialogView.findViewById(R.id.businessAccountLL);
        CircularImageView photoHumanIV = dialogView.findViewById(R.id.photoHuman);
        CircularImageView photoBusinessIV = dialogView.findViewById(R.id.photoBusiness);
        TextView nameHumanTV = dialogView.findViewById(R.id.nameHuman);
        TextView nameBusinessTV = dialogView.findViewById(R.id.nameBusiness);

        // The human side shows the signed-in user's own image and name from UserService; the
        // business side shows the active profile's thumbnail and name.
        Glide.with(getContext())
                .asDrawable()
                .load(userService.getUser().getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_pattern)
                        .fitCenter())
                .into(photoHumanIV);

        Glide.with(getContext())
                .asDrawable()
                .load(detailed.getThumbnailUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_pattern)
                        .fitCenter())
                .into(photoBusinessIV);

        nameHumanTV.setText(userService.getUser().getFullname());
        nameBusinessTV.setText(detailed.getFullName());

        dialog.show();

        // The row and the photo of each identity behave alike: each closes the dialog, then
        // replies as the user (false) or as the merchant (true).
        humanLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reply(false);
            }
        });

        photoHumanIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reply(false);
            }
        });

        businessLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reply(true);
            }
        });
        photoBusinessIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reply(true);
            }
        });
    }

    /**
     * Ignores which view was tapped and only closes the dialog.
     */
    public void chooseAvatar(int viewId, AlertDialog dialog) {
        dismissDialog(dialog);
    }

    public void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Signed in, it opens the reply screen with the tip and the merchant flag. Signed out, it
     * stores the business id, the pending action and the sign-up origin, then shows the login
     * dialog.
     */
    void reply(boolean replyAsMerchant) {
        if (AppPreferences.getAuthToken() != null) {
            ReplyTipActivity_.intent(getContext()).tipToEditOrReply(tipObj).replyAsMerchant(replyAsMerchant).start();
        } else {
            AppPreferences.saveTemporaryIdForLoginPreviousAction(tipObj.getBusinessId());
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS);
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS, true);
        }
    }

    /**
     * Calls the service on the caller's thread. On success it broadcasts the remove-tips action
     * through this view's context. API errors go to the matching handler, checked as common, then
     * silent, then any other exception.
     */
    public void deleteTip() {
        try {
            businessService.deleteReview(tipObj.getId(), tipObj.getBusinessId());
            getContext().sendBroadcast(new Intent("com.walif.action.remove.tips"));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // Placed after the try so the dialog also closes after a caught failure.
        dismissProgressDialog();
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the application context, so the toast does not depend on this view's own context.
     */
    public void showToast(String message) {
        WalifUtils.showToast(FacebookSdk.getApplicationContext(), message);
    }

    /**
     * Takes effect only on the next initUI, so call it before setting the tip.
     */
    public void setUseUserLayout(Boolean useUserLayout) {
        this.useUserLayout = useUserLayout;
    }

    /**
     * AndroidAnnotations posts this call to the UI thread, so callers may invoke it from
     * background work.
     */
    @UiThread
    public void showReplyAction() {
        replyLL.setVisibility(VISIBLE);
    }

    /**
     * Hides the replies counter; the next initUI shows it again when the count is above zero.
     */
    public void hideReplyCount() {
        repliesFrame.setVisibility(GONE);
    }
}
