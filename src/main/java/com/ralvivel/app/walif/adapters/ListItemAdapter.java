/*
 * Binds WalifList objects to ListItemView rows inside the header/footer-capable base adapter,
 * whose getData() list supplies each row. Two flags chosen at construction shape the rows.
 * isTopicPage picks a fixed width from a dimension resource instead of full parent width. personal
 * is pushed into each row every time it is bound. The footer hook does nothing, so no paging
 * starts from here.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.complex_view_holder.ListItemView;
import com.ralvivel.app.walif.adapters.complex_view_holder.ListItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.WalifList;

public class ListItemAdapter extends HFRecyclerViewAdapter<WalifList, ListItemAdapter.DataViewHolder> {

    /**
     * A null isTopicPage passed to the three-argument constructor throws a NullPointerException
     * when the !isTopicPage check unboxes it.
     */
    Boolean isTopicPage = false;
    Boolean personal = false;
    public ListItemAdapter(Context context) {
        super(context);
    }

    public ListItemAdapter(Context context, Boolean personal) {
        super(context);
        this.personal = personal;

    }
    public ListItemAdapter(Context context, Boolean personal, Boolean isTopicPage) {
        super(context);
        this.personal = personal;
        this.isTopicPage = isTopicPage;

    }
    @Override
    public void footerOnVisibleItem() {

    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        ListItemView listItemView = ListItemView_.build(parent.getContext());
        if(!isTopicPage) {
            listItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            // getDimension returns pixels as a float, and the cast truncates it to whole pixels
            // for the fixed row width.
            listItemView.setLayoutParams(new LinearLayout.LayoutParams((int)parent.getContext().getResources().getDimension(R.dimen.default_list_item_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        DataViewHolder vh = new DataViewHolder(listItemView);
        return vh;
    }

    @Override
    public void onBindDataItemViewHolder(DataViewHolder holder, int position) {
        // Any failure while binding, such as a position outside getData(), is printed and
        // swallowed, so the row keeps whatever it showed before.
        try {
            ((ListItemView) holder.itemView).setPersonal(personal);
            ((ListItemView) holder.itemView).setListObj(getData().get(position));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public Boolean getPersonal() {
        return personal;
    }

    public void setPersonal(Boolean personal) {
        this.personal = personal;
    }

    class DataViewHolder extends RecyclerView.ViewHolder {

        public DataViewHolder(View v) {
            super(v);
        }
    }
}
