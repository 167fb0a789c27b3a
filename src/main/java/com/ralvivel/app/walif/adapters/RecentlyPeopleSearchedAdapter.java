/*
 * Shows a list of users as rows of name text with an arrow, and reports a tapped row's user to an
 * optional listener. Each bind stores the row's User on its ViewHolder. The click handler, set up
 * once in the ViewHolder constructor, reads that stored user at tap time, so a recycled row
 * reports whoever it was last bound to. The list is held by reference and can be read or replaced
 * through its accessors.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.User;

import java.util.List;

public class RecentlyPeopleSearchedAdapter extends RecyclerView.Adapter<RecentlyPeopleSearchedAdapter.ViewHolder> {
    /**
     * May be null; taps are then ignored, because the click handler checks it before calling.
     */
    private OnItemClickListener itemClickListener;
    private List<User> mDataset;

    public List<User> getmDataset() {
        return mDataset;
    }

    public void setmDataset(List<User> mDataset) {
        this.mDataset = mDataset;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(User user);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public ImageView iconIV, arrowIV;

        /**
         * Written on each bind and read by the click handler; stays null until the first bind with
         * a non-null item.
         */
        public User user;
        public ViewHolder(final View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.text);
            iconIV = (ImageView) v.findViewById(R.id.iconIV);
            arrowIV = (ImageView) v.findViewById(R.id.arrowIV);

            // Only the name text is clickable, not the whole row.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(user);
                    }
                }
            });
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    public RecentlyPeopleSearchedAdapter(List<User> dataset, OnItemClickListener itemClickListener) {
        mDataset = dataset;
        this.itemClickListener = itemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecentlyPeopleSearchedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recently_visited_item, parent, false);
        ViewHolder vh = new RecentlyPeopleSearchedAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        User item = mDataset.get(position);
        // A null entry skips all binding, so the row keeps whatever it showed before.
        if (item != null) {
            // - replace the contents of the view with that element
            holder.setUser(item);
            holder.text.setText(item.getFullname());

            // Every bound row shows the arrow and hides the icon.
            holder.arrowIV.setVisibility(View.VISIBLE);
            holder.iconIV.setVisibility(View.GONE);

        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
