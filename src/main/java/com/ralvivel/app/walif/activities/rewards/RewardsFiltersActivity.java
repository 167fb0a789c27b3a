/*
 * Lets the user pick reward filters: tag checkboxes built from departments fetched through
 * RewardsServices, plus one order option. Both lists are shown as pager pages over two
 * RecyclerViews already present in the layout. When viewTab is true, both pages appear and the
 * order is saved as the rewards order; otherwise only the order page appears and the
 * claimed-rewards order is used. Choices already held by RewardsServices are re-checked when the
 * lists are built. Applying writes the choices back to RewardsServices and broadcasts
 * UPDATE_REWARD_LIST.
 */
package com.ralvivel.app.walif.activities.rewards;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.adapters.FilterRadioAdapter;
import com.ralvivel.app.walif.adapters.RewardTagAdapter;
import com.ralvivel.app.walif.aws.model.Department;
import com.ralvivel.app.walif.aws.model.DepartmentsList;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.RewardsServices;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Rewards filters options activity
 * 1- Tags filters
 * 2- Order filters
 */
public class RewardsFiltersActivity extends BaseActivity {
    private final static String TAG = "RewardsFiltersActivity";
    /**
     * Action of the broadcast sent by sendFilterSettingsIntent after the choices are saved.
     */
    public final static String UPDATE_REWARD_LIST = "updateRewardList";

    RecyclerView tagsRecyclerView;
    RecyclerView ordeRecyclerView;
    ViewPager pager;
    MaterialTabs tabs;
    Toolbar toolbar;
    RewardsServices rewardsServices;

    RewardTagAdapter tagAdapter;
    FilterRadioAdapter orderAdapter;
    /**
     * The adapters receive shallow copies of these lists, so they share the FilterOption objects
     * whose checked flags onApplyCLick reads.
     */
    List<FilterOption> tags = new ArrayList<>();
    List<FilterOption> orders = new ArrayList<>();
    Dialog overlayDialog;
    /**
     * Chooses the pager adapter, the order list and the service setting that gets written. It must
     * be set before initUI runs.
     */
    boolean viewTab = false;

    void initUI() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.filter);

        // The adapter must be set before tabs.setViewPager, which reads page titles and count from
        // it.
        if (viewTab)
            pager.setAdapter(new SamplePagerAdapter());
        else
            pager.setAdapter(new SamplePagerAdapterSingleTab());


        tabs.setViewPager(pager);

        Typeface myFont = ResourcesCompat.getFont(this, R.font.cairo_semibold);
        tabs.setTypefaceSelected(myFont);
        tabs.setTypefaceUnselected(myFont);

        initOrder();
    }

    public void retrieveTags() {
        Log.d(TAG, "retrieveTags: tags.size = " + tags.size());
        // A full-screen panel dialog that cannot be cancelled covers the screen while departments
        // load. The end of initTags dismisses it.
        overlayDialog = new Dialog(this, android.R.style.Theme_Panel);
        overlayDialog.setCancelable(false);
        overlayDialog.show();


        getDepartments();

    }

    public void getDepartments() {
        Log.d(TAG, "getDepartments: tags.size = " + tags.size());

        // On any exception, response stays null, the handler reports the error and tags is left as
        // is. initTags still runs, so the overlay is dismissed either way.
        DepartmentsList response = null;

        try {
            response = rewardsServices.getRewardsCategoriesFilters();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // A non-empty department list appends one option per department, built from its English
        // name, its id and false. An empty list replaces tags with getRandomRewardsTagsFilters().
        // A null list leaves tags untouched. Because items are appended, a second call duplicates
        // them.
        if (response != null && response.getEmbedded().getDepartments() != null) {
           if (!response.getEmbedded().getDepartments().isEmpty()){
               for (Department department : response.getEmbedded().getDepartments()) {
                   tags.add(new FilterOption(
                           department.getName().getEn(),
                           department.getId(),
                           false
                   ));
                   Log.d(TAG, "getDepartments: id = " + department.getId() + " - name = " + department.getName().getEn());
               }
           }else {
               tags = FilterOption.getRandomRewardsTagsFilters();
           }
        }
        Log.d(TAG, "getDepartments: tags.size = " + tags.size());

        initTags();
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent logoutDoneEvent) {

        // Points crash reports at whichever user id is now stored as logged in.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        Intent myIntent = new Intent(this, MainActivity_.class);
        myIntent.putExtra("selectedTab", logoutDoneEvent.getActiveTab());
        myIntent.putExtra("is_same_session", true);
        // Clears the whole task so the main screen starts on an empty back stack.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (logoutDoneEvent.shouldLoginAgain())
            myIntent.putExtra("login_redirect", true);
        startActivity(myIntent);
    }

    /**
     * Marks a tag checked when its key equals the key of any category stored in RewardsServices.
     * For example, stored keys {A} check the tag with key A and leave the others unchanged. Tags
     * are never unchecked here, and a null or empty stored list checks nothing.
     */
    public void initTags() {

        if (rewardsServices.getCategories() != null) {
            if (!rewardsServices.getCategories().isEmpty()) {
                List<FilterOption> oldTags = rewardsServices.getCategories();
                for (FilterOption newTag : tags) {
                    for (FilterOption oldTag : oldTags) {
                        if (newTag.getKey().equals(oldTag.getKey())) {
                            newTag.setChecked(true);
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "No previously selected filters");
        }

        tagsRecyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
        // The click callback does nothing; onApplyCLick reads the checked flags from tags instead.
        tagAdapter = new RewardTagAdapter(this, new ArrayList<>(tags),
                new RewardTagAdapter.TagListener() {
                    @Override
                    public void onTagClick(FilterOption tag) {

                    }
                });
        tagsRecyclerView.setAdapter(tagAdapter);
        // Inflated against the RecyclerView for layout params but not attached, leaving placement
        // to the adapter's header handling.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_simple_textview, tagsRecyclerView, false);
        tagAdapter.setHeaderView(headerView);
        TextView headerText = headerView.findViewById(R.id.mainTV);
        headerText.setText(getString(R.string.filter_by_tags));
        tagAdapter.setHeaderView(headerView);
        // overlayDialog is null when initTags runs without retrieveTags having shown it.
        if (overlayDialog != null)
            overlayDialog.dismiss();
    }

    /**
     * Replaces orders with a fresh list on each call, chosen by viewTab. If a stored option
     * exists, only the option with the matching key is checked and all others are cleared; if none
     * matches, all end up unchecked. With no stored option, the flags keep FilterOption's
     * defaults.
     */
    void initOrder() {
        if (viewTab) {
            orders = FilterOption.getAvailableRewardsOrderFilters(this);
            if (rewardsServices.getOrderByOption() != null) {
                String currentSelected = rewardsServices.getOrderByOption().getKey();
                for (FilterOption order : orders) {
                    if (order.getKey().equals(currentSelected))
                        order.setChecked(true);
                    else
                        order.setChecked(false);
                }
            }
        } else {
            orders = FilterOption.getClaimedRewardsOrderFilters(this);
            if (rewardsServices.getClaimedRewardOrderByOption() != null) {
                String currentSelected = rewardsServices.getClaimedRewardOrderByOption().getKey();
                for (FilterOption order : orders) {
                    if (order.getKey().equals(currentSelected))
                        order.setChecked(true);
                    else
                        order.setChecked(false);
                }
            }
        }
        ordeRecyclerView.setLayoutManager(new NpaLinearLayoutManager(this));

        orderAdapter = new FilterRadioAdapter(this, new ArrayList<>(orders),
                new FilterRadioAdapter.OrderListener() {
                    @Override
                    public void onOrderClick(FilterOption tag) {

                    }
                });
        ordeRecyclerView.setAdapter(orderAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_simple_textview, ordeRecyclerView, false);
        orderAdapter.setHeaderView(headerView);
        TextView headerText = headerView.findViewById(R.id.mainTV);
        headerText.setText(getString(R.string.order_by));
        orderAdapter.setHeaderView(headerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies action_reset, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_reset, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including ones not listed, returns true and so counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_reset:
                // Tags are reset only when the tag page is shown; the order options are reset in
                // both modes.
                if (viewTab)
                    selectiveFilterReset(true, true);
                else
                    selectiveFilterReset(false, true);
                return true;
        }
        return true;
    }

    public void selectiveFilterReset(boolean resetTags, boolean resetOrders) {
        if (resetTags)
            resetFilteringTags();
        if (resetOrders)
            resetOrderingOptions();
    }

    public void resetFilteringTags() {
        // Clears the flags on the shared objects, then hands the adapter a fresh copy so it
        // redraws with every tag unchecked.
        for (FilterOption tag : tags) {
            tag.setChecked(false);
        }
        if (tagAdapter != null)
            tagAdapter.updateWithData(new ArrayList<>(tags));
    }

    public void resetOrderingOptions() {
        // Checks only the first option; for example, three orders become checked, unchecked,
        // unchecked.
        for (FilterOption order : orders) {
            order.setChecked(orders.indexOf(order) == 0);
        }
        if (orderAdapter != null)
            orderAdapter.updateWithData(new ArrayList<>(orders));
    }


    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);

        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }
    }

    /**
     * Collects every checked tag in list order but only the first checked order. With no order
     * checked, selectedOrder stays null and is stored as null.
     */
    void onApplyCLick() {

        ArrayList<FilterOption> _list = new ArrayList<>();
        FilterOption selectedOrder = null;
        Log.d(TAG, "onApplyCLick: CHECKED TAGS");
        for (FilterOption tag : tags) {
            if (tag.isChecked()) {
                Log.d(TAG, "onApplyCLick: " + tag.getName());
                _list.add(tag);
            }
        }
        Log.d(TAG, "onApplyCLick: ORDER BY");
        for (FilterOption order : orders) {
            if (order.isChecked()) {
                Log.d(TAG, "onApplyCLick: " + order.getName());
                selectedOrder = order;
                break;
            }
        }

        // The choices are saved and broadcast before the activity finishes.
        sendFilterSettingsIntent(selectedOrder, _list);
        finish();
    }

    void sendFilterSettingsIntent(FilterOption selectedOrder, ArrayList<FilterOption> _list) {

        // Both branches store a list, so an empty selection clears the previously stored
        // categories instead of keeping them.
        if (!_list.isEmpty()) {
            rewardsServices.setCategories(_list);
        }else{
           rewardsServices.setCategories(new ArrayList<>());
        }
        Log.d(TAG, "send filter intent - categories.size = " + _list.size());
        // The tabbed mode writes the rewards order; the single-tab mode writes the claimed-rewards
        // order.
        if (viewTab)
            rewardsServices.setOrderByOption(selectedOrder);
        else
            rewardsServices.setClaimedRewardOrderByOption(selectedOrder);
        // The intent carries only the action, and it is sent through the application context.
        Intent intent = new Intent(UPDATE_REWARD_LIST);
        getApplicationContext().sendBroadcast(intent);
    }


    /**
     * Two-page adapter whose pages are the existing RecyclerViews, not views it creates.
     * isViewFromObject compares by identity because instantiateItem returns the view itself. The
     * tags title is upper-cased; the order title is not.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private final List<String> mTitles = Arrays.asList(getString(R.string.tags).toUpperCase(), getString(R.string.order));

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the lists already present in the layout
            int layoutID = 0;
            // getCount limits position to 0, the tags list, and 1, the order list.
            switch (position) {
                case 0:
                    layoutID = R.id.tagsRecyclerView;
                    break;
                case 1:
                    layoutID = R.id.ordeRecyclerView;
                    break;
                default:
                    break;
            }

            return findViewById(layoutID);

        }
    }

    /**
     * One-page adapter used when viewTab is false: only the order list is ever returned as a page.
     */
    class SamplePagerAdapterSingleTab extends PagerAdapter {

        private final List<String> mTitles = Arrays.asList(getString(R.string.order));

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the lists already present in the layout
            int layoutID = 0;
            switch (position) {
                case 0:
                    layoutID = R.id.ordeRecyclerView;
                    break;
                default:
                    break;
            }

            return findViewById(layoutID);

        }
    }
}
