/*
 * Shows a two-page tabbed screen where the user picks a "saved in" filter and a sort order, each
 * page being a radio list with a header. On start it loads the option lists, pre-checks them from
 * the string values held by `ListService`, and hands each list to its adapter. Reset only changes
 * the in-memory options. Apply writes the checked filter and order back to `ListService` and
 * closes the screen. The adapters receive new lists of the same `FilterOption` objects, and Apply
 * reads `isChecked` from those objects through `filters` and `orders`.
 */
package com.ralvivel.app.walif.activities.business;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.adapters.FilterRadioAdapter;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.WalifUtils;

import io.karim.MaterialTabs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Views and the `listService` bean are filled in by the generated `SavedInFiltersActivity_`
 * subclass, which then calls `initUI` and wires the apply button.
 */
@EActivity(R.layout.activity_saved_in_filters)
public class SavedInFiltersActivity extends BaseActivity {
    private static final String TAG = "SavedInFiltersActivity";
    @ViewById
    Toolbar toolbar;
    @ViewById
    MaterialTabs tabs;
    @ViewById
    ViewPager pager;
    /**
     * Both lists already sit in the layout and are handed to the pager as its pages, rather than
     * being inflated by the adapter.
     */
    @ViewById
    RecyclerView filterRecyclerView, ordersRecyclerView;

    /**
     * Holds the stored connection flag and sort key as strings, which are read when the screen
     * opens and written on Apply.
     */
    @Bean
    ListService listService;


    /**
     * These start as empty lists, so the reset and apply loops iterate nothing if they run before
     * `initFilters` and `initOrder` replace the lists.
     */
    List<FilterOption> filters = new ArrayList<>(), orders = new ArrayList<>();
    FilterRadioAdapter filtersAdapter, orderAdapter;

    /**
     * Runs once the views are bound. The pager gets its adapter before the tabs are attached to
     * it, and the option lists are built last.
     */
    @AfterViews
    void initUI() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.filter);
        pager.setAdapter(new SamplePagerAdapter());
        tabs.setViewPager(pager);
        // The same font is used for selected and unselected tabs, so switching tabs changes only
        // the tab state, not the typeface.
        Typeface typeFace = ResourcesCompat.getFont(this, R.font.cairo_semibold);
        tabs.setTypefaceSelected(typeFace);
        tabs.setTypefaceUnselected(typeFace);
        initFilters();
        initOrder();

    }

    /**
     * Adds the status-bar height as the toolbar's top margin so its content starts below the
     * status bar.
     */
    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Only margin-capable layout params can take a top margin; any other kind leaves the
        // toolbar unchanged.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = WalifUtils.getStatusBarHeight(this);
        }
    }

    /**
     * An empty stored flag means nothing was applied yet, so the defaults from `getSavedInFilters`
     * stay as they are.
     */
    void initFilters() {
        filters = FilterOption.getSavedInFilters(this);
        //CHECK WHICH IS ALREADY CHECKED
        if (!listService.getConnected().equals("")) {
            // `parseBoolean` is true only for "true" in any case. A stored "true" checks
            // CONNECTIONS_ONLY and unchecks ANY_USER, while "false" does the reverse; other
            // options keep their defaults.
            boolean connectionOnly = Boolean.parseBoolean(listService.getConnected());
            for (FilterOption option : filters) {
                if (option.getName().equals(FilterOption.SavedInBusinessFilterTypes.ANY_USER.getName())) {
                    if (connectionOnly)
                        option.setChecked(false);
                    else
                        option.setChecked(true);
                }
                if (option.getName().equals(FilterOption.SavedInBusinessFilterTypes.CONNECTIONS_ONLY.getName())) {
                    if (connectionOnly)
                        option.setChecked(true);
                    else
                        option.setChecked(false);
                }
            }
        }

        filterRecyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
        filtersAdapter = new FilterRadioAdapter(this, new ArrayList<>(filters), null);
        filterRecyclerView.setAdapter(filtersAdapter);
        // The header is inflated against the RecyclerView for its layout params but not attached,
        // because the adapter places it.
        View sectionHeader = LayoutInflater.from(this).inflate(R.layout.header_simple_textview, filterRecyclerView, false);
        filtersAdapter.setHeaderView(sectionHeader);
        ((TextView) sectionHeader.findViewById(R.id.mainTV)).setText(getString(R.string.filter_by_tags));
        filtersAdapter.setHeaderView(sectionHeader);
    }

    /**
     * Checks every option whose key equals the stored sort key. It unchecks nothing, so other
     * options keep the state `getSavedInOrder` gave them.
     */
    void initOrder() {
        orders = FilterOption.getSavedInOrder(this);
        if (!listService.getSortBy().equals("")) {
            for (FilterOption option : orders) {
                if (option.getKey().equals(listService.getSortBy())) {
                    option.setChecked(true);
                }
            }
        }
        ordersRecyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
        orderAdapter = new FilterRadioAdapter(this, new ArrayList<>(orders), null);
        ordersRecyclerView.setAdapter(orderAdapter);

        View sectionHeader = LayoutInflater.from(this).inflate(R.layout.header_simple_textview, ordersRecyclerView, false);
        orderAdapter.setHeaderView(sectionHeader);
        ((TextView) sectionHeader.findViewById(R.id.mainTV)).setText(getString(R.string.order_by));
        orderAdapter.setHeaderView(sectionHeader);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_reset, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes without saving. Reset edits the shared options in place and pushes fresh lists
     * to the adapters, and nothing reaches `ListService` until Apply. True is returned for every
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_reset:
                for (FilterOption filterOption : filters) { //UNCHECK ALL
                    filterOption.setChecked(false);
                }
                if (filtersAdapter != null)
                    filtersAdapter.updateWithData(new ArrayList<>(filters));

                for (FilterOption order : orders) { //UNCHECK ALL THEN SELECT FIRST
                    // This checks the option at index 0 and clears the rest; with three orders,
                    // only the first ends up checked.
                    order.setChecked(orders.indexOf(order) == 0);
                }
                if (orderAdapter != null)
                    orderAdapter.updateWithData(new ArrayList<>(orders));
                break;
        }
        return true;
    }

    /**
     * The connection flag starts as "false", and each checked filter sets it to true only if its
     * name equals the connections_only string, ignoring case, so the last checked filter decides.
     * For example, with only "Connections Only" checked, "connections only" equals "connections
     * only" and "true" is stored.
     */
    @Click
    void onApplyCLick() {
        List<FilterOption> checkedFilters = new ArrayList<>();
        Log.d(TAG, "onApplyCLick: CHECKED FILTERS");
        listService.setConnected(String.valueOf(false));
        for (FilterOption filterOption : filters) {
            if (filterOption.isChecked()) {
                Log.d(TAG, "onApplyCLick: " + filterOption.getName());
                checkedFilters.add(filterOption);

                if (getString(R.string.connections_only).toLowerCase().equals(filterOption.getName().toLowerCase()))
                    listService.setConnected(String.valueOf(true));
                else
                    listService.setConnected(String.valueOf(false));

            }
        }
        // The sort option is cleared first so that no checked order stores null. The first checked
        // order in list order wins.
        listService.setSortByOption(null);
        Log.d(TAG, "onApplyCLick: ORDER BY");
        for (FilterOption checkedOrder : orders) { //Once selected break immediately
            if (checkedOrder.isChecked()) {
                Log.d(TAG, "onApplyCLick: " + checkedOrder.getName());
                listService.setSortByOption(checkedOrder);
                break;
            }
        }
        // Closes without setting a result; the chosen values travel only through `ListService`.
        finish();
    }

    /**
     * Creates no views: each page is one of the two RecyclerViews already in the layout. The page
     * object is that view itself, which is why `isViewFromObject` compares identity.
     */
    class SamplePagerAdapter extends PagerAdapter {

        /**
         * Built when the adapter is created in `initUI`, once the activity can resolve strings.
         * The order of the titles must match the position cases in `instantiateItem`.
         */
        private final List<String> mTitles = Arrays.asList(getString(R.string.filter).toUpperCase(), getString(R.string.order));

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // `getCount` is 2, so only positions 0 and 1 are requested and the default 0 is never
            // looked up.
            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.filterRecyclerView;
                    break;
                case 1:
                    resId = R.id.ordersRecyclerView;
                    break;
            }
            return findViewById(resId);
        }
    }
}
