/*
 * Shows the signed-in user's notifications in a paged RecyclerView and opens the screen that a
 * tapped notification points to. Each resume clears the list and reloads it from page 0 through
 * resetNotCount, loadNotificationData and updateNotificationData. While canDoOtherCall stays true,
 * the endless scroll listener asks for later pages, and every page is appended to mDataset, the
 * list handed to the adapter. Taps come back through two listeners given to the adapter, which
 * route by notification code to business, review, list, user, points or media screens via
 * mFragmentNavigation. Media taps first search the business gallery, keep the match in tempImgObj,
 * then open the photo viewer or show a toast. When there is no auth token, the empty area holds a
 * sign-in fragment instead of the list.
 */
package com.ralvivel.app.walif.fragments.main_tabs;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.PhotoDetailActivity_;
import com.ralvivel.app.walif.adapters.NotificationAdapter;
import com.ralvivel.app.walif.adapters.complex_view_holder.TipItemView;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.MeNotificationsResponse;
import com.ralvivel.app.walif.aws.model.NotificationResource;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.EndlessRecyclerViewScrollListener;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.authenticationStep.MainAuthenticationFragment;
import com.ralvivel.app.walif.fragments.authenticationStep.MainAuthenticationFragment_;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.business.TipDetailsFragment_;
import com.ralvivel.app.walif.fragments.list.ListDetailFragment_;
import com.ralvivel.app.walif.fragments.user.AllPointsListFragment_;
import com.ralvivel.app.walif.fragments.user.GeneralUserProfileDetailMainFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.model.WalifNotification;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.NotificationUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * The layout supplies the myList, toolbar, flToolbar, myEmptyViewContainer and spinner views
 * injected below, and the annotation-generated subclass performs the injection before
 * calledAfterViewInjection runs.
 */
@EFragment(R.layout.fragment_notifications)
public class NotificationsFragment extends BaseFragment implements NotificationUtils {
    /**
     * onDetach passes this tag to both executors' cancelAll, so background and UI-thread tasks
     * registered under it are dropped there.
     */
    private static final String cancelNotificationsTag = "cancelNotificationsTag";

    /**
     * When true, initUI hides the toolbar and its frame instead of installing the toolbar as the
     * activity's action bar. It defaults to false when the argument is not supplied.
     */
    @FragmentArg
    boolean hideToolbar = false;

    @ViewById(R.id.myList)
    RecyclerView recyclerView;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;


    @ViewById(R.id.myEmptyViewContainer)
    FrameLayout myEmptyViewContainer;

    @ViewById(R.id.flToolbar)
    FrameLayout flToolbar;


    /**
     * Loading overlay. resetNotCount makes it visible when a reload starts, and
     * updateNotificationData and insertAuthView hide it again.
     */
    @ViewById(R.id.spinner)
    RelativeLayout spinner;


    @ColorRes(R.color.walif_background)
    int walifBackground;
    @ColorRes(R.color.walif_blue)
    int walifBlue;
    @ColorRes(R.color.walif_grey_very_dark)
    int walifDarkGrey;



    /**
     * Both services are also handed to the adapter in initUI. The loading and lookup methods below
     * call them directly, and getUser and getLocalBusiness return early when theirs is null.
     */
    @Bean
    UserService userService;
    @Bean
    BusinessService businessService;


    /**
     * Icon for the empty-state view shown to a signed-in user who has no notifications.
     */
    @DrawableRes(R.drawable.ic_notifications_black_big)
    Drawable emptyNotifIcon;



    /**
     * Authorization value passed to the notification calls. When it is null, loadNotificationData
     * falls back to WalifApiClient.getAuthorizationCode().
     */
    String token;


    /**
     * Tap callbacks given to the adapter. Both have the same signature, and this fragment supplies
     * one routing implementation of each: pushReadListener and pushReadListenerPhoto.
     */
    public interface OnPushReadListener {
        void onRead(WalifNotification walifNotif);
    }
    public interface OnPushReadListenerPhoto {
        void onRead(WalifNotification walifNotif);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the list from the first page, so returning to the tab reloads the
        // data and clears the unread badge.
        resetNotCount();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this fragment has no options menu
        setHasOptionsMenu(false);
    }

    /**
     * Runs once the injected views are bound, so initUI can use recyclerView, toolbar and the
     * other views directly.
     */
    @AfterViews
    void calledAfterViewInjection() {
        initUI();
    }


    void initUI() {
        if (hideToolbar) {
            toolbar.setVisibility(View.GONE);
            flToolbar.setVisibility(View.GONE);
        } else {
            toolbar.setTag(1);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.notifications);
        }

        // Declares that adapter changes never alter the RecyclerView's own size, so item inserts
        // and removals do not force the view itself to be measured again.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(walifBackground);

        // Paging: the listener reports the next page index as the user nears the end of the list.
        // The call is ignored once an empty page has set canDoOtherCall to false. Otherwise the
        // index becomes nextPage before the load.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canDoOtherCall) {
                    nextPage = page;
                    loadNotificationData();
                }
            }
        });


        // create the notifications adapter backed by our data set
        NotificationAdapter adapter = new NotificationAdapter(getActivity());
        // The adapter receives the services, the mDataset list that later pages are appended to,
        // and the two tap listeners that route to other screens.
        adapter.userService = userService;
        adapter.businessService = businessService;
        adapter.setData(mDataset);
        adapter.setPushReadListener(pushReadListener);
        adapter.setPushReadListenerPhoto(pushReadListenerPhoto);

        recyclerView.setAdapter(adapter);
    }




    @Override
    public void onDetach() {
        super.onDetach();
        // Cancellation runs only when isSafe() returns false. Otherwise the method returns right
        // after the superclass call.
        if (isSafe()) {
            return;
        }

        BackgroundExecutor.cancelAll(cancelNotificationsTag, true);
        UiThreadExecutor.cancelAll(cancelNotificationsTag);
    }


    /**
     * Switches between the list and the empty area based on the size of mDataset. With an empty
     * list and a stored token, each call builds a new empty-state view with the notifications icon
     * and message in the container; with no token, the sign-in fragment is inserted instead. A
     * non-empty list shows the RecyclerView and hides the container.
     */
    public void manageEmptyView() {
        if (mDataset.size() == 0) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            myEmptyViewContainer.setVisibility(View.VISIBLE);
            EmptyStateView_ emptyStateView = (EmptyStateView_) EmptyStateView_.build(getActivity());

            // Here a token counts as present whenever it is non-null, while loadNotificationData
            // also requires it to be non-empty before it sends a request.
            if (AppPreferences.getAuthToken() != null) {
                emptyStateView.initWith(myEmptyViewContainer, emptyNotifIcon, getString(R.string.empty_notifications));
                emptyStateView.showView();
            } else {
                insertAuthView();
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (myEmptyViewContainer != null) {
                myEmptyViewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Embeds the sign-in fragment in the empty container as a child fragment. The spinner is
     * hidden first so the loading overlay does not cover the form.
     */
    public void insertAuthView() {
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }

        if (myEmptyViewContainer == null) {
            return;
        }
        try {
            // The list is hidden and the container shown before the transaction, so the form
            // appears in place of the rows.
            recyclerView.setVisibility(View.GONE);
            myEmptyViewContainer.setVisibility(View.VISIBLE);

            FragmentManager fragmentManager = this.getChildFragmentManager();
            // If the container already holds a sign-in fragment, nothing is added, so repeated
            // empty results do not stack copies of it.
            if (fragmentManager.findFragmentById(R.id.myEmptyViewContainer) instanceof MainAuthenticationFragment) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The builder arguments set up the sign-in screen for nested display inside this tab.
            // The numeric tab and pending-page values are passed through as they are.
            MainAuthenticationFragment authFragment = MainAuthenticationFragment_.builder()
                    .isOnBoarding(false)
                    .isInModal(false)
                    .isNestedNavigation(true)
                    .selectedTabInMainActivity(3)
                    .savePendingPageBeforSignup(true)
                    .pendingPageBeforSignup(1)
                    .build();

            fragmentTransaction.add(R.id.myEmptyViewContainer, authFragment);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the add go through even after the activity state was
            // saved. executePendingTransactions then runs it at once, so the fragment is attached
            // before its onResume is called directly.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            authFragment.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Restarts the notification list: clears the stored unread count and the badge, empties
     * mDataset, resets paging and reloads page 0. It returns early when the fragment has no
     * activity or is not added.
     */
    public void resetNotCount() {
        if (getActivity() == null || !isAdded()) {
            return;
        }


        // reset notification preference flag
        if (AppPreferences.getNewNotificationsCount() > 0) {
            AppPreferences.clearNotificationCount();
            // update the new notifications badge
            if (getActivity() instanceof MainActivity_) {
                ((MainActivity_) getActivity()).updateNewNotificationsCount();
            }
        }

        // Nested scrolling stays off while loading and is switched back on in
        // updateNotificationData.
        recyclerView.setNestedScrollingEnabled(false);
        // The old size is read before clear() so the adapter learns exactly how many rows
        // disappeared. For example, 60 loaded rows give notifyItemRangeRemoved(0, 60).
        int removedCount = mDataset.size();
        mDataset.clear();
        recyclerView.getAdapter().notifyItemRangeRemoved(0, removedCount);
        // Paging state goes back to its start: further pages are allowed again and the next
        // request asks for page 0.
        canDoOtherCall = true;
        nextPage = 0;
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }

        loadNotificationData();
    }

    // loading dialog shown while the media availability is checked
    private ProgressDialog progressDialog;

    /**
     * Reuses one ProgressDialog per fragment and creates it on first use. The dialog is
     * indeterminate and cannot be cancelled by the user, so it stays up until
     * dismissProgressDialog closes it, which checkMediaAvailability does after its lookup.
     */
    void showProgressDialog() {
        // Create a new dialog if there was none
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        // Configure the dialog before each display
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        // Show the dialog to user
        progressDialog.show();
    }


    /**
     * Does nothing when no dialog has been created yet.
     */
    void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }



    // our own method to transition from this fragment to the tip details fragment using the FragmentNavigation design pattern
    private void goToReviewPage(final String tipId, final String businessId) {
        // Builds a Tip that carries only the tip id and the business id. The detail screen
        // receives it under TIP_OBJ_KEY, with tip_need_load set to true.
        Tip tipObj = new Tip();
        tipObj.setId(tipId);
        tipObj.setBusinessId(businessId);

        TipDetailsFragment_ tipFrag = new TipDetailsFragment_();

        Bundle bundle = new Bundle();

        bundle.putSerializable("TIP_OBJ_KEY", tipObj);
        // The replies flag is computed from the freshly created Tip. Only its ids were set, so the
        // replies number is whatever Tip holds by default.
        bundle.putBoolean("tip_have_replies", (tipObj.getRepliesNumber() > 0));
        bundle.putBoolean("tip_need_load", true);

        tipFrag.setArguments(bundle);

        tipFrag.setRepliesCountListener(new TipItemView.OnRepliesCountListener() {
            @Override
            public void onCountChange(final int repliesCount) {
            }
        });

        // push the tip detail fragment to the responsible fragment container using the fragment navigation
        mFragmentNavigation.pushFragment(tipFrag);

    }

    /**
     * Handles a tap on a notification row. It sends an open event through GTMWEUtils, marks the
     * notification as read, then picks a destination from the code. Codes without a case reach
     * default and get only the event and the read mark. Any exception, including a null context or
     * object type in the follow branches, is caught and printed.
     */
    private OnPushReadListener pushReadListener = new OnPushReadListener() {
        @Override
        public void onRead(WalifNotification walifNotif) {

            try {

                // Both listeners build the same notification-open event with the logged-in user id
                // and send it before routing.
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_NOTIFICATION_OPEN.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_NOTIFICATION_OPEN.getCategoryID());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_NOTIFICATION_OPEN.getActionID(), bundle, getContext());

                // mark the notification as read
                checkNotification(walifNotif);

                int code = walifNotif.getCode();
                switch (code) {
                    case NotificationUtils.NOTIFICATION_RECEIVED_POINT:
                    case NotificationUtils.NOTIFICATION_DEDUCTED_POINT:
                        goToPointsPage();
                        return;

                    case NotificationUtils.NOTIFICATION_POSTED_A_DEAL_OF_LOCALBUSINESS:
                        goToDealsBusinessPage(walifNotif.getDirectObjectId(), walifNotif.getDirectObjectText(), walifNotif.getObjectId());
                        return;

                    case NotificationUtils.NOTIFICATION_FLAGGED_INAPPROPRIATE_PROFILE_OF_USER:
                        WalifUtils.showToast(getContext(), getString(R.string.your_profile_has_been_reported));
                        return;

                    // media notifications: check the media still exists before opening it
                    case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_REVIEW:
                    case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_SETTINGS:
                        // The dialog is shown before the gallery lookup, and
                        // checkMediaAvailability dismisses it before it navigates or shows the
                        // error toast.
                        showProgressDialog();
                        checkMediaAvailability(walifNotif);
                        return;

                    case NotificationUtils.NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_REPORTED_IMAGE:
                    case NotificationUtils.NOTIFICATION_REPORTED_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_CLAIMED_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_SUGGESTS_NEW_USER:
                        goToBusinessPage(walifNotif.getDirectObjectId(), walifNotif.getDirectObjectText());
                        return;

                    case NotificationUtils.NOTIFICATION_ADDED_LOCALBUSINESS_TO_LIST:
                        goToListPage(walifNotif.getDirectObjectId());
                        return;

                    case NotificationUtils.NOTIFICATION_CREATED_LIST:
                    case NotificationUtils.NOTIFICATION_SAVED_LIST:
                    case NotificationUtils.NOTIFICATION_DELETED_LIST:
                        goToListPage(walifNotif.getObjectId());
                        return;

                    case NotificationUtils.NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS:
                        goToReviewPage(walifNotif.getObjectId(), walifNotif.getDirectObjectId());
                        return;

                    // The id order differs from a plain review notification: a reply passes its
                    // direct object id as the tip id and its spec object id as the business id. A
                    // review passes its object id and its direct object id.
                    case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS_HUMAN:
                        goToReviewPage(walifNotif.getDirectObjectId(), walifNotif.getSpecObjectId());
                        return;

                    case NotificationUtils.NOTIFICATION_COMMENTED_LOCALBUSINESS:
                        goToBusinessPage(walifNotif.getObjectId(), walifNotif.getObjectText());
                        return;

                    // The follow context decides the target. Follower and followed contexts open
                    // the subject user, business-follower opens the business object, and
                    // list-owner opens the list. Any other context does nothing.
                    case NotificationUtils.NOTIFICATION_STOPPED_FOLLOWING: {

                        // equals is called on the notification's own context, so a null context
                        // throws and lands in the outer catch. The compared strings come from
                        // getNotifContext.
                        if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.USER_FOLLOWER))) {

                            goToUserPage(walifNotif.getSubjectId());
                        } else if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.BUSINESS_FOLLOWER))) {

                            goToBusinessPage(walifNotif.getObjectId(), walifNotif.getObjectText());
                        } else if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.USER_FOLLOWED))) {

                            goToUserPage(walifNotif.getSubjectId());
                        } else if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.LIST_OWNER))) {
                            goToListPage(walifNotif.getObjectId());
                        }
                    }
                    return;

                    case NotificationUtils.NOTIFICATION_JOINED_CELEBRITY:
                    case NotificationUtils.NOTIFICATION_SUBSCRIBED_SOCIAL_FRIEND:
                        goToUserPage(walifNotif.getSubjectId());
                        return;

                    case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_OLD:
                    case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_PROFILE_PAGE:
                    case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_BUSINESS_PAGE:
                    // Uses the same context dispatch as stopped following, plus BUSINESS_OWNER,
                    // which opens the subject user. For USER_FOLLOWER, the object type also
                    // chooses: "User" opens the subject's profile, "LocalBusiness" opens the
                    // business object, and any other type goes nowhere.
                    case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING: {

                        if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.USER_FOLLOWER))) {

                            if (walifNotif.getObjectType().equals("User")) {
                                goToUserPage(walifNotif.getSubjectId());
                            } else if (walifNotif.getObjectType().equals("LocalBusiness")) {
                                goToBusinessPage(walifNotif.getObjectId(), walifNotif.getObjectText());
                            }

                        } else if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.BUSINESS_FOLLOWER))) {

                            goToBusinessPage(walifNotif.getObjectId(), walifNotif.getObjectText());
                        } else if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.USER_FOLLOWED))) {

                            goToUserPage(walifNotif.getSubjectId());
                        } else if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.BUSINESS_OWNER))) {

                            goToUserPage(walifNotif.getSubjectId());
                        } else if (walifNotif.getContext().equals(getNotifContext(WalifNotification.notifContext.LIST_OWNER))) {
                            goToListPage(walifNotif.getObjectId());
                        }


                    }
                    break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Routing for taps on the picture area of a row. Unlike pushReadListener, it does not mark the
     * notification as read, and for most codes it opens the subject's profile instead of the
     * object.
     */
    private OnPushReadListenerPhoto pushReadListenerPhoto = new OnPushReadListenerPhoto() {
        @Override
        public void onRead(WalifNotification walifNotif) {

            try {

                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_NOTIFICATION_OPEN.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_NOTIFICATION_OPEN.getCategoryID());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_NOTIFICATION_OPEN.getActionID(), bundle, getContext());

                int code = walifNotif.getCode();
                switch (code) {
                    case NotificationUtils.NOTIFICATION_RECEIVED_POINT:
                    case NotificationUtils.NOTIFICATION_DEDUCTED_POINT:
                        goToPointsPage();
                        return;

                    case NotificationUtils.NOTIFICATION_POSTED_A_DEAL_OF_LOCALBUSINESS:
                        goToDealsBusinessPage(walifNotif.getDirectObjectId(), walifNotif.getDirectObjectText(), walifNotif.getObjectId());
                        return;

                    case NotificationUtils.NOTIFICATION_FLAGGED_INAPPROPRIATE_PROFILE_OF_USER:
                        WalifUtils.showToast(getContext(), getString(R.string.your_profile_has_been_reported));
                        return;

                    // the subject may be a business or a user
                    case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS_HUMAN:
                    case NotificationUtils.NOTIFICATION_COMMENTED_LOCALBUSINESS: {
                        // The constant is the receiver of equals, so a null subject type selects
                        // the user branch instead of throwing.
                        if ("LocalBusiness".equals(walifNotif.getSubjectType())) {
                            goToBusinessPage(walifNotif.getSubjectId(), walifNotif.getSubjectText());
                        } else {
                            goToUserPage(walifNotif.getSubjectId());
                        }
                    }
                    return;

                    // A reported review opens that review, with the object id as the tip id and
                    // the direct object id as the business id.
                    case NotificationUtils.NOTIFICATION_REPORTED_REVIEW:
                        goToReviewPage(walifNotif.getObjectId(), walifNotif.getDirectObjectId());
                        return;

                    case NotificationUtils.NOTIFICATION_ADDED_LOCALBUSINESS_TO_LIST:
                    case NotificationUtils.NOTIFICATION_CREATED_LIST:
                    case NotificationUtils.NOTIFICATION_SAVED_LIST:
                    case NotificationUtils.NOTIFICATION_DELETED_LIST:
                    case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_OLD:
                    case NotificationUtils.NOTIFICATION_STOPPED_FOLLOWING:
                    case NotificationUtils.NOTIFICATION_JOINED_CELEBRITY:
                    case NotificationUtils.NOTIFICATION_SUBSCRIBED_SOCIAL_FRIEND:
                    case NotificationUtils.NOTIFICATION_REPORTED_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_CLAIMED_LOCALBUSINESS:
                    case NotificationUtils.NOTIFICATION_SUGGESTS_NEW_USER:
                    case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_PROFILE_PAGE:
                    case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING:
                        // Each of these codes, whatever its object, opens the profile of the
                        // notification's subject.
                        goToUserPage(walifNotif.getSubjectId());
                        return;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Relies on checkMediaAvailability having just set tempImgObj for this same notification. When
     * tempImgObj is non-null, the photo viewer opens with the subject as the user, the object as
     * the media and the direct object as the business.
     */
    public void goToMediaPageOrShowError(WalifNotification walifNotif) {
        // Only an object type of exactly "Video" starts the viewer in video mode. A null object
        // type throws here, and the tap listener's catch prints it.
        Boolean isOfTypeVideo = walifNotif.getObjectType().equals("Video");

        if (tempImgObj != null) {
            PhotoDetailActivity_
                    .intent(getActivity())
                    .viewDetails(false)
                    .userId(walifNotif.getSubjectId())
                    .mediaId(walifNotif.getObjectId())
                    .businessId(walifNotif.getDirectObjectId())
                    .imageObj(tempImgObj)
                    .isVideo(isOfTypeVideo)
                    .start();
        } else {
            // the media is not available any more
            Toast.makeText(getContext(), R.string.video_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    // our own method to transition from this fragment to the business details fragment using the FragmentNavigation design pattern
    private void goToBusinessPage(final String businessId, final Hashtable<String, String> locMames) {
        // Passes a Business that holds only the id and the localized names under BUSINESS_OBJ_KEY.
        // The names come straight from the notification's text table.
        Business business = new Business();
        business.setId(businessId);
        business.setLocalizedName(locMames);

        BusinessDetailMainFragment_ businessFrag = new BusinessDetailMainFragment_();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUSINESS_OBJ_KEY", business);
        businessFrag.setArguments(bundle);

        // push the business detail fragment to the responsible fragment container using the fragment navigation
        mFragmentNavigation.pushFragment(businessFrag);

    }

    // our own method to transition from this fragment to the business details fragment in deals using the FragmentNavigation design pattern
    private void goToDealsBusinessPage(final String businessId, final Hashtable<String, String> locMames, final String dealId) {
        // Works like goToBusinessPage, but also marks the business as claimed and can add the deal
        // id to the arguments.
        Business business = new Business();
        business.setId(businessId);
        business.setLocalizedName(locMames);
        business.setClaimed(true);

        BusinessDetailMainFragment_ businessFrag = new BusinessDetailMainFragment_();

        Bundle bundle = new Bundle();

        // A null or empty deal id leaves DEAL_ID_KEY out of the bundle, so the detail screen
        // receives only the business.
        if (dealId != null && !"".equals(dealId)) {
            bundle.putSerializable("DEAL_ID_KEY", dealId);
        }

        bundle.putSerializable("BUSINESS_OBJ_KEY", business);

        businessFrag.setArguments(bundle);

        // push the business detail fragment to the responsible fragment container using the fragment navigation
        mFragmentNavigation.pushFragment(businessFrag);

    }

    // our own method to transition from this fragment to the business details fragment using the FragmentNavigation design pattern
    private void goToBusinessPageWithID(final String businessId) {
        // Opens the business detail screen from the id alone. The Business passed to it has no
        // localized names.
        Business business = new Business();
        business.setId(businessId);

        BusinessDetailMainFragment_ businessFrag = new BusinessDetailMainFragment_();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUSINESS_OBJ_KEY", business);
        businessFrag.setArguments(bundle);

        // push the business detail fragment to the responsible fragment container using the fragment navigation
        mFragmentNavigation.pushFragment(businessFrag);

    }

    // our own method to transition from this fragment to the points page using the FragmentNavigation design pattern
    private void goToPointsPage() {
        // The points list is opened with an empty argument bundle.
        Bundle args = new Bundle();

        // create a new points list fragment
        AllPointsListFragment_ nextFrag = new AllPointsListFragment_();
        nextFrag.setArguments(args);

        // push the points list fragment to the fragment responsible container
        mFragmentNavigation.pushFragment(nextFrag);
    }


    // our own method to transition from this fragment to another user page using the FragmentNavigation design pattern
    private void goToUserPage(final String userId) {

        // create a new general user profile fragment
        GeneralUserProfileDetailMainFragment_ nextFrag = new GeneralUserProfileDetailMainFragment_();
        // The profile screen receives the user id under USER_ID, stored exactly as given, null
        // included.
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_ID", userId);

        nextFrag.setArguments(bundle);

        // push the user profile fragment to the fragment responsible container
        mFragmentNavigation.pushFragment(nextFrag);

    }

    // our own method to transition from this fragment to a shared list page using the FragmentNavigation design pattern
    private void goToListPage(final String listId) {
        // Sends a list-card selection event that carries the list id, then opens the list detail
        // screen with a list object holding only that id.
        WalifList list = new WalifList();
        list.setId(listId);

        // create a new list detail fragment
        ListDetailFragment_ nextFrag = new ListDetailFragment_();

        Bundle eventBundle = new Bundle();
        eventBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID());
        eventBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getCategoryID());
        eventBundle.putString("user_id", AppPreferences.getLoggedUserId());
        eventBundle.putString("listId", list.getId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID(), eventBundle, getContext());

        Bundle bundle = new Bundle();
        bundle.putSerializable("LIST_OBJ_KEY", list);
        nextFrag.setArguments(bundle);

        // push the list detail fragment to the fragment responsible container
        mFragmentNavigation.pushFragment(nextFrag);
    }

    // the media found for the last opened media notification
    private ImageResourceModel tempImgObj = null;

    /**
     * Reports the notification as read through userService, then sets its local read flag. If the
     * service call throws, the flag stays unchanged and the exception goes to ExceptionHandler by
     * type: common, silent or any other.
     */
    public void checkNotification(WalifNotification walifNotif) {
        try {
            userService.checkNotification(walifNotif, token);
            walifNotif.setRead(true);
            refreshInterface();
        } catch (HiDubaiApiCommonException apiCommonException) {
            ExceptionHandler.getInstance().handleException(apiCommonException);
        } catch (HiDubaiApiSilentException apiSilentException) {
            ExceptionHandler.getInstance().handleSilentException(apiSilentException);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * Called after a notification is marked as read. It returns at once when isSafe() is false.
     */
    public void refreshInterface() {
        if (!isSafe()) {
            return;
        }
        MainActivity_ _activity = (MainActivity_) getActivity();
    }

    // a memory data set used to fill up our notification RecyclerView
    ArrayList<WalifNotification> mDataset = new ArrayList<>();

    // whether more pages can be loaded from the notification API
    private boolean canDoOtherCall = true;
    // index of the next page to load from the notification API
    int nextPage = 0;

    /**
     * Fetches page nextPage with 30 notifications per page, converts each one to the model type
     * and passes the batch to updateNotificationData. The service calls are made directly on the
     * calling thread and their results are used at once. Without a token, no request is made and
     * an empty batch is passed on, which leaves manageEmptyView to decide what the empty area
     * shows.
     */
    public void loadNotificationData() {

        // The size before loading is kept so notifyChangeOnList knows how many old rows to
        // announce as removed.
        int currentNotifNumber = mDataset.size();
        List<WalifNotification> notifs = new ArrayList<>();

        // TextUtils.isEmpty treats both a null token and an empty one as signed out.
        if (!TextUtils.isEmpty(AppPreferences.getAuthToken())) {

            try {
                // fetch the list of retrieved user's notifications
                MeNotificationsResponse response = userService.getMeNotifications(nextPage, 30, token == null ? WalifApiClient.getAuthorizationCode() : token);


                // Only a response with an embedded part clears the unread count and produces rows.
                // A null response, or one with no embedded part, leaves notifs empty.
                if (response!=null && response.getEmbedded() != null) {
                    // clear the unread notifications count
                    AppPreferences.clearNotificationCount();

                    // the notifications of the loaded page
                    List<NotificationResource> notificationResources = response.getEmbedded().getNotifications();

                    // An empty page stops further paging until resetNotCount sets canDoOtherCall
                    // back to true. A partly filled page does not stop it.
                    if (notificationResources.size() == 0) {
                        canDoOtherCall = false;

                    }

                    for (final NotificationResource notifRsc : notificationResources) {
                        // temporary walif notif object that will get notified by each of the underneath steps
                        WalifNotification walifNotif;

                        // Only this code gets a business thumbnail, looked up by its direct object
                        // id. All other codes pass null and -1.
                        if (notifRsc.getCode().intValue() == NotificationUtils.NOTIFICATION_SUGGESTS_NEW_USER) {
                            String thumbnailUrl = businessService.getThumbnailUrl(notifRsc.getDirectObjectId());

                            walifNotif = WalifNotification.fromDTO(notifRsc, thumbnailUrl, 0);
                        } else {
                            walifNotif = WalifNotification.fromDTO(notifRsc, null, -1);
                        }

                        int code = notifRsc.getCode();
                        switch (code) {
                            // notifications showing the picture of their subject user
                            case NotificationUtils.NOTIFICATION_CREATED_LIST:
                            case NotificationUtils.NOTIFICATION_DELETED_LIST:
                            case NotificationUtils.NOTIFICATION_REWARD_POINTS:
                            case NotificationUtils.NOTIFICATION_DEDUCTED_POINTS:
                            case 107:
                            case NotificationUtils.NOTIFICATION_RECEIVED_POINT:
                            case NotificationUtils.NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS:
                            case NotificationUtils.NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS:
                            case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_OLD:
                            case NotificationUtils.NOTIFICATION_STOPPED_FOLLOWING:
                            case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS:
                                // getUser fetches the subject's profile synchronously for each
                                // notification with one of these codes. That adds one profile
                                // request per such row unless the notification is already marked
                                // as drawn.
                                getUser(notifRsc.getSubjectId(), walifNotif);
                                break;
                            default:
                                break;
                        }

                        // even if the picture of any user related to this notification can be retrieved, we add the notification to the list anyway
                        notifs.add(walifNotif);

                        notifRsc.getChecked().booleanValue();

                    }
                }

            } catch (HiDubaiApiCommonException apiCommonException) {
                ExceptionHandler.getInstance().handleException(apiCommonException);
            } catch (HiDubaiApiSilentException apiSilentException) {
                ExceptionHandler.getInstance().handleSilentException(apiSilentException);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            } finally {
                // The finally block makes sure the list and the spinner are updated even when the
                // request fails. In that case notifs holds whatever rows were converted before the
                // exception.
                updateNotificationData(currentNotifNumber, notifs);
            }
        } else {
            updateNotificationData(currentNotifNumber, notifs);
        }
    }



    /**
     * Searches the gallery of the notification's business (its direct object id) for the item
     * whose id equals the media id. The first match, converted to an image model with the business
     * id set, is stored in tempImgObj. No match, or any failure, leaves tempImgObj null. The
     * dialog is then dismissed and goToMediaPageOrShowError picks the viewer or the toast.
     */
    public void checkMediaAvailability(WalifNotification walifNotif) {
        try {
            String mediaId = walifNotif.getObjectId();
            String businessId = walifNotif.getDirectObjectId();

            // tempImgObj is cleared before the lookup, so a result from an earlier tap is never
            // reused for this one.
            tempImgObj = null;
            ImageResourceModel temp = null;

            LocalBusinessGalleryResponse mediasPage = businessService.getGallery(businessId);
            LocalBusinessGalleryResource mediaResource = null;

            if (mediasPage != null && mediasPage.getEmbedded() != null && mediasPage.getEmbedded().getMedias() != null) {
                gallerySearch:
                for (LocalBusinessGalleryResource media : mediasPage.getEmbedded().getMedias()) {
                    // media.getId() is the receiver of equals, so a gallery item with a null id
                    // throws. The exception is caught and tempImgObj stays null.
                    if (media.getId().equals(mediaId)) {
                        mediaResource = media;
                        break gallerySearch;
                    }
                }
            }
            if (mediaResource != null) {
                temp = ImageResourceModel.fromDTO(mediaResource);
                if (temp != null && businessId != null) {
                    temp.setBusinessId(businessId);
                }
            }

            tempImgObj = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These two steps run after the try, so the dialog closes and the user gets the viewer or
        // the toast whether or not the lookup failed.
        dismissProgressDialog();
        goToMediaPageOrShowError(walifNotif);
    }


    /**
     * Sets the notification's picture to the given user's profile image. The drawn flag is set
     * before the request, so this method fetches for a notification at most once, even when the
     * request fails or the service is missing.
     */
    public void getUser(final String userId, final WalifNotification walifNotif) {

        if (walifNotif.isUserPictureDrawn()) {
            return;
        }

        walifNotif.setUserPictureDrawn(true);


        if (userService == null) {
            return;
        }

        UserProfileDetailedResource response = null;
        try {
            // fetch the profile details of the user
            response = userService.getProfileDetails(userId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The conversion runs in finally, so after a failed request it receives null. The
            // picture is set only when a user with a non-null image URL comes back.
            User user = User.fromDTODetail(response);
            if (user != null && user.getImageUrl() != null) {
                walifNotif.setUserPicture(user.getImageUrl());
            }
        }

    }

    /**
     * Uses the same drawn-flag guard as getUser, but takes the picture from the business details
     * and sends errors to ExceptionHandler by type.
     */
    @Deprecated
    public void getLocalBusiness(final String businessId, final WalifNotification walifNotif) {

        if (walifNotif.isUserPictureDrawn()) {
            return;
        }

        walifNotif.setUserPictureDrawn(true);


        if (businessService == null) {
            return;
        }
        LocalBusinessDetailedResource response = null;

        try {
            response = businessService.getBusinessDetails(businessId);
        } catch (HiDubaiApiCommonException apiCommonException) {
            ExceptionHandler.getInstance().handleException(apiCommonException);
        } catch (HiDubaiApiSilentException apiSilentException) {
            ExceptionHandler.getInstance().handleSilentException(apiSilentException);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        if (response != null) {
            Business business = Business.fromDTO(response);

            if (business != null && business.getImageUrl() != null) {
                walifNotif.setUserPicture(business.getImageUrl());
            }
        }
    }

    /**
     * Appends the new batch and notifies the adapter whenever one is attached, even when isSafe()
     * is false. The spinner, nested scrolling and the empty view are updated only when isSafe()
     * holds.
     */
    public void updateNotificationData(int currentNotifNumber, List<WalifNotification> notifs) {
        // update the adapter's inner dataset
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            notifyChangeOnList(currentNotifNumber, notifs);
        }


        if (!isSafe()) {
            return;
        }

        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
        recyclerView.setNestedScrollingEnabled(true);
        manageEmptyView();
    }

    /**
     * Announces the change as a full replacement: all previous rows are removed, then the whole
     * enlarged list is inserted from position 0. For example, with 30 rows shown and 30 arriving,
     * it sends remove(0, 30) and then insert(0, 60). synchronized serializes appends on this
     * fragment instance.
     */
    private synchronized void notifyChangeOnList(int currentNotifNumber, List<WalifNotification> notifs) {
        mDataset.addAll(notifs);
        int newNotifNumber = mDataset.size();
        recyclerView.getAdapter().notifyItemRangeRemoved(0, currentNotifNumber);
        recyclerView.getAdapter().notifyItemRangeInserted(0, newNotifNumber);
    }

    /**
     * Maps each context enum value to the string that the follow branches compare with a
     * notification's context; each returned text equals the constant's own name. null, or any
     * value not listed, gives "UNDEFINED".
     */
    public static String getNotifContext(WalifNotification.notifContext context) {

        if (context == WalifNotification.notifContext.REPLY_AUTHOR) {
            return "REPLY_AUTHOR";
        } else if (context == WalifNotification.notifContext.REVIEW_AUTHOR) {
            return "REVIEW_AUTHOR";
        } else if (context == WalifNotification.notifContext.BUSINESS_OWNER) {
            return "BUSINESS_OWNER";
        } else if (context == WalifNotification.notifContext.BUSINESS_MANAGER) {
            return "BUSINESS_MANAGER";
        } else if (context == WalifNotification.notifContext.BUSINESS_FOLLOWER) {
            return "BUSINESS_FOLLOWER";
        } else if (context == WalifNotification.notifContext.USER_FOLLOWED) {
            return "USER_FOLLOWED";
        } else if (context == WalifNotification.notifContext.USER_FOLLOWER) {
            return "USER_FOLLOWER";
        } else if (context == WalifNotification.notifContext.USER_IMAGE_OWNER) {
            return "USER_IMAGE_OWNER";
        } else if (context == WalifNotification.notifContext.LIST_FOLLOWER) {
            return "LIST_FOLLOWER";
        } else if (context == WalifNotification.notifContext.REPORT_AUTHOR) {
            return "REPORT_AUTHOR";
        } else if (context == WalifNotification.notifContext.RATING_AUTHOR) {
            return "RATING_AUTHOR";
        } else if (context == WalifNotification.notifContext.LIST_OWNER) {
            return "LIST_OWNER";
        }

        return "UNDEFINED";
    }


}
