/*
 * Lists User search results through HFRecyclerViewAdapter. Each row is a UserItemView_ built in
 * code and given its User on bind. The constructor can also attach a header view and a footer
 * view, each gated by its own flag.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.User;

import java.util.ArrayList;
import java.util.List;

public class PeopleSearchAdapter extends HFRecyclerViewAdapter<User, PeopleSearchAdapter.ViewHolder> {
    Fragment parent;

    public PeopleSearchAdapter(Context context, List<User> datos, View headerView, View footerView,
                               Fragment parent, boolean adHeader, boolean adFooter) {
        super(context);
        // Stored here but not read by this class.
        this.parent = parent;
        // setData receives a copy of datos, so later changes to the caller's list do not change
        // the adapter's items.
        this.setData(new ArrayList<>(datos));

        // Añadimos el HeaderView
        if (headerView !=  null && adHeader) {
            // A view can have only one parent, and adding one that already has a parent throws
            // IllegalStateException. The header is therefore removed from any old parent first.
            ViewGroup vg = (ViewGroup) headerView.getParent();
            if (vg != null) {
                vg.removeView(headerView);
            }
            this.setHeaderView(headerView);
        }

        // Añadimos el footer si procede y existe
        if (footerView != null && adFooter) {
            // The footer is detached from any old parent for the same reason as the header.
            ViewGroup vg = (ViewGroup) footerView.getParent();
            if (vg != null) {
                vg.removeView(footerView);
            }
            this.setFooterView(footerView);
        }

    }

    @Override
    public void footerOnVisibleItem() {

    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        UserItemView_ view = (UserItemView_) UserItemView_.build(parent.getContext());
        // Full width and content height, matching the rows in the other HF adapters.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataItemViewHolder(final ViewHolder holder, final int position) {
        ((UserItemView_) holder.itemView).setUserObj(getData().get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
