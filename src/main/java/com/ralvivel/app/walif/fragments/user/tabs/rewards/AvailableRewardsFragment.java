/*
 * Lists the rewards a user can claim, filtered by category and sorted by a chosen option, with a
 * toolbar menu that opens the filter screen. callService fetches products from RewardsServices
 * using tags and ordering, turns them into Reward objects in dataset, then shows or hides the
 * empty view and builds the list. updateFilterSettings and updateRewardsList refresh tags and
 * ordering from the service before calling it. tags, ordering and dataset are shared by all of
 * these, and the view methods return early while the fragment is not visible. onDetach cancels the
 * work queued under cancelAvailableRewardTag.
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
import com.ralvivel.app.walif.activities.rewards.ClaimPrizeActivity_;
import com.ralvivel.app.walif.activities.rewards.RewardsFiltersActivity_;
import com.ralvivel.app.walif.adapters.AvailableRewardsAdapter;
import com.ralvivel.app.walif.aws.model.ProductsList;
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

public class AvailableRewardsFragment
        extends BaseFragment{

    private static final String TAG = "AvailableRewardsFrag";
    private static final String cancelAvailableRewardTag = "cancelAvailableRewardTag";

    /**
     * These pixel sizes and the empty-list icon are filled in by the subclass before the view is
     * used; tenDp becomes the list's top and bottom padding.
     */
    float tenDp;

    float emptyViewTopMargin;

    float smallMargin;

    Drawable emptyListIcon;

    RecyclerView recyclerView;

    Toolbar toolbar;

    EmptyStateView_ emptyStateView_;

    /**
     * Null until filter settings arrive; while it is null, callService uses the default ordering
     * and no category filter.
     */
    FilterOption ordering;

    RewardsServices rewardsServices;

    AvailableRewardsAdapter rewardsAdapter;
    /**
     * Reassigned by each callService, so an adapter built earlier keeps pointing at the list it
     * was given.
     */
    List<Reward> dataset = new ArrayList<>();

    /**
     * Starts empty, but becomes null when updateRewardsList copies a null category list from the
     * service.
     */
    List<FilterOption> tags = new ArrayList<>();

    /** Loads the rewards for the current category filters and ordering;
     run in the background by the generated subclass */
    void callService() {
        showDialog(getString(R.string.loading));
        // The key of the first order option is the default sort, used whenever tags or ordering is
        // null.
        String orderedFilter = FilterOption.getAvailableRewardsOrderFilters(getContext()).get(0).getKey();
        ProductsList productsList = null;

        // Either value missing means no filter has been chosen yet, so the request goes out with
        // an empty category string.
        if (tags == null || ordering == null) {
            Log.d("FILTERS", "callService - no category filtering, default ordering: "+orderedFilter);
            try {
                productsList = rewardsServices.getFilteredProducts("", "0", orderedFilter, "100","");
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }

            if (productsList != null && productsList.getEmbedded() != null) {
                dataset = Reward.fromDTO(productsList.getEmbedded().getProducts(),true);

                Log.d(TAG, "products.size = " + dataset.size());
            } else {
                dataset = new ArrayList<>();
            }
        } else {
            orderedFilter = ordering.getKey();
            Log.d("FILTERS", "callService - tags/order not null");
            String categoryString = "";
            // Joins the keys of every entry in tags with commas: keys "4" and "9" give "4,9," and
            // the trim below leaves "4,9". An empty tags list leaves the empty string, the same
            // category value the default branch sends.
            if (!tags.isEmpty()) {
                for (FilterOption opt :
                        tags) {
                    categoryString=categoryString.concat(opt.getKey()).concat(",");
                }

                if (categoryString!=null && categoryString.length()>0 && categoryString.charAt(categoryString.length()-1)==',') {
                    categoryString = categoryString.substring(0, categoryString.length()-1); //remove last comma
                }
            }
            Log.d("FILTERS", "callService - call to service w/ ordering= "+orderedFilter+" & filters= "+categoryString);

            try {
                productsList = rewardsServices.getFilteredProducts(categoryString, "0", orderedFilter, "100","");
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }

            if (productsList != null && productsList.getEmbedded() != null) {
                dataset = Reward.fromDTO(productsList.getEmbedded().getProducts(),true);
            } else {
                dataset = new ArrayList<>();
            }
        }
        // manageEmptyView runs for both outcomes so the empty view is shown when there are no
        // results and hidden when there are some; the list itself is rebuilt only when there is
        // data.
        if (dataset.size()==0) {
            manageEmptyView();
        } else {
            manageEmptyView();
            initUI();
        }

        // progressDialog is null if showDialog returned early before any dialog had been made.
        if (progressDialog!=null) {
            progressDialog.dismiss();
        }
    }

    void manageEmptyView() {
        if (!isVisible()) return;
        if (dataset.size() == 0) {
            if (getView() != null) {
                // A new empty state view is built into myEmptyViewContainer on each empty result.
                emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
                emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.myEmptyViewContainer), emptyListIcon, getString(R.string.no_rewards_available));
                emptyStateView_.showView();
            } else {
                // Without a root view there is nowhere to show the empty state, so any earlier one
                // is hidden.
                if (emptyStateView_ != null) {
                    emptyStateView_.hideView();
                }
            }

        } else {
            if (emptyStateView_ != null) {
                emptyStateView_.hideView();
            }
        }
    }

    ProgressDialog progressDialog;

    void initUI() {
        if (!isVisible()) return;

        setUpToolBar();

        NpaLinearLayoutManager layoutmanager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutmanager);
        // Padding of tenDp pixels at top and bottom, with clipToPadding off, lets rows scroll
        // through the padded band instead of being cut off at its edge.
        recyclerView.setPadding(0, (int) tenDp, 0, (int) tenDp);
        recyclerView.setClipToPadding(false);

        // A new adapter is made on each call from the current dataset; claiming a row opens the
        // claim screen with that reward.
        rewardsAdapter = new AvailableRewardsAdapter(dataset, new AvailableRewardsAdapter.AvailableRewardListener() {
            @Override
            public void onClaim(Reward reward) {
                ClaimPrizeActivity_.intent(getActivity()).reward(reward).start();
            }
        });
        recyclerView.setAdapter(rewardsAdapter);

    }

    void showDialog(String message) {
        if (!isVisible()) return;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until callService dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    void updateFilterSettings() {
        // Without an activity, or while the fragment is not visible, the update is ignored and no
        // reload happens.
        if (getActivity()==null || !isVisible()) return;
        Log.d("FILTERS", "updateFilterSettings - received intent");
        FilterOption newOrder = rewardsServices.getOrderByOption();
        List<FilterOption> newCategories = rewardsServices.getCategories();

        // Settings change only when both values are present; otherwise the previous tags and
        // ordering stay and the list reloads with them. An empty category list becomes a new empty
        // list rather than null, which keeps callService on the filtered branch with the chosen
        // ordering.
        if (newCategories!=null && newOrder!=null) {
            ordering = newOrder;
            Log.d("FILTERS", "updateFilterSettings - new settings: ordering= "+ordering.getName());
            if(!newCategories.isEmpty()) {
                tags = newCategories;
                Log.d("FILTERS", "updateFilterSettings - new settings: ");
                for (FilterOption o :
                        tags) {
                    Log.d("FILTERS", "-- category = "+o.getName()+" isChecked = "+o.isChecked());
                }
            }
            else {
                tags = new ArrayList<>();
            }
        }

        callService();//sending order to call service
    }

    void updateRewardsList() {
        Log.d("FILTERS", "updateRewardsList");
        // Takes the service values as they are, nulls included, so a missing value sends
        // callService to the default branch.
        tags = rewardsServices.getCategories();
        ordering = rewardsServices.getOrderByOption();
        callService();
        // Shows whatever dataset holds at this moment; callService also calls initUI itself when
        // it finds results.
        initUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reinstalls this fragment's toolbar as the activity's action bar,
        // along with its title.
        if (!hidden) {
            setUpToolBar();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filters, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setUpToolBar() {
        if (toolbar != null) {
            // Enables onCreateOptionsMenu, which adds the filters menu; the cast below needs the
            // host to be an AppCompatActivity.
            setHasOptionsMenu(true);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().setTitle(R.string.available_rewards);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the filter tap as handled; false lets other handlers see every
        // other item.
        if (id == R.id.action_filters) {
            Log.d("FILTERS", "Menu pressed");
            RewardsFiltersActivity_.intent(getActivity()).viewTab(true).start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDetach() {
        // true lets running background tasks be interrupted; pending main-thread tasks with the
        // tag are dropped, so none of them touches the fragment after detach.
        BackgroundExecutor.cancelAll(cancelAvailableRewardTag, true);
        UiThreadExecutor.cancelAll(cancelAvailableRewardTag);
        super.onDetach();
    }

}
