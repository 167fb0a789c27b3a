/*
 * Opens the map screen and wires it up: extras from the launching intent are copied into the
 * parent's fields, views are bound and clicks routed once the layout is set, and chosen parent
 * methods are moved onto the UI thread or a background thread. In onCreate, the extras and the
 * business service are injected before the parent's onCreate runs. Setting the layout afterwards
 * fires the view-changed notifier, which calls onViewChanged and ends in initUI. The nested
 * builder writes the same extra keys that injectExtras_ reads back, so the two must stay in step.
 * It then starts the screen from a context, a platform fragment or an androidx fragment.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapActivity_
    extends MapActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is shared by a builder setter and by injectExtras_; renaming one side alone makes
     * that extra silently ignored.
     */
    public final static String BUSINESSES_EXTRA = "businesses";
    public final static String TITLE_EXTRA = "title";
    public final static String SEARCH_QUERY_EXTRA = "searchQuery";
    public final static String MACRO_CATEGORY_ID_EXTRA = "macroCategoryId";
    public final static String MASTER_CATEGORY_ID_EXTRA = "masterCategoryId";
    public final static String LATITUDE_EXTRA = "latitude";
    public final static String LONGITUDE_EXTRA = "longitude";
    public final static String RADIUS_EXTRA = "radius";
    public final static String SHOW_DEALS_EXTRA = "showDeals";
    public final static String SORT_BY_EXTRA = "sortBy";
    public final static String NEXT_PAGE_EXTRA = "nextPage";
    public final static String NUM_OF_ITEM_EXTRA = "numOfItem";
    public final static String PLACE_EXTRA = "place";
    public final static String NBHID_EXTRA = "nbhid";
    public final static String USER_LAT_EXTRA = "userLat";
    public final static String USER_LON_EXTRA = "userLon";
    /**
     * Collects the view-changed listeners registered while it is the current notifier, and calls
     * them each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>,Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the listener registered in init_ attaches
        // here and not to some other screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so the business service and intent extras are already
        // in place when the parent code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before, so later registrations elsewhere are not
        // routed to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate; this overridden call fires notifyViewChanged, which
        // binds the views and then runs initUI.
        setContentView(R.layout.activity_map);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // The activity listens to its own notifier, so every setContentView below leads back to
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        businessService = BusinessService_.getInstance_(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the parent call, so fields are rebound to
        // the new view tree whenever the layout changes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MapActivity_ .IntentBuilder_ intent(Context context) {
        return new MapActivity_ .IntentBuilder_(context);
    }

    /**
     * Takes a platform Fragment; the builder uses the fragment's activity as its context and sends
     * result-starts through the fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Rebinds every view field from the current layout; a view missing from it leaves its field
     * null and its click listener unset.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        queryTV = ((TextView) hasViews.internalFindViewById(R.id.queryTV));
        loadingSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingSpinner));
        reloadBtn = ((FancyButton) hasViews.internalFindViewById(R.id.reloadBtn));
        View view_gpsBtn = hasViews.internalFindViewById(R.id.gpsBtn);
        // The null checks stop a layout without the reload or GPS button from causing a
        // NullPointerException here.
        if (reloadBtn!= null) {
            reloadBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_ .this.onClickReload();
                }

            }
            );
        }
        if (view_gpsBtn!= null) {
            view_gpsBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MapActivity_ .this.clickGpsBtn();
                }

            }
            );
        }
        // Called last, so initUI sees every view field already bound.
        initUI();
    }

    /**
     * Copies only the keys that are present, so a field whose key is absent keeps its previous
     * value, including a default set in the parent.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BUSINESSES_EXTRA)) {
                // The list arrives as a Serializable; anything other than an ArrayList of Business
                // under this key fails the cast with ClassCastException.
                businesses = ((ArrayList<Business> ) extras_.getSerializable(BUSINESSES_EXTRA));
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(SEARCH_QUERY_EXTRA)) {
                searchQuery = extras_.getString(SEARCH_QUERY_EXTRA);
            }
            if (extras_.containsKey(MACRO_CATEGORY_ID_EXTRA)) {
                macroCategoryId = extras_.getString(MACRO_CATEGORY_ID_EXTRA);
            }
            if (extras_.containsKey(MASTER_CATEGORY_ID_EXTRA)) {
                masterCategoryId = extras_.getString(MASTER_CATEGORY_ID_EXTRA);
            }
            if (extras_.containsKey(LATITUDE_EXTRA)) {
                latitude = extras_.getString(LATITUDE_EXTRA);
            }
            if (extras_.containsKey(LONGITUDE_EXTRA)) {
                longitude = extras_.getString(LONGITUDE_EXTRA);
            }
            if (extras_.containsKey(RADIUS_EXTRA)) {
                // Boxed types are read back with getSerializable and cast, so the builder must
                // store Double, Boolean and Integer under these keys; storing another type under
                // the key fails the cast.
                radius = ((Double) extras_.getSerializable(RADIUS_EXTRA));
            }
            if (extras_.containsKey(SHOW_DEALS_EXTRA)) {
                showDeals = ((Boolean) extras_.getSerializable(SHOW_DEALS_EXTRA));
            }
            if (extras_.containsKey(SORT_BY_EXTRA)) {
                sortBy = extras_.getString(SORT_BY_EXTRA);
            }
            if (extras_.containsKey(NEXT_PAGE_EXTRA)) {
                nextPage = ((Integer) extras_.getSerializable(NEXT_PAGE_EXTRA));
            }
            if (extras_.containsKey(NUM_OF_ITEM_EXTRA)) {
                numOfItem = ((Integer) extras_.getSerializable(NUM_OF_ITEM_EXTRA));
            }
            if (extras_.containsKey(PLACE_EXTRA)) {
                place = extras_.getString(PLACE_EXTRA);
            }
            if (extras_.containsKey(NBHID_EXTRA)) {
                nbhid = extras_.getString(NBHID_EXTRA);
            }
            if (extras_.containsKey(USER_LAT_EXTRA)) {
                userLat = extras_.getString(USER_LAT_EXTRA);
            }
            if (extras_.containsKey(USER_LON_EXTRA)) {
                userLon = extras_.getString(USER_LON_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reinjects after the intent is replaced, so keys in the new intent overwrite the fields,
        // while keys it lacks leave the old values in place.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean retry) {
        // Queued on the main thread with no delay; the empty id puts it outside the reload-search
        // tag that the later UI tasks share.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MapActivity_ .super.showNetworkError(retry);
            }

        }
        , 0);
    }

    @Override
    public void checkMyPosition(final boolean focusUserPosition) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
        public void run() {
                MapActivity_ .super.checkMyPosition(focusUserPosition);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String msg) {
        // Tagged with the reload-search id, so cancelling that tag also drops this toast if it has
        // not yet run.
        UiThreadExecutor.runTask("cancelReloadSearchTag", new Runnable() {


            @Override
            public void run() {
                MapActivity_ .super.showToast(msg);
            }

        }
        , 0);
    }

    @Override
    public void closeLoader() {
        UiThreadExecutor.runTask("cancelReloadSearchTag", new Runnable() {


            @Override
            public void run() {
                MapActivity_ .super.closeLoader();
            }

        }
        , 0);
    }

    @Override
    public void businessReloaded(final ArrayList<Business> resultsToReturn, final boolean isFromServer) {
        // Results may come from the background search; this hands them to the parent on the main
        // thread, where it can touch views.
        UiThreadExecutor.runTask("cancelReloadSearchTag", new Runnable() {


            @Override
            public void run() {
                MapActivity_ .super.businessReloaded(resultsToReturn, isFromServer);
            }

        }
        , 0);
    }

    @Override
    void searchForRetails(final boolean isFromServer) {
        // Runs the parent's search off the main thread with no delay and an empty serial key; it
        // shares the reload-search tag, so one cancelAll on that tag stops it together with its
        // queued UI follow-ups.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelReloadSearchTag", 0, "") {


            @Override
            public void execute() {
                try {
                    MapActivity_ .super.searchForRetails(isFromServer);
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught handler instead of being
                    // lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * both stay null when building from a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MapActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MapActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // androidx fragments give their activity through getActivity; that activity
            // becomes the builder's context.
            super(fragment.getActivity(), MapActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: androidx fragment, then platform fragment, then
            // Activity context; the androidx path drops lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is ignored and the screen is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public MapActivity_ .IntentBuilder_ businesses(ArrayList<Business> businesses) {
            return super.extra(BUSINESSES_EXTRA, businesses);
        }

        public MapActivity_ .IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public MapActivity_ .IntentBuilder_ searchQuery(String searchQuery) {
            return super.extra(SEARCH_QUERY_EXTRA, searchQuery);
        }

        public MapActivity_ .IntentBuilder_ macroCategoryId(String macroCategoryId) {
            return super.extra(MACRO_CATEGORY_ID_EXTRA, macroCategoryId);
        }

        public MapActivity_ .IntentBuilder_ masterCategoryId(String masterCategoryId) {
            return super.extra(MASTER_CATEGORY_ID_EXTRA, masterCategoryId);
        }

        public MapActivity_ .IntentBuilder_ latitude(String latitude) {
            return super.extra(LATITUDE_EXTRA, latitude);
        }

        public MapActivity_ .IntentBuilder_ longitude(String longitude) {
            return super.extra(LONGITUDE_EXTRA, longitude);
        }

        public MapActivity_ .IntentBuilder_ radius(Double radius) {
            return super.extra(RADIUS_EXTRA, radius);
        }

        public MapActivity_ .IntentBuilder_ showDeals(Boolean showDeals) {
            return super.extra(SHOW_DEALS_EXTRA, showDeals);
        }

        public MapActivity_ .IntentBuilder_ sortBy(String sortBy) {
            return super.extra(SORT_BY_EXTRA, sortBy);
        }

        public MapActivity_ .IntentBuilder_ nextPage(Integer nextPage) {
            return super.extra(NEXT_PAGE_EXTRA, nextPage);
        }

        public MapActivity_ .IntentBuilder_ numOfItem(Integer numOfItem) {
            return super.extra(NUM_OF_ITEM_EXTRA, numOfItem);
        }

        public MapActivity_ .IntentBuilder_ place(String place) {
            return super.extra(PLACE_EXTRA, place);
        }

        public MapActivity_ .IntentBuilder_ nbhid(String nbhid) {
            return super.extra(NBHID_EXTRA, nbhid);
        }

        public MapActivity_ .IntentBuilder_ userLat(String userLat) {
            return super.extra(USER_LAT_EXTRA, userLat);
        }

        public MapActivity_ .IntentBuilder_ userLon(String userLon) {
            return super.extra(USER_LON_EXTRA, userLon);
        }

    }

}
