/*
 * Lists User rows built from generated UserItemView_ views and, while showProgress is on, adds one
 * extra footer row holding a centred indeterminate ProgressBar. A position's view type depends on
 * whether the dataset has an item at that index, so the footer is always the position just past
 * the last user. hidingActions is applied when user views are created, so it must be set before
 * rows are built.
 */
package com.ralvivel.app.walif.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView_;
import com.ralvivel.app.walif.model.User;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    private List<User> mDataset;

    private final int VIEW_TYPE_USER_ITEM = 0;
    private final int VIEW_TYPE_FOOTER_ITEM = 1;

    /**
     * Defaults to true, so the spinner row is present until the caller turns it off.
     */
    boolean showProgress = true;
    boolean hidingActions = false;
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)

    public UserAdapter(List<User> myDataset) {
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        if (viewType == VIEW_TYPE_USER_ITEM) {
            UserItemView_ userItemView = (UserItemView_) UserItemView_.build(parent.getContext());
            userItemView.setHidingActions(hidingActions);
            userItemView.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(userItemView);
        } else {
            // make footer view
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);

            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setIndeterminate(true);
            layout.addView(progressBar);
            return new ViewHolder(layout);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The footer holder wraps a LinearLayout, so the cast fails for it; the exception is
        // swallowed, leaving the footer unbound.
        try{
            ((UserItemView_)holder.itemView).setUserObj(mDataset.get(position));
        } catch (ClassCastException cce) {}
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // For example, 10 users with showProgress on gives 11 rows, the last being the footer; an
        // empty list gives 0 rows, so the spinner never shows without users.
        int pos = mDataset.size();
        if (pos > 0 && showProgress)
            pos++;
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Probes the list by index. Positions 0 to size-1 are users; any later index throws
        // IndexOutOfBoundsException and is reported as the footer.
        try {
            mDataset.get(position);
        } catch (IndexOutOfBoundsException ioe) {
            return VIEW_TYPE_FOOTER_ITEM;
        }
        return VIEW_TYPE_USER_ITEM;
    }

    /**
     * Read only in onCreateViewHolder, so views that already exist keep the old value.
     */
    public void setHidingActions(boolean hidingActions) {
        this.hidingActions = hidingActions;
    }

    /**
     * Sends no notification, so the footer row appears or disappears only after the next data
     * change notice.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
