/*
 * Lists ExplorePeopleItem entries through HFRecyclerViewAdapter. Each row is a PeopleSaysItemView_
 * built in code and bound by handing it the item at that position from getData().
 * footerOnVisibleItem does nothing here.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.PeopleSaysItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.aws.model.ExplorePeopleItem;

public class PeopleSaysAdapter extends HFRecyclerViewAdapter<ExplorePeopleItem, PeopleSaysAdapter.ViewHolder> {

    public PeopleSaysAdapter(Context context) {
        super(context);
    }

    @Override
    public void footerOnVisibleItem() {

    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        PeopleSaysItemView_ view = (PeopleSaysItemView_) PeopleSaysItemView_.build(parent.getContext());

        // Full width and content height, so each built row spans the list and grows with its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataItemViewHolder(final ViewHolder holder, final int position) {
        ((PeopleSaysItemView_) holder.itemView).setTipObj(getData().get(position));


    }

    /**
     * Holds only the item view; binding goes through the view itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
