/*
 * Shows a titled, horizontally scrolling strip of lists as one section of a sectioned
 * RecyclerView. The header holder binds the title, and the single content item holds a nested
 * RecyclerView. The content is filled when the item holder is constructed, not in
 * onBindItemViewHolder, which is empty. The holder copies the section's list into its own dataset
 * and hands it to a ListsSearchAdapter laid out by a horizontal NpaLinearLayoutManager. As a
 * result, changes made to the list after a holder is built do not reach that holder.
 */
package com.ralvivel.app.walif.adapters.topic_details;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.ListsSearchAdapter;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.WalifList;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class TopicListsSection extends StatelessSection{

    String title;

    List<WalifList> list;

    public TopicListsSection(String title, List<WalifList> list) {
        // Header layout first, then the item layout holding the nested RecyclerView.
        super(R.layout.header_section_topic, R.layout.topic_list_recyclerview);

        this.title = title;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TopicListsSection.ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TopicListsSection.HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        HeaderViewHolder headerViewHolder = (TopicListsSection.HeaderViewHolder) holder;

        headerViewHolder.tvTitle.setText(title);

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }

    @Override
    public int getContentItemsTotal() {
        // One content item, because the whole list sits in a single nested RecyclerView rather
        // than one row per list.
        return 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        ListsSearchAdapter adapter;
        ArrayList<WalifList> mDataset = new ArrayList<>();
        public ItemViewHolder(View view) {
            super(view);

            recyclerView = view.findViewById(R.id.recyclerView);

            // Horizontal orientation, not reversed, so the lists scroll sideways in their given
            // order.
            NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            // ItemViewHolder is an inner class, so it reads the enclosing section's list and
            // copies it into its own dataset.
            mDataset.addAll(list);

            adapter = new ListsSearchAdapter(view.getContext(), mDataset,null,null,null,true,true);
            recyclerView.setAdapter(adapter);

            // The same mDataset instance is given both to the constructor and to setData.
            adapter.setData(mDataset);

        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }

}
