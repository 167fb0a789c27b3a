/*
 * Wires the user-profile fragment into the Android lifecycle. It registers five broadcast
 * receivers in onCreate and unregisters them in onDestroy. Once the view exists, it binds the
 * layout's views into inherited fields, and it sends selected superclass methods to the main
 * thread or to a background executor. onCreate briefly installs this instance's notifier so init_
 * can register the fragment as a view-change listener, and onViewCreated later fires it, which
 * runs onViewChanged to look up views, attach click handlers and call initUI.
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
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService_;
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

public final class GeneralUserProfileDetailMainFragment_ extends GeneralUserProfileDetailMainFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; internalFindViewById searches only inside it, so lookups return
     * null before onCreateView and after onDestroyView clears it.
     */
    private View contentView_;
    /**
     * One notifier per instance; init_ registers this fragment on it, and onViewCreated fires it
     * once the root view is stored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class; putBean with a class already present replaces
     * the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Starts with no actions; init_ adds the action before onCreate registers the receiver, so
     * each receiver matches only its own action.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateRepliesCountReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            GeneralUserProfileDetailMainFragment_.this.updateRepliesCount();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver refreshRepliesReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            GeneralUserProfileDetailMainFragment_.this.refreshReplies();
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onFollowBusinessReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            GeneralUserProfileDetailMainFragment_.this.onFollowBusiness();
        }
    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onGalleryUpdateReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            GeneralUserProfileDetailMainFragment_.this.onGalleryUpdate();
        }
    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver onFollowUserReceiver_ = new BroadcastReceiver() {

        // Extra key read from the incoming intent; when the extra is absent, getBoolean yields
        // false.
        public final static String FOLLOW_USER_EXTRA = "followUser" ;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to an empty bundle when the intent has no extras, so follow becomes false
            // instead of failing on null.
            Bundle args = (intent.getExtras() != null ? intent.getExtras() : new Bundle()) ;
            boolean follow = args.getBoolean(FOLLOW_USER_EXTRA);
            GeneralUserProfileDetailMainFragment_.this.onFollowUser(follow);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was active; it is restored at the end so
        // only listeners registered during this onCreate land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and before the receivers are registered, so the service
        // fields, colour and filter actions are already set by then.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Receivers are registered on the hosting activity and stay active from onCreate until
        // onDestroy, independent of whether the view currently exists.
        getActivity().registerReceiver(updateRepliesCountReceiver_, intentFilter1_);
        getActivity().registerReceiver(refreshRepliesReceiver_, intentFilter2_);
        getActivity().registerReceiver(onFollowBusinessReceiver_, intentFilter3_);
        getActivity().registerReceiver(onGalleryUpdateReceiver_, intentFilter4_);
        getActivity().registerReceiver(onFollowUserReceiver_, intentFilter5_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's view type; a wrong type surfaces as ClassCastException at
        // the caller's assignment.
        return (contentView_ == null) ? null : (T) contentView_
                .findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the superclass's view when it returns one; the layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_general_user_profile_detail_main,
                    container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view and every bound field releases the view hierarchy while the
        // fragment itself may live on; onViewChanged binds them again when a new view is created.
        contentView_ = null;
        tabs = null;
        pager = null;
        toolbar = null;
        nestedScrollView = null;
        fakeBar = null;
        tagContainerLayout = null;
        profile_cover = null;
        galleryTxt = null;
        followersTxt = null;
        followingTxt = null;
        connectionTxt = null;
        container = null;
    }

    /**
     * Due to the way fragments work, the instance returned might not be the same object.
     * However we are sure that the result is a subclass of the original class.
     */
    public static GeneralUserProfileDetailMainFragment_.FragmentBuilder_ builder() {
        return new GeneralUserProfileDetailMainFragment_.FragmentBuilder_();
    }

    /**
     * Must run while the fragment is attached, since the colour and the three services are
     * resolved through getActivity().
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colour is resolved once here and kept as an int, so later code reads walifGreen without
        // touching resources.
        walifGreen = ContextCompat.getColor(getActivity(), R.color.walif_green);
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        tipsService = TipsService_.getInstance_(getActivity());
        intentFilter1_.addAction("com.intent.UPDATE_REPLIES_COUNT");
        intentFilter2_.addAction("REFRESH_TIPS");
        intentFilter3_.addAction("com.walif.actions.business.follow");
        intentFilter4_.addAction("user.update_gallery");
        intentFilter5_.addAction("user.follow");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView, so the lookups that notifyViewChanged
        // triggers in onViewChanged find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean of that class was stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the layout; a view of another type
        // fails the cast with ClassCastException.
        tabs = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        pager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        nestedScrollView = (CustomNestedScrollView) hasViews.internalFindViewById(R.id.nestedScrollView);
        fakeBar = (ImageView) hasViews.internalFindViewById(R.id.fakeBar);
        tagContainerLayout = (TagContainerLayout) hasViews.internalFindViewById(R.id.tagContainerLayout);
        profile_cover = (ImageView) hasViews.internalFindViewById(R.id.profile_cover);
        galleryTxt = (TextView) hasViews.internalFindViewById(R.id.galleryTxt);
        followersTxt = (TextView) hasViews.internalFindViewById(R.id.followersTxt);
        followingTxt = (TextView) hasViews.internalFindViewById(R.id.followingTxt);
        connectionTxt = (TextView) hasViews.internalFindViewById(R.id.connectionTxt);
        container = hasViews.internalFindViewById(R.id.container);
        // The four frames are held only in locals; they exist solely to receive click listeners
        // and are not kept as fields.
        View view_gallery = hasViews.internalFindViewById(R.id.galleryFrame);
        View view_follower = hasViews.internalFindViewById(R.id.followersFrame);
        View view_following = hasViews.internalFindViewById(R.id.followingFrame);
        View view_connections = hasViews.internalFindViewById(R.id.connectionsFrame);
        // Listeners are attached only to frames present in the layout, so a layout lacking one of
        // them simply loses that navigation.
        if (view_gallery != null) {
            view_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToGallery();
                }
            });
        }
        if (view_follower != null) {
            view_follower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToFollowers();
                }
            });
        }
        if (view_following != null) {
            view_following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToFollowing();
                }
            });
        }
        if (view_connections != null) {
            view_connections.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToConnections();
                }
            });
        }
        // Called last so initUI sees every field bound above.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Mirrors the five registrations in onCreate; Android throws IllegalArgumentException when
        // a receiver that is not registered is unregistered, so both lists must stay in step.
        getActivity().unregisterReceiver(updateRepliesCountReceiver_);
        getActivity().unregisterReceiver(refreshRepliesReceiver_);
        getActivity().unregisterReceiver(onFollowBusinessReceiver_);
        getActivity().unregisterReceiver(onGalleryUpdateReceiver_);
        getActivity().unregisterReceiver(onFollowUserReceiver_);
        super.onDestroy();
    }

    @Override
    public void showMessageForMissingPeoole() {
        // Posts the superclass method to the main thread with no delay; the call returns before
        // the message is shown.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GeneralUserProfileDetailMainFragment_.super.showMessageForMissingPeoole();
            }
        }, 0L);
    }

    @Override
    public void setupUI(final User user) {
        // All tasks here share the id cancelGeneralUserPofileTag, so one cancellation by that id
        // drops any pending UI updates from this fragment; setupUI(user) returns before the
        // superclass has applied the user to the views.
        UiThreadExecutor.runTask("cancelGeneralUserPofileTag", new Runnable() {
            @Override
            public void run() {
                GeneralUserProfileDetailMainFragment_.super.setupUI(user);
            }
        }, 0L);
    }

    @Override
    public void setupMainScrollView() {
        // Same queuing as setupUI, so scroll setup and loader changes run in the order they were
        // posted on the main thread.
        UiThreadExecutor.runTask("cancelGeneralUserPofileTag", new Runnable() {
            @Override
            public void run() {
                GeneralUserProfileDetailMainFragment_.super.setupMainScrollView();
            }
        }, 0L);
    }

    @Override
    public void showLoader() {
        UiThreadExecutor.runTask("cancelGeneralUserPofileTag", new Runnable() {
            @Override
            public void run() {
                GeneralUserProfileDetailMainFragment_.super.showLoader();
            }
        }, 0L);
    }

    @Override
    public void hideLoader() {
        UiThreadExecutor.runTask("cancelGeneralUserPofileTag", new Runnable() {
            @Override
            public void run() {
                GeneralUserProfileDetailMainFragment_.super.hideLoader();
            }
        }, 0L);
    }

    @Override
    public void blockUnblockUIThread() {
        // Despite its name, this only queues the superclass method on the main thread; it does not
        // block the caller.
        UiThreadExecutor.runTask("cancelGeneralUserPofileTag", new Runnable() {
            @Override
            public void run() {
                GeneralUserProfileDetailMainFragment_.super.blockUnblockUIThread();
            }
        }, 0L);
    }

    @Override
    public void getProfileDetail() {
        // Runs the superclass load off the main thread with no delay and the shared id; any UI
        // changes it makes must go through the posted methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelGeneralUserPofileTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    GeneralUserProfileDetailMainFragment_.super.getProfileDetail();
                } catch (Throwable throwable) {
                    // Any failure in the background work is handed to the default
                    // uncaught-exception handler rather than being swallowed inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void BlockUnBlockUser() {
        // Same background path as getProfileDetail, under the same id, so both can be cancelled
        // together.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelGeneralUserPofileTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    GeneralUserProfileDetailMainFragment_.super.BlockUnBlockUser();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Builds instances of this subclass rather than the base fragment, so the receivers, view
     * binding and thread routing above are always present.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<GeneralUserProfileDetailMainFragment_.FragmentBuilder_, GeneralUserProfileDetailMainFragment> {

        @Override
        public GeneralUserProfileDetailMainFragment build() {
            GeneralUserProfileDetailMainFragment_ fragment_ = new GeneralUserProfileDetailMainFragment_();
            // args is the bundle collected by FragmentBuilder; it becomes the fragment's arguments
            // before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
