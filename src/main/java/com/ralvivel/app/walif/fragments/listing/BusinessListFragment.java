/*
 * Shows a list of businesses in a RecyclerView, with an empty-state overlay when the list is
 * empty. initUI builds the layout manager, the adapter and an endless-scroll listener that
 * forwards page requests to a registered BusinessListListener. Callers feed pages through
 * appendTolist, which extends or replaces mDataset, pushes it to the adapter and shows or hides
 * the empty state. The list, both layout flags and noMoreData are written to the saved-state
 * bundle and read back from it on recreation. When a follow change for a business id arrives,
 * onFollowBusiness marks that entry as followed or removes it.
 */
package com.ralvivel.app.walif.fragments.listing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.BusinessAdapter;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.EndlessRecyclerViewScrollListener;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public class BusinessListFragment extends Fragment {

    public static final String FOLLOW = "com.walif.actions.business.follow";
    private static final String cancelBusinessListTag = "cancelBusinessListTag";

    RecyclerView recyclerView;

    EmptyStateView_ emptyStateView;
    Drawable emptyBusinessIcon;
    Drawable empty_lock;

    private BusinessAdapter mAdapter;
    ArrayList<Business> mDataset = new ArrayList<>();

    BusinessListListener listListener;

    /**
     * The two layout flags are passed to the adapter only when initUI creates it, so they must be
     * set before the view is built to have any effect.
     */
    boolean myProfileLayout = false;
    boolean userProfileLayout = false;
    boolean noMoreData = false;

    public void setMyProfileLayout(boolean myProfileLayout) {
        this.myProfileLayout = myProfileLayout;
        // The own-profile layout implies the user-profile layout. Clearing myProfileLayout leaves
        // userProfileLayout as it was.
        if (myProfileLayout) this.userProfileLayout = true;
    }


    public void setUserProfileLayout(boolean userProfileLayout) {
        this.userProfileLayout = userProfileLayout;
    }

    void initUI() {

        recyclerView.setHasFixedSize(true);
        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // With no listener registered, page requests from scrolling are dropped.
                if (listListener != null)
                    listListener.onLoadMore(page, totalItemsCount);
            }
        });
        mAdapter = new BusinessAdapter(mDataset, myProfileLayout, userProfileLayout);

        recyclerView.setAdapter(mAdapter);

        // The empty-state view is created here, so manageEmptyView and showPrivateEmptyState need
        // initUI to have run once a view exists.
        emptyStateView = (EmptyStateView_) EmptyStateView_.build(getActivity());
        // Re-applies a flag set earlier or restored from saved state, so a rebuilt adapter also
        // hides its progress row.
        if (noMoreData) noMoreData();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Clears before adding, so restored contents replace whatever the list held instead of
            // being appended to it.
            if (savedInstanceState.getSerializable("allBusinesses") != null) {
                mDataset.clear();
                mDataset.addAll((List<Business>) savedInstanceState.getSerializable("allBusinesses"));
            }
            myProfileLayout = savedInstanceState.getBoolean("myProfileLayout", false);
            userProfileLayout = savedInstanceState.getBoolean("userProfileLayout", false);
            noMoreData = savedInstanceState.getBoolean("noMoreData", false);

            manageEmptyView(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onActivityCreated. mDataset is an ArrayList, so it can be
        // stored as a Serializable.
        outState.putSerializable("allBusinesses", mDataset);
        outState.putBoolean("myProfileLayout", myProfileLayout);
        outState.putBoolean("userProfileLayout", userProfileLayout);
        outState.putBoolean("noMoreData", noMoreData);
        super.onSaveInstanceState(outState);
    }

    /**
     * Appends one page of results. With reload true the list is cleared first, so 10 existing
     * items plus 5 responses give 5 items rather than 15. A null response means the profile is
     * private: that state is shown and the adapter is not updated. After a reload, the list is
     * then left empty.
     */
    public void appendTolist(List<Business> responses, boolean reload) {
        if (mDataset == null)
            mDataset = new ArrayList<>();
        else if (reload)
            mDataset.clear();
        if (responses == null) {
            showPrivateEmptyState();
            return;
        }

        mDataset.addAll(responses);
        setAdapter();
        manageEmptyView(reload);
    }

    /**
     * Shows the empty state when the list is empty and hides it when it holds one or more entries.
     * Does nothing while the fragment has no view.
     */
    void manageEmptyView(boolean reload) {

        // Both branches require a view, so this does nothing before the view exists or after it is
        // destroyed.
        if (mDataset.size() == 0 && getView() != null) {
            emptyStateView.initWith((FrameLayout) getView().findViewById(R.id.content), emptyBusinessIcon,
                    getString(R.string.empty_business));
            emptyStateView.showView();
        } else if (mDataset.size() > 0 && getView() != null) {
            emptyStateView.hideView();
        }
    }

    public List<Business> getBusinessList() {
        return mDataset;
    }

    public void clearBusinessList() {
        mDataset.clear();
        setAdapter();
    }

    /**
     * Pushes the current list to the adapter attached to recyclerView. While recyclerView is null
     * (no view), it does nothing.
     */
    private void setAdapter() {
        if (recyclerView != null) {
            BusinessAdapter posts = (BusinessAdapter) recyclerView.getAdapter();
            posts.updateDataList(mDataset);
        }

    }

    public void addListScrollListener(BusinessListListener businessListListener) {
        this.listListener = businessListListener;
    }

    public void noMoreData() {
        // The flag is kept so initUI and saved state can re-apply it after the view is rebuilt.
        noMoreData = true;
        if (recyclerView != null) {
            BusinessAdapter posts = (BusinessAdapter) recyclerView.getAdapter();
            posts.setShowProgress(false);
        }
    }

    public interface BusinessListListener {

        void onLoadMore(int page, int totalItemsCount);
    }


    /**
     * Every entry whose id matches is handled, including duplicates. A follow marks the entry and
     * an unfollow removes it. Iterator.remove allows removal during the loop without a
     * ConcurrentModificationException.
     */
    public void onFollowBusiness(String businessId, boolean isFallowed) {
        if (getActivity() == null || !isAdded()) return;
        if (mDataset == null) return;
        Iterator<Business> iterator = mDataset.iterator();
        while (iterator.hasNext()) {
            Business b = iterator.next();
            if (b.getId().equals(businessId)) {
                if (isFallowed) {
                    b.setFollowed(isFallowed);
                } else {
                    iterator.remove();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Uses the lock icon and private-profile text. It does nothing without a view.
     */
    public void showPrivateEmptyState() {
        if (getView() != null) {
            emptyStateView.initWith((FrameLayout) getView().findViewById(R.id.content), empty_lock,
                    getString(R.string.private_profile));
            emptyStateView.showView();
        }
    }

    @Override
    public void onDetach() {
        // Cancels main-thread tasks queued under this tag, such as a deferred
        // showPrivateEmptyState, so none run after the fragment leaves its activity.
        UiThreadExecutor.cancelAll(cancelBusinessListTag);
        super.onDetach();
    }
}
