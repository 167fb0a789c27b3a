/*
 * Wires AuthenticationActivity to AndroidAnnotations: intent extras are copied into the parent's
 * fields, and the layout's views are bound before initUI. onCreate swaps in this instance's
 * notifier, and init_ registers the activity and copies the six extras. After the parent onCreate,
 * the earlier notifier is restored, and setting activity_authentication fires onViewChanged. The
 * IntentBuilder_ writes the same six keys that injectExtras_ reads.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * Generated subclass that injects the extras before the parent onCreate picks the first fragment,
 * then sets activity_authentication and binds the toolbar and container for initUI.
 */
public final class AuthenticationActivity_
    extends AuthenticationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is written by one IntentBuilder_ setter and read by injectExtras_, so a rename must
     * change both, or the value never reaches its field.
     */
    public final static String IS_ON_BOARDING_EXTRA = "isOnBoarding";
    public final static String DIRECTLY_CLOSE_AFTER_LOGIN_EXTRA = "directlyCloseAfterLogin";
    public final static String REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_EXTRA = "redirectToDetailPageAfterLogin";
    public final static String IS_CLAIM_FLOW_EXTRA = "isClaimFlow";
    public final static String CUSTOM_ACTION_COPY_EXTRA = "customActionCopy";
    public final static String FIRST_VIEW_SHOWN_EXTRA = "firstViewShown";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static swap scopes listener registration to this instance; it wraps init_ and the
        // parent onCreate and is undone afterwards, so the current notifier goes back to what it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_authentication);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because every overload notifies, replacing the content view later re-binds toolbar and
        // mainContainer and runs initUI again.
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

    public static AuthenticationActivity_.IntentBuilder_ intent(Context context) {
        return new AuthenticationActivity_.IntentBuilder_(context);
    }

    public static AuthenticationActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AuthenticationActivity_.IntentBuilder_(fragment);
    }

    public static AuthenticationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AuthenticationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for an unknown class; the cast is unchecked, so a wrong type fails only
        // where the result is used.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are cast without checks; an id missing from the layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mainContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.mainContainer));
        initUI();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras, and then every field keeps its
        // default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A field changes only when its key is present, so an intent with just
            // isClaimFlow=true leaves the other five fields as they were.
            if (extras_.containsKey(IS_ON_BOARDING_EXTRA)) {
                isOnBoarding = extras_.getBoolean(IS_ON_BOARDING_EXTRA);
            }
            if (extras_.containsKey(DIRECTLY_CLOSE_AFTER_LOGIN_EXTRA)) {
                directlyCloseAfterLogin = extras_.getBoolean(DIRECTLY_CLOSE_AFTER_LOGIN_EXTRA);
            }
            if (extras_.containsKey(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_EXTRA)) {
                redirectToDetailPageAfterLogin = extras_.getBoolean(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_EXTRA);
            }
            if (extras_.containsKey(IS_CLAIM_FLOW_EXTRA)) {
                isClaimFlow = extras_.getBoolean(IS_CLAIM_FLOW_EXTRA);
            }
            if (extras_.containsKey(CUSTOM_ACTION_COPY_EXTRA)) {
                customActionCopy = extras_.getString(CUSTOM_ACTION_COPY_EXTRA);
            }
            if (extras_.containsKey(FIRST_VIEW_SHOWN_EXTRA)) {
                // getInt on a key that holds another type returns 0, the Bundle default, rather
                // than failing.
                firstViewShown = extras_.getInt(FIRST_VIEW_SHOWN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; keys it lacks keep their earlier values, and
        // nothing already built from the old values is redone here.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean retry) {
        // UiThreadExecutor runs the parent call on the main thread with no delay, so a callback on
        // a worker thread can call this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthenticationActivity_.super.showNetworkError(retry);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AuthenticationActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AuthenticationActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AuthenticationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AuthenticationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then platform fragment, then Activity context;
            // with a plain Context the intent goes to startActivity and requestCode plays no part.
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
            // Returned so a transition can be chained after the start.
            return new PostActivityStarter(context);
        }

        public AuthenticationActivity_.IntentBuilder_ isOnBoarding(boolean isOnBoarding) {
            // Each setter stores through extra() and returns the builder, so calls chain, e.g.
            // intent(ctx).isOnBoarding(true).firstViewShown(1).start().
            return super.extra(IS_ON_BOARDING_EXTRA, isOnBoarding);
        }

        public AuthenticationActivity_.IntentBuilder_ directlyCloseAfterLogin(boolean directlyCloseAfterLogin) {
            return super.extra(DIRECTLY_CLOSE_AFTER_LOGIN_EXTRA, directlyCloseAfterLogin);
        }

        public AuthenticationActivity_.IntentBuilder_ redirectToDetailPageAfterLogin(boolean redirectToDetailPageAfterLogin) {
            return super.extra(REDIRECT_TO_DETAIL_PAGE_AFTER_LOGIN_EXTRA, redirectToDetailPageAfterLogin);
        }

        public AuthenticationActivity_.IntentBuilder_ isClaimFlow(boolean isClaimFlow) {
            return super.extra(IS_CLAIM_FLOW_EXTRA, isClaimFlow);
        }

        public AuthenticationActivity_.IntentBuilder_ customActionCopy(String customActionCopy) {
            return super.extra(CUSTOM_ACTION_COPY_EXTRA, customActionCopy);
        }

        public AuthenticationActivity_.IntentBuilder_ firstViewShown(int firstViewShown) {
            // Written as an int, so injectExtras_ reads it back with getInt.
            return super.extra(FIRST_VIEW_SHOWN_EXTRA, firstViewShown);
        }

    }

}
