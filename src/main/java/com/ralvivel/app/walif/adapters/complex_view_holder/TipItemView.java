/*
 * Renders one tip (review) as a list row and handles the actions a user can take on it. Binding a
 * tip through setTipObj or setTipObjAndParent runs init, which sets each section's visibility from
 * myTip, useUserLayout, the tip's layout type, rating, reply count and the logged-in user, and
 * loads photos with Glide. The action methods then work on the bound tip: reply with an optional
 * account chooser, edit, delete, report, share, and open details, business, user or gallery
 * screens through broadcasts or the parent fragment's navigation. myTip and useUserLayout must be
 * set before binding, because init reads them and nothing re-reads them later. The spinner that
 * downloadTip shows is built at the end of init, and the services and profileList fields must be
 * set before the actions that use them.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.joooonho.SelectableRoundedImageView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.ReportActivity_;
import com.ralvivel.app.walif.activities.tips.EditTipActivity_;
import com.ralvivel.app.walif.activities.tips.ReplyTipActivity_;
import com.ralvivel.app.walif.adapters.ReviewImageAdapter;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.TipDetailsFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.VideoPreviewStrategy;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TipItemView extends LinearLayout {
    /**
     * Request code passed to startActivityForResult in shareTV, so the host activity gets the
     * picked share target back under this code.
     */
    public static final int REQUEST_CODE_MY_PICK = 1;
    private static final String TAG = "TipItemView";
    /**
     * Currently bound tip. Every action method reads it, so a tip must be bound before any action
     * runs.
     */
    Tip tipObj;
    LinearLayout businessLayoutHeader;
    TextView replyTV, repliesCounterTV, connectionsTV, rateTV2, reportTV, createdTV, tipTextTV, fullnameTV, tipBusinessNameTV;
    LinearLayout repliesFrame, userLayoutFooter, connectionsLL, footerLayout;
    FrameLayout tipBusinessLayout, slideshowFL, rateContainer, imageLayout, videoFL; // used elements
    ImageView previewIV, videoPreviewIV; //used elements
    /**
     * Loading dialog built at the end of init and rebuilt after each dismissal. Before the first
     * init it is null, and viewSpinner and unviewSpinner swallow the resulting exception.
     */
    MaterialDialog spinner;
    /**
     * Created by showDialog when a deletion starts and closed by dismissProgressDialog once
     * deleteTip finishes.
     */
    ProgressDialog progressDialog;
    CircularImageView photoIV;
    SelectableRoundedImageView userTypeIndicator;
    /**
     * When true, the layout switch in init never touches footerLayout, so the visibility set by
     * the myTip branch stays.
     */
    Boolean useUserLayout = false;
    /**
     * Picks the owner-side footer (business name, user footer) over the public one (connections,
     * footer). It is read only inside init, so it must be set before the tip is bound.
     */
    Boolean myTip = false;
    RecyclerView imagesRecyclerView;
    /**
     * Built on the first WITH_MORE_IMAGES binding. Non-null means the recycler already has its
     * layout manager, snap helper and touch listener.
     */
    ReviewImageAdapter adapter;
    /**
     * When null, goToTipDetails falls back to a broadcast instead of pushing a fragment.
     */
    BaseFragment parentFragment;
    BusinessService businessService;
    UserService userService;
    TipsService tipsService;
    /**
     * Profiles that arrangeAvatars scans for the active account. It must be set before replyAction
     * runs.
     */
    ProfileListContainer profileList;
    int walifGreenColor;
    float circProgressWidth;


    public TipItemView(Context context) {
        super(context);
    }

    public TipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tip getTipObj() {
        return tipObj;
    }

    /**
     * Binding rebuilds the whole row through init, and the parent fragment is left as it was.
     */
    public void setTipObj(Tip tipObj) {
        this.tipObj = tipObj;
        init();
    }

    /**
     * The parent is kept for goToTipDetails, so details can open inside the parent's navigation
     * stack.
     */
    public void setTipObjAndParent(Tip tipObj, BaseFragment parent) {
        this.parentFragment = parent;
        this.tipObj = tipObj;
        init();
    }

    public Boolean getUseUserLayout() {
        return useUserLayout;
    }

    /**
     * Takes effect only on the next bind, since init is the only reader.
     */
    public void setUseUserLayout(Boolean useUserLayout) {
        this.useUserLayout = useUserLayout;
    }

    public Boolean getMyTip() {
        return myTip;
    }

    public void setMyTip(Boolean myTip) {
        this.myTip = myTip;
    }

    /**
     * The gallery is opened indirectly: the tip travels in a broadcast, and a receiver elsewhere
     * shows the images.
     */
    void openImage() {
        Log.d(TAG, "opening image in gallery");
        sendGalleryIntent(tipObj);

    }

    /**
     * Sent through the Facebook SDK application context, so it does not need this view's context.
     * The action string and the "TIP_OBJ" key must match the receiver.
     */
    void sendGalleryIntent(Tip tipObj) {
        Intent i = new Intent("com.intent.GALLERY_VIEW");
        i.putExtra("TIP_OBJ", tipObj);
        FacebookSdk.getApplicationContext().sendBroadcast(i);
    }

    /**
     * Takes one of two routes: push a details fragment onto the parent's navigation when a parent
     * exists, or otherwise broadcast TIP_DETAIL_VIEW with the tip.
     */
    void goToTipDetails(View v) {
        Log.d(TAG, "goToTipDetails");
        if (parentFragment != null) {
            Log.d(TAG, "goToTipDetails - parent fragment != null");
            TipDetailsFragment_ fragment = new TipDetailsFragment_();
            Bundle args = new Bundle();
            args.putSerializable("TIP_OBJ_KEY", tipObj);
            // Tells the details fragment whether replies exist. For example, 3 replies gives true
            // and 0 gives false.
            args.putBoolean("tip_have_replies", tipObj.getRepliesNumber() > 0);
            fragment.setArguments(args);
            // The listener keeps a reference to this view, so the counter is updated in place while
            // the row still shows the same tip.
            final Tip openedTip = tipObj;
            fragment.setRepliesCountListener(new OnRepliesCountListener() {
                @Override
                public void onCountChange(int count) {
                    if (repliesCounterTV != null && tipObj == openedTip) {
                        // Uses the same "(n)" format as init. A count of 4 shows "(4)", with
                        // digits in the app language's locale.
                        repliesCounterTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "(%d)", count));
                    }
                }
            });
            this.parentFragment.mFragmentNavigation.pushFragment(fragment);
        } else {
            Intent i = new Intent("com.intent.TIP_DETAIL_VIEW");
            i.putExtra("TIP_OBJ", tipObj);
            FacebookSdk.getApplicationContext().sendBroadcast(i);
        }
    }

    /**
     * Logs the reply event to GTM, then builds a dialog around the account-chooser layout. The
     * dialog is shown only if arrangeAvatars finds a merchant choice to offer.
     */
    public void replyAction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        Bundle item = new Bundle();
        item.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS.getActionID());
        item.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS.getCategoryID());
        item.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS.getActionID(), item, getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.choose_an_account_to_reply, null);
        builder.setView(view)
                .setTitle(R.string.reply_as);

        builder.setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Created but not shown here. arrangeAvatars decides whether the user ever sees it.
        final AlertDialog dialog = builder.create();

        arrangeAvatars(view, dialog);
    }

    /**
     * Offers a reply as a merchant only when the active profile is a non-HUMAN account tied to
     * this tip's business. In every other case it replies as the user at once and never shows the
     * dialog.
     */
    public void arrangeAvatars(View view, AlertDialog dialog) {
        final View.OnClickListener chooseAvatar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAvatar(v.getId(), dialog);
            }
        };

        UserProfileDetailedResource activeResource = null;
        // Keeps the last profile whose active flag is the string "true". If several are active,
        // the later one wins, and if none is, the result stays null.
        for (UserProfileDetailedResource resource : profileList.getDetailedResources()) {
            if ("true".equals(resource.getActive())) {
                activeResource = resource;
            }
        }
        // Example: active business profile "B1" and tip business "B2" gives a personal reply with
        // no chooser. A null business id also falls to the personal reply.
        if (activeResource == null || "HUMAN".equals(activeResource.getUserType()) || activeResource.getBusinessId() == null || !activeResource.getBusinessId().equals(tipObj.getBusinessId())) {
            reply(false);
        } else {
            LinearLayout userLL = (LinearLayout) view.findViewById(R.id.humanAccountLL);
            LinearLayout merchantLL = (LinearLayout) view.findViewById(R.id.businessAccountLL);
            CircularImageView userPhotoIV = (CircularImageView) view.findViewById(R.id.photoHuman);
            CircularImageView merchantPhotoIV = (CircularImageView) view.findViewById(R.id.photoBusiness);

            TextView userFullname = (TextView) view.findViewById(R.id.nameHuman);
            TextView merchantName = (TextView) view.findViewById(R.id.nameBusiness);

            // The personal photo comes from the user service and the business thumbnail from the
            // active profile, both fit-centered.
            Glide.with(getContext())
                    .asDrawable()
                    .load(userService.getUser().getImageUrl())
                    .apply(new RequestOptions().fitCenter())
                    .into(userPhotoIV);

            Glide.with(getContext())
                    .asDrawable()
                    .load(activeResource.getThumbnailUrl())
                    .apply(new RequestOptions().fitCenter())
                    .into(merchantPhotoIV);

            userFullname.setText(userService.getUser().getFullname());
            merchantName.setText(activeResource.getFullName());
            dialog.show();
            // The personal row and its photo are separate tap targets, and both dismiss the dialog
            // and reply as the user. The business row and photo below reply as the merchant.
            userLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    reply(false);
                }
            });

            userPhotoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    reply(false);
                }
            });

            merchantLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    reply(true);
                }
            });
            merchantPhotoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    reply(true);
                }
            });
        }

    }

    public void chooseAvatar(int id, AlertDialog dialog) {
        dismissDialog(dialog);
    }

    public void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Replying needs an auth token. Without one, the login dialog is shown instead, and with one
     * the reply screen gets the tip and the merchant flag.
     */
    void reply(boolean replyAsMerchant) {
        if (AppPreferences.getAuthToken() != null) {
            ReplyTipActivity_.intent(getContext()).tipToEditOrReply(tipObj).replyAsMerchant(replyAsMerchant).start();
        } else {
           WalifUtils.showLoginDialog(getContext());
        }
    }

    /**
     * The edit screen receives the tip under the key "Tip" and uses the same auth-token guard as
     * reply.
     */
    void editAction() {
        if (AppPreferences.getAuthToken() != null) {
            Intent i = new Intent(getContext(), EditTipActivity_.class);
            i.putExtra("Tip", tipObj);
            getContext().startActivity(i);
        } else {
           WalifUtils.showLoginDialog(getContext());
        }
    }

    /**
     * Deletion starts only after the user confirms. The progress dialog is shown before deleteTip
     * runs, and deleteTip closes it when it finishes.
     */
    void removeAction() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.delete_tip)
                .positiveText(R.string.delete_text)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showDialog(getContext().getString(R.string.removing_tip));
                        deleteTip();
                    }
                })
                .show();

    }

    /**
     * The analytics event and the report screen both happen only for users with an auth token.
     * Others see the login dialog.
     */
    void reportAction() {
        if (AppPreferences.getAuthToken() != null) {
            Bundle item = new Bundle();
            item.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPORT_REVIEW.getActionID());
            item.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPORT_REVIEW.getCategoryID());
            item.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_REPORT_REVIEW.getActionID(), item, getContext());
            ReportActivity_.intent(getContext()).objectToReport(tipObj).start();
        } else {
            WalifUtils.showLoginDialog(getContext());
        }
    }

    void shareTV() {

        // Example: friendly name "cafe-x" and uuid "abc" give serverUrl +
        // "/businesses/cafe-x/reviews/abc".
        String tipShareURL = WalifEndpointUtils.getServerUrl() + "/businesses/" + tipObj.getFriendlyUrlNameBusiness() + "/reviews/" + tipObj.getUuid();

        Log.d(TAG, "Tips Share:" + tipShareURL);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, tipShareURL);
        shareIntent.setType("text/plain");
        List<Intent> chooserIntentList = new ArrayList<>();

        // Finds every activity that can receive plain-text sends. When the list is empty, nothing
        // happens at all.
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            // Builds one explicit send intent per package, each carrying the same URL.
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, tipShareURL);
                intent.setPackage(packageName.toLowerCase());
                chooserIntentList.add(intent);
            }
            Intent chooserIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen intent to the activity as a result instead
            // of launching it, which is why startActivityForResult is used.
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, getResources().getText(R.string.send_to));
            // The first intent becomes the main one and the rest become initial intents. Removing
            // it from the list keeps it from being offered twice.
            chooserIntent.putExtra(Intent.EXTRA_INTENT, chooserIntentList.remove(0));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, chooserIntentList.toArray(new Parcelable[0]));
            ((Activity) getContext()).startActivityForResult(chooserIntent, REQUEST_CODE_MY_PICK);
        }
    }

    /**
     * Logs a share event and uses the system chooser, which launches the selected app directly
     * instead of returning a result like shareTV.
     */
    void shareFromUserTV() {
        Bundle item = new Bundle();
        item.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARED_REVIEWS.getActionID());
        item.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARED_REVIEWS.getCategoryID());
        item.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHARED_REVIEWS.getActionID(), item, getContext());
        String tipShareURL = WalifEndpointUtils.getServerUrl() + "/businesses/" + tipObj.getFriendlyUrlNameBusiness() + "/reviews/" + tipObj.getUuid();

        Log.d(TAG, "Tips Share:" + tipShareURL);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, tipShareURL);
        shareIntent.setType("text/plain");

        getContext().startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
    }

    /**
     * Broadcasts the tip's business id for a receiver to open the business page. Any exception
     * while building or sending it is swallowed.
     */
    void linkToBusinessPage() {
        try {
            Intent i = new Intent("com.intent.BUSINESS_VIEW");
            i.putExtra("ID_BUSINESS", tipObj.getBusinessId());
            FacebookSdk.getApplicationContext().sendBroadcast(i);
        } catch (Exception w) {

        }
    }

    /**
     * Broadcasts the reviewer's id. A missing reviewer throws inside the try and is swallowed, so
     * the tap just does nothing.
     */
    void goToUserPage() {
        try {
            Intent i = new Intent("com.intent.USERPAGE_VIEW");
            i.putExtra("ID_USER", tipObj.getReviewer().getId());
            FacebookSdk.getApplicationContext().sendBroadcast(i);
        } catch (Exception w) {

        }
    }

    /**
     * Maps the stored video type to a preview kind: INTERNAL gives HLS, and YOUTUBE and VIMEO give
     * their own kinds. Any other value stays NO_PREVIEW and shows a toast.
     */
    VideoPreviewStrategy.VideoPreviewType getVideoPreviewType(String vType) {
        VideoPreviewStrategy.VideoPreviewType vpType = VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW;
        if (vType.equals(VideoUtils.ReviewVideoTypes.INTERNAL.getType())) {
            vpType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_HLS;
        }

        if (vType.equals(VideoUtils.ReviewVideoTypes.YOUTUBE.getType())) {
            vpType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_YOUTUBE;
        }
        if (vType.equals(VideoUtils.ReviewVideoTypes.VIMEO.getType())) {
            vpType = VideoPreviewStrategy.VideoPreviewType.EXTERNAL_VIMEO;
        }
        if (vpType.equals(VideoPreviewStrategy.VideoPreviewType.NO_PREVIEW)) {
            showToast(getContext().getString(R.string.video_preview_not_available));
        }
        return vpType;
    }

    /**
     * Only the first video is used. A null or empty URL makes the tap do nothing.
     */
    void onVideoPreviewAction(View v) {
        Log.d(TAG, "onVideoPreviewAction");

        String videoURL, videoType;
        if (tipObj.getVideos().get(0).getVideoUrl() != null && !tipObj.getVideos().get(0).getVideoUrl().equals("")) {
            videoURL = tipObj.getVideos().get(0).getVideoUrl();
            videoType = tipObj.getVideos().get(0).getVideoType();
            Log.d(TAG, "onVideoPreviewAction - videoType = " + videoType + "; videoURL = " + videoURL);
            VideoPreviewStrategy.getVideoPreviewStrategy(getVideoPreviewType(videoType), getContext(), videoURL);
        }
    }

    void onGoToReview() {
        downloadTip();
    }

    /**
     * Fetches the review again by id and business id, converts it to a Tip and broadcasts the
     * detail view. Errors go to ExceptionHandler by kind and leave the result null, which shows a
     * "review does not exist" toast. The spinner is dismissed on both paths.
     */
    public void downloadTip() {
        viewSpinner();
        Tip tip = new Tip();
        ReviewResource reviewDTO = null;
        try {
            reviewDTO = tipsService.getReviewByIdByReference(tipObj.getId(), tipObj.getBusinessId());
        } catch (HiDubaiApiCommonException ex) {
            ExceptionHandler.getInstance().handleException(ex);
        } catch (HiDubaiApiSilentException ses) {
            ExceptionHandler.getInstance().handleSilentException(ses);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (reviewDTO != null) {
            tip = Tip.fromDTO(reviewDTO);
        } else {
            WalifUtils.showToast(getContext(), getContext().getString(R.string.review_not_exists));
            unviewSpinner();
            return;
        }

        Intent i = new Intent("com.intent.TIP_DETAIL_VIEW");
        i.putExtra("TIP_OBJ", tip);
        FacebookSdk.getApplicationContext().sendBroadcast(i);
        unviewSpinner();
    }

    /**
     * On success, a removal broadcast lets lists drop the tip. On failure, the broadcast is
     * skipped, but the progress dialog is still dismissed.
     */
    public void deleteTip() {
        try {
            businessService.deleteReview(this.tipObj.getId(), this.tipObj.getBusinessId());
            getContext().sendBroadcast(new Intent("com.walif.action.remove.tips"));
        } catch (HiDubaiApiCommonException ex) {
            ExceptionHandler.getInstance().handleException(ex);
        } catch (HiDubaiApiSilentException ses) {
            ExceptionHandler.getInstance().handleSilentException(ses);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        dismissProgressDialog();
    }

    /**
     * The null check covers deleteTip being called without showDialog having created a dialog
     * first.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Needs every view field, tipObj and its reviewer to be non-null. myTip and useUserLayout must
     * already hold their final values.
     */
    private void init() {
        if (myTip) {
            connectionsLL.setVisibility(View.GONE);
            userLayoutFooter.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);

            // The business header is shown only for a non-null, non-empty business name.
            if (tipObj.getBusinessName() != null && !tipObj.getBusinessName().isEmpty()) {
                tipBusinessLayout.setVisibility(View.VISIBLE);
                tipBusinessNameTV.setText(tipObj.getBusinessName());

            } else {
                tipBusinessLayout.setVisibility(View.GONE);
            }
        } else {
            tipBusinessLayout.setVisibility(View.GONE);
            connectionsLL.setVisibility(View.VISIBLE);
            userLayoutFooter.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
        }

        Glide.with(getContext())
                .asDrawable()
                .load(tipObj.getReviewer().getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder))
                .into(photoIV);

        fullnameTV.setText(tipObj.getReviewer().getFullname());
        createdTV.setText(tipObj.getWhenText());
        connectionsTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", tipObj.getReviewer().getConnections()));

        // The reviewer's numeric user type is used as an index into User.UserType.values(), so 0
        // picks the first constant.
        userTypeIndicator.setBackgroundColor(UserTag.getColorForType(getContext(), User.UserType.values()[tipObj.getReviewer().getUserType()]));

        // A global rating of -1 means the tip has no rating, so the rating box is hidden.
        if (tipObj.getGlobalRating() == -1f) {
            rateContainer.setVisibility(View.GONE);
        } else {
            rateContainer.setVisibility(View.VISIBLE);

            // Formats to one decimal and forces a dot. For example, 4.0 in a comma locale is "4,0"
            // and becomes "4.0".
            rateTV2.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", tipObj.getGlobalRating()).replace(",", "."));
        }

        Log.d(TAG, "tip.businessName = " + tipObj.getBusinessName() + "; global = " + tipObj.getGlobalRating() + "; courtesy = " + tipObj.getCourtesyRating() + "; quality = " + tipObj.getQualityRating() + "; satisfaction = " + tipObj.getSatisfactionRating());
        tipTextTV.setText(tipObj.getReviewText());

        Tip.TipLayout layout = tipObj.getLayoutType();
        // The replies frame is shown only when there are replies, with the count in brackets, so 2
        // shows "(2)".
        if (tipObj.getRepliesNumber() > 0) {
            repliesFrame.setVisibility(View.VISIBLE);
            repliesCounterTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "(%d)", tipObj.getRepliesNumber()));
        } else {
            repliesFrame.setVisibility(View.GONE);
        }

        // Report is hidden only on the logged-in user's own review. Users who are not logged in
        // always see it.
        if (AppPreferences.getLoggedUserId() != null && !AppPreferences.getLoggedUserId().equals("")) {
            if (tipObj.isMyReview(AppPreferences.getLoggedUserId())) reportTV.setVisibility(View.GONE);
            else reportTV.setVisibility(View.VISIBLE);
        } else reportTV.setVisibility(View.VISIBLE);


        // Each case sets the video, slideshow, image and text sections explicitly, so a reused row
        // keeps nothing from the previous tip.
        switch (layout) {
            case WITH_REVIEW:
                videoFL.setVisibility(View.GONE);
                slideshowFL.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                tipTextTV.setVisibility(View.VISIBLE);
                if (!useUserLayout) footerLayout.setVisibility(View.VISIBLE);
                break;
            case WITH_IMAGE:
                videoFL.setVisibility(View.GONE);
                slideshowFL.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                tipTextTV.setVisibility(View.VISIBLE);
                if (!useUserLayout) footerLayout.setVisibility(View.VISIBLE);

                // Clearing cancels any pending load into this view before the new thumbnail is
                // requested, so a reused row does not flash the previous tip's image.
                Glide.with(getContext()).clear(previewIV);
                Glide.with(getContext())
                        .asDrawable()
                        .load(tipObj.getImages().get(0).getThumbnailUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder_pattern))
                        .into(previewIV);

                break;
            case WITH_VIDEO:
                videoFL.setVisibility(View.VISIBLE);
                slideshowFL.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                tipTextTV.setVisibility(View.VISIBLE);
                if (!useUserLayout) footerLayout.setVisibility(View.VISIBLE);

                Glide.with(getContext()).clear(videoPreviewIV);
                Glide.with(getContext())
                        .asDrawable()
                        .load(tipObj.getVideos().get(0).getThumbnailUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder_pattern))
                        .into(videoPreviewIV);

                break;
            // A rating-only tip hides the text and, unless useUserLayout is set, the footer too.
            case ONLY_RATING:
                videoFL.setVisibility(View.GONE);
                slideshowFL.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                tipTextTV.setVisibility(View.GONE);
                if (!useUserLayout) footerLayout.setVisibility(View.GONE);
                break;
            case WITH_MORE_IMAGES:
                videoFL.setVisibility(View.GONE);
                slideshowFL.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                tipTextTV.setVisibility(View.VISIBLE);
                if (!useUserLayout) footerLayout.setVisibility(View.VISIBLE);

                // The adapter and snap helper are set up once per view. After that the adapter is
                // replaced with one holding the current tip's images.
                if (adapter == null) {
                    imagesRecyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
                    adapter = new ReviewImageAdapter(tipObj.getImages());

                    SnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
                    snapHelper.attachToRecyclerView(imagesRecyclerView);

                    imagesRecyclerView.setAdapter(adapter);
                    imagesRecyclerView.addOnItemTouchListener(
                            new RecyclerItemClickListener(getContext(), imagesRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                                @Override public void onItemClick(View view, int position) {
                                    Log.d(TAG, "Clicked on image #" + position);
                                    // Reads the tipObj field at tap time, so after a rebind the
                                    // gallery opens with the current tip, not the one bound when
                                    // the listener was added.
                                    sendGalleryIntent(tipObj);
                                }

                                @Override public void onLongItemClick(View view, int position) {
                                }
                            })
                    );
                }else{
                    // A fresh adapter per bind holds the current tip's image list. The layout
                    // manager, snap helper and listener from the first bind stay in place.
                    adapter = new ReviewImageAdapter(tipObj.getImages());
                    imagesRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

                break;
        }

        // Rebuilt on every bind, so the spinner uses the view's current context.
        createSpinner(); // now we can use spinner
    }

    /**
     * Callback the details fragment uses to report a new reply count back to the row.
     */
    public interface OnRepliesCountListener {
        void onCountChange(int newCount);
    }

    /**
     * Hides the reply button and the replies frame. A later init shows the frame again when the
     * tip has replies, but it never touches the reply button.
     */
    public void hideReplyAction() {
        replyTV.setVisibility(View.GONE);
        repliesFrame.setVisibility(View.GONE);
    }

    /**
     * Indeterminate and not cancelable, so it stays until dismissProgressDialog closes it.
     */
    private void showDialog(String text) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    /**
     * Uses the application context, so the toast does not depend on this view still being
     * attached.
     */
    public void showToast(String msg) {
        WalifUtils.showToast(FacebookSdk.getApplicationContext(), msg);
    }


    /**
     * If building fails, the exception is swallowed and the previous spinner, or null, remains.
     */
    void createSpinner() {
        try {
            spinner = new MaterialDialog.Builder(getContext())
                    .content(R.string.loading)
                    .progress(true, 0)
                    .build();
        } catch (Exception e) {

        }
    }

    /**
     * A null or unusable spinner throws here and is swallowed, so loading simply shows no dialog.
     */
    void viewSpinner() {
        try {
            spinner.show();
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds after dismissing, so the next viewSpinner shows a fresh dialog.
     */
    void unviewSpinner() {
        try {
            spinner.dismiss();
            createSpinner();
        } catch (Exception e) {

        }

    }
}
