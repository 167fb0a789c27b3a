/*
 * Lists the available rewards in a horizontal snapping carousel, or an empty-state view when none
 * come back, and opens the claim screen for a tapped reward. callService does the first fetch and
 * callServiceForRefresh the later ones. Each queries the rewards service with the same fixed
 * arguments, converts the result into dataset and then calls initUI or refreshUI. The subclass
 * runs the fetches in the background and the two UI methods on the UI thread, so dataset is
 * written on one thread and read on another. The two buttons push further screens onto the
 * fragment navigation.
 */
package com.ralvivel.app.walif.fragments.user.tabs.rewards;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.rewards.ClaimPrizeActivity_;
import com.ralvivel.app.walif.adapters.RewardsAdapter;
import com.ralvivel.app.walif.aws.model.ProductsList;
import com.ralvivel.app.walif.custom_views.EmptyStateView;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.services.RewardsServices;
import com.ralvivel.app.walif.utils.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class RewardsFragment extends BaseFragment {

    private static final String TAG = "RewardsFragment";
    /**
     * Broadcast action; the subclass registers for the same literal and calls refreshRewards when
     * it arrives.
     */
    public static final String REFRESH_REWARDS = "com.walif.action.refresh.rewards";

    RecyclerView recyclerView;
    LinearLayout rewardUpContainer;
    FrameLayout rewardDownContainer, emptyViewContainer;

    RewardsServices rewardsServices;


    /**
     * Replaced on each initUI call that reaches the list branch; refreshUI uses its null state to
     * choose a full setup.
     */
    RewardsAdapter rewardsAdapter;

    /**
     * Starts empty and is replaced whole instead of being changed in place; the adapter gets the
     * list by reference.
     */
    List<Reward> dataset = new ArrayList<Reward>();
    /**
     * Must equal the literal the subclass queues its tasks under, so that onDetach cancels them.
     */
    private static final String cancelRewardsTag = "cancelRewardsTag";

    Drawable empty_deals_icon;

    /**
     * Each error goes to the handler and then falls through. On any failure dataset keeps its
     * current value, which is empty on the first load, so initUI shows the empty state.
     */
    void callService() {

        ProductsList filteredProducts = null;

        try {

            filteredProducts = rewardsServices.getFilteredProducts("", "0", "", "100", "");

        } catch (HiDubaiApiCommonException e) {

            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {

            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {

            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // A result with no embedded part is handled like a failed call and leaves dataset
        // unchanged.
        if (filteredProducts != null && filteredProducts.getEmbedded() != null)
            dataset = Reward.fromDTO(filteredProducts.getEmbedded().getProducts(), true);

        initUI();
    }

    /**
     * Sends the same request as callService, but it always replaces dataset and ends in refreshUI.
     */
    void callServiceForRefresh() {

        ProductsList productsDTO = null;

        try {

            productsDTO = rewardsServices.getFilteredProducts("", "0", "", "100", "");

        } catch (HiDubaiApiCommonException e) {

            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {

            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {

            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // A failed fetch leaves an empty list for refreshUI to show.
        if (productsDTO != null && productsDTO.getEmbedded() != null)
            dataset = Reward.fromDTO(productsDTO.getEmbedded().getProducts(), true);
        else
            dataset = new ArrayList<Reward>();

        refreshUI();
    }

    void initUI() {

        // When the fragment is not visible, the fetched data stays in dataset and nothing is
        // drawn.
        if (!isVisible()) {
            return;
        }

        // Resets to the list layout first, so an earlier empty state is undone once data arrives.
        rewardUpContainer.setVisibility(View.VISIBLE);
        rewardDownContainer.setVisibility(View.VISIBLE);
        emptyViewContainer.setVisibility(View.GONE);

        // A null or empty list switches to the empty state and leaves the adapter as it was.
        if (dataset == null || dataset.isEmpty() || dataset.size() == 0) {

            rewardUpContainer.setVisibility(View.GONE);
            rewardDownContainer.setVisibility(View.GONE);
            emptyViewContainer.setVisibility(View.VISIBLE);

            // A new EmptyStateView is built into emptyViewContainer on each empty result.
            EmptyStateView emptyStateView = EmptyStateView_.build(getContext());
            emptyStateView.initWith(emptyViewContainer, empty_deals_icon, getString(R.string.no_rewards_available));
            emptyStateView.showView();

            return;
        }

        SnapHelper snapHelper = new LinearSnapHelper();
        // attachToRecyclerView throws IllegalStateException when a fling listener is already set,
        // so clearing it lets initUI run again on the same RecyclerView.
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);

        // Horizontal and not reversed: the first reward sits at the left.
        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        rewardsAdapter = new RewardsAdapter(dataset, new RewardsAdapter.RewardListener() {

            @Override
            public void onRewardListener(Reward reward) {

                // A tap opens the claim screen with the tapped reward passed along.
                ClaimPrizeActivity_.intent(getActivity()).reward(reward).start();
            }
        });

        recyclerView.setAdapter(rewardsAdapter);
    }

    public void refreshUI() {
        // The adapter only exists once initUI has shown a non-empty list
        if (!isVisible()) {
            return;
        }
        // The first data after an empty start goes through initUI to build the list.
        if (rewardsAdapter == null) {
            initUI();
            return;
        }
        // Hands over the new list and redraws every item, since the whole list may have changed.
        rewardsAdapter.setDataset(dataset);
        rewardsAdapter.notifyDataSetChanged();
    }

    void onSeeAllAction() {

        AvailableRewardsFragment_ availableRewardsFragment_ = new AvailableRewardsFragment_();
        mFragmentNavigation.pushFragment(availableRewardsFragment_);

    }

    void onClaimedAction() {

        ClaimedRewardsFragment_ claimedRewardsFragment_ = new ClaimedRewardsFragment_();
        mFragmentNavigation.pushFragment(claimedRewardsFragment_);
    }

    public void refreshRewards() {
        // Refresh broadcasts that arrive while the fragment is not attached are ignored.
        if (getActivity() == null || !isAdded()) return;
        callServiceForRefresh();
    }


    @Override
    public void onDetach() {

        // Passing true interrupts a fetch that is running; queued UI tasks are dropped, so initUI
        // and refreshUI never run after detach.
        BackgroundExecutor.cancelAll(cancelRewardsTag, true);
        UiThreadExecutor.cancelAll(cancelRewardsTag);

        super.onDetach();
    }
}
