/*
 * Supplies one section of a sectioned RecyclerView: a header row showing the title, then one
 * business card for each element of the list. The library reads getContentItemsTotal to size the
 * section, calls getHeaderViewHolder and getItemViewHolder to create holders, and calls the bind
 * methods to fill them. Item positions index straight into list, so the list the section holds at
 * bind time decides what each card shows.
 */
package com.ralvivel.app.walif.adapters.topic_details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemView_;
import com.ralvivel.app.walif.model.Business;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

/**
 * Section with a titled header and one business card per business. The cards are built in code,
 * so the item layout is only a placeholder.
 */
public class TopicBusinessSection extends StatelessSection {

    String title;

    /**
     * Read on every count and bind, so it must be non-null before the section is shown; it is held
     * by reference, not copied.
     */
    List<Business> list;

    public TopicBusinessSection(String title, List<Business> list) {
        // The header layout supplies the title row; the view made from the second layout is used
        // below only for its Context.
        super(R.layout.header_section_topic, R.layout.fake_layout);
        this.title = title;
        this.list = list;
    }

    public List<Business> getList() {
        return list;
    }

    /**
     * Takes effect when the cards are bound next.
     */
    public void setList(List<Business> list) {
        this.list = list;
    }

    @Override
    public int getContentItemsTotal() {
        // Number of card rows after the header; an empty list gives a header with no cards.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The passed-in view is not shown; each holder gets a newly built card instead.
        BusinessItemView_ businessItemView = (BusinessItemView_) BusinessItemView_.build(view.getContext());
        // Both profile-layout flags are turned off for every card in this section.
        businessItemView.setMyProfileLayout(false);
        businessItemView.setUserProfileLayout(false);
        // Full width with height from content, so each card spans the list.
        businessItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty anonymous subclass; binding reaches the card
        // through itemView.
        return new RecyclerView.ViewHolder(businessItemView) {
        };
    }

    /**
     * position counts from 0 within this section, so it indexes list directly.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BusinessItemView_) holder.itemView).setBusinessObj(list.get(position));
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
}
