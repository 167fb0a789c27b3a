/*
 * Extends ReplyTipActivity with the wiring that the AndroidAnnotations runtime classes need: it
 * supplies the business service bean and the intent extras, registers a broadcast receiver, binds
 * views and click listeners once a layout is set, and moves several superclass methods onto the UI
 * thread or a background executor. onCreate fixes the order of these steps. init_ registers this
 * activity as a view-changed listener and reads the extras before super.onCreate runs.
 * setContentView then inflates the layout, which triggers onViewChanged to look up the views and
 * call initUI. The nested IntentBuilder_ writes extras under the same keys that injectExtras_
 * reads back.
 */
package com.ralvivel.app.walif.activities.tips;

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
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService_;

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

public final class ReplyTipActivity_ extends com.ralvivel.app.walif.activities.tips.ReplyTipActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder writes these keys and injectExtras_ reads them; the tip key holds the same
     * string as SimpleTextActivity's KEY_TIP_TO_EDIT, so one Tip extra can be read by either
     * screen.
     */
    public static final String REPLY_AS_MERCHANT_EXTRA = "REPLY_AS_MERCHANT";
    public static final String TIP_TO_EDIT_OR_REPLY_EXTRA = "TIP_TO_EDIT";
    /**
     * Collects the listeners registered while it is the current notifier (during init_) and calls
     * them each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so putting a second bean of the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Filter for the login-status broadcast; init_ adds its action once per onCreate.
     */
    private final IntentFilter intentFilter = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ lands on it; the
        // previous notifier is kept and put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the service and extras are already set for any superclass
        // setup that reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and initUI; the
        // view fields stay null until this call.
        setContentView(R.layout.activity_reply_text);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        businessService = BusinessService_.getInstance_(this);
        injectExtras_();
        // The receiver stays registered from here until onDestroy unregisters it, so each onCreate
        // is paired with the onDestroy of the same instance.
        intentFilter.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
        registerReceiver(refreshPreviousLoginActionReceiver_, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners after inflation so the view fields
        // rebind to the new views; without this they would keep stale or null references.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever putBean stored; a class that was never put gives null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each view by id in the current layout; an id missing from the layout leaves its
        // field null, which is why listeners are attached only after null checks.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        mainET = hasViews.internalFindViewById(R.id.mainET);
        remainingTV = hasViews.internalFindViewById(R.id.remainingTV);
        errorTV = hasViews.internalFindViewById(R.id.errorTV);
        editBoxLL = hasViews.internalFindViewById(R.id.editBoxLL);
        postBtn = hasViews.internalFindViewById(R.id.postBtn);
        cancelBtn = hasViews.internalFindViewById(R.id.cancelBtn);
        if (cancelBtn!= null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancel();
                }

            }
            );
        }
        if (postBtn!= null) {
            postBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickPost();
                }

            }
            );
        }
        // initUI runs last so it sees every bound view and attached listener.
        initUI();
    }


    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys present in the bundle overwrite fields, so absent extras keep the fields'
            // earlier values; the tip is read as a Serializable and cast to Tip.
            if (extras_.containsKey(TIP_TO_EDIT_OR_REPLY_EXTRA)) {
                tipToEditOrReply = ((Tip) extras_.getSerializable(TIP_TO_EDIT_OR_REPLY_EXTRA));
            }
            if (extras_.containsKey(REPLY_AS_MERCHANT_EXTRA)) {
                replyAsMerchant = extras_.getBoolean(REPLY_AS_MERCHANT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the intent is replaced, so the injected fields follow
        // getIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in init_.
        this.unregisterReceiver(refreshPreviousLoginActionReceiver_);
        super.onDestroy();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Posts the superclass call to the main thread with no delay, so it can be called from the
        // worker thread that postReply uses.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReplyTipActivity_.super.showNetworkError(retryEnabled);
            }

        }, 0);
    }

    @Override
    void viewToast() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReplyTipActivity_.super.viewToast();
            }

        }, 0);
    }

    @Override
    void viewFailToast() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReplyTipActivity_.super.viewFailToast();
            }

        }, 0);
    }

    @Override
    public void postReply() {
        // Runs the superclass postReply on BackgroundExecutor, so the caller returns at once and
        // the network work happens off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ReplyTipActivity_.super.postReply();
                } catch (Throwable e) {
                    // Any throwable from the worker is passed to the default uncaught-exception
                    // handler instead of being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Forwards every login-status broadcast to refreshPreviousLoginAction on this activity.
     */
    private final BroadcastReceiver refreshPreviousLoginActionReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ReplyTipActivity_.this.refreshPreviousLoginAction();
        }

    }
    ;

    /**
     * Builds a launch intent for this activity; the fragment constructors remember the fragment so
     * that results are delivered back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReplyTipActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReplyTipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReplyTipActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, then platform fragment, then an
            // Activity context through ActivityCompat; a plain Context cannot receive results, so
            // it falls back to startActivity and the request code goes unused. The
            // support-fragment branch passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the key injectExtras_ reads into tipToEditOrReply.
         */
        public IntentBuilder_ tipToEditOrReply(Tip tipToEditOrReply) {
            return super.extra(TIP_TO_EDIT_OR_REPLY_EXTRA, tipToEditOrReply);
        }

        public IntentBuilder_ replyAsMerchant(boolean replyAsMerchant) {
            return super.extra(REPLY_AS_MERCHANT_EXTRA, replyAsMerchant);
        }

    }

}
