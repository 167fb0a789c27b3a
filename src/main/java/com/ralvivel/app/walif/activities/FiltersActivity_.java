/*
 * Activity subclass that does the setup for FiltersActivity. It copies Intent extras into the
 * inherited filter fields, inflates activity_filters, binds the views and the apply click, then
 * calls initUI. During onCreate it registers itself on its own OnViewChangedNotifier, so every
 * setContentView overload triggers onViewChanged once the fields are already filled.
 * IntentBuilder_ writes the launch extras under the same keys that injectExtras_ reads and starts
 * the screen for a result from an Activity, a platform Fragment or an androidx Fragment.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;

import io.karim.MaterialTabs;

import java.util.ArrayList;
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

@Deprecated
public final class FiltersActivity_
    extends FiltersActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives this activity as listener in init_ and is fired by every
     * setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class. getBean returns null for a class never put, and its cast is unchecked,
     * so a mismatched type fails at the caller's assignment.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Each value equals the parent's matching FILTER_* constant, so launch extras and result
     * extras share key names.
     */
    public final static String COUNTRY_FILTER_EXTRA = "country";
    public final static String LATITUDE_FILTER_EXTRA = "latitude";
    public final static String LOCATION_FILTER_EXTRA = "location";
    public final static String LONGITUDE_FILTER_EXTRA = "longitude";
    public final static String MACRO_CATEGORY_FILTER_EXTRA = "macro_category_key";
    public final static String MASTER_CATEGORY_FILTER_EXTRA = "master_category_key";
    public final static String QUERY_FILTER_EXTRA = "query";
    public final static String SHOW_DEALS_EXTRA = "deals_option";
    public final static String SORT_BY_FILTER_EXTRA = "sort_by";
    public final static String USER_TYPE_FILTER_EXTRA = "user_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in while init_ runs, so the listener registration lands on
        // it, and the previous notifier is restored afterwards. Extras are injected before
        // super.onCreate, so the fields hold caller values before any view work.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating calls the override below, which fires onViewChanged; so the views are bound
        // and initUI has run by the time onCreate returns.
        setContentView(R.layout.activity_filters);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type only fails where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads notify after the content is set, so views are bound whichever form
        // the content view takes.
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

    public static FiltersActivity_.IntentBuilder_ intent(Context context) {
        return new FiltersActivity_.IntentBuilder_(context);
    }

    public static FiltersActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FiltersActivity_.IntentBuilder_(fragment);
    }

    public static FiltersActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FiltersActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All view fields are assigned before initUI is called at the end, because initUI uses
        // toolbar, tabs and pager straight away.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((MaterialTabs) hasViews.internalFindViewById(R.id.tabs));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        applyBtn = ((FancyButton) hasViews.internalFindViewById(R.id.applyBtn));
        previewLoading = ((ProgressBar) hasViews.internalFindViewById(R.id.previewLoading));
        {
            View view = hasViews.internalFindViewById(R.id.applyBtn);
            // Looked up again so the click listener is attached only if the layout has the button;
            // a click calls applyPressed.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FiltersActivity_.this.applyPressed();
                    }

                }
                );
            }
        }
        initUI();
    }

    /**
     * Only keys that are present overwrite a field, and absent keys keep the field's default. For
     * example, extras holding only query = "x" set queryFilter and leave sortByFilter null, which
     * initUI then turns into "".
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("sort_by")) {
                sortByFilter = extras_.getString("sort_by");
            }
            if (extras_.containsKey("master_category_key")) {
                masterCategoryFilter = extras_.getString("master_category_key");
            }
            if (extras_.containsKey("macro_category_key")) {
                macroCategoryFilter = extras_.getString("macro_category_key");
            }
            if (extras_.containsKey(USER_TYPE_FILTER_EXTRA)) {
                userTypeFilter = extras_.getStringArrayList(USER_TYPE_FILTER_EXTRA);
            }
            if (extras_.containsKey(COUNTRY_FILTER_EXTRA)) {
                countryFilter = extras_.getStringArrayList(COUNTRY_FILTER_EXTRA);
            }
            if (extras_.containsKey("query")) {
                queryFilter = extras_.getString("query");
            }
            if (extras_.containsKey(LOCATION_FILTER_EXTRA)) {
                locationFilter = extras_.getString(LOCATION_FILTER_EXTRA);
            }
            if (extras_.containsKey(LATITUDE_FILTER_EXTRA)) {
                latitudeFilter = extras_.getString(LATITUDE_FILTER_EXTRA);
            }
            if (extras_.containsKey(LONGITUDE_FILTER_EXTRA)) {
                longitudeFilter = extras_.getString(LONGITUDE_FILTER_EXTRA);
            }
            if (extras_.containsKey(SHOW_DEALS_EXTRA)) {
                showDeals = extras_.getBoolean(SHOW_DEALS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new Intent into the fields. initUI is not run again, so
        // fragments already built keep the arguments they were given.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Runs the parent's showNetworkError on the UI thread with no delay, so it can be called from
     * any thread.
     */
    @Override
    public void showNetworkError(final boolean showRetry) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FiltersActivity_. super.showNetworkError(showRetry);
            }

        }
        , 0L);
    }

    /**
     * Collects launch extras and starts FiltersActivity_ either for a result or plainly.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FiltersActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FiltersActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, while the fragment itself is kept so the
            // result is delivered to it.
            super(fragment.getActivity(), FiltersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FiltersActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the androidx fragment, then the platform fragment, then an Activity context, so
         * the result reaches whichever one started the screen. A context that is not an Activity
         * can only call startActivity, and then no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
         * Each setter stores its extra under the exact key injectExtras_ reads and returns the
         * builder for chaining.
         */
        public FiltersActivity_.IntentBuilder_ sortByFilter(String sortByFilter) {
            return super.extra("sort_by", sortByFilter);
        }

        public FiltersActivity_.IntentBuilder_ masterCategoryFilter(String masterCategoryFilter) {
            return super.extra("master_category_key", masterCategoryFilter);
        }

        public FiltersActivity_.IntentBuilder_ macroCategoryFilter(String macroCategoryFilter) {
            return super.extra("macro_category_key", macroCategoryFilter);
        }

        public FiltersActivity_.IntentBuilder_ userTypeFilter(ArrayList<String> userTypeFilter) {
            return super.extra(USER_TYPE_FILTER_EXTRA, userTypeFilter);
        }

        public FiltersActivity_.IntentBuilder_ countryFilter(ArrayList<String> countryFilter) {
            return super.extra(COUNTRY_FILTER_EXTRA, countryFilter);
        }

        public FiltersActivity_.IntentBuilder_ queryFilter(String queryFilter) {
            return super.extra("query", queryFilter);
        }

        public FiltersActivity_.IntentBuilder_ locationFilter(String locationFilter) {
            return super.extra(LOCATION_FILTER_EXTRA, locationFilter);
        }

        public FiltersActivity_.IntentBuilder_ latitudeFilter(String latitudeFilter) {
            return super.extra(LATITUDE_FILTER_EXTRA, latitudeFilter);
        }

        public FiltersActivity_.IntentBuilder_ longitudeFilter(String longitudeFilter) {
            return super.extra(LONGITUDE_FILTER_EXTRA, longitudeFilter);
        }

        /**
         * A boolean extra; leaving it out makes the screen use showDeals = true.
         */
        public FiltersActivity_.IntentBuilder_ showDeals(boolean showDeals) {
            return super.extra(SHOW_DEALS_EXTRA, showDeals);
        }

    }

}
