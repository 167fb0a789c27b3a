/*
 * Subclass of NotificationsFragment that wires its lifecycle. onCreate reads the token and
 * hideToolbar arguments, looks up the two service singletons and colours, and registers a receiver
 * that calls resetNotCount. onCreateView falls back to a default layout, and onViewCreated binds
 * the toolbar, list, spinner and empty-view container, then calls calledAfterViewInjection. The
 * overridden work methods reroute the parent's logic: screen updates are handed to the main
 * thread, while loading and lookups run on BackgroundExecutor, all under one shared tag.
 * FragmentBuilder_ puts arguments into the bundle that init_ later reads.
 */
package com.ralvivel.app.walif.fragments.main_tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.WalifNotification;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationsFragment_
    extends NotificationsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys used by FragmentBuilder_ when writing arguments and by injectFragmentArguments_
     * when reading them; renaming only one side silently drops the value.
     */
    public final static String TOKEN_ARG = "token";
    public final static String HIDE_TOOLBAR_ARG = "hideToolbar";
    private View contentView_;
    /**
     * onCreate makes this the static current notifier only while init_ runs, so the listener
     * registration inside init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled only through putBean and keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Its single action is added in init_, which runs before registerReceiver in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Any broadcast matching intentFilter1_ resets the notification count on this fragment.
     */
    private final BroadcastReceiver resetNotCountReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            NotificationsFragment_.this.resetNotCount();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier before init_ registers its listener; the previous
        // notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate so token, hideToolbar, services and colours are already
        // set when the parent's onCreate code runs.
        super.onCreate(savedInstanceState);
        // Registered with the activity, so it must stay paired with the unregister call in
        // onDestroy.
        getActivity().registerReceiver(resetNotCountReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups in those
        // windows give null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent wins; only a null result falls back to
        // recyclerview_with_toolbar.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.recyclerview_with_toolbar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after super so the parent's teardown can still use them, and the
        // fragment then holds no references to the destroyed view hierarchy.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        flToolbar = null;
        recyclerView = null;
        spinner = null;
        myEmptyViewContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyNotifIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_notification_icon);
        walifBackground = ContextCompat.getColor(getActivity(), R.color.walif_background);
        walifDarkGrey = ContextCompat.getColor(getActivity(), R.color.walif_dark_grey);
        walifBlue = ContextCompat.getColor(getActivity(), R.color.walif_aqua);
        // Arguments are injected before the services are fetched; getActivity() must be non-null
        // throughout init_.
        injectFragmentArguments_();
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        intentFilter1_.addAction("com.intent.tabs.switch.3");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds fields from contentView_; it runs only
        // after super.onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NotificationsFragment_.FragmentBuilder_ builder() {
        return new NotificationsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // The cast holds only while entries come from putBean, whose signature ties the value type
        // to its key.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null, since
        // internalFindViewById returns null for it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        flToolbar = hasViews.internalFindViewById(R.id.flToolbar);
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        spinner = hasViews.internalFindViewById(R.id.spinner);
        myEmptyViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.myEmptyViewContainer));
        // Runs only after every view field has been assigned.
        calledAfterViewInjection();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A fragment created without the builder has no arguments, and then token and hideToolbar
        // keep whatever values the fields already hold.
        if (args_!= null) {
            // Each key is checked first, so an option never set in the builder does not overwrite
            // its field.
            if (args_.containsKey(TOKEN_ARG)) {
                token = args_.getString(TOKEN_ARG);
            }
            if (args_.containsKey(HIDE_TOOLBAR_ARG)) {
                hideToolbar = args_.getBoolean(HIDE_TOOLBAR_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        getActivity().unregisterReceiver(resetNotCountReceiver_);
        super.onDestroy();
    }

    @Override
    void showProgressDialog() {
        // Queues the parent's method on the main thread with zero delay under the shared tag, so
        // callers on the background tasks below can use it; this call returns before the dialog
        // appears.
        UiThreadExecutor.runTask("cancelNotificationsTag", new Runnable() {


            @Override
            public void run() {
                NotificationsFragment_.super.showProgressDialog();
            }
        }, 0L);
    }

    @Override
    void dismissProgressDialog() {
        UiThreadExecutor.runTask("cancelNotificationsTag", new Runnable() {


            @Override
            public void run() {
                NotificationsFragment_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void goToMediaPageOrShowError(final WalifNotification notification) {
        // The same notification reference is handed to the queued call unchanged.
        UiThreadExecutor.runTask("cancelNotificationsTag", new Runnable() {


            @Override
            public void run() {
                NotificationsFragment_.super.goToMediaPageOrShowError(notification);
            }
        }, 0L);
    }

    @Override
    public void refreshInterface() {
        UiThreadExecutor.runTask("cancelNotificationsTag", new Runnable() {


            @Override
            public void run() {
                NotificationsFragment_.super.refreshInterface();
            }
        }, 0L);
    }

    @Override
    public void updateNotificationData(final int prevSize, final List<WalifNotification> list) {
        // The list is the caller's object, captured rather than copied, so changing it before the
        // task runs changes what the parent receives.
        UiThreadExecutor.runTask("cancelNotificationsTag", new Runnable() {


            @Override
            public void run() {
                NotificationsFragment_.super.updateNotificationData(prevSize, list);
            }
        }, 0L);
    }

    @Override
    public void checkNotification(final WalifNotification notification) {
        // Runs the parent's method on a background thread with zero delay under the shared tag;
        // any throwable goes to the default uncaught exception handler instead of vanishing inside
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelNotificationsTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationsFragment_.super.checkNotification(notification);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadNotificationData() {
        // The parent's loader runs off the main thread, so its results must reach the screen
        // through main-thread overrides such as updateNotificationData or refreshInterface.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelNotificationsTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationsFragment_.super.loadNotificationData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void checkMediaAvailability(final WalifNotification notification) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelNotificationsTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationsFragment_.super.checkMediaAvailability(notification);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getUser(final String id, final WalifNotification notification) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelNotificationsTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationsFragment_.super.getUser(id, notification);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Deprecated
    @Override
    public void getLocalBusiness(final String id, final WalifNotification notification) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelNotificationsTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationsFragment_.super.getLocalBusiness(id, notification);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NotificationsFragment_.FragmentBuilder_, NotificationsFragment>
    {


        @Override
        public NotificationsFragment build() {
            NotificationsFragment_ fragment_ = new NotificationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NotificationsFragment_.FragmentBuilder_ token(String token) {
            args.putString(TOKEN_ARG, token);
            return this;
        }

        public NotificationsFragment_.FragmentBuilder_ hideToolbar(boolean hideToolbar) {
            args.putBoolean(HIDE_TOOLBAR_ARG, hideToolbar);
            return this;
        }

    }

}
