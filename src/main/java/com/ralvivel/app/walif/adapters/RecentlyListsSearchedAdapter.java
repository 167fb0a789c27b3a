/*
 * Shows recently searched lists as text rows with an arrow, inflated from the same
 * recently_visited_item layout as the business version. Each holder keeps the WalifList it last
 * bound, and a tap on its text passes that list to the listener supplied at construction. mDataset
 * must be non-null, because getItemCount calls size() on it directly.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.WalifList;

import java.util.List;

public class RecentlyListsSearchedAdapter extends RecyclerView.Adapter<RecentlyListsSearchedAdapter.ViewHolder> {
    private List<WalifList> mDataset ;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView iconIV;
        public ImageView arrowIV;

        /**
         * Updated on every bind and read when the text is clicked.
         */
        public WalifList list;

        public ViewHolder(View v) {
            super(v);
            text=(TextView)v.findViewById(R.id.text);
            iconIV =(ImageView)v.findViewById(R.id.iconIV);
            arrowIV=(ImageView)v.findViewById(R.id.arrowIV);

            // Reads list and itemClickListener at click time, so a row recycled for another list
            // reports the new one. A null listener makes taps do nothing.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(list);
                    }
                }
            });
        }

        public WalifList getList() {
            return list;
        }

        public void setList(WalifList list) {
            this.list = list;
        }
    }

  public interface OnItemClickListener {
        void onItemClick(WalifList list);
    }
    private OnItemClickListener itemClickListener;
    public RecentlyListsSearchedAdapter(List<WalifList> dataset, OnItemClickListener itemClickListener) {
        mDataset = dataset;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecentlyListsSearchedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_visited_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(RecentlyListsSearchedAdapter.ViewHolder holder, int position) {
        WalifList list = mDataset.get(position);
        // A null entry skips binding, so the recycled holder keeps its previous text and list.
        if(list != null) {
            holder.list = list;

            //Sets text for position in mDataSet.
            holder.text.setText(list.getListName());
            holder.arrowIV.setVisibility(View.VISIBLE);
            holder.iconIV.setVisibility(View.GONE);
        }
    }

    public List<WalifList> getmDataset() {
        return mDataset;
    }

    /**
     * Replaces the reference without notifying; the caller must call a notify method afterwards,
     * and the new list must not be null.
     */
    public void setmDataset(List<WalifList> mDataset) {
        this.mDataset = mDataset;
    }

    //Returns size of data set.
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
