/*
 * Shows a grid or list of images from a list of URLs, each loaded with Glide into photoIV with a
 * placeholder. A map from URL to Boolean marks which entries are videos, and those rows show a
 * play icon over the image. The context used for loading is taken from the first view inflated.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;

import java.util.List;
import java.util.Map;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    /**
     * The URLs in display order, in the list passed by the caller.
     */
    private List<String> mDataset ;
    /**
     * Keyed by URL, so duplicate URLs in the list share one video flag. May be null, which shows
     * no play icons.
     */
    private Map<String, Boolean> mDatasetMap;
    Context mContext;
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView playIcon;
        public ViewHolder(View v) {
            super(v);
            image=(ImageView)v.findViewById(R.id.photoIV);
            playIcon=(ImageView)v.findViewById(R.id.videoPlay);
        }
    }
    public PhotoAdapter(List<String> dataset, Map<String, Boolean> datasetMap) {
        mDataset = dataset;
        mDatasetMap = datasetMap;
    }
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // Filled once from the first inflated view, so it is set before any onBindViewHolder call
        // uses it.
        if (mContext == null) {
            mContext = v.getContext();
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(PhotoAdapter.ViewHolder holder, int position) {
        // The URL is both the image to load and the key into the video map.
        String url = mDataset.get(position);
        //Shows the play icon for entries marked as video.
        if(mDatasetMap!=null) {
            // A URL with no entry in a non-null map is treated as not a video.
            if (Boolean.TRUE.equals(mDatasetMap.get(url))) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }
        }else{
            holder.playIcon.setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .asDrawable()
                .load(url)
                .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder)))
                .into(holder.image);
    }
    //Returns size of data set.
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
