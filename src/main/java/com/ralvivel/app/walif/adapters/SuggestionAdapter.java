/*
 * Shows suggestion strings as text rows in one of three styles and reports a tapped row's
 * displayed text to an optional listener. DEFAULT only sets the text. DARKGREY also colors it with
 * a resource color, and SPANNABLE dims the leading part of each suggestion, as long as the query
 * string, and colors the rest white. DARKGREY coloring and SPANNABLE need a Context, which only
 * the longer constructors take. The one-argument constructor leaves the style at DEFAULT and the
 * query empty.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.List;

/**
 * Provide views to RecyclerView with data from mDataSet.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {
    private List<String> mDataset;
    private SuggestionItemStyle suggestionItemStyle = SuggestionItemStyle.DEFAULT;
    private OnItemClickListener itemClickListener;
    private Context context;

    /**
     * Only its length is used, to decide how many leading characters of each item get the dim
     * color.
     */
    private String query = "";

    public enum SuggestionItemStyle {
        DEFAULT,
        DARKGREY,
        SPANNABLE;
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    // Provide a reference to the views for each data item.
    // Each data item is just a string in this case that is shown in a TextView.
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.text);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The item is read back from the TextView, so the listener gets the text
                        // as shown. For a spannable row, toString drops the color spans and keeps
                        // the characters.
                        String item = ((TextView) v).getText().toString();
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public SuggestionAdapter(List<String> dataset) {
        mDataset = dataset;
    }

    /**
     * The last parameter is the query string that SPANNABLE measures.
     */
    public SuggestionAdapter(List<String> dataset, OnItemClickListener itemClickListener, SuggestionItemStyle suggestionItemStyle, Context context, String s) {
        mDataset = dataset;
        this.itemClickListener = itemClickListener;
        this.suggestionItemStyle = suggestionItemStyle;
        this.context = context;
        this.query = s;
    }

    public SuggestionAdapter(List<String> dataSet, SuggestionItemStyle suggestionItemStyle, Context context, String s) {
        mDataset = dataSet;
        this.suggestionItemStyle = suggestionItemStyle;
        this.context = context;
        this.query = s;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.suggestion_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        String item = mDataset.get(position);
        // - replace the contents of the view with that element

        switch (suggestionItemStyle) {
            case DEFAULT:
                holder.text.setText(item);
                break;
            case DARKGREY:
                holder.text.setText(item);
                // Without a Context the text is set but keeps its current color.
                if (context != null) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.walif_darkgrey2));
                }
                break;
            case SPANNABLE:
                // With no Context or a null query, nothing is set on the row.
                if (context != null && query != null) {
                    // Example: query "caf" and item "cafe" give a dim span over 0 to 3 and a white
                    // span over 3 to 4. If the query is longer than the item, say length 6 against
                    // "cafe", both bounds clamp to 4. The dim span then covers the whole item and
                    // the white span is empty.
                    Spannable spannableColor = new SpannableString(item);
                    spannableColor.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.white_alpha_55)), 0,
                            Math.min(query.length(), item.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableColor.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.white)), Math.min(query.length(), item.length()),
                            item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.text.setText(spannableColor);
                }
                break;
            default:
                holder.text.setText(item);
                break;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind ever reads from it.
        if (mDataset == null) {
            return 0;
        }
        return mDataset.size();
    }

    /**
     * Replaces the listener; passing null makes taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
