/*
 * Shows a list of tips in a RecyclerView and covers it with an empty-state overlay when there is
 * nothing to show. appendDataSet runs only while the fragment is visible. It adds incoming tips to
 * the tips service's list and replaces the displayed list with them when the batch is non-empty.
 * It then shows a private-profile state for a null list or runs the regular empty check. The
 * displayed list is saved and restored through the instance state, and myTips is passed to the
 * adapter when initUI creates it.
 */
package com.ralvivel.app.walif.fragments.user.tabs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.TipAdapter;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;

public class TipsListFragment
        extends Fragment
        {


    RecyclerView recyclerView;

    private TipAdapter mAdapter;
    ArrayList<Tip> mDataset = new ArrayList<Tip>();


    /**
     * May be null, so appendDataSet checks it before using it.
     */
    TipsService tipsService;
    int whiteColor;
    int walifBackgroundColor;
    Drawable emptyTipsIcon;
    Drawable empty_lock;
    EmptyStateView_	emptyStateView_;
    public static final String TAG ="TipsListFrag";


    public TipsListFragment() {

    }

    /**
     * Read only when initUI creates the adapter, so changing it afterwards does not affect an
     * adapter that already exists.
     */
    Boolean myTips=false;

    public Boolean getMyTips() {
        return myTips;
    }

    public void setMyTips(Boolean myTips) {
        this.myTips = myTips;
    }

    public ArrayList<Tip> getmDataset() {
        return mDataset;
    }


    void initUI() {
        Log.d(TAG, "initUI");

        recyclerView.setHasFixedSize(true);
        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Adds spacing between rows from the divider_height dimension, with one column.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, getResources()
                .getDimensionPixelSize(R.dimen.divider_height), true
                , true));

        // The adapter keeps a reference to mDataset, so later in-place changes show up after a
        // notify call.
        mAdapter = new TipAdapter(getActivity(),true, myTips);

        mAdapter.setData(mDataset);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setBackgroundColor(walifBackgroundColor);

        manageEmptyState();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if(savedInstanceState.getSerializable("allTips") != null) {
                // Refilled in place so that an adapter already holding mDataset sees the restored
                // tips.
                mDataset.clear();
                mDataset.addAll((List<Tip>) savedInstanceState.getSerializable("allTips"));
            }
        }
    }

    @Override
    public void onDetach() {
        UiThreadExecutor.cancelAll(cancelTipsListTag);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tips currently displayed.
        outState.putSerializable("allTips", mDataset);

        super.onSaveInstanceState(outState);
    }

    private static final String  cancelTipsListTag = "cancelTipsListTag";



    /**
     * Calls made while the fragment is not visible are dropped, not queued. A non-empty batch
     * replaces the displayed tips but is appended to the service's list. An empty batch leaves the
     * current tips in place and runs only the empty check. A null list changes no data and shows
     * the private-profile state.
     */
    public void appendDataSet(List<Tip> l) {

        // return if fragment is not visible
         if(!isVisible()) return;
         Log.d(TAG, "appendDataSet");

        if(tipsService != null){
            Log.d(TAG, "tipsService != NULL");

            if(tipsService.getTips() != null && l != null){
                tipsService.getTips().addAll(l);
            }
        }
        // A null recyclerView means the view was never built, so the batch is only added to the
        // service's list.
        if (recyclerView != null && l != null && !l.isEmpty() && l.size() != 0) {
            Log.d(TAG, "2nd IF");
            mDataset.clear();
            mDataset.addAll(l);
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        // a null list means the profile is private
        if(l == null){
            showPrivateEmptyState();
        }else{
            manageEmptyState();
        }
    }

    /**
     * Does nothing until initUI has created the adapter.
     */
    public void clearList() {
        if (mAdapter != null) {
            mDataset.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void manageEmptyState() {
        // return if fragment is not visible
        if (!isVisible()) return;

        if (mDataset != null && !mDataset.isEmpty() && mDataset.size() > 0) {
            if (emptyStateView_ != null) {
                emptyStateView_.hideView();
            }
        } else {
            // The overlay is built once and reused, and initWith resets its icon and text on each
            // call.
            if (emptyStateView_ == null) {
                emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
            }
            // Without a view there is no mainFL to attach to, so the overlay is only built and not
            // shown.
            if (getView() != null) {
                emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.mainFL), emptyTipsIcon,
                        getString(R.string.empty_tips));

                emptyStateView_.showView();
            }
        }
    }

    /**
     * Unlike manageEmptyState, this checks neither visibility nor getView(), so it expects the
     * fragment's view to exist when called.
     */
    public void showPrivateEmptyState() {
        if (emptyStateView_ == null) {
            emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getActivity());
        }
        emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.mainFL), empty_lock,
                getString(R.string.private_profile));

        emptyStateView_.showView();

    }
}
