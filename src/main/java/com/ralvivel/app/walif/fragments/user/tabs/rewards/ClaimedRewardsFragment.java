/*
 * Lists the rewards the user has already claimed, with a toolbar whose filters menu opens the
 * rewards filter screen. updateRewardsList starts the first load. callService fetches orders
 * ordered by either the chosen FilterOption or the default first claimed-rewards order, and
 * converts them into dataset. It then shows or hides the empty-state view and rebuilds the
 * RecyclerView adapter. updateFilterSettings copies new ordering and category choices from
 * RewardsServices and reloads. Pending background and UI work is cancelled by tag in onDetach.
 */
package com.ralvivel.app.walif.fragments.user.tabs.rewards;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.rewards.RewardsFiltersActivity_;
import com.ralvivel.app.walif.adapters.ClaimedRewardsAdapter;
import com.ralvivel.app.walif.aws.model.OrdersList;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.RewardsServices;
import com.ralvivel.app.walif.utils.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ClaimedRewardsFragment extends BaseFragment {

    private static final String TAG = "ClaimedRewardsFragment";
    private static final String cancelClaimedRewardsTag = "cancelClaimedRewardsTag";

    Toolbar toolbar;

    RecyclerView recyclerView;

    ClaimedRewardsAdapter rewardsAdapter;

    RewardsServices rewardsServices;

    /**
     * When callService runs asynchronously it returns at once, so this initUI draws the current
     * dataset (empty on first load). callService calls initUI again once data arrives.
     */
    void updateRewardsList() {
        Log.d(TAG, "updateRewardsList");
        showDialog(getString(R.string.loading));
        callService();
        initUI();
    }

    // Invoked when the filter settings change; reloads the list with the new ordering and categories
    void updateFilterSettings() {
        // Skips the reload when the fragment is detached or hidden; the settings stay untouched
        // until a later call.
        if (getActivity() == null || !isVisible() || !isAdded())
            return;

        Log.d(TAG, "updateFilterSettings - received intent");
        printCurrentSettings();

        FilterOption orderByOption = rewardsServices.getClaimedRewardOrderByOption();
        List<FilterOption> categories = rewardsServices.getCategories();
        // Settings are replaced only when both the order and the category list are available. An
        // empty category list keeps the previous tags while still updating the ordering.
        if (categories != null && orderByOption != null) {
            this.ordering = orderByOption;
            Log.d(TAG, "updateFilterSettings - new settings: ordering= " + this.ordering.getName());
            if (!categories.isEmpty()) {
                this.tags = categories;
                Log.d(TAG, "updateFilterSettings - new settings: categories.get(0)= " + this.tags.get(0).getName());
            }
        }

        showDialog(getString(R.string.loading));
        callService();
    }

    List<Reward> dataset = new ArrayList<>();
    List<FilterOption> tags = new ArrayList<>();
    FilterOption ordering;

    void callService() {
        Log.d(TAG, "callService");
        OrdersList ordersList = null;

        // The first claimed-rewards order option serves as the default. The list must be
        // non-empty, or get(0) throws IndexOutOfBoundsException.
        FilterOption defaultOrder = FilterOption.getClaimedRewardsOrderFilters(getActivity()).get(0);
        String orderLatest = defaultOrder.getKey();

        // Filtered ordering applies only once ordering has been set, which in this class happens
        // only in updateFilterSettings. Before that, the default key is used.
        if (tags != null && ordering != null) {

            String orderBy = ordering.getKey();
            Log.d(TAG, "callService - tags/order not null");
            String categories = "";
            if (!tags.isEmpty()) {
                for (FilterOption x : tags) {
                    // Joins the keys with a trailing comma that the next check removes. For
                    // example, tags with keys "a" and "b" give "a,b," and then "a,b".
                    categories = categories.concat(x.getKey()).concat(",");
                }

                if (categories != null && categories.length() > 0 && categories.charAt(categories.length() - 1) == ',') {
                    categories = categories.substring(0, categories.length() - 1);
                }

            }

            Log.d(TAG, "callService - call to service w/ ordering= " + orderBy + " & filters= " + categories);

            // A failed call is passed to ExceptionHandler and leaves ordersList null. In that case
            // dataset keeps its previous contents rather than being cleared.
            try {
                ordersList = rewardsServices.getOrders(orderBy);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            if (ordersList != null && ordersList.getEmbedded() != null) {
                dataset = Reward.fromOrdersDTO(ordersList.getEmbedded().getOrders(), false);
            }
        } else {
            Log.d(TAG, "callService - no category filtering, default ordering: " + orderLatest);

            try {
                ordersList = rewardsServices.getOrders(orderLatest);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            if (ordersList != null && ordersList.getEmbedded() != null) {
                dataset = Reward.fromOrdersDTO(ordersList.getEmbedded().getOrders(), false);
            }
        }

        // Both branches refresh the empty view, so a non-empty result also hides an empty view
        // shown before.
        if (dataset.size() == 0) {
            manageEmptyView();
            initUI();
        } else {
            manageEmptyView();
            initUI();
        }

        // The dialog opened by showDialog before the load is dismissed here, whether or not the
        // load succeeded.
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    EmptyStateView_ emptyStateView_;

    Drawable emptyListIcon;

    void manageEmptyView() {
        // A hidden fragment does not touch the empty-state view at all.
        if(!isVisible()) return;
        if (dataset.size() == 0) {

            // Each empty result builds a fresh EmptyStateView_ inside myEmptyViewContainer.
            // Without a root view, only an existing empty view is hidden.
            if (getView() != null) {
                emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity()); // new instance
                emptyStateView_.initWith(
                        (FrameLayout) getView().findViewById(R.id.myEmptyViewContainer),
                        emptyListIcon,
                        getString(R.string.empty_search));
                emptyStateView_.showView();
            } else if (emptyStateView_ != null)
                emptyStateView_.hideView();

        } else if (emptyStateView_ != null) {
            emptyStateView_.hideView();
        }

    }

    ProgressDialog progressDialog;

    private void showDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        // A non-cancelable dialog blocks the user until callService dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    void initUI() {
        // Guards against running after detach or while hidden, since the recycler and toolbar may
        // not be usable then.
        if (getActivity() == null || !isVisible() || !isAdded())
            return;

        setUpToolBar();

        final NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // tenDp is in pixels from getDimension and is truncated to int, so 27.5 becomes 27.
        // Disabling clipping lets items scroll through the padding.
        recyclerView.setPadding(0,(int)tenDp,0,(int)tenDp);
        recyclerView.setClipToPadding(false);
        // A new adapter wraps the current dataset list on every call. Tapping a reward pushes
        // PrizeClaimedFragment_ for it, which requires the host activity to be MainActivity_ or
        // the cast throws.
        rewardsAdapter = new ClaimedRewardsAdapter(dataset, new ClaimedRewardsAdapter.ClaimedRewardListener() {
            @Override
            public void onClick(Reward reward) {
                ((MainActivity_)getActivity())
                        .pushFragment(PrizeClaimedFragment_.builder().reward(reward).build());
            }
        });
        recyclerView.setAdapter(rewardsAdapter);
    }

    @Override
    public void onDetach() {
        // The tag must equal the literal used by the async overrides, or their pending tasks
        // survive detach. Background tasks may be interrupted, and queued UI tasks are dropped.
        BackgroundExecutor.cancelAll(cancelClaimedRewardsTag, true);
        UiThreadExecutor.cancelAll(cancelClaimedRewardsTag);
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filters, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setUpToolBar() {
        if (toolbar != null) {
            // Enables the options menu, so onCreateOptionsMenu inflates menu_filters. The bound
            // toolbar becomes the action bar titled with claimed_rewards.
            setHasOptionsMenu(true);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().setTitle(R.string.claimed_rewards);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again re-installs this toolbar and title as the action bar.
            setUpToolBar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_filters:
                Log.d(TAG, "Menu pressed");
                // Opens the filters activity with viewTab(false). Returning false for every other
                // item leaves them to other handlers.
                RewardsFiltersActivity_.intent(getActivity()).viewTab(false).start();
                return true;
        }
        return false;
    }

    void printCurrentSettings() {
        // Logs nothing until both ordering and tags exist.
        if (ordering == null || tags == null)
            return;

        Log.d(TAG, "updateFilterSettings - old settings: ordering= " + this.ordering.getName());
        if (!tags.isEmpty()) {
            Log.d(TAG, "updateFilterSettings - old settings: categories.get(0)= " + this.tags.get(0).getName());
        }

    }

    /**
     * Pixel sizes filled from dimension resources before the view is built.
     */
    float tenDp;
    float emptyViewTopMargin;
    float smallMargin;
}
