/*
 * Displays a list of user profiles, one row each, in a header/footer-capable recycler adapter.
 * Each row shows a thumbnail loaded through Glide and the profile's full name, and is coloured by
 * the profile's active flag. Binding reads the profile from the base class's data list and styles
 * the row. It then wires clicks on the row container to an optional listener, which receives the
 * tapped view and the profile.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.utils.OnSelectUserProfileDetailedResourceListener;

public class BusinessInProfileAdapter extends HFRecyclerViewAdapter<UserProfileDetailedResource, BusinessInProfileAdapter.DataViewHolder> {
    /**
     * Stays null when the adapter is built with the context-only constructor, and clicks are then
     * ignored.
     */
    private OnSelectUserProfileDetailedResourceListener mListener = null;

    public BusinessInProfileAdapter(Context context) {
        super(context);
    }

    public BusinessInProfileAdapter(Context context, OnSelectUserProfileDetailedResourceListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * This hook is left empty, so the footer becoming visible triggers nothing in this list.
     */
    @Override
    public void footerOnVisibleItem() {

    }

    @Override
    public BusinessInProfileAdapter.DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.business_in_profile_item, parent, false);
        return new BusinessInProfileAdapter.DataViewHolder(view);

    }

    @Override
    public void onBindDataItemViewHolder(BusinessInProfileAdapter.DataViewHolder holder, int position) {
        // The final local is captured by the click listener below, so a click reports the profile
        // that was bound at this moment.
        final UserProfileDetailedResource businessObj = getData().get(holder.getAdapterPosition());
        if(businessObj.getUserType().equals("HUMAN")) {
            Glide.with(mContext).load(businessObj.getThumbnailUrl()).into(holder.photoIV);

        } else {
            Glide.with(mContext).load(businessObj.getThumbnailUrl()).into(holder.photoIV);

        }
        holder.businessName.setText(businessObj.getFullName());
        // Comparing from the literal side treats a null active value as inactive instead of
        // throwing. Both branches set the background and the text colour, so a recycled row never
        // keeps the other state's colours.
        if("true".equals(businessObj.getActive())){
            holder.businessClaimed.setBackgroundColor(ContextCompat.getColor(mContext, R.color.walif_default_blue));
            holder.businessName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }else{
            holder.businessClaimed.setBackgroundColor(ContextCompat.getColor(mContext, R.color.adaptive_white));
            holder.businessName.setTextColor(ContextCompat.getColor(mContext, R.color.adaptive_black));
        }

        // A new listener is attached on every bind, replacing the one left by the row's previous
        // item.
        holder.businessClaimed.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnClickBusiness(v, businessObj);
                }
            }
        });




    }


    class DataViewHolder extends RecyclerView.ViewHolder {

        ImageView photoIV;
        TextView businessName;
        LinearLayout businessClaimed;


        public DataViewHolder(View itemView) {
            super(itemView);
            photoIV = (ImageView) itemView.findViewById(R.id.photoIV);
            businessName = (TextView) itemView.findViewById(R.id.business_name);
            // The view with id main is the container that is both recoloured and clickable.
            businessClaimed = (LinearLayout) itemView.findViewById(R.id.main);
        }

    }

}
