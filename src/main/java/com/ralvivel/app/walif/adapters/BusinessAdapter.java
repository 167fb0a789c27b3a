/*
 * Shows businesses as BusinessItemView rows, followed by an indeterminate progress row while
 * showProgress is on. The footer exists only as an extra count: getItemCount adds one slot past
 * the data, getItemViewType marks any position outside the list as the footer, and
 * onBindViewHolder skips it. The two profile flags are copied into each row view when it is
 * created.
 */
package com.ralvivel.app.walif.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemView;
import com.ralvivel.app.walif.adapters.complex_view_holder.BusinessItemView_;
import com.ralvivel.app.walif.model.Business;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.ViewHolder> {
    private final int VIEW_TYPE_BUSINESS_ITEM = 0;
    private final int VIEW_TYPE_FOOTER_ITEM = 1;
    /**
     * Profile layout flags given to every BusinessItemView as it is built. Only the constructors
     * set them, so they stay fixed for the adapter's life.
     */
    boolean myProfileLayout = false;
    boolean userProfileLayout = false;
    /**
     * When true and the list is not empty, one progress footer row follows the data.
     */
    boolean showProgress = true;
    private List<Business> mDataset;
    // Provide a suitable constructor (depends on the kind of dataset)
    public BusinessAdapter(List<Business> myDataset) {
        mDataset = myDataset;
    }

    public BusinessAdapter(List<Business> myDataset, boolean myProfileLayout, boolean userProfileLayout) {
        mDataset = myDataset;
        this.myProfileLayout = myProfileLayout;
        this.userProfileLayout = userProfileLayout;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BusinessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view

        if (viewType != VIEW_TYPE_BUSINESS_ITEM) {
            // Builds the footer: a full-width row with a spinning progress bar centred in it.
            LinearLayout footerLL = new LinearLayout(parent.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            footerLL.setLayoutParams(params);
            footerLL.setGravity(Gravity.CENTER);

            ProgressBar pb = new ProgressBar(parent.getContext());
            pb.setIndeterminate(true);
            footerLL.addView(pb);

            return new BusinessAdapter.ViewHolder(footerLL);
        } else {

            // Row views are built through BusinessItemView_ and given full width, so they stretch
            // across the list.
            BusinessItemView biv = BusinessItemView_.build(parent.getContext());

            biv.setMyProfileLayout(myProfileLayout);
            biv.setUserProfileLayout(userProfileLayout);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            biv.setLayoutParams(params);


            return new BusinessAdapter.ViewHolder(biv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Decides by trying the lookup. For example, with 10 businesses, positions 0 to 9 are
        // items, while position 10 throws and becomes the footer.
        try {
            // positions past the data are the progress footer
            mDataset.get(position);
            return VIEW_TYPE_BUSINESS_ITEM;
        } catch (IndexOutOfBoundsException e) {
            return VIEW_TYPE_FOOTER_ITEM;
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final BusinessAdapter.ViewHolder holder, int position) {
        // The footer holder wraps a LinearLayout, so the cast throws and that row is left unbound.
        try {
            ((BusinessItemView) holder.itemView).setBusinessObj(mDataset.get(position));
        } catch (ClassCastException ce) {
            // the footer row is not a business item
        }


    }

    @Override
    public int getItemCount() {
        int size = mDataset.size();
        // An empty list gets no footer. For example, 10 businesses with showProgress give a count
        // of 11, and 0 businesses give 0.
        if (size > 0 && showProgress)
            size = size + 1;
        return size;
    }

    /**
     * Swaps in a new list and redraws every row, with the footer count recomputed.
     */
    public void updateDataList(List<Business> myDataset) {
        this.mDataset = myDataset;
        notifyDataSetChanged();
    }

    public void setShowProgress(boolean showProgress) {
        // Does not notify the RecyclerView, so the footer appears or vanishes only at the next
        // refresh, such as updateDataList.
        this.showProgress = showProgress;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }

    }
}
