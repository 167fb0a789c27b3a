/*
 * Subclass of SuggestEditActivity that uses the AndroidAnnotations runtime to read intent extras,
 * bind views and hold beans around the base activity. onCreate installs its own
 * OnViewChangedNotifier while the base onCreate runs, loads the Business extra into businessObj,
 * and then sets the content_only layout. Every setContentView overload fires that notifier, which
 * calls onViewChanged to bind the content view and run initUI. The nested IntentBuilder_ puts the
 * Business object into the intent under BUSINESS_OBJ_EXTRA and starts the activity from a context,
 * a platform fragment or an androidx fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuggestEditActivity_ extends SuggestEditActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String BUSINESS_OBJ_EXTRA = "BUSINESS_OBJ_KEY";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the listener registered in init_ lands
        // on it; the previous notifier is put back right after the base onCreate so later
        // components register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so businessObj is already filled when the base class's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap is undone; the overridden setContentView still notifies
        // this activity, so onViewChanged and initUI run only once the layout exists.
        setContentView(R.layout.content_only);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SuggestEditActivity_.IntentBuilder_ intent(Context context) {
        return new SuggestEditActivity_.IntentBuilder_(context);
    }

    public static SuggestEditActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SuggestEditActivity_.IntentBuilder_(fragment);
    }

    public static SuggestEditActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SuggestEditActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever putBean stored for that class; returns null when nothing was
        // stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // content must be bound before initUI runs, because initUI is called right after; if the
        // layout has no R.id.content, this yields null.
        content = hasViews.internalFindViewById(R.id.content);
        initUI();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no BUSINESS_OBJ_EXTRA key, businessObj keeps its current value, which
        // is null on a first creation.
        if (extras_!= null) {
            if (extras_.containsKey(BUSINESS_OBJ_EXTRA)) {
                businessObj = ((Business) extras_.getSerializable(BUSINESS_OBJ_EXTRA));

            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here means a replacement intent also replaces businessObj, not just
        // the intent returned by getIntent.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Posts the base call to the UI thread with no delay, so callers on background threads can
        // trigger the error view.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SuggestEditActivity_ .super.showNetworkError(retryEnabled);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SuggestEditActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SuggestEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SuggestEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SuggestEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: androidx fragment, then platform fragment, then
            // an Activity context. A plain non-Activity context cannot receive results, so it
            // falls back to startActivity and the requestCode is not used.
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

        public SuggestEditActivity_ .IntentBuilder_ businessObj(Business businessObj) {
            // Stores the Business object as a serializable extra under the same key that
            // injectExtras_ reads back.
            return ((SuggestEditActivity_ .IntentBuilder_) super.extra(BUSINESS_OBJ_EXTRA, businessObj));
        }

    }

}
