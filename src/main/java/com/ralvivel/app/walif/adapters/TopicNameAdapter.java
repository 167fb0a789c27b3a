/*
 * Renders a selectable list of topic names in which one topic, found by its id, is marked with a
 * check icon and bold text. A tap makes that row the selection, redraws every row so the old mark
 * is cleared, and then reports the topic through the listener given to setListener; that listener
 * must be set before any tap. The footer callback does nothing.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.aws.model.TopicsSpotlightResponseTopicsItem;
import com.ralvivel.app.walif.utils.WalifUtils;

public class TopicNameAdapter extends HFRecyclerViewAdapter<TopicsSpotlightResponseTopicsItem, TopicNameAdapter.DataViewHolder> {

    /**
     * Id of the selected topic; null means no row is marked. It is compared with equals against
     * each topic id.
     */
    String selectedId;
    TopicNameListener listener;

    public TopicNameAdapter(Context context) {
        super(context);

    }

    public TopicNameAdapter(Context context, String selectedId) {
        super(context);
        this.selectedId = selectedId;
    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_topic_name, parent, false);

        return new DataViewHolder(v);
    }

    @Override
    public void onBindDataItemViewHolder(DataViewHolder holder, int position) {
        TopicsSpotlightResponseTopicsItem topic = getData().get(position);
        holder.topicNameTV.setText(WalifUtils.getStringFromLocalized(topic.getTitle()));

        // Both branches set visibility and typeface because recycled holders keep whatever the
        // last bind left on them.
        if(selectedId != null && selectedId.equals(getData().get(position).getId())) {
            holder.checkIV.setVisibility(View.VISIBLE);
            holder.topicNameTV.setTypeface(null, Typeface.BOLD);
        } else {
            holder.checkIV.setVisibility(View.GONE);
            holder.topicNameTV.setTypeface(null, Typeface.NORMAL);
        }

        // topic is captured at bind time. The selection is updated and a full redraw requested
        // before the listener runs, so a null listener throws only after the new mark has been
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = topic.getId();
                notifyDataSetChanged();
                listener.onTopicClick(topic);
            }
        });
    }

    @Override
    public void footerOnVisibleItem() {

    }

    class DataViewHolder extends RecyclerView.ViewHolder {
        TextView topicNameTV;
        ImageView checkIV;

        public DataViewHolder(View v) {
            super(v);
             topicNameTV = v.findViewById(R.id.topicNameTV);
            checkIV = v.findViewById(R.id.checkIV);
        }
    }

    public void setListener(TopicNameListener listener) {
        this.listener = listener;
    }

    public interface TopicNameListener {
        void onTopicClick(TopicsSpotlightResponseTopicsItem item);
    }
}
