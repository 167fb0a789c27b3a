/*
 * Extends SimpleTextActivity with the AndroidAnnotations runtime wiring. onCreate supplies the
 * BusinessService_ bean and the three extras before super.onCreate, then sets the layout; that
 * binds toolbar, describeTV and mainET and calls initUI. The toast methods are reposted to the
 * main thread, and postEdit and postReply are handed to BackgroundExecutor, so the superclass's
 * onOptionsItemSelected returns as soon as it has started them. IntentBuilder_ writes extras under
 * the same keys that injectExtras_ reads.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class SimpleTextActivity_ extends com.ralvivel.app.walif.activities.tips.SimpleTextActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These hold the same strings as the superclass keys KEY_VIEW_TYPE, KEY_TIP_TO_EDIT and
     * REPLY_AS_MERCHANT, which are the ones injectExtras_ and the builder actually use.
     */
    public static final String REPLY_AS_MERCHANT_EXTRA = "REPLY_AS_MERCHANT";
    public static final String TIP_TO_EDIT_OR_REPLY_EXTRA = "TIP_TO_EDIT";
    public static final String VIEW_TYPE_EXTRA = "VIEW_TYPE";
    /**
     * Holds the listener registered in init_ and notifies it after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store behind getBean and putBean, one entry per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this notifier so init_'s listener registration attaches to it, and restores the
        // previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating this layout triggers onViewChanged, so initUI runs only after all three views
        // are bound.
        setContentView(R.layout.activity_simple_text);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        businessService = BusinessService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload rebinds the view fields after inflation; leaving one out
        // would keep old or null views.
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
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click listeners are attached here; posting goes through the superclass's options
        // menu.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        describeTV = hasViews.internalFindViewById(R.id.describeTV);
        mainET = hasViews.internalFindViewById(R.id.mainET);
        initUI();
    }


    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // viewType is read as a Serializable and cast to Integer, matching how the builder
            // stores the boxed value; an absent key leaves the field as it was.
            if (extras_.containsKey(KEY_VIEW_TYPE)) {
                viewType = ((Integer) extras_.getSerializable(KEY_VIEW_TYPE));
            }
            if (extras_.containsKey(KEY_TIP_TO_EDIT)) {
                tipToEditOrReply = ((Tip) extras_.getSerializable(KEY_TIP_TO_EDIT));
            }
            if (extras_.containsKey(REPLY_AS_MERCHANT)) {
                // An absent key keeps the field's earlier value, which is false on a new instance.
                replyAsMerchant = extras_.getBoolean(REPLY_AS_MERCHANT);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects the extras so the fields follow the replaced intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Runs the superclass call on the main thread with no delay, so background work may call
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SimpleTextActivity_.super.showNetworkError(retryEnabled);
            }

        }, 0);
    }

    @Override
    void viewToast() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SimpleTextActivity_.super.viewToast();
            }

        }, 0);
    }

    @Override
    void viewFailToast() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SimpleTextActivity_.super.viewFailToast();
            }

        }, 0);
    }

    @Override
    public void postEdit() {
        // Runs the edit request off the main thread; the finish call that follows in the
        // superclass does not wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SimpleTextActivity_.super.postEdit();
                } catch (Throwable e) {
                    // Any throwable from the superclass method goes to the default
                    // uncaught-exception handler of the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postReply() {
        // Same background hand-off as postEdit, for the reply request and its analytics events.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SimpleTextActivity_.super.postReply();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent; the fragment constructors keep the fragment so that startForResult
     * can return results to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SimpleTextActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SimpleTextActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SimpleTextActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, platform fragment, Activity context; a
            // non-Activity context can only start the activity and never receives a result.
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
         * Pass EDIT_TIP_CODE for edit mode; any other value opens reply mode.
         */
        public IntentBuilder_ viewType(Integer viewType) {
            return super.extra(KEY_VIEW_TYPE, viewType);
        }

        public IntentBuilder_ tipToEditOrReply(Tip tipToEditOrReply) {
            return super.extra(KEY_TIP_TO_EDIT, tipToEditOrReply);
        }

        public IntentBuilder_ replyAsMerchant(boolean replyAsMerchant) {
            return super.extra(REPLY_AS_MERCHANT, replyAsMerchant);
        }

    }

}
