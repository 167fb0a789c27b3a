/*
 * Feeds search-result businesses into generated BusinessItemView_ rows on top of the header/footer
 * base adapter. The constructor copies the result list and optionally installs header and footer
 * views. setSearchParameters stores the search context and switches binding so that each row gets
 * that context along with its business. The distance flag is applied when a row view is created,
 * not when it is bound.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.Business;

import java.util.ArrayList;
import java.util.List;

public class BusinessSearchAdapter extends HFRecyclerViewAdapter<Business, BusinessSearchAdapter.ViewHolder> {
    Fragment parent;
    String query;
    String place;
    String lat;
    String lon;
    String userLat;
    String userLon;
    /**
     * Set to true once setSearchParameters runs and never cleared afterwards.
     */
    boolean fromSearch = false;
    boolean showDistance = true;

    public BusinessSearchAdapter(Context context, List<Business> b, View header, View footer, Fragment parent, boolean addHeader, boolean addFooter) {
        super(context);

        this.parent = parent;

        // Copying into a new ArrayList keeps later adds or removals on the caller's list from
        // changing this adapter's items.
        this.setData(new ArrayList<>(b));

        if(header != null && addHeader){
            // A View can have only one parent, so the header is detached from any current
            // container before the base adapter takes it. The footer below follows the same rule.
            ViewGroup vg = (ViewGroup)header.getParent();
            if(vg != null) vg.removeView(header);
            this.setHeaderView(header);
        }
        if(footer != null  && addFooter) {
            ViewGroup vg = (ViewGroup) footer.getParent();
            if(vg != null) vg.removeView(footer);
            this.setFooterView(footer);
        }


    }

    public void setSearchParameters(String query, String place, String lat, String lon, String userLat, String userLon){
        this.query=query;
        this.place=place;
        this.lat=lat;
        this.lon=lon;
        this.userLat = userLat;
        this.userLon = userLon;
        fromSearch=true;
    }

    @Override
    public void footerOnVisibleItem() {
    }

    @Override
    public BusinessSearchAdapter.ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int type) {
        BusinessItemView_ businessItemView = (BusinessItemView_) BusinessItemView_.build(parent.getContext());
        // showDistance is read only here, so setShowDistance affects rows created after the call,
        // while rows already made keep their setting.
        businessItemView.setShowDistance(showDistance);
        businessItemView.setMyProfileLayout(false);
        businessItemView.setUserProfileLayout(false);
        businessItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        return new BusinessSearchAdapter.ViewHolder(businessItemView);
    }

    @Override
    public void onBindDataItemViewHolder(BusinessSearchAdapter.ViewHolder holder, int position) {
        BusinessItemView_ businessItemView = (BusinessItemView_) holder.itemView;
        businessItemView.setBusinessObj(getData().get(position));
        // Rows bound before setSearchParameters runs receive the values only when they are bound
        // again.
        if(fromSearch) businessItemView.setSearchParameters(query, place, lat, lon, userLat, userLon);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }

    public boolean isShowDistance() {
        return showDistance;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }
}
