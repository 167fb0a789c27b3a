/*
 * Extends AddVideoActivity with view binding, click wiring, colour resources and main-thread
 * dispatch, plus a builder for launching the screen. onCreate points the shared
 * OnViewChangedNotifier at this activity's own notifier, registers the activity and resolves
 * colours, then restores the previous notifier and sets the layout. Setting the layout fires
 * onViewChanged, which looks up the views, attaches the click handlers and only then calls initUI.
 * Several callbacks are overridden so the base-class versions always run on the main thread,
 * whatever thread calls them.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddVideoActivity_
    extends AddVideoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; every setContentView variant calls its notifyViewChanged, which is
     * what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean instances keyed by their class, read and written through the BeanHolder methods below.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that the registration inside init_
        // attaches this activity to it rather than to whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the colour fields already hold values when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere are not sent to this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView, so views are bound and initUI
        // runs as the last step of onCreate.
        setContentView(R.layout.activity_add_video);
    }

    /**
     * Lookup used by onViewChanged through HasViews; returns null when the id is not in the
     * current layout.
     */
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both colours are resolved once, before any layout exists, and are not refreshed if the
        // layout is set again.
        walifDarkBlue = ContextCompat.getColor(this, R.color.walif_dark_blue);
        walifErrorRed = ContextCompat.getColor(this, R.color.walif_notif_error);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-runs onViewChanged, so view fields, click listeners and initUI
        // are all applied again.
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
     * Entry points for building a launch intent from a Context, a platform Fragment or an androidx
     * Fragment.
     */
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
    public <T>T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored under that class; yields null when nothing has
        // been put for it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the id is missing, leaving the matching field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        uploadLL = ((LinearLayout) hasViews.internalFindViewById(R.id.uploadLL));
        videoUrlLabel = ((TextView) hasViews.internalFindViewById(R.id.videoUrlLabel));
        videoUrlET = ((EditText) hasViews.internalFindViewById(R.id.videoUrlET));
        seperator = hasViews.internalFindViewById(R.id.seperator);
        supportTV = ((TextView) hasViews.internalFindViewById(R.id.supportTV));
        videoPreviewRL = ((RelativeLayout) hasViews.internalFindViewById(R.id.videoPreviewRL));
        videoPreviewSample = ((ImageView) hasViews.internalFindViewById(R.id.videoPreviewSample));
        videoPreviewContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.videoPreviewContainer));
        progressBarVideo = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarVideo));
        addToReviewBtn = ((FancyButton) hasViews.internalFindViewById(R.id.addToReviewBtn));
        // These two views are only needed for their click handlers, so they stay local and are not
        // kept in fields.
        View view_removePreviewView = hasViews.internalFindViewById(R.id.removePreviewIV);
        View view_videoPlayView = hasViews.internalFindViewById(R.id.videoPlay);
        // Listeners are attached only to views that were found, so a layout without one of these
        // ids does not throw here.
        if (view_removePreviewView!= null) {
            view_removePreviewView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddVideoActivity_.this.onRemoveVideo();
                }

            }
            );
        }
        if (addToReviewBtn!= null) {
            addToReviewBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddVideoActivity_.this.onAddToReview();
                }

            }
            );
        }
        if (uploadLL!= null) {
            uploadLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddVideoActivity_.this.onPickFromDevice();
                }

            }
            );
        }
        if (view_videoPlayView!= null) {
            view_videoPlayView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The tapped view is passed through so the handler receives the view that was
                    // clicked.
                    AddVideoActivity_.this.onVideoPreviewAction(view);
                }

            }
            );
        }
        // Called after every field and listener is set, so initUI can rely on the bound views.
        initUI();
    }

    @Override
    public void showNetworkError(final boolean isRetryEnabled) {
        // The base implementation is wrapped and handed to UiThreadExecutor with no delay so it
        // runs on the main thread; the argument is captured as final for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVideoActivity_.super.showNetworkError(isRetryEnabled);
            }

        }
        , 0L);
    }

    @Override
    void videoError() {
        // Same main-thread hand-off as showNetworkError; the base method never runs directly on
        // the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVideoActivity_.super.videoError();
            }

        }
        , 0L);
    }

    @Override
    public void videoLoaded() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVideoActivity_.super.videoLoaded();
            }

        }
        , 0L);
    }

    /**
     * The isReset flag is captured unchanged and passed to the base method on the main thread.
     */
    @Override
    public void destroyFragmentYoutube(final boolean isReset) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVideoActivity_.super.destroyFragmentYoutube(isReset);
            }

        }
        , 0L);
    }

    @Override
    public void destroyFragmentVimeo(final boolean isReset) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVideoActivity_.super.destroyFragmentVimeo(isReset);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final String message) {
        // The message is captured and the base showToast runs on the main thread, so background
        // callers can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVideoActivity_.super.showToast(message);
            }

        }
        , 0L);
    }

    /**
     * Launch helper that remembers which kind of caller built it so startForResult can return the
     * result to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddVideoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The launching Context is taken from the fragment's host activity at the time the
            // builder is created.
            super(fragment.getActivity(), AddVideoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddVideoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: androidx fragment, then platform fragment, then an Activity
            // context; for example a builder made from an androidx Fragment always uses that
            // fragment, and lastOptions is not passed on that path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and this is a plain start.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for follow-up calls on the same context after the launch.
            return new PostActivityStarter(context);
        }

    }

}
