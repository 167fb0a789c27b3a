/*
 * Shows a topic's details as a one-item section of a sectioned RecyclerView. The header holder
 * binds nothing, and the single content item shows the topic's localized name, its localized
 * description and its hero image. The constructor stores the topic, and onBindItemViewHolder reads
 * it again on every bind, converting localized values with WalifUtils. Glide loads the hero URL as
 * a bitmap into an ImageView. When the holder is built, that ImageView gets a colour filter that
 * removes saturation, so every loaded image is drawn in greys.
 */
package com.ralvivel.app.walif.adapters.topic_details;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.TopicDetailedResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class TopicHeaderSection extends StatelessSection{

    TopicDetailedResource topicObj;

    public TopicHeaderSection(TopicDetailedResource topic) {
        // The first id is the section's header layout and the second is its item layout, so the
        // topic details render in the content item and the header stays unbound.
        super(R.layout.fake_layout,R.layout.header_topic_details);

        this.topicObj = topic;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TopicHeaderSection.ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because getItemViewHolder is this section's only item-holder factory and
        // always returns ItemViewHolder.
        TopicHeaderSection.ItemViewHolder itemHolder = (TopicHeaderSection.ItemViewHolder)holder;


        // Name and description both pass through WalifUtils.getStringFromLocalized, which turns
        // the LocalizedString into the text set on the view.
        String name = WalifUtils.getStringFromLocalized(topicObj.getName());

        itemHolder.topicNameTV.setText(name);


        itemHolder.topicDescriptionTV.setText(WalifUtils.getStringFromLocalized(topicObj.getDescription()));

        // Glide is tied to the item view's context, and into() on the same ImageView replaces any
        // earlier request when the holder is rebound.
        Glide.with(itemHolder.itemView.getContext())
                .asBitmap()
                .load(topicObj.getHeroUrl()).into(itemHolder.topicImageIV);

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TopicHeaderSection.HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public int getContentItemsTotal() {
        // A count of one means onBindItemViewHolder only ever sees position 0 and binds the whole
        // topic once.
        return 1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);


        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView topicNameTV;
        ImageView topicImageIV;
        TextView topicDescriptionTV;

        public ItemViewHolder(View itemView) {
            super(itemView);

            topicNameTV = itemView.findViewById(R.id.topicNameTV);
            topicImageIV = itemView.findViewById(R.id.topicImageIV);
            topicDescriptionTV = itemView.findViewById(R.id.topicDescriptionTV);

            // Set saturation
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 0 collapses every colour to grey, and because the filter stays on
            // the ImageView, later loads into it also render without colour.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            topicImageIV.setColorFilter(filter);

        }
    }

}
