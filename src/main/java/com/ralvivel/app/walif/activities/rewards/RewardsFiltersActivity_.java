/*
 * Subclass of RewardsFiltersActivity that injects its dependencies, its intent extra and its
 * views, and moves some parent methods onto the UI thread or a background thread. onCreate
 * registers this activity as the view-change listener, then injects the rewards service and the
 * viewTab extra, all before the parent onCreate runs. Each setContentView call then fires the
 * listener, which binds the view fields, hooks up the apply button and calls initUI and
 * retrieveTags. IntentBuilder_ carries the viewTab flag and starts the activity from a context, a
 * platform fragment or a support fragment.
 */
package com.ralvivel.app.walif.activities.rewards;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.RewardsServices_;

import io.karim.MaterialTabs;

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

public final class RewardsFiltersActivity_ extends RewardsFiltersActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the viewTab boolean in the launch intent; both injectExtras_ and
     * IntentBuilder_.viewTab use it, so the writer and the reader always agree.
     */
    public final static String VIEW_TAB_EXTRA = "viewTab";
    /**
     * Notifier owned by this instance; each setContentView override fires it so that onViewChanged
     * binds the view fields again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder store keyed by class; it holds one bean per class, and a second putBean for the
     * same class replaces the first.
     */
    private Map<Class, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registration done in init_ attaches to it;
        // the previous notifier is put back right after super.onCreate, so the swap only lasts for
        // injection and parent creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so rewardsServices and viewTab are already set for
        // anything the parent onCreate does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the setContentView override still
        // fires onViewChangedNotifier_, and that is what binds the views.
        setContentView(R.layout.activity_rewards_filters);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rewardsServices = RewardsServices_.getInstance_(this);
        // Extras are read here once, and read again whenever setIntent replaces the intent.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the views exist when onViewChanged
        // looks them up.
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

    public static RewardsFiltersActivity_.IntentBuilder_ intent(Context context) {
        return new RewardsFiltersActivity_.IntentBuilder_(context);
    }

    public static RewardsFiltersActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RewardsFiltersActivity_.IntentBuilder_(fragment);
    }

    public static RewardsFiltersActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RewardsFiltersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups returns null if the layout lacks that id; only the apply button is
        // null-checked before use.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((MaterialTabs) hasViews.internalFindViewById(R.id.tabs));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        tagsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.tagsRecyclerView));
        ordeRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.ordeRecyclerView));
        View view_applyBtn = hasViews.internalFindViewById(R.id.applyBtn);
        if (view_applyBtn!= null) {
            view_applyBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onApplyCLick();
                }

            });
        }
        // initUI and retrieveTags run only after every field is bound, and they run again on every
        // setContentView call.
        initUI();
        retrieveTags();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey check keeps viewTab's current value when the extra is absent,
            // instead of overwriting it with getBoolean's false default.
            if (extras_.containsKey(VIEW_TAB_EXTRA)) {
                viewTab = extras_.getBoolean(VIEW_TAB_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Callers may be on any thread; the parent implementation is posted to the main thread
        // with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RewardsFiltersActivity_.super.showNetworkError(retryEnabled);
            }

        }
        , 0L);
    }

    @Override
    public void initTags() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RewardsFiltersActivity_.super.initTags();
            }

        }
        , 0L);
    }

    @Override
    public void getDepartments() {
        // Returns at once; the parent's getDepartments runs on the background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RewardsFiltersActivity_.super.getDepartments();
                } catch (Throwable e) {
                    // Throwables are handed to the default uncaught-exception handler for the
                    // worker thread, so they are reported like a crash instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RewardsFiltersActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, so that getActivity returns its host to serve as the
            // context.
            super(fragment.getActivity(), RewardsFiltersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RewardsFiltersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; in the two fragment cases the result goes to that fragment's
            // onActivityResult.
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
                        // dropped and a plain startActivity is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the flag under VIEW_TAB_EXTRA; injectExtras_ reads it back into the viewTab field
         * when the activity starts.
         */
        public RewardsFiltersActivity_.IntentBuilder_ viewTab(boolean viewTab) {
            return ((RewardsFiltersActivity_.IntentBuilder_) super.extra(VIEW_TAB_EXTRA, viewTab));
        }

    }

}
