/*
 * Subclass of WalkMainActivity that fills in its dependencies, views and intent extras around the
 * parent's lifecycle. onCreate installs this instance's OnViewChangedNotifier and runs init_ to
 * load colors, the WalkthroughService_ instance and the userFirstName extra. It then calls the
 * parent onCreate, restores the earlier notifier and inflates the layout. Each setContentView
 * overload fires the notifier, which calls onViewChanged to bind toolbar, spinner, header and the
 * indicator list and then run initUI. showNetworkError is posted to the UI thread,
 * updateWalkThroughIsSkipped runs on a background executor, and IntentBuilder_ builds intents that
 * start this class.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.WalkthroughService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalkMainActivity_ extends WalkMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public final static String USER_FIRST_NAME_EXTRA = "userFirstName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registerOnViewChangedListener attaches
        // this activity to onViewChangedNotifier_. The earlier notifier is put back once the
        // parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call leads to onViewChanged, so the view fields and initUI are set only from this
        // point, after the parent onCreate has returned.
        setContentView(R.layout.activity_walk_home);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the inflated layout, and onViewChanged checks for
        // that on each indicator.
        return findViewById(id);
    }

    /**
     * Runs before the parent onCreate, so the colors, the service and userFirstName are already
     * assigned when it runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        white = ContextCompat.getColor(this, R.color.white);
        walifGreenColor = ContextCompat.getColor(this, R.color.walif_green);
        walkthroughService = WalkthroughService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Listeners are notified after the layout is set, so their lookups find the new views.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // The cast is unchecked, and a class with no stored bean gives null; putBean on the same
        // class replaces the earlier entry.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        spinner = ((RelativeLayout) hasViews.internalFindViewById(R.id.spinner));
        header = ((LinearLayout) hasViews.internalFindViewById(R.id.header));
        // Views are added in the fixed order circle0, line0, circle1, and so on up to circle4,
        // skipping any that are missing. With all nine present, circles sit at even indices 0 to
        // 8, but one missing view shifts every later index down by one.
        List<FrameLayout> indicators_ = new ArrayList<FrameLayout>();
        FrameLayout circle0 = ((FrameLayout) hasViews.internalFindViewById(R.id.circle0));
        FrameLayout line0 = ((FrameLayout) hasViews.internalFindViewById(R.id.line0));
        FrameLayout circle1 = ((FrameLayout) hasViews.internalFindViewById(R.id.circle1));
        FrameLayout line1 = ((FrameLayout) hasViews.internalFindViewById(R.id.line1));
        FrameLayout circle2 = ((FrameLayout) hasViews.internalFindViewById(R.id.circle2));
        FrameLayout line2 = ((FrameLayout) hasViews.internalFindViewById(R.id.line2));
        FrameLayout circle3 = ((FrameLayout) hasViews.internalFindViewById(R.id.circle3));
        FrameLayout line3 = ((FrameLayout) hasViews.internalFindViewById(R.id.line3));
        FrameLayout circle4 = ((FrameLayout) hasViews.internalFindViewById(R.id.circle4));
        if (circle0 != null) {
            indicators_.add(circle0);
        }
        if (line0 != null) {
            indicators_.add(line0);
        }
        if (circle1 != null) {
            indicators_.add(circle1);
        }
        if (line1 != null) {
            indicators_.add(line1);
        }
        if (circle2 != null) {
            indicators_.add(circle2);
        }
        if (line2 != null) {
            indicators_.add(line2);
        }
        if (circle3 != null) {
            indicators_.add(circle3);
        }
        if (line3 != null) {
            indicators_.add(line3);
        }
        if (circle4 != null) {
            indicators_.add(circle4);
        }
        this.indicators = indicators_;
        // Runs only after every view field above has been assigned.
        initUI();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // If the key is absent, userFirstName keeps its earlier value, including across a
            // later setIntent.
            if (extras_.containsKey(USER_FIRST_NAME_EXTRA)) {
                userFirstName = extras_.getString(USER_FIRST_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that userFirstName follows the new intent whenever that intent
        // carries the key.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean enableBtn) {
        // Posts the work to the main thread with no delay, so callers on any thread may use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superShowNetworkError(enableBtn);
            }
        }
        , 0);
    }

    /**
     * Lets the anonymous Runnable reach the parent's implementation instead of calling this
     * override again.
     */
    private void superShowNetworkError(boolean enableBtn) {
        super.showNetworkError(enableBtn);
    }

    @Override
    public void updateWalkThroughIsSkipped() {
        // Returns at once and runs the parent implementation off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WalkMainActivity_.super.updateWalkThroughIsSkipped();
                } catch (Throwable e) {
                    // Any Throwable goes to the process's default uncaught-exception handler, the
                    // same one a thread crash would reach.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects extras and launches WalkMainActivity_, remembering which kind of fragment, if any,
     * it was created from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WalkMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WalkMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WalkMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment first, then a framework fragment, then an Activity context.
            // Any other context gets a plain startActivity, so requestCode is dropped and no
            // result comes back. The support-fragment branch does not pass lastOptions.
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

        public IntentBuilder_ userFirstName(String userFirstName) {
            // The key matches USER_FIRST_NAME_EXTRA, so injectExtras_ reads this value back.
            return super.extra("userFirstName", userFirstName);
        }

    }

}
