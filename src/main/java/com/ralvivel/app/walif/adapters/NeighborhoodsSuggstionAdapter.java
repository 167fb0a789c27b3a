package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.NeighborhoodResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;

/**
 * Suggestion list for neighborhoods; a tap on a row's text reports that row's resource.
 */
public class NeighborhoodsSuggstionAdapter  extends RecyclerView.Adapter<NeighborhoodsSuggstionAdapter.ViewHolder> {

    List<NeighborhoodResource> mDataset;
    private Context context;
    private OnWalifNeighborHoodsItemClickListener listener;

    public List<NeighborhoodResource> getmDataset() {
        return mDataset;
    }

    public void setmDataset(List<NeighborhoodResource> mDataset) {
        this.mDataset = mDataset;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public OnWalifNeighborHoodsItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnWalifNeighborHoodsItemClickListener listener) {
        this.listener = listener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        /**
         * Set on each bind so the click listener, made once per holder, reports the item the view
         * shows now.
         */
        public NeighborhoodResource neighborhoodResource;

        public ViewHolder(View v) {
            super(v);
            text= (TextView)v.findViewById(R.id.text);

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the first bind or with no listener are ignored.
                    if (listener != null && neighborhoodResource!=null) {
                        listener.onWalifNeighborItemClick(neighborhoodResource);
                    }
                }
            });
        }
    }

    public NeighborhoodsSuggstionAdapter(List<NeighborhoodResource> myDataset, Context context, OnWalifNeighborHoodsItemClickListener listener) {

        this.mDataset=myDataset;
        this.context=context;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NeighborhoodsSuggstionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        NeighborhoodResource neighborhoodResource = mDataset.get(position);
        if(holder.text != null) {
            holder.text.setText(WalifUtils.getStringFromLocalized(neighborhoodResource.getName()));
            if(context!=null) {
                // The color is set only when a context was given; the typeface and size are reset
                // on every bind so recycled rows look the same.
                holder.text.setTextColor(context.getResources().getColor(R.color.walif_darkgrey2));
            }
            holder.text.setTypeface(null, Typeface.NORMAL);
            holder.text.setTextSize(18);
        }
        holder.neighborhoodResource = neighborhoodResource;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null dataset counts as empty.
        return mDataset == null? 0: mDataset.size();
    }

    public interface OnWalifNeighborHoodsItemClickListener{
        void onWalifNeighborItemClick(NeighborhoodResource item);
    }

}
