/*
 * Shows topic items as rows with an uppercased English title and a remote image loaded by Glide.
 * The row layout is either the default item_topic or a layout id passed to the constructor; either
 * one must contain views with ids nameTV and photoIV, which the holder looks up. The list passed
 * in is kept and refilled in place by updateTopicList, so the caller and the adapter share one
 * list object.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.TopicsSpotlightResponseTopicsItem;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {

    /**
     * -1 means no custom layout was given, so onCreateViewHolder falls back to item_topic.
     */
    int layoutID = -1;
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView topictName;
        public ImageView topicImage;
        public ViewHolder(View v) {
            super(v);
            topictName = v.findViewById(R.id.nameTV);
            topicImage = v.findViewById(R.id.photoIV);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    private List<TopicsSpotlightResponseTopicsItem> mDataset ;
    public TopicAdapter (List<TopicsSpotlightResponseTopicsItem> myDataset) {
        mDataset = myDataset;
    }


    public TopicAdapter (List<TopicsSpotlightResponseTopicsItem> myDataset, int customLayoutId) {
        mDataset = myDataset;
        this.layoutID = customLayoutId;
    }
    // Create new views (invoked by the layout manager)
    @Override
    public TopicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View v;
        if(layoutID == -1) {
              v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic, parent, false);
        } else {
            // use a passed layout
            v = LayoutInflater.from(parent.getContext())
                    .inflate(layoutID, parent, false);
        }


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        TopicsSpotlightResponseTopicsItem item = mDataset.get(position);
        // Only the English string of the localized title is shown, uppercased with the default
        // locale. The image at getImageSrc replaces the placeholder drawable once it has loaded.
        holder.topictName.setText(item.getTitle().getEn().toUpperCase());
                // load topic image
            Glide.with(holder.itemView.getContext()).asDrawable()
                    .load(item.getImageSrc())
                    .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder) ))
                    .into(holder.topicImage);

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Clears and refills the same list object instead of replacing it, so the constructor's list
     * must be mutable, and the caller's reference sees the new contents too. If list is that same
     * object, clear empties it first and nothing is added back. notifyDataSetChanged then rebinds
     * every row.
     */
    public void updateTopicList(List<TopicsSpotlightResponseTopicsItem> list) {
        mDataset.clear();
        mDataset.addAll(list);
        notifyDataSetChanged();
    }
}
