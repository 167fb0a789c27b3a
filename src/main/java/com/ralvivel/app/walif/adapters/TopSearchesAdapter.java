/*
 * Shows a list of search keywords in the recently visited row layout, each row with the arrow
 * shown and the icon hidden, and hands a tapped keyword to the listener. The holder remembers the
 * keyword bound last and the click reads it, so a reused row reports its current word.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.List;

/**
 * The most searched words; tapping one passes it to the listener to search for it.
 */
public class TopSearchesAdapter extends RecyclerView.Adapter<TopSearchesAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String searchKeyword);
    }

    private List<String> mDataset;
    private final OnItemClickListener itemClickListener;

    public TopSearchesAdapter(List<String> dataset, OnItemClickListener itemClickListener) {
        mDataset = dataset;
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list is replaced without notifying the adapter; callers notify it themselves.
     */
    public void setmDataset(List<String> mDataset) {
        this.mDataset = mDataset;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView iconIV;
        ImageView arrowIV;
        /**
         * Set on every bind; the click listener made once in the constructor reads it at tap time.
         */
        String keyword;

        public ViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.text);
            iconIV = v.findViewById(R.id.iconIV);
            arrowIV = v.findViewById(R.id.arrowIV);
            // Only the text view takes taps; with a null listener taps do nothing.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(keyword);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_visited_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the dataset directly; there is no header offset.
        holder.keyword = mDataset.get(position);
        holder.text.setText(holder.keyword);
        // Both visibilities are set on every bind so a reused row always shows the arrow and hides
        // the icon.
        holder.arrowIV.setVisibility(View.VISIBLE);
        holder.iconIV.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
