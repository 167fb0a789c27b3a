/*
 * Sets up a full-screen photo detail screen and gives callers a builder for starting it with an
 * image path. During onCreate it swaps in its own view-change notifier, registers itself, reads
 * the image path from the intent extras, runs the parent's onCreate, and restores the previous
 * notifier. Setting the layout afterwards fires onViewChanged, which binds the photo view and
 * spinner, attaches the close action and then calls initUI. IntentBuilder_ stores the path under
 * the same extra key that injectExtras_ reads, and starts the screen from a Context, a platform
 * Fragment or a support Fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

import uk.co.senab.photoview.PhotoView;

public final class LocalPhotoDetailActivity_ extends LocalPhotoDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String IMAGE_PATH_EXTRA = "KEY_IMAGE_PATH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView calls
        // notifyViewChanged, so onViewChanged and then initUI run here with the views present.
        setContentView(R.layout.local_activity_photo_detail);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(1024, 1024);
        // Extras are read before super.onCreate, so imagePath is already set by the time the
        // parent's onCreate and initUI run.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocalPhotoDetailActivity_.IntentBuilder_ intent(Context context) {
        return new LocalPhotoDetailActivity_.IntentBuilder_(context);
    }

    public static LocalPhotoDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LocalPhotoDetailActivity_.IntentBuilder_(fragment);
    }

    public static LocalPhotoDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LocalPhotoDetailActivity_.IntentBuilder_(fragment);
    }

    /**
     * One bean per class: putBean with a class already present replaces the old bean, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public <T>T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned even when the id is missing from the layout, leaving them null;
        // only the close listener is guarded.
        photoIV = ((PhotoView) hasViews.internalFindViewById(R.id.photoIV));
        spinner = ((ProgressBar) hasViews.internalFindViewById(R.id.spinner));
        View view_closeIV = hasViews.internalFindViewById(R.id.closeIV);
        if (view_closeIV!= null) {
            view_closeIV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LocalPhotoDetailActivity_.this.closeActivity();
                }

            }
            );
        }
        // Called on every view change, so each setContentView call runs initUI again.
        initUI();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the bundle is null or lacks the key, imagePath keeps its previous value rather
            // than being cleared.
            if (extras_.containsKey(IMAGE_PATH_EXTRA)) {
                this.imagePath = ((String) extras_.getString(IMAGE_PATH_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so imagePath follows the replacement intent.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean warningEnabled) {
        // Posts the parent's implementation to the UI thread with zero delay, so callers on any
        // thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocalPhotoDetailActivity_.super.showNetworkError(warningEnabled);
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocalPhotoDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocalPhotoDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LocalPhotoDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LocalPhotoDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in order: support fragment, platform fragment, activity context
         * through ActivityCompat, and otherwise a plain startActivity, where requestCode is
         * dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment_ = this.fragment_;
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

        public LocalPhotoDetailActivity_.IntentBuilder_ imagePath(String imagePath) {
            // Uses IMAGE_PATH_EXTRA, the key injectExtras_ reads, so the path arrives as imagePath
            // in the started screen.
            return ((LocalPhotoDetailActivity_.IntentBuilder_) super.extra(IMAGE_PATH_EXTRA, imagePath));
        }

    }

}
