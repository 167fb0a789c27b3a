/*
 * Binds businesses into RecyclerView rows through a base adapter that supplies the context and the
 * data list. Each bind fills image, name, category and address, then a set of optional parts
 * (compatibility rating, star rating, review and connection counts, deal badge, closed overlay),
 * setting every conditional view in both branches so recycled rows carry nothing over from their
 * previous business. A tap pushes a business detail fragment onto MainActivity. A long press opens
 * a bottom sheet whose options depend on isPersonal, and the chosen option is handed with its
 * business to the ListDetailFragment given at construction.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.fragments.CustomBottomSheetDialogFragment;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.list.ListDetailFragment;
import com.ralvivel.app.walif.model.BottomSheetItem;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

public class BusinessInListAdapter extends HFRecyclerViewAdapter<Business, BusinessInListAdapter.DataViewHolder> {

    // Used by the bottom sheet options
    Boolean isPersonal;
    /**
     * Receives each chosen bottom sheet option together with its business; while null, selections
     * are ignored.
     */
    public ListDetailFragment parentFragment;


    public BusinessInListAdapter(Context context, Boolean isPersonal, ListDetailFragment parentFragment) {
        super(context);
        this.isPersonal = isPersonal;
        this.parentFragment=parentFragment;

    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_in_list_item, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindDataItemViewHolder(DataViewHolder holder, final int position) {

        // getData and mContext come from the base adapter; position indexes the data list
        // directly.
        final Business businessObj = getData().get(position);
        Glide.with(mContext).load(businessObj.getImageUrl()).into(holder.businessPhoto);

        holder.businessName.setText(businessObj.getName());
        holder.macroCategoryName.setText(businessObj.getMacroCategory() != null ? businessObj.getMacroCategory().toUpperCase() : "");
        // Falls back to the full address when the neighborhood is null or empty.
        holder.address.setText(businessObj.getNeighborhood()!= null && !businessObj.getNeighborhood().equals("") ? businessObj.getNeighborhood() : businessObj.getAddress());

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MainActivity host opens the detail screen, passing the business as a
                // serializable argument under BUSINESS_OBJ_KEY; in any other context a tap does
                // nothing.
                if (mContext instanceof MainActivity) {
                    BusinessDetailMainFragment_ businessDetailMain = new BusinessDetailMainFragment_();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUSINESS_OBJ_KEY", businessObj);
                    businessDetailMain.setArguments(bundle);
                    ((MainActivity)mContext).pushFragment(businessDetailMain);
                }
            }
        });

        // Long click opens the options bottom sheet
        holder.main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position captured at bind time selects the business. isPersonal true becomes
                // isAdmin false, which shows the list with remove. Returning true consumes the
                // long press so the click listener does not also fire.
                showBottomSheet(position,isPersonal!=true);
                return true;
            }
        });



        // Show the compatibility rating only when it reaches the minimum value
        if(businessObj.getCompatibilityRating()!=null && businessObj.getCompatibilityRating().intValue()>= BusinessService.minimumCRvalue.intValue()) {
            holder.compatibilityRatingLL.setVisibility(View.VISIBLE);
            holder.compatibilityLevelTV.setText(businessObj.getCompatibilityRating().toString());
        }
        else {
            holder.compatibilityRatingLL.setVisibility(View.GONE);
        }



        // A null or exactly zero rating hides the rating button, stars and rating row; otherwise
        // the text is formatted to one decimal in the app language's locale and any comma is
        // replaced by a dot, so 4.3 always reads "4.3".
        Float rateTmp = 0.0f;
        if (businessObj.getGlobalRating() != null && businessObj.getGlobalRating() != 0.0f) {
            rateTmp = businessObj.getGlobalRating();
            holder.rateFB.setVisibility(View.VISIBLE);
            holder.starsLL.setVisibility(View.VISIBLE);
            holder.ratingLL.setVisibility(View.VISIBLE);
            holder.rateFB.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", rateTmp).replace(",", "."));
            fillStars(businessObj, mContext, holder);
        } else {
            holder.rateFB.setVisibility(View.GONE);
            holder.starsLL.setVisibility(View.GONE);
            holder.ratingLL.setVisibility(View.GONE);
        }

        // A null count clears the text instead of leaving it, since a recycled row would otherwise
        // keep the previous business's count; 12 gives "12 " followed by the lowercased reviews
        // string.
        if (businessObj.getReviewsCount() != null) {
            String reviewsStr = businessObj.getReviewsCount() + " " + mContext.getResources().getString(R.string.reviews).toLowerCase();
            holder.reviewCountTV.setText(reviewsStr);
        } else {
            holder.reviewCountTV.setText("");
        }

        // Same clearing rule for the connected count, shown as a bare number.
        if (businessObj.getConnectedCount() != null) {
            holder.business_connectedTV.setText(String.valueOf(businessObj.getConnectedCount()));
        } else {
            holder.business_connectedTV.setText("");
        }

        // A null isActive counts as false and hides the deal badge.
        if (businessObj.isActive() != null && businessObj.isActive()) {
            holder.dealLayoutFB.setVisibility(View.VISIBLE);
        } else {
            holder.dealLayoutFB.setVisibility(View.GONE);
        }

        // The closed label and the overlay are shown and hidden together.
        if (businessObj != null && businessObj.isClosed()) {
            holder.closedLabel.setVisibility(View.VISIBLE);
            holder.transparentOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.closedLabel.setVisibility(View.GONE);
            holder.transparentOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Same five-star mapping as the card slider: star k is empty at rating <= k-1, half below k,
     * full otherwise, so 4.6 shows four full and one half. It works on the holder's cached views,
     * skips any that are null, and is only called for a non-null, non-zero rating.
     */
    private void fillStars(Business business, Context context, BusinessInListAdapter.DataViewHolder holder) {
        float rate = business.getGlobalRating();

        if (holder.oneStarIconIV != null) {
            if (rate == 0.0f) {
                holder.oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (rate < 1) {
                holder.oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (holder.twoStarIconIV != null) {
            if (rate <= 1) {
                holder.twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (rate < 2) {
                holder.twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (holder.threeStarIconIV != null) {
            if (rate <= 2) {
                holder.threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (rate < 3) {
                holder.threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (holder.fourStarIconIV != null) {
            if (rate <= 3) {
                holder.fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (rate < 4) {
                holder.fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (holder.fiveStarIconIV != null) {
            if (rate <= 4) {
                holder.fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (rate < 5) {
                holder.fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }
    }

    /**
     * Looks up every row view once when the row is created, so each bind reuses the references;
     * views absent from the layout stay null, which fillStars tolerates for the stars.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        ImageView businessPhoto;
        TextView businessName;
        TextView macroCategoryName;
        LinearLayout main;
        LinearLayout compatibilityRatingLL;
        TextView compatibilityLevelTV;
        FancyButton rateFB;
        LinearLayout starsLL;
        TextView reviewCountTV;
        ImageView oneStarIconIV;
        ImageView twoStarIconIV;
        ImageView threeStarIconIV;
        ImageView fourStarIconIV;
        ImageView fiveStarIconIV;
        TextView address;
        TextView business_connectedTV;
        ImageView closedLabel;
        View transparentOverlay;
        RelativeLayout imageLayout;
        LinearLayout connectionsLayout;
        LinearLayout ratingLL;
        FrameLayout dealLayoutFB;

        public DataViewHolder(View itemView) {
            super(itemView);
            businessPhoto = (ImageView) itemView.findViewById(R.id.businessPhoto);
            businessName = (TextView) itemView.findViewById(R.id.textView_business_item_name);
            macroCategoryName = (TextView) itemView.findViewById(R.id.textView_business_item_macro_category);
            main = (LinearLayout) itemView.findViewById(R.id.main);
            compatibilityRatingLL = (LinearLayout)itemView.findViewById(R.id.compatibilityRatingLL);
            compatibilityLevelTV = (TextView)itemView.findViewById(R.id.compatibilityLevelTV);
            rateFB = (FancyButton) itemView.findViewById(R.id.rateFB);
            starsLL = (LinearLayout) itemView.findViewById(R.id.starsLL);
            reviewCountTV = (TextView) itemView.findViewById(R.id.reviewCountTV);
            oneStarIconIV = (ImageView) itemView.findViewById(R.id.oneStarIconIV);
            twoStarIconIV = (ImageView) itemView.findViewById(R.id.twoStarIconIV);
            threeStarIconIV = (ImageView) itemView.findViewById(R.id.threeStarIconIV);
            fourStarIconIV = (ImageView) itemView.findViewById(R.id.fourStarIconIV);
            fiveStarIconIV = (ImageView) itemView.findViewById(R.id.fiveStarIconIV);
            address = itemView.findViewById(R.id.addressTV);
            business_connectedTV = itemView.findViewById(R.id.business_connectedTV);
            closedLabel = itemView.findViewById(R.id.closedLabel);
            transparentOverlay = itemView.findViewById(R.id.transparentOverlay);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            connectionsLayout = itemView.findViewById(R.id.connectionsLayout);
            ratingLL = itemView.findViewById(R.id.ratingLL);
            dealLayoutFB = itemView.findViewById(R.id.dealLayoutFB);
        }
    }

    @Override
    public void footerOnVisibleItem() {

    }


    // Bottom sheet methods
    private void showBottomSheet(final int position, boolean isAdmin) {


        // Both branches build the same dialog titled with the business name and differ only in the
        // option list; the listener re-reads the business by the captured position and forwards
        // only non-empty selections, and only while parentFragment is set.
        if (!isAdmin) {

            CustomBottomSheetDialogFragment bottomSheetFragment = new CustomBottomSheetDialogFragment.Builder()
                    .title(getData().get(position).getName())
                    .listItems(generatePrivateItemList())
                    .listener(new CustomBottomSheetDialogFragment.onOptionClickedListener() {
                        @Override
                        public void onOptionClicked(String item) {
                            if (!TextUtils.isEmpty(item) && parentFragment != null) {

                                parentFragment.performBootomSheetAction(item, getData().get(position));

                            }
                        }
                    })
                    .build();
            // The cast requires the adapter's context to be an AppCompatActivity; the dialog is
            // tagged with the simple class name of BottomSheetDialogFragment.
            bottomSheetFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());


        } else {

            CustomBottomSheetDialogFragment bottomSheetFragment = new CustomBottomSheetDialogFragment.Builder()
                    .title(getData().get(position).getName())
                    .listItems(generateItemList())
                    .listener(new CustomBottomSheetDialogFragment.onOptionClickedListener() {
                        @Override
                        public void onOptionClicked(String item) {
                            if (!TextUtils.isEmpty(item) && parentFragment != null) {

                                parentFragment.performBootomSheetAction(item, getData().get(position));


                            }
                        }
                    })
                    .build();
            bottomSheetFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());

        }
    }


    /**
     * Options when isPersonal is false: call, website, opening hours and directions, in that
     * order, with no remove.
     */
    private ArrayList<BottomSheetItem> generateItemList() {
        ArrayList<BottomSheetItem> data = new ArrayList<>();
        data.add(new BottomSheetItem(mContext.getString(R.string.call_action), R.drawable.phone_icon_grey, false, false));
        data.add(new BottomSheetItem(mContext.getString(R.string.website_action), R.drawable.web_icon_grey, false, false));
        data.add(new BottomSheetItem(mContext.getString(R.string.opening_hours_action), R.drawable.clock_icon_grey, false, false));
        data.add(new BottomSheetItem(mContext.getString(R.string.get_directions_action), R.drawable.get_direction_icon_grey, false, false));
        return data;
    }

    /**
     * Options when isPersonal is true: the same four plus remove, the only item built with the
     * third constructor flag set to true.
     */
    private ArrayList<BottomSheetItem> generatePrivateItemList() {
        ArrayList<BottomSheetItem> data = new ArrayList<>();
        data.add(new BottomSheetItem(mContext.getString(R.string.call_action), R.drawable.phone_icon_grey, false, false));
        data.add(new BottomSheetItem(mContext.getString(R.string.website_action), R.drawable.web_icon_grey, false, false));
        data.add(new BottomSheetItem(mContext.getString(R.string.opening_hours_action), R.drawable.clock_icon_grey, false, false));
        data.add(new BottomSheetItem(mContext.getString(R.string.get_directions_action), R.drawable.get_direction_icon_grey, false, false));
        data.add(new BottomSheetItem(mContext.getString(R.string.remove_action), R.drawable.bin_icon_grey, true, false));


        return data;
    }
}
