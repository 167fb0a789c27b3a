/*
 * Binds a list of Tip objects into rows built from generated ReviewItemView_ views, and asks the
 * parent fragment for the next page when the footer comes into view. The constructors only set
 * state that is read later: useUserLayout is applied when a row view is created, and
 * parentFragment is passed to every bound row and used for paging.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.ReviewItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessNestedTabFragment;
import com.ralvivel.app.walif.model.Tip;

public class TipAdapter extends HFRecyclerViewAdapter<Tip, TipAdapter.DataViewHolder> {

    public BaseFragment parentFragment;
    Boolean useUserLayout = false;
    Boolean myTips = false;

    public TipAdapter(Context context) {
        super(context);
    }

    public TipAdapter(Context context, BaseFragment parentFragment) {
        super(context);
        this.parentFragment = parentFragment;
    }


    public TipAdapter(Context context, Boolean useUserLayout) {
        super(context);
        this.useUserLayout = useUserLayout;
    }

    public TipAdapter(Context context, Boolean useUserLayout, Boolean myTips) {
        super(context);
        this.useUserLayout = useUserLayout;
        this.myTips = myTips;
    }

    /**
     * Runs when the footer row becomes visible. With no parent fragment nothing happens. The cast
     * assumes the parent is a BusinessNestedTabFragment; any other fragment type throws a
     * ClassCastException, which the catch only logs, so no further page is requested.
     */
    @Override
    public void footerOnVisibleItem() {
        try {
            if (parentFragment != null)
                ((BusinessNestedTabFragment) parentFragment).getNextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        // useUserLayout is read here, at creation time, so changing it later only affects views
        // created afterwards.
        ReviewItemView_ reviewItemView_ = (ReviewItemView_) ReviewItemView_.build(parent.getContext());
        reviewItemView_.setUseUserLayout(useUserLayout);
        reviewItemView_.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DataViewHolder(reviewItemView_);
    }

    /**
     * Each bind first tells the view whether the tip belongs to the user id stored in
     * AppPreferences, then passes it the tip and the parent fragment. The casts hold because
     * onCreateDataItemViewHolder only builds ReviewItemView_ rows.
     */
    @Override
    public void onBindDataItemViewHolder(DataViewHolder holder, int position) {
        ((ReviewItemView_) holder.itemView).setMyTip(getData().get(position).isMyReview(AppPreferences.getLoggedUserId()));
        ((ReviewItemView_) holder.itemView).setTipObjAndParent(getData().get(position), parentFragment);
    }

    /**
     * Plain holder; all row state lives in the ReviewItemView_ it wraps.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        public DataViewHolder(View v) {
            super(v);
        }
    }
}
