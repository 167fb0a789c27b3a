/*
 * Wraps ReportActivity with the AndroidAnnotations runtime so that its services, intent extra and
 * views are in place before its own logic runs. onCreate fetches the four service instances, reads
 * the object to report from the launch intent and registers a broadcast receiver, then inflates
 * the layout. Every setContentView variant notifies listeners, which binds the view fields and
 * then calls initUI. UI methods are re-posted to the main thread, sendReportRequest runs on a
 * background executor, and each delegates to the superclass. A nested builder creates the launch
 * intent and starts this screen from a context or from either kind of fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.services.UserService_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportActivity_ extends ReportActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * injectExtras_ reads the extra under this key, and it matches the literal that the builder's
     * objectToReport method writes, so an intent built there is understood here.
     */
    public final static String OBJECT_TO_REPORT_EXTRA = "OBJECT_TO_REPORT";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Holds the one action set in init_, and the receiver below is registered with it until
     * onDestroy.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls refreshPreviousLoginAction on each matching broadcast while it stays registered, that
     * is, from init_ until onDestroy.
     */
    private final BroadcastReceiver refreshPreviousLoginActionReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPreviousLoginAction();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that the listener registration in
        // init_ is recorded on it. The previous notifier is restored after super.onCreate, and the
        // layout is set only after that, so view binding starts once the superclass has finished
        // its onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_report);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The services and extras are set here, before super.onCreate runs, so they are already in
     * place when the superclass code executes.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = UserService_.getInstance_(this);
        businessService = BusinessService_.getInstance_(this);
        listService = ListService_.getInstance_(this);
        tipService = TipsService_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
        registerReceiver(refreshPreviousLoginActionReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change notifies again, which rebinds the view fields and runs initUI again,
        // so calling setContentView twice runs initUI twice.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * These are the entry points for building the launch intent. The fragment variants keep the
     * fragment so that startForResult can deliver the result back to it.
     */
    public static ReportActivity_.IntentBuilder_ intent(Context context) {
        return new ReportActivity_.IntentBuilder_(context);
    }

    public static ReportActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ReportActivity_.IntentBuilder_(fragment);
    }

    public static ReportActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ReportActivity_.IntentBuilder_(supportFragment);
    }

    public <T >T getBean(Class<T> clazz) {
        // Performs an unchecked cast of whatever was stored for the class, and returns null when
        // nothing was put for it.
        return((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        // A later put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the current layout lacks that id. initUI runs last so that it
        // sees the bound fields.
        mainTextTV = hasViews.internalFindViewById(R.id.mainTextTV);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        mainContent = hasViews.internalFindViewById(R.id.mainContent);
        initUI();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When there are no extras, or the key is absent, objectToReport keeps its previous value
        // and is not cleared.
        if (extras_!= null) {
            if (extras_.containsKey(OBJECT_TO_REPORT_EXTRA)) {
                objectToReport = ((Serializable) extras_.getSerializable(OBJECT_TO_REPORT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps objectToReport in step with the replacement intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_. Unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(refreshPreviousLoginActionReceiver_);
        super.onDestroy();
    }

    @Override
    public void showNetworkError(final boolean keepDialog) {
        // Posts the superclass call to the main thread with no delay, so that background work such
        // as sendReportRequest can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReportActivity_ .super.showNetworkError(keepDialog);
            }

        }
        , 0);
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReportActivity_ .super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    public void showProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReportActivity_ .super.showProgressDialog();
            }

        }
        , 0);
    }

    @Override
    void reportSent(final boolean keepDialog) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReportActivity_ .super.reportSent(keepDialog);
            }

        }
        , 0);
    }

    @Override
    public void showAlertDialog(final Business business) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReportActivity_ .super.showAlertDialog(business);
            }

        }
        , 0);
    }

    @Override
    void sendReportRequest(final int selectedIndex) {
        // Runs the superclass request off the main thread. Any throwable goes to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ReportActivity_ .super.sendReportRequest(selectedIndex);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReportActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReportActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReportActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReportActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, then platform fragment, then an
         * Activity context. Any other context gets a plain start, so no result comes back for
         * requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the object under the same key that injectExtras_ reads.
         */
        public ReportActivity_.IntentBuilder_ objectToReport(Serializable objectToReport) {
            return super.extra("OBJECT_TO_REPORT", objectToReport);
        }

    }

}
