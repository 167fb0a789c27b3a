package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.User;

/**
 * HFUserAdapter -- This class is extend of {@link HFRecyclerViewAdapter}
 * It is the adapter for a {@link RecyclerView}. It contains a list of {@link User}.
 */
public class HFUserAdapter extends HFRecyclerViewAdapter<User, HFUserAdapter.ViewHolder> {

    /**
     * Create a new {@link HFUserAdapter}.
     *
     * @param context       Used to inflate layouts.
     */
    public HFUserAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {

        // Rows are built in code through UserItemView_.build, which inflates the layout; the
        // full-width, wrap-height params are set because no parent inflation supplies them.
        UserItemView_ userItemView = (UserItemView_) UserItemView_.build(parent.getContext());
        userItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewHolder viewHolder = new ViewHolder(userItemView);

        return viewHolder;
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position) {
        ((UserItemView_) holder.itemView).setUserObj(getData().get(position));
    }

    @Override
    public void footerOnVisibleItem() {

    }

    /* ViewHolder for each user item, which is displayed in a {@link RecyclerView} */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
