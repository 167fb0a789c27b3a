/*
 * Builds one ExploreOverViewItemView_ per data row on top of HFRecyclerViewAdapter and passes it
 * the item at that position, together with the hideInfo flag fixed at construction.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.ExploreOverViewItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;

public class ExploreOverViewItemAdapter extends HFRecyclerViewAdapter<ExploreOverviewItem, ExploreOverViewItemAdapter.ViewHolder> {

    /**
     * Set once in the constructor and passed to every row on bind.
     */
    boolean hideInfo;

    public ExploreOverViewItemAdapter(Context context, boolean hideInfo) {
        super(context);
        this.hideInfo = hideInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int itemViewType) {

        ExploreOverViewItemView_ view = (ExploreOverViewItemView_) ExploreOverViewItemView_.build(parent.getContext());
        // The row fills the parent's width and wraps its content's height.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position) {
        ((ExploreOverViewItemView_) holder.itemView).setExploreOverviewItem(getData().get(position), hideInfo);
    }

    @Override
    public void footerOnVisibleItem() {

    }

    /**
     * Holds only the row view; binding goes through the view's own setter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
