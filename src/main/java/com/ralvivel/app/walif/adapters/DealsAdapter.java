/*
 * Shows deal cards followed by one footer row that opens the deals page. getItemCount adds one row
 * to the list size, and getItemViewType marks every position past the last deal as FOOTER.
 * onCreateViewHolder and onBindViewHolder use that type to choose the layout and holder. Binding a
 * deal fills its text and hides the optional rows that have no value. It then draws five stars
 * from the rating string, loads the image with Glide and sets a click that opens the deal URL and
 * sends an analytics event. updateDealsList replaces the held list in place and redraws every row.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.hddeals.api.model.HiDubaiDealResponse;
import com.ralvivel.hddeals.api.model.ImageLocationResponse;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Provide the implementation of the proprieties for the mDataSet defined by {@link HiDubaiDealResponse}
 * extends {@link RecyclerView.Adapter <RecyclerViewAdapter.ViewHolder>}.
 */
public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a deal card, returned for positions 0 to size - 1.
     */
    private final int NORMAL = 0;
    /**
     * View type for the single extra row after the last deal.
     */
    private final int FOOTER = 1;

    /**
     * Set when the adapter is attached to a RecyclerView.
     */
    RecyclerView mRecyclerView;
    /**
     * Held by reference, not copied. updateDealsList clears and refills this same list, so the
     * list passed in must be mutable and is changed by the adapter.
     */
    private final List<HiDubaiDealResponse> mDataSet;

    /**
     * Constructor that initializes the {@link List<HiDubaiDealResponse>} mDataSet.
     *
     * @param dataSet The data to be introduced in the mDataSet.
     */
    public DealsAdapter(List<HiDubaiDealResponse> dataSet) {
        // The caller's list becomes the adapter's data, so later changes to it show up here.
        this.mDataSet = dataSet;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder;

        // Any type other than FOOTER, including unknown values, falls through to the deal card
        // layout.
        switch (viewType) {
            case FOOTER:
                // attachToRoot is false because RecyclerView adds the row view to its parent
                // itself.
                View itemView = inflater.inflate(R.layout.deals_more, parent, false);
                viewHolder = new FooterViewHolder(itemView);
                break;

            case NORMAL:
            default:
                itemView = inflater.inflate(R.layout.deals_card_item, parent, false);
                viewHolder = new ViewHolder(itemView);
                break;
        }

        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The holder's type is the value getItemViewType returned for it, so the casts below match
        // the holder created for that type.
        int viewType = viewHolder.getItemViewType();
        switch (viewType) {

            case FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                // The footer click does not depend on position. Every footer opens the same deals
                // URL from WalifUtils.
                footerViewHolder.moreDeals.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WalifUtils.openUrl(footerViewHolder.itemView.getContext(), WalifUtils.getDealsUrlWithUTM());
                    }
                });
                break;

            case NORMAL:
            default:
                final ViewHolder holder = (ViewHolder) viewHolder;
                // Deal positions equal list indices because the footer is the only extra row and
                // it comes last. For example, with 3 deals, positions 0 to 2 read indices 0 to 2.
                HiDubaiDealResponse deal = mDataSet.get(viewHolder.getAdapterPosition());
                holder.dealTitle.setText(deal.getTitle());
                holder.sale.setText(deal.getSaleprice());
                // A non-empty expiry gets " left" appended, so a value of "2 days" shows as "2
                // days left". An empty or null expiry hides the label.
                if (!TextUtils.isEmpty(deal.getExpiry())) {
                    holder.expiresIn.setText(deal.getExpiry() + " left");
                    holder.expiresIn.setVisibility(View.VISIBLE);
                } else {
                    holder.expiresIn.setVisibility(View.GONE);
                }
                // Two or more locations collapse into one label, and the location row is shown.
                if (deal.getLocations() != null && deal.getLocations().size() > 1) {
                    holder.location.setText("Multiple Locations");
                    holder.locationLayout.setVisibility(View.VISIBLE);
                } else {
                    // Reached with zero or one location. The row is shown only when the single
                    // entry is non-empty. A null list, an empty list or a blank first entry hides
                    // it.
                    if (deal.getLocations() != null && deal.getLocations().size() > 0 && !TextUtils.isEmpty(deal.getLocations().get(0))) {
                        holder.location.setText(deal.getLocations().get(0));
                        holder.locationLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.locationLayout.setVisibility(View.GONE);
                    }
                }
                // The brand row is hidden when the brand is null or empty, so a recycled card does
                // not keep the previous brand.
                if (!TextUtils.isEmpty(deal.getBrand())) {
                    holder.brand.setText(deal.getBrand());
                    holder.brandLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.brandLayout.setVisibility(View.GONE);
                }
                // The raw rating string is shown on the button and is also parsed by fillStars to
                // choose the star icons.
                holder.rating.setText(deal.getRating());
                fillStars(deal.getRating(), holder);
                ImageLocationResponse featuredImg = deal.getFeaturedImg();
                // Any earlier load is cleared and the placeholder shown, so with no featured image,
                // or no usable URL, a recycled holder does not keep the previous deal's image.
                Glide.with(holder.itemView.getContext()).clear(holder.dealImage);
                holder.dealImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder));
                // Glide is asked to load only when the deal has an image and getImageURL finds a
                // non-empty URL. Otherwise the placeholder set above stays.
                if (featuredImg != null) {
                    String imageUrl = getImageURL(featuredImg);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // The placeholder option also covers the time while the image is loading.
                        Glide.with(holder.itemView.getContext()).asDrawable()
                                .load(imageUrl)
                                .apply(new RequestOptions()
                                        .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder)))
                                .into(holder.dealImage);
                    }
                }
                // The listener reads the adapter position when clicked rather than when bound, so
                // it uses the deal the row shows at that moment.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the deal URL after WalifUtils.appendDealsUTMParamsToUrl has
                        // processed it, then records the click for the same deal.
                        WalifUtils.openUrl(holder.itemView.getContext(), WalifUtils.appendDealsUTMParamsToUrl(mDataSet.get(viewHolder.getAdapterPosition()).getUrl()));
                        trackDealsSectionCardClicked(mDataSet.get(viewHolder.getAdapterPosition()).getUrl(), holder.itemView.getContext());
                    }
                });
                break;
        }
    }

    /**
     * Builds a Bundle holding the card-click event's action and category IDs, a label taken from
     * the deal URL through getSlugFromUrl and the logged-in user's id. It sends the Bundle to GTM
     * with the action ID as the event name.
     */
    private void trackDealsSectionCardClicked(String url, Context context) {
        Bundle firebaseEventBundle = new Bundle();
        firebaseEventBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_FEATURES_DEALS_CARD.getActionID());
        firebaseEventBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_FEATURES_DEALS_CARD.getCategoryID());
        firebaseEventBundle.putString("event_label", WalifUtils.getSlugFromUrl(url));
        firebaseEventBundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_FEATURES_DEALS_CARD.getActionID(), firebaseEventBundle, context);
    }

    // Each star is empty, half or full depending on where the rating falls relative to its position
    private void fillStars(String ratingString, ViewHolder holder) {

        // The context comes from a view in the card, so the drawables resolve against the card's
        // own resources.
        Context context = holder.rating.getContext();
        // Float.parseFloat throws NumberFormatException for a non-numeric string and
        // NullPointerException for null, so the rating must be a number. Star n is empty when the
        // rating is at most n - 1, half when it is below n and full otherwise. For rating 3.5,
        // stars 1 to 3 are full, star 4 is half and star 5 is empty.
        float ratingValue = Float.parseFloat(ratingString);

        // Each star view is null-checked because findViewById returns null when the card layout
        // has no view with that id.
        if (holder.oneStarIconIV != null) {
            // The first star is empty only at exactly 0. Any other value below 1, such as 0.5,
            // gives a half star.
            if (ratingValue == 0) {
                holder.oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (ratingValue < 1) {
                holder.oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }
        if (holder.twoStarIconIV != null) {
            if (ratingValue <= 1) {
                holder.twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (ratingValue < 2) {
                holder.twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }
        if (holder.threeStarIconIV != null) {
            if (ratingValue <= 2) {
                holder.threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (ratingValue < 3) {
                holder.threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }
        if (holder.fourStarIconIV != null) {
            if (ratingValue <= 3) {
                holder.fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (ratingValue < 4) {
                holder.fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }
        if (holder.fiveStarIconIV != null) {
            // A rating of 4.0 leaves this star empty, and only a value of 5 or more fills it.
            if (ratingValue <= 4) {
                holder.fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else if (ratingValue < 5) {
                holder.fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                holder.fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }
    }

    /**
     * One row more than the list, so an empty list still shows the footer.
     */
    @Override
    public int getItemCount() {
        // One extra item for the footer
        return mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer. For 3 deals, position 3 returns
        // FOOTER.
        if (position < mDataSet.size()) {
            return NORMAL;
        } else {
            return FOOTER;
        }
    }

    /**
     * Provide a reference to the type of views you are using
     * (custom {@link ViewHolder}).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the card is inflated and reused on every bind of this holder.
         */
        public TextView dealTitle;
        public ImageView dealImage;
        public TextView sale;
        public TextView expiresIn;
        public TextView location;
        public TextView brand;
        public View brandLayout;
        public View locationLayout;
        /**
         * A FancyButton whose text is the raw rating string.
         */
        public FancyButton rating;

        /**
         * Any of these can be null when the layout lacks the id, and fillStars skips null ones.
         */
        public ImageView oneStarIconIV;
        public ImageView twoStarIconIV;
        public ImageView threeStarIconIV;
        public ImageView fourStarIconIV;
        public ImageView fiveStarIconIV;

        public ViewHolder(View itemView) {
            super(itemView);
            dealTitle = itemView.findViewById(R.id.title);
            dealImage = itemView.findViewById(R.id.imageView);
            sale = itemView.findViewById(R.id.sale);
            expiresIn = itemView.findViewById(R.id.expiresIn);
            location = itemView.findViewById(R.id.location);
            brand = itemView.findViewById(R.id.brand);
            brandLayout = itemView.findViewById(R.id.brandLayout);
            locationLayout = itemView.findViewById(R.id.locationLayout);
            rating = itemView.findViewById(R.id.rating);

            oneStarIconIV = itemView.findViewById(R.id.oneStarIconIV);
            twoStarIconIV = itemView.findViewById(R.id.twoStarIconIV);
            threeStarIconIV = itemView.findViewById(R.id.threeStarIconIV);
            fourStarIconIV = itemView.findViewById(R.id.fourStarIconIV);
            fiveStarIconIV = itemView.findViewById(R.id.fiveStarIconIV);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its click listener is set in onBindViewHolder, not here.
         */
        public FancyButton moreDeals;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreDeals = itemView.findViewById(R.id.moreDeals);
        }
    }

    //
    //HELPER METHODS
    //

    public String getImageURL(ImageLocationResponse imgObj) {
        // Returns the first non-empty URL in the order medium, large, thumbnail, orig. If the
        // object is null or every URL is empty, it returns null. For example, with medium empty
        // and large set, it returns large.
        String imgUrl = null;
        if (imgObj != null) {
            if (!TextUtils.isEmpty(imgObj.getMedium())) {
                imgUrl = imgObj.getMedium();
            } else if (!TextUtils.isEmpty(imgObj.getLarge())) {
                imgUrl = imgObj.getLarge();
            } else if (!TextUtils.isEmpty(imgObj.getThumbnail())) {
                imgUrl = imgObj.getThumbnail();
            } else if (!TextUtils.isEmpty(imgObj.getOrig())) {
                imgUrl = imgObj.getOrig();
            }
        }
        return imgUrl;
    }

    /**
     * Because clear runs before addAll, the argument must be a different list from the held one;
     * passing the same list would leave it empty.
     */
    public void updateDealsList(List<HiDubaiDealResponse> dealResponseList) {
        mDataSet.clear();
        mDataSet.addAll(dealResponseList);
        // Rebinds every row, including the footer.
        notifyDataSetChanged();
    }
}
