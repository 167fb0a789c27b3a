/*
 * Shows place suggestions from an insertion-ordered map of place id to display text, one row per
 * entry. Binding turns the position into the map entry at that index and stores its place id on
 * the holder; tapping the row text reports that id and the text shown. A click listener can come
 * from a constructor or be set later; without one, taps do nothing.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter for the Recycler View that displays place suggestions, keyed by place id.
 */
public class GoogleSuggestionAdapter extends RecyclerView.Adapter<GoogleSuggestionAdapter.ViewHolder> {

    /**
     * The insertion order of this map is the display order; null is allowed and counts as empty.
     */
    private LinkedHashMap<String, String> mDataset;

    public interface OnGoogleSuggestionItemClickListener {
        void onGoogleItemClick(String placeId, String subUrb);

    }

    private OnGoogleSuggestionItemClickListener itemClickListener;

    private SuggestionAdapter.SuggestionItemStyle suggestionItemStyle = SuggestionAdapter.SuggestionItemStyle.DEFAULT;

    private Context context;

    private String query = "";

    public GoogleSuggestionAdapter(LinkedHashMap<String, String> list) {
        mDataset = list;
    }

    public GoogleSuggestionAdapter(LinkedHashMap<String, String> list, OnGoogleSuggestionItemClickListener listener, Context context, String query) {
        mDataset = list;
        this.itemClickListener = listener;
        this.context = context;
        this.query = query;
    }

    public GoogleSuggestionAdapter(LinkedHashMap<String, String> list, SuggestionAdapter.SuggestionItemStyle style, Context context, String query) {
        mDataset = list;
        this.suggestionItemStyle = style;
        this.context = context;
        this.query = query;
    }

    @Override
    public GoogleSuggestionAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item, parent, false);
        return new GoogleSuggestionAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final GoogleSuggestionAdapter.ViewHolder holder, int position) {

        // Copies the entry set into an array on every bind and picks the element at position, so
        // row 0 is the first key inserted; the cost grows with the size of the map.
        Map.Entry<String, String> item = (Map.Entry<String, String>) mDataset.entrySet().toArray()[position];

        String placeId = item.getKey();
        String subUrb = item.getValue();
        holder.setPlaceId(placeId);

        holder.text.setText(subUrb);

        // The colour needs a context; the constructor that takes only the map leaves it null, so
        // the text keeps its layout colour in that case.
        if (context != null)
            holder.text.setTextColor(context.getResources().getColor(R.color.walif_darkgrey2));
        // Typeface and size are reset on every bind, so a recycled row shows normal 16sp text
        // whatever it showed before.
        holder.text.setTypeface(null, Typeface.NORMAL);
        holder.text.setTextSize(16);

    }

    public void setOnItemClickListener(OnGoogleSuggestionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        private String placeId;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            // The listener is read at click time, so one set after binding still receives taps.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onGoogleItemClick(placeId, ((TextView) view).getText().toString());
                }
            });
        }

        public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

}
