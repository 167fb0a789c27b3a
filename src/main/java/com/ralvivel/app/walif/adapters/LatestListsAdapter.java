/*
 * Shows ExploreOverviewItem entries in a RecyclerView through the header/footer-capable base
 * adapter, whose getData() list supplies each row. Each row is a LatestListItemView built by its
 * generated builder. The row is given the fragment navigation object when it is created and its
 * item when it is bound. The footer hook is left empty, so this adapter itself starts no extra
 * loading.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.LatestListItemView;
import com.ralvivel.app.walif.adapters.complex_view_holder.LatestListItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.fragments.BaseFragment;

public class LatestListsAdapter extends HFRecyclerViewAdapter<ExploreOverviewItem, LatestListsAdapter.ViewHolder>{

    /**
     * Handed to each row only when the row view is created, so set it before the list first lays
     * out; rows already built keep whatever value they got, even null.
     */
    BaseFragment.FragmentNavigation mFragmentNavigation;

    public BaseFragment.FragmentNavigation getmFragmentNavigation() {
        return mFragmentNavigation;
    }

    public void setmFragmentNavigation(BaseFragment.FragmentNavigation mFragmentNavigation) {
        this.mFragmentNavigation = mFragmentNavigation;
    }

    public LatestListsAdapter(Context context) {
        super(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }



    @Override
    public void footerOnVisibleItem() {

    }

    @Override
    public LatestListsAdapter.ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {

        LatestListItemView latestListViewItem = LatestListItemView_.build(parent.getContext());
        latestListViewItem.setmFragmentNavigation(getmFragmentNavigation());
        latestListViewItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder vh = new ViewHolder(latestListViewItem);
        return vh;
    }

    @Override
    public void onBindDataItemViewHolder(LatestListsAdapter.ViewHolder holder, int position) {

        ((LatestListItemView)holder.itemView).setListObj(getData().get(position));
    }
}
