/*
 * Lists keywords as tappable rows and marks with a filled check those found in the current tags
 * list. Tapping a row hands its keyword to the KeywordListener, and updateKeywordsList swaps in
 * new keywords and tags and redraws every row.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {

    private List<String> mDataset;
    /**
     * Keywords that get the filled check; they are matched with contains, so by equals.
     */
    private List<String> currentTags;


    public interface KeywordListener {
        void onKeywordClick(String keyword);

    }

    /**
     * May be null, in which case taps are ignored.
     */
    KeywordListener listener;

    /**
     * This constructor leaves currentTags null, so every row shows the empty check until an update.
     */
    public KeywordAdapter(List<String> myDataset) {
        mDataset = myDataset;
    }

    public KeywordAdapter(List<String> myDataset, List<String> currentTags, KeywordListener listener) {
        this.mDataset = myDataset;
        this.listener = listener;
        this.currentTags = currentTags;
    }

    @Override
    public KeywordAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword, parent, false);
        return new KeywordAdapter.ViewHolder(view);
    }

    /**
     * Refills the list given to the constructor in place, so the caller's list sees the new
     * keywords; the tags reference is replaced, not copied.
     */
    public void updateKeywordsList(List<String> tags, List<String> currentTags) {
        this.currentTags = currentTags;
        mDataset.clear();
        mDataset.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final KeywordAdapter.ViewHolder holder, int position) {
        holder.setKeyword(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView keywordNameTV;
        String keyword;
        View checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            keywordNameTV = (TextView) itemView.findViewById(R.id.keywordNameTV);
            checkView = itemView.findViewById(R.id.checkView);
            // Clicks are taken on the main child view, and the listener gets the keyword most
            // recently bound to this holder.
            itemView.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onKeywordClick(keyword);
                }
            });
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
            keywordNameTV.setText(keyword);
            // A null tag list, or a keyword not in it, gets the empty check; e.g. with tags [food,
            // cafe], "cafe" is filled and "park" is empty.
            if (currentTags != null && currentTags.contains(keyword)) {
                checkView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.filled_check));
            } else {
                checkView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.empty_check));
            }
        }
    }
}
