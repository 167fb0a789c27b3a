/*
 * Supplies one section of a sectioned RecyclerView: a header row with the title, then one user row
 * for each element of the list. The library sizes the section from getContentItemsTotal, creates
 * holders through the two get methods and fills them through the bind methods. Each row is a
 * UserItemView built in code and wrapped in ItemViewHolder, which gives it back typed when bound.
 */
package com.ralvivel.app.walif.adapters.topic_details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView;
import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView_;
import com.ralvivel.app.walif.model.User;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

/**
 * Section with a titled header and one row per person. The rows are built in code, so the item
 * layout is only a placeholder.
 */
public class TopicPeopleSection extends StatelessSection {

    String title;

    /**
     * Held by reference and read on every count and bind, so it must be non-null while the section
     * is shown.
     */
    List<User> list;

    public TopicPeopleSection(String title, List<User> list) {
        // The second layout only provides a view whose Context is used to build the real row.
        super(R.layout.header_section_topic, R.layout.fake_layout);
        this.title = title;
        this.list = list;
    }

    @Override
    public int getContentItemsTotal() {
        // An empty list leaves just the header.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The inflated view is not shown; a new user row replaces it for each holder.
        UserItemView userView = UserItemView_.build(view.getContext());
        // Full width with height from content, so rows span the list.
        userView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(userView);
    }

    /**
     * position is relative to this section, starting at 0, so it indexes list directly.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).getUserView().setUserObj(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((HeaderViewHolder) holder).tvTitle.setText(title);
    }

    /**
     * Looks up the title view once at creation so each bind only sets text.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Wraps a row whose itemView is always a UserItemView, as built in getItemViewHolder;
     * getUserView relies on that to cast.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        public UserItemView getUserView() {
            return (UserItemView) itemView;
        }
    }
}
