/*
 * Shows photo and video attachments in rows. Each row loads its image with Glide, shows a play
 * icon for videos, and reports taps on the row and on its action button to caller-supplied
 * listeners. There are two binding paths: when the flags list is empty, paths are loaded as local
 * files; otherwise they are loaded as plain strings with a placeholder. The caller owns the
 * attachment list and calls removeAt after a delete, which keeps the flags aligned by index and
 * refreshes the positions captured by later rows.
 */
package com.ralvivel.app.walif.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.util.Attachment;

import java.io.File;
import java.util.ArrayList;

public class TipPhotoAdapter extends RecyclerView.Adapter<TipPhotoAdapter.ViewHolder> {

    private static final String TAG = "TipPhotoAdapter";
    OnItemClickListener onItemClickListener;
    OnItemDeletedListener onItemDeletedListener;
    ArrayList<Attachment> dataset = new ArrayList<>();
    /**
     * Matched to dataset by index when it is non-empty; an empty list selects the local-file
     * binding path for every row.
     */
    ArrayList<Boolean> datasetFlags = new ArrayList<>();

    private static final String IMAGE_ID = "imageIdToBeRemoved";

    /**
     * Leaves datasetFlags empty, so every row takes the local-file path in onBindViewHolder.
     */
    public TipPhotoAdapter(ArrayList<Attachment> dataset) {
        this.dataset = dataset;
    }

    public TipPhotoAdapter(ArrayList<Attachment> dataset, ArrayList<Boolean> datasetFlags, OnItemClickListener onItemClickListener, OnItemDeletedListener onItemDeletedListener) {
        this.dataset = dataset;
        this.datasetFlags = datasetFlags;
        this.onItemClickListener = onItemClickListener;
        this.onItemDeletedListener = onItemDeletedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tip_pic, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The choice applies to the whole adapter, not to single rows. Any flags at all send every
        // row through setExternalImageObj, which reads datasetFlags.get(position), so the flags
        // list must be at least as long as dataset.
        if(datasetFlags.isEmpty()) {
            holder.setImageObj(dataset.get(position), position);

        } else {
            Log.d(TAG, "onBindViewHolder - external images detected");
            holder.setExternalImageObj(dataset.get(position),datasetFlags.get(position), position);
        }
    }

    /**
     * Only swaps the list reference and sends no notification; the caller must notify the
     * RecyclerView before the new items show.
     */
    public void setDataset(ArrayList<Attachment> dataset) {
        this.dataset = dataset;

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView photoIV;
        ImageView playBtn;
        View actionBtn;
        Attachment imageObj;

        public ViewHolder(View v)
        {
            super(v);
            photoIV = v.findViewById(R.id.photoIV);
            actionBtn = v.findViewById(R.id.actionBtn);
            playBtn = v.findViewById(R.id.playBtn);

        }

        /**
         * Hands the path to Glide as a string, so Glide resolves it itself, and shows
         * placeholder_pattern until the image arrives.
         */
        public void setExternalImageObj(Attachment image, Boolean isExternalImage, int position) {
            this.imageObj = image;
            Glide.with(itemView.getContext()).asDrawable()
                    .load(this.imageObj.getImage().getPath())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_pattern))
                    .into(photoIV);

            // Visibility is set in both branches because holders are recycled; a holder that last
            // showed a video would otherwise keep its play icon.
            if(image.isVideo())
                { playBtn.setVisibility(View.VISIBLE); }
                else playBtn.setVisibility(View.GONE);

                // Listeners are replaced on every bind so that they capture this row's attachment
                // and position rather than the ones from a previous bind.
                itemView.setOnClickListener(getItemClickedListener(image));
                actionBtn.setOnClickListener(getDeleteClickedListener(image, position));

        }

        public void setImageObj(Attachment image, int position) {
            this.imageObj = image;
            // Wraps the path in a File so that Glide reads it from local storage.
            Glide.with(itemView.getContext())
                    .load(new File(this.imageObj.getImage().getPath()))
                    .into(photoIV);

            if(image.isVideo())
                { playBtn.setVisibility(View.VISIBLE); }
            else playBtn.setVisibility(View.GONE);

            itemView.setOnClickListener(getItemClickedListener(image));
            actionBtn.setOnClickListener(getDeleteClickedListener(image, position));



        }

        View.OnClickListener getItemClickedListener(final Attachment image) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClicked(image);
                }
            };
        }

        /**
         * The position is fixed at bind time. It stays correct after a deletion only because
         * removeAt rebinds the rows that follow.
         */
        View.OnClickListener getDeleteClickedListener(final Attachment image, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDeletedListener != null) onItemDeletedListener.onItemDeleted(image, position);
                }
            };
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(Attachment image);
    }

    public interface OnItemDeletedListener {
        void onItemDeleted(Attachment image, int position);
    }


    /**
     * Removes by index, trims the flags list only if it has an entry at that index, then notifies.
     * For example, with five items, removing position 1 leaves four; notifyItemRangeChanged(1, 4)
     * rebinds the rows from index 1 onward, so each delete listener gets its new index.
     */
    public void removeAt(int position) {
        dataset.remove(position);
        if (datasetFlags !=null && datasetFlags.size() > position) {
            datasetFlags.remove(position);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataset.size());

    }

}
