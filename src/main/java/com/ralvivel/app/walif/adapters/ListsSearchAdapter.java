/*
 * Lists WalifList results as ListNewItemView rows on top of the header/footer-capable base
 * adapter, with optional header and footer views. Display options are copied into each row only
 * when the row is created, so they must be set before the list first creates its views. These
 * options are hiding followers, asking for unfollow confirmation and hiding actions. When the
 * footer hook fires and data is present, the adapter asks an owning ListsListFragment for the next
 * page.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.ListNewItemView;
import com.ralvivel.app.walif.adapters.complex_view_holder.ListNewItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.fragments.listing.ListsListFragment;
import com.ralvivel.app.walif.model.WalifList;

import java.util.ArrayList;
import java.util.List;

public class ListsSearchAdapter extends HFRecyclerViewAdapter<WalifList, ListsSearchAdapter.ViewHolder> {

    Fragment parent;
    private boolean hideFollowers = false;
    private boolean personal;
    private boolean isMyProfile;
    private boolean hidingActions = false;

    public ListsSearchAdapter(Context context, List<WalifList> data, View viewOfHeader, View viewOfFooter, Fragment parent, boolean hasHeader, boolean hasFooter) {
        super(context);
        this.parent = parent;
        // Copies the caller's list, so later additions or removals on that list do not reach the
        // list handed to setData; a null data list throws here.
        setData(new ArrayList<WalifList>(data));
        if (viewOfHeader != null && hasHeader) {
            // A View can have only one parent, so the header is first detached from any group it
            // sits in before it is handed to the adapter; the footer below is handled the same
            // way.
            ViewGroup parentHeader = (ViewGroup)viewOfHeader.getParent();
            if (parentHeader != null) {
                parentHeader.removeView(viewOfHeader);
            }
            setHeaderView(viewOfHeader);
        }

        if (viewOfFooter != null && hasFooter) {
            ViewGroup parentFooter = (ViewGroup)viewOfFooter.getParent();
            if (parentFooter != null) {
                parentFooter.removeView(viewOfFooter);
            }
            setFooterView(viewOfFooter);
        }
    }
    public void setMyProfile(boolean myProfile) {
        isMyProfile = myProfile;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public void setHideFollowers(boolean hideFollowers){
        this.hideFollowers = hideFollowers;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }


    @Override
    public void footerOnVisibleItem() {
        try {
            // Paging is requested only when there is at least one item and the owning fragment is
            // a ListsListFragment. Any other owner, or an empty list, does nothing, and exceptions
            // from getNextPage are printed and dropped.
            if (parent != null) {
                if (getData() != null && getData().size() > 0) {
                    if (parent instanceof ListsListFragment) {
                        ((ListsListFragment) parent).getNextPage();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {

        ListNewItemView listNewItemView = ListNewItemView_.build(parent.getContext());
        listNewItemView.setHideFollowers(hideFollowers);
        // isMyProfile doubles as the switch for asking before an unfollow.
        listNewItemView.setAskForUnfollowConfirmation(isMyProfile);
        listNewItemView.setHidingActions(hidingActions);
        listNewItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder vh = new ViewHolder(listNewItemView);
        return vh;
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position) {

        ((ListNewItemView)holder.itemView).setListObj(getData().get(position));
    }

    public void setHidingActions(boolean hidingActions) {
        this.hidingActions = hidingActions;
    }
}
