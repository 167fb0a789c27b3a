/*
 * Extends ClaimedBusinessSettingsFragment to fill its colour, service and view fields, listen for
 * three broadcasts, and move several parent methods onto the main thread or a background executor.
 * The lifecycle sets the order. onCreate installs this fragment's notifier, and init_ then
 * registers for view changes, loads the colour and services, and adds the filter actions. Only
 * after that does it register the receivers on the activity. onCreateView keeps the inflated root,
 * and onViewCreated fires the notifier, which looks up the views and calls initUI. onDestroyView
 * drops the view references, and onDestroy unregisters the receivers.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.ExtendedMaterialTabs;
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

public final class ClaimedBusinessSettingsFragment_
    extends ClaimedBusinessSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers, so notifyViewChanged in onViewCreated reaches
     * onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one object per class key; putting a second object under the
     * same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;
    /**
     * Empty until init_ adds its action, which is why init_ must run before the registerReceiver
     * calls in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls refreshFragment on the enclosing fragment for the tabs-switch action; it stays
     * registered on the activity from onCreate to onDestroy, across any view destruction in
     * between.
     */
    private final BroadcastReceiver refreshFragmentReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ClaimedBusinessSettingsFragment_.this.refreshFragment();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Calls refreshLists on the enclosing fragment whenever the list-reload action is broadcast.
     */
    private final BroadcastReceiver refreshListsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ClaimedBusinessSettingsFragment_.this.refreshLists();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Calls refreshUser on the enclosing fragment whenever the user-refresh action is broadcast.
     */
    private final BroadcastReceiver refreshUserReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ClaimedBusinessSettingsFragment_.this.refreshUser();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier, so the registerOnViewChangedListener
        // call inside init_ lands on this fragment's notifier; the previous one is put back at the
        // end of the method.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Receivers are registered on the activity rather than the fragment, so each must be
        // unregistered exactly once, which onDestroy does.
        getActivity().registerReceiver(refreshFragmentReceiver_, intentFilter1_);
        getActivity().registerReceiver(refreshListsReceiver_, intentFilter2_);
        getActivity().registerReceiver(refreshUserReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the layout is inflated only when it returns null,
        // with attachToRoot false so the container is not given the view twice.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_claimed_full, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared only after the parent's teardown, so the parent can still use the
        // views while it runs.
        super.onDestroyView();
        contentView_ = null;
        tabs = null;
        pager = null;
        toolbar = null;
        fakeBar = null;
        tagContainerLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is needed for the colour and services, so this only works while the fragment
        // is attached, as it is during onCreate.
        walifGreen = ContextCompat.getColor(getActivity(), R.color.walif_green);
        interestsService = InterestsService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        pointService = PointService_.getInstance_(getActivity());
        tipsService = TipsService_.getInstance_(getActivity());
        // These action strings must match exactly what senders broadcast, or the receivers never
        // fire.
        intentFilter1_ .addAction("com.intent.tabs.switch.4");
        intentFilter2_ .addAction("user.reload.list");
        intentFilter3_ .addAction("com.walif.action.refresh.user");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ was set in onCreateView before this point, so the lookups in onViewChanged
        // can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T)beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these fields is null if the inflated layout lacks that id.
        tabs = hasViews.internalFindViewById(R.id.tabs);
        pager = hasViews.internalFindViewById(R.id.pager);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        fakeBar = hasViews.internalFindViewById(R.id.fakeBar);
        tagContainerLayout = hasViews.internalFindViewById(R.id.tagContainerLayout);
        // initUI runs only after every view field has been assigned.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Each receiver was registered once in onCreate; unregistering one that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(refreshFragmentReceiver_);
        getActivity().unregisterReceiver(refreshListsReceiver_);
        getActivity().unregisterReceiver(refreshUserReceiver_);
        super.onDestroy();
    }

    @Override
    public void goBack() {
        // Posts the parent call to the main thread with zero delay under a shared id, so this
        // method returns before the parent's goBack runs.
        UiThreadExecutor.runTask("CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ClaimedBusinessSettingsFragment_.super.goBack();
            }
        }
        , 0);
    }

    @Override
    public void showErrorToast(final String errorMsg) {
        UiThreadExecutor.runTask("CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ClaimedBusinessSettingsFragment_.super.showErrorToast(errorMsg);
            }
        }
        , 0);
    }

    @Override
    public void showProgressDialog() {
        UiThreadExecutor.runTask("CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ClaimedBusinessSettingsFragment_.super.showProgressDialog();
            }
        }
        , 0);
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ClaimedBusinessSettingsFragment_.super.dismissProgressDialog();
            }
        }
        , 0);
    }

    @Override
    public void HTTPException() {
        UiThreadExecutor.runTask("CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ClaimedBusinessSettingsFragment_.super.HTTPException();
            }
        }
        , 0);
    }

    @Override
    public void completeUpdateUser() {
        UiThreadExecutor.runTask("CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ClaimedBusinessSettingsFragment_.super.completeUpdateUser();
            }
        }
        , 0);
    }

    @Override
    public void getProfileInBackground() {
        // Runs the parent load off the main thread; anything it throws goes to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELCLAIMEDBUSINESSSETTINGSFRAGMENT", 0, "") {
            public void execute() {
                try {
                    ClaimedBusinessSettingsFragment_.super.getProfileInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * builder() hands out one of these; args collected through FragmentBuilder become the
     * fragment's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClaimedBusinessSettingsFragment_.FragmentBuilder_, ClaimedBusinessSettingsFragment>
    {


        @Override
        public ClaimedBusinessSettingsFragment build() {
            // Always builds this subclass, so the field filling and thread routing above apply to
            // the result.
            ClaimedBusinessSettingsFragment_ fragment_ = new ClaimedBusinessSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
