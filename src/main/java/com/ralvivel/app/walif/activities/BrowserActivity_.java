/*
 * Wires BrowserActivity to AndroidAnnotations and gives callers a builder for its two extras.
 * onCreate makes this instance's notifier current, registers the activity and copies title and
 * mainUrl from the intent. It then runs the parent onCreate, puts the previous notifier back and
 * sets the layout. That setContentView fires onViewChanged, which binds the three views and calls
 * initUI, so the page loads with the injected address.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects the title and mainUrl extras, sets activity_browser and binds
 * its views before initUI loads the page; start this class, not the base one.
 */
public final class BrowserActivity_ extends BrowserActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder's title and mainUrl setters write these keys and injectExtras_ reads them; both
     * sides must use the same strings.
     */
    public final static String TITLE_EXTRA = "title";
    public final static String MAIN_URL_EXTRA = "mainUrl";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier swap makes registerOnViewChangedListener in init_ attach to this
        // instance; the earlier notifier is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_browser);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before the parent onCreate and before the layout, so initUI, run
        // from onViewChanged, already has title and mainUrl.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView path notifies, so replacing the layout later re-binds the views and
        // calls initUI again, which loads mainUrl again.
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

    public static BrowserActivity_.IntentBuilder_ intent(Context context) {
        return new BrowserActivity_.IntentBuilder_(context);
    }

    public static BrowserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BrowserActivity_.IntentBuilder_(fragment);
    }

    public static BrowserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BrowserActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T t) {
        beans_.put(beanClass, t);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // These ids must exist in activity_browser; a missing one leaves its field null, and
        // initUI then throws when it uses that field.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        initUI();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A key absent from the extras leaves its field as it was, which is null on first
            // creation.
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(MAIN_URL_EXTRA)) {
                mainUrl = extras_.getString(MAIN_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras when the intent is replaced but does not reload: the WebView keeps its
        // page until initUI runs again.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean retry) {
        // Runs the parent method on the main thread through UiThreadExecutor with zero delay, so
        // it may be called from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BrowserActivity_.super.showNetworkError(retry);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BrowserActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BrowserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BrowserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BrowserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context; a
            // non-Activity context starts the activity without a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public BrowserActivity_.IntentBuilder_ title(String title) {
            // Each setter returns the builder for chaining, e.g.
            // intent(ctx).title("Help").mainUrl(url).start().
            return super.extra(TITLE_EXTRA, title);
        }

        public BrowserActivity_.IntentBuilder_ mainUrl(String mainUrl) {
            return super.extra(MAIN_URL_EXTRA, mainUrl);
        }

    }

}
