/*
 * Lists businesses on a settings screen with their photo and name, using a row layout whose
 * claimed label and remove button are hidden here. Rows come from the header/footer base adapter's
 * data. A tap on the row frame hands the business to an optional selection listener.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.OnSelectBusinessListener;

import mehdi.sakout.fancybuttons.FancyButton;

public class BusinessInSettingsAdapter extends HFRecyclerViewAdapter<Business, BusinessInSettingsAdapter.DataViewHolder> {
    /**
     * Null unless the two-argument constructor is used; taps do nothing in that case.
     */
    private OnSelectBusinessListener mListener = null;

    public BusinessInSettingsAdapter(Context context) {
        super(context);
    }

    public BusinessInSettingsAdapter(Context context, OnSelectBusinessListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * This hook is empty, so the footer appearing triggers nothing in this list.
     */
    @Override
    public void footerOnVisibleItem() {

    }

    @Override
    public BusinessInSettingsAdapter.DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.business_settings_item, parent, false);
        return new BusinessInSettingsAdapter.DataViewHolder(view);

    }

    @Override
    public void onBindDataItemViewHolder(BusinessInSettingsAdapter.DataViewHolder holder, int position) {
        // Final so that the click listener below reports the business bound at this time.
        final Business businessObj = getData().get(holder.getAdapterPosition());
        Glide.with(mContext).load(businessObj.getImageUrl()).into(holder.businessPhoto);
        holder.businessName.setText(businessObj.getName());
        // Both views are hidden on every bind, so no row of this adapter ever shows the claimed
        // label or the remove button.
        holder.claimedTV.setVisibility(View.GONE);
        holder.removeBtn.setVisibility(View.GONE);
        // Replaces the listener left by any earlier binding of this recycled row.
        holder.businessClaimed.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnClickBusiness(businessObj);
                }
            }
        });




    }


    class DataViewHolder extends RecyclerView.ViewHolder {

        ImageView businessPhoto;
        TextView businessName;
        TextView claimedTV;
        FancyButton removeBtn;
        FrameLayout businessClaimed;


        public DataViewHolder(View itemView) {
            super(itemView);
            businessPhoto = (ImageView) itemView.findViewById(R.id.businessPhoto);
            businessName = (TextView) itemView.findViewById(R.id.textView_business_item_name);
            claimedTV = (TextView) itemView.findViewById(R.id.claimedTV);
            removeBtn = (FancyButton) itemView.findViewById(R.id.removeBtn);
            businessClaimed = (FrameLayout) itemView.findViewById(R.id.businessClaimed);

        }

    }

}
