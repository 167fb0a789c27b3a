/*
 * Concrete player activity that wires ExoPlayerActivity to its intent, layout and views, and
 * offers a builder for launching it. onCreate registers this object for view notifications and
 * copies the resourceURL extra before the layout is set. Setting the layout then fires
 * onViewChanged, which finds the two views and calls initExoPlayer. That order matters because
 * initExoPlayer reads both resourceURL and videoPlayerView. IntentBuilder_ writes the address
 * under the same key the activity reads back.
 */
package com.ralvivel.app.walif.activities.video;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExoPlayerActivity_ extends ExoPlayerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Every setContentView overload reports to it, so
     * onViewChanged runs after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ lands on it.
        // The earlier notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is the step that triggers onViewChanged, and with it player creation.
        // The extras must already be injected by this point.
        setContentView(R.layout.activity_exo_player);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExoPlayerActivity_.IntentBuilder_ intent(Context context) {
        return new ExoPlayerActivity_.IntentBuilder_(context);
    }

    public static ExoPlayerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ExoPlayerActivity_.IntentBuilder_(fragment);
    }

    public static ExoPlayerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ExoPlayerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T t) {
        beans_.put(beanClass, t);
    }

    /**
     * Holds one bean per class key; putting the same class again replaces the earlier value.
     */
    private final Map<Class< ? >, Object> beans_ = new HashMap<Class< ? >, Object>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        exoVideoPlayerRL = ((RelativeLayout) hasViews.internalFindViewById(R.id.exoVideoPlayerRL));
        videoPlayerView = ((PlayerView) hasViews.internalFindViewById(R.id.videoPlayerView));
        // The views are bound just before this call because initExoPlayer dereferences
        // videoPlayerView.
        initExoPlayer();
    }

    public final static String RESOURCE_URL_EXTRA = "resourceURL";

    /**
     * Leaves resourceURL as it was when there are no extras or the key is absent.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if ((extras_.containsKey(RESOURCE_URL_EXTRA))) {
                resourceURL = extras_.getString(RESOURCE_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field is refreshed. A player that is already built keeps the source it was
        // prepared with.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExoPlayerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExoPlayerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExoPlayerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ExoPlayerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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

        public ExoPlayerActivity_.IntentBuilder_ resourceURL(String resourceURL) {
            // Stores the address under the key injectExtras_ looks for, and returns the builder
            // for chaining.
            return super.extra("resourceURL", resourceURL);
        }

    }

}
