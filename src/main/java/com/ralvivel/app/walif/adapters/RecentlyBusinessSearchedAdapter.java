/*
 * Shows recently searched businesses as rows of text with an arrow, inflated from
 * recently_visited_item. Each holder remembers the Business it last bound, and a tap on the text
 * passes that Business to the optional OnItemClickListener. The list can be swapped with
 * setmDataset, and a null list counts as empty.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;

import java.util.List;

public class RecentlyBusinessSearchedAdapter extends RecyclerView.Adapter<RecentlyBusinessSearchedAdapter.ViewHolder> {
    private List<Business> mDataset ;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView iconIV;
        public ImageView arrowIV;

        /**
         * Set on bind and read by the click handler, so a click reports the business currently
         * shown in this row.
         */
        public Business business;

        public ViewHolder(View v) {
            super(v);
            text=(TextView)v.findViewById(R.id.text);
            iconIV =(ImageView)v.findViewById(R.id.iconIV);
            arrowIV=(ImageView)v.findViewById(R.id.arrowIV);

            // The listener is attached once per holder but reads business and itemClickListener at
            // click time. Rebinding and setItemClickListener therefore apply to existing rows, and
            // with no listener a tap does nothing.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(business);
                    }
                }
            });
        }

        public Business getBusiness() {
            return business;
        }

        public void setBusiness(Business business) {
            this.business = business;
        }
    }

  public interface OnItemClickListener {
        void onItemClick(Business b);
    }
    private OnItemClickListener itemClickListener;
    /**
     * Without a listener, taps do nothing until setItemClickListener is called.
     */
    public RecentlyBusinessSearchedAdapter(List<Business> dataset) {
        mDataset = dataset;
    }

    public RecentlyBusinessSearchedAdapter(List<Business> dataset, OnItemClickListener itemClickListener) {
        mDataset = dataset;
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<Business> getmDataset() {
        return mDataset;
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter for rows to refresh.
     */
    public void setmDataset(List<Business> mDataset) {
        this.mDataset = mDataset;
    }

    @Override
    public RecentlyBusinessSearchedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_visited_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(RecentlyBusinessSearchedAdapter.ViewHolder holder, int position) {
        Business business = mDataset.get(position);
        // A null entry leaves the holder untouched, so a recycled row keeps the text and Business
        // it showed before.
        if(business != null) {
            holder.business = business;
            //Sets text for position in mDataSet.
            holder.text.setText(business.getName());
            // The arrow is always shown and the icon always hidden for businesses.
            holder.arrowIV.setVisibility(View.VISIBLE);
            holder.iconIV.setVisibility(View.GONE);
        }
    }
    //Returns size of data set.
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows.
        return mDataset==null?0:mDataset.size();
    }
}
