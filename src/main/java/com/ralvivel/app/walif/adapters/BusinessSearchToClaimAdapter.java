/*
 * Shows businesses that can be claimed, each in a generated BusinessItemClaimView row, with
 * optional header and footer views. When the base adapter's footer hook fires, the adapter asks
 * its parent fragment for the next page. The footer therefore acts as a load-more trigger.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemClaimView;
import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemClaimView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.SearchRetailsToClaimFragment;
import com.ralvivel.app.walif.model.Business;

import java.util.ArrayList;
import java.util.List;

public class BusinessSearchToClaimAdapter extends HFRecyclerViewAdapter<Business, BusinessSearchToClaimAdapter.ViewHolder> {
    Fragment parent;

    public BusinessSearchToClaimAdapter(Context context, List<Business> b, View header, View footer, Fragment parent) {
        super(context);

        this.parent = parent;

        // Copies the list so that later changes to the caller's list do not alter the rows.
        this.setData(new ArrayList<>(b));

        // There is no add flag here, so any non-null header or footer is installed. Each is first
        // detached from its current parent, since a View can belong to only one.
        if(header != null){
            ViewGroup vg = (ViewGroup)header.getParent();
            if(vg != null) vg.removeView(header);
            this.setHeaderView(header);
        }
        if(footer != null) {
            ViewGroup vg = (ViewGroup) footer.getParent();
            if(vg != null) vg.removeView(footer);
            this.setFooterView(footer);
        }


    }





    @Override
    public void footerOnVisibleItem() {
        // When set, the parent must be a SearchRetailsToClaimFragment or this cast throws
        // ClassCastException; a null parent disables paging.
        if(parent != null) ((SearchRetailsToClaimFragment) parent).getNextPage();
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int type) {
        BusinessItemClaimView businessItemView = BusinessItemClaimView_.build(parent.getContext());
        businessItemView.setMyProfileLayout(false);
        businessItemView.setUserProfileLayout(false);
        businessItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        return new BusinessSearchToClaimAdapter.ViewHolder(businessItemView);
    }

    @Override
    public void onBindDataItemViewHolder(BusinessSearchToClaimAdapter.ViewHolder holder, int position) {
        BusinessItemClaimView businessItemView = (BusinessItemClaimView) holder.itemView;
        businessItemView.setBusinessObj(getData().get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }
}
