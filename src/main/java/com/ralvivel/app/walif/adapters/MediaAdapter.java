/*
 * Fills a grid of media tiles from a list of URLs, where position 0 is always an upload tile and
 * every other position shows the image at the same index of the URL list. The map from URL to
 * Boolean marks which entries get a play icon. In select mode with a showcase list present, tiles
 * are coloured and ticked by whether their URL is the current showcase URL or appears in the
 * showcase list. The context used for Glide and resources is captured from the first inflated view
 * and reused for all later binds.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;

import java.util.List;
import java.util.Map;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    /**
     * Filled lazily by onCreateViewHolder, which RecyclerView runs before any holder is bound, so
     * onBindViewHolder can rely on it being set.
     */
    Context mContext;
    private List<String> mDataset;
    private Map<String, Boolean> mDatasetMap;
    private boolean isSelectMode;
    List<LocalBusinessGalleryResource> mShowCase;
    String mCurrentShowcaseUrl;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView playIcon;
        LinearLayout uploadLL;
        ImageView tickBoxFull, tickBoxEmpty;
        LinearLayout container;
        public ViewHolder(View v) {
            super(v);
            image = (ImageView)v.findViewById(R.id.photoIV);
            playIcon = (ImageView)v.findViewById(R.id.videoPlay);
            uploadLL = (LinearLayout)v.findViewById(R.id.uploadLL);
            tickBoxFull= (ImageView)v.findViewById(R.id.tickBoxFull);
            tickBoxEmpty= (ImageView)v.findViewById(R.id.tickBoxEmpty);
            container = (LinearLayout)v.findViewById(R.id.container);

        }
    }

    public MediaAdapter(List<String> myDataset, Map<String, Boolean> myDatasetMap, boolean isSelectMode, List<LocalBusinessGalleryResource> mShowCase, String mCurrentShowcaseUrl) {
        mDataset = myDataset;
        mDatasetMap = myDatasetMap;
        this.mCurrentShowcaseUrl = mCurrentShowcaseUrl;
        this.isSelectMode = isSelectMode;
        this.mShowCase = mShowCase;
    }

    @Override
    public MediaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_photo_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        if(mContext==null) {
            mContext = v.getContext();
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 is the upload tile; the rest show media from the dataset

        if(position == 0){
            // Upload tile: any image request left on this recycled view is cleared, the play icon
            // and tick boxes are hidden, and the upload prompt is shown. Because position indexes
            // mDataset directly, the URL stored at index 0 is never displayed.
            holder.image.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_borders));
            Glide.with(mContext).clear(holder.image);
            holder.playIcon.setVisibility(View.GONE);
            holder.uploadLL.setVisibility(View.VISIBLE);
            if (isSelectMode && mShowCase != null) {
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.adaptive_white_grey));
            }
            holder.tickBoxFull.setVisibility(View.GONE);
            holder.tickBoxEmpty.setVisibility(View.GONE);
        }
        else {
            // With no URL-to-video map, media tiles are not bound at all.
            if(!(mDatasetMap == null)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.uploadLL.setClipToOutline(true);
                }

                String url = mDataset.get(position);
                holder.uploadLL.setVisibility(View.GONE);

                // A URL absent from the map counts as not a video; the null check avoids unboxing
                // a missing entry.
                if(!(mDatasetMap == null) && mDatasetMap.get(url) != null && mDatasetMap.get(url)){
                    holder.playIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.playIcon.setVisibility(View.GONE);
                }

                Glide.with(mContext).asBitmap().load(url)
                        .apply(new RequestOptions()
                                .placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder))
                                .centerCrop()
                        )
                        .into(holder.image);
                // Three outcomes in select mode: the current showcase URL gets a dark blue
                // background and no tick, a URL found in mShowCase gets a filled tick, and
                // anything else gets an empty tick. For example, with current URL A and showcase
                // [A, B], tile A is highlighted, B is ticked and C shows an empty box.
                if (isSelectMode && mShowCase != null) {
                    if (url.equals(mCurrentShowcaseUrl)) {
                        holder.tickBoxFull.setVisibility(View.GONE);
                        holder.tickBoxEmpty.setVisibility(View.GONE);
                        holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.walif_dark_blue));
                    } else {
                        holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.adaptive_white_grey));
                        boolean isFound = false;
                        // Linear scan of the showcase list on every bind, stopping at the first
                        // entry whose URL matches.
                        for (LocalBusinessGalleryResource gallery : mShowCase) {
                            if (gallery.getUrl().equals(url)) {
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            holder.tickBoxFull.setVisibility(View.VISIBLE);
                            holder.tickBoxEmpty.setVisibility(View.GONE);
                        } else {
                            holder.tickBoxEmpty.setVisibility(View.VISIBLE);
                            holder.tickBoxFull.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.tickBoxFull.setVisibility(View.GONE);
                    holder.tickBoxEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Position 0 is counted as one of the dataset's entries, so the grid shows exactly
        // mDataset.size() tiles, the upload tile included.
        return mDataset.size();
    }
}
