/*
 * Extends MyProfileDetailMainFragment and wires its lifecycle through the AndroidAnnotations API.
 * onCreate fetches the service objects, adds one action to each of ten intent filters and
 * registers ten broadcast receivers on the activity; each receiver calls one base-class handler,
 * and onDestroy unregisters all ten. Once the view exists, onViewChanged binds the view fields and
 * the frame clicks, then calls initUI. Several base methods are overridden so that their bodies
 * run posted to the main thread, or on the background executor for getProfileInBackground, all
 * under one task id.
 */
package com.ralvivel.app.walif.fragments.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import com.google.android.material.tabs.TabLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.CustomNestedScrollView;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.InterestsService_;
import com.ralvivel.app.walif.services.PointService_;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyProfileDetailMainFragment_ extends MyProfileDetailMainFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current static notifier while init_ runs, so
     * this fragment's registration lands here, and onViewCreated fires it to bind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView, read by internalFindViewById; null before the view is created
     * and again after onDestroyView.
     */
    private View contentView_;

    /**
     * Only builds empty filters and receivers here: the actions are added in init_, and
     * registration waits for onCreate because it needs the activity. Each receiver forwards every
     * matching broadcast to one base-class method, whatever extras it carries. Receivers
     * registered without a handler, as these are, get onReceive on the main thread.
     */
    public MyProfileDetailMainFragment_() {
        intentFilter1_ = new IntentFilter();
        refreshFragmentReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                refreshFragment();
            }

        }
;
        intentFilter2_ = new IntentFilter();
        refreshListsReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                refreshLists();
            }

        }
;
        intentFilter3_ = new IntentFilter();
        refreshPointsReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                refreshPoints();
            }

        }
;
        intentFilter4_ = new IntentFilter();
        onAddTipReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                onAddTip();
            }

        }
;
        intentFilter5_ = new IntentFilter();
        onRemoveTipReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                onRemoveTip();
            }

        }
;
        intentFilter6_ = new IntentFilter();
        onEditTipReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                onEditTip();
            }

        }
;
        intentFilter7_ = new IntentFilter();
        refreshUserReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                refreshUser();
            }

        }
;
        intentFilter8_ = new IntentFilter();
        onFollowBusinessReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                onFollowBusiness();
            }

        }
;
        intentFilter9_ = new IntentFilter();
        onUnfollowPeopleReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                onUnfollowPeople();
            }

        }
;
        intentFilter10_ = new IntentFilter();
        onFollowPeopleReceiver_ = new BroadcastReceiver() {


            public void onReceive(Context context, Intent intent) {
                onFollowPeople();
            }

        }
;
    }

    public void onCreate(Bundle bundle) {
        // Swaps in this instance's notifier and keeps the previous one, which is restored at the
        // end so the static notifier is left as it was.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the colour, the services and the filter actions are
        // already set when the base onCreate executes.
        init_(bundle);
        super.onCreate(bundle);
        // Each receiver is paired with the filter whose action init_ added; for example,
        // refreshPointsReceiver_ goes with the rewards refresh action in intentFilter3_. onDestroy
        // unregisters the same ten.
        getActivity().registerReceiver(refreshFragmentReceiver_, intentFilter1_);
        getActivity().registerReceiver(refreshListsReceiver_, intentFilter2_);
        getActivity().registerReceiver(refreshPointsReceiver_, intentFilter3_);
        getActivity().registerReceiver(onAddTipReceiver_, intentFilter4_);
        getActivity().registerReceiver(onRemoveTipReceiver_, intentFilter5_);
        getActivity().registerReceiver(onEditTipReceiver_, intentFilter6_);
        getActivity().registerReceiver(refreshUserReceiver_, intentFilter7_);
        getActivity().registerReceiver(onFollowBusinessReceiver_, intentFilter8_);
        getActivity().registerReceiver(onUnfollowPeopleReceiver_, intentFilter9_);
        getActivity().registerReceiver(onFollowPeopleReceiver_, intentFilter10_);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Returns null while no view exists, so lookups made at that time leave the fields null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(i);
        }
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // The base class may supply its own view. Only when it returns null is the layout
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null) {
            contentView_ = layoutinflater.inflate(R.layout.fragment_my_profile_detail_main, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Drops every bound view reference so a fragment kept without its view holds no destroyed
        // views. Base code running after this sees these fields as null until onViewChanged
        // assigns them again.
        super.onDestroyView();
        contentView_ = null;
        tabs = null;
        pager = null;
        toolbar = null;
        fakeBar = null;
        nestedScrollView = null;
        tagContainerLayout = null;
        numGalleryTV = null;
        numFollowersTV = null;
        numFollowingTV = null;
        profile_cover = null;
    }

    private void init_(Bundle bundle) {
        // Registers with the notifier that onCreate swapped in, so the notifyViewChanged call in
        // onViewCreated reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; getActivity is called here during onCreate, when
        // the fragment is attached.
        walifGreen = ContextCompat.getColor(getActivity(), R.color.walif_green);
        profileList = ProfileListContainer_.getInstance_(getActivity());
        interestsService = InterestsService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        pointService = PointService_.getInstance_(getActivity());
        tipsService = TipsService_.getInstance_(getActivity());
        // One action per filter: a receiver fires only for broadcasts with exactly that action
        // string. The filters must be filled here, before onCreate registers them.
        intentFilter1_.addAction("com.intent.tabs.switch.4");
        intentFilter2_.addAction("user.reload.list");
        intentFilter3_.addAction("com.walif.action.refresh.rewards");
        intentFilter4_.addAction("com.walif.actions.tips.add");
        intentFilter5_.addAction("com.walif.action.remove.tips");
        intentFilter6_.addAction("com.walif.action.edit.tips");
        intentFilter7_.addAction("com.walif.action.refresh.user");
        intentFilter8_.addAction("com.walif.actions.business.follow");
        intentFilter9_.addAction("com.walif.action.unfollow.people");
        intentFilter10_.addAction("com.walif.action.follow.people");
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Triggers onViewChanged with this fragment as the view source, after the base
        // onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this to create the fragment with arguments; build returns this subclass, so the
     * receivers and the view binding are active.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked, so a value of another type stored under the key fails only where
        // the caller uses it. A class that was never put returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // A second put with the same class replaces the earlier value.
        beans_.put(key, value);
    }

    public void onViewChanged(HasViews hasviews) {
        // Each lookup returns null when the id is absent from the layout or no view exists; the
        // casts assume the layout's view types.
        tabs = (TabLayout) hasviews.internalFindViewById(R.id.tabs);
        pager = (ViewPager) hasviews.internalFindViewById(R.id.pager);
        toolbar = (Toolbar) hasviews.internalFindViewById(R.id.toolbar);
        fakeBar = (ImageView) hasviews.internalFindViewById(R.id.fakeBar);
        nestedScrollView = (CustomNestedScrollView) hasviews.internalFindViewById(R.id.nestedScrollView);
        tagContainerLayout = (TagContainerLayout) hasviews.internalFindViewById(R.id.tagContainerLayout);
        numGalleryTV = (TextView) hasviews.internalFindViewById(R.id.numGalleryTV);
        numFollowersTV = (TextView) hasviews.internalFindViewById(R.id.numFollowersTV);
        numFollowingTV = (TextView) hasviews.internalFindViewById(R.id.numFollowingTV);
        profile_cover = (ImageView) hasviews.internalFindViewById(R.id.profile_cover);
        // The three frames are used only to take clicks and are not kept in fields.
        View view = hasviews.internalFindViewById(R.id.galleryFrame);
        View view1 = hasviews.internalFindViewById(R.id.followersFrame);
        View view2 = hasviews.internalFindViewById(R.id.followingFrame);
        // A frame missing from the layout gets no listener.
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    goToGallery();
                }

            }
);
        }
        if (view1 != null) {
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    goToFollowers();
                }

            }
);
        }
        if (view2 != null) {
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    goToFollowing();
                }

            }
);
        }
        // Runs last so the base class's UI setup sees every view field already assigned.
        initUI();
    }

    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this list mirrors the registrations in onCreate one for one. It runs
        // before the base onDestroy.
        getActivity().unregisterReceiver(refreshFragmentReceiver_);
        getActivity().unregisterReceiver(refreshListsReceiver_);
        getActivity().unregisterReceiver(refreshPointsReceiver_);
        getActivity().unregisterReceiver(onAddTipReceiver_);
        getActivity().unregisterReceiver(onRemoveTipReceiver_);
        getActivity().unregisterReceiver(onEditTipReceiver_);
        getActivity().unregisterReceiver(refreshUserReceiver_);
        getActivity().unregisterReceiver(onFollowBusinessReceiver_);
        getActivity().unregisterReceiver(onUnfollowPeopleReceiver_);
        getActivity().unregisterReceiver(onFollowPeopleReceiver_);
        super.onDestroy();
    }

    public void completeUpdateUser() {
        // The base body is posted to the main thread rather than run inline, so background code
        // such as getProfileInBackground can call it. The task id groups it with the other posted
        // tasks for cancellation by id. Even when called on the main thread, it runs after this
        // method returns.
        UiThreadExecutor.runTask("cancelMyProfileDetailTag", new Runnable() {

            public void run() {
                MyProfileDetailMainFragment_.super.completeUpdateUser();
            }
        }
        , 0L);
    }

    public void dismissProgressDialog() {
        // Posted to the main thread under the shared task id, like completeUpdateUser.
        UiThreadExecutor.runTask("cancelMyProfileDetailTag", new Runnable() {

            public void run() {
                MyProfileDetailMainFragment_.super.dismissProgressDialog();
            }
        }
        , 0L);
    }

    public void getProfileInBackground() {
        // Runs the base body on the background executor under the same task id. A Throwable thrown
        // there is passed to the default uncaught-exception handler instead of being lost on the
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelMyProfileDetailTag", 0L, "") {

            public void execute() {
                try {
                    MyProfileDetailMainFragment_.super.getProfileInBackground();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    public void setupMainScrollView() {
        // Posted to the main thread, so the scroll view setup happens on the UI thread even when
        // triggered from background work.
        UiThreadExecutor.runTask("cancelMyProfileDetailTag", new Runnable() {

            public void run() {
                MyProfileDetailMainFragment_.super.setupMainScrollView();
            }
        }
        , 0L);
    }

    public void setupUserObj() {
        UiThreadExecutor.runTask("cancelMyProfileDetailTag", new Runnable() {

            public void run() {
                MyProfileDetailMainFragment_.super.setupUserObj();
            }
        }
        , 0L);
    }

    public void showErrorToast(final String error) {
        // error is final so the posted runnable can capture it; it reaches the base method
        // unchanged.
        UiThreadExecutor.runTask("cancelMyProfileDetailTag", new Runnable() {

            public void run() {
                MyProfileDetailMainFragment_.super.showErrorToast(error);
            }
        }
        , 0L);
    }

    public void showProgressDialog() {
        // Posted under the same task id as dismissProgressDialog. Both calls go to the same
        // main-thread handler, and so run in the order they were made.
        UiThreadExecutor.runTask("cancelMyProfileDetailTag", new Runnable() {

            public void run() {
                MyProfileDetailMainFragment_.super.showProgressDialog();
            }
        }
        , 0L);
    }

    public void HTTPException() {
        // Main-thread posting for the base HTTP error handling, so the base body runs on the UI
        // thread when reached from the background task.
        UiThreadExecutor.runTask("cancelMyProfileDetailTag", new Runnable() {

            public void run() {
                MyProfileDetailMainFragment_.super.HTTPException();
            }
        }
        , 0L);
    }

    /**
     * Filters and receivers are final and created in the constructor, so onCreate and onDestroy
     * always act on the same receiver objects.
     */
    private final transient IntentFilter intentFilter1_;
    private final transient IntentFilter intentFilter10_;
    private final transient IntentFilter intentFilter2_;
    private final transient IntentFilter intentFilter3_;
    private final transient IntentFilter intentFilter4_;
    private final transient IntentFilter intentFilter5_;
    private final transient IntentFilter intentFilter6_;
    private final transient IntentFilter intentFilter7_;
    private final transient IntentFilter intentFilter8_;
    private final transient IntentFilter intentFilter9_;
    private final transient BroadcastReceiver onAddTipReceiver_;
    private final transient BroadcastReceiver onEditTipReceiver_;
    private final transient BroadcastReceiver onFollowBusinessReceiver_;
    private final transient BroadcastReceiver onFollowPeopleReceiver_;
    private final transient BroadcastReceiver onRemoveTipReceiver_;
    private final transient BroadcastReceiver onUnfollowPeopleReceiver_;
    private final transient BroadcastReceiver refreshFragmentReceiver_;
    private final transient BroadcastReceiver refreshListsReceiver_;
    private final transient BroadcastReceiver refreshPointsReceiver_;
    private final transient BroadcastReceiver refreshUserReceiver_;
    /**
     * Backing store for BeanHolder, keyed by class, with at most one value per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyProfileDetailMainFragment>
    {

        @Override
        public MyProfileDetailMainFragment build() {
            // Instantiates this subclass, not the base class, and copies the builder's args into
            // it before returning it.
            MyProfileDetailMainFragment myprofiledetailmainfragment = new MyProfileDetailMainFragment_();
            myprofiledetailmainfragment.setArguments(args);
            return myprofiledetailmainfragment;
        }
    }

}
