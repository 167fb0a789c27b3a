/*
 * Shows businesses as swipeable cards in a ViewPager, building one page per business that has both
 * coordinates. The constructor filters the list once. instantiateItem inflates a card, fills the
 * image, name, neighborhood, category and rating, and wires three actions: tapping the card
 * returns the business to the hosting activity and closes it, the directions button starts Google
 * Maps navigation, and the call button logs an analytics event and opens the dialer. The page's
 * root view doubles as its key, which is what isViewFromObject and destroyItem rely on. fillStars
 * turns the numeric rating into five star icons.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

public class BusinessCardSliderAdapter extends PagerAdapter {

    /**
     * Used to inflate pages, load images, read strings and start intents; the card-tap handler
     * casts it to FragmentActivity, so that action works only when it is one.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private static final float pageWitdh = 0.9f;
    /**
     * Filtered copy built by the constructor; page positions index this list, not the list passed
     * in.
     */
    List<Business> businesses = new ArrayList<>();

    public BusinessCardSliderAdapter(List<Business> businesses, Context context) {
        this.context = context;
        // Only businesses with a location are shown
        for (Business business: businesses) {
            // A business missing either coordinate is dropped, so getCount can be smaller than the
            // input; e.g. five businesses with one null latitude yield four pages.
            if (business.getLongitude()!= null && business.getLatitude() != null)
            this.businesses.add(business);
        }
    }

    @Override
    public int getCount() {
        return businesses.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's root view as its key object, so a page matches its
        // key only when they are the same view.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false, so the view is not yet in the container; the explicit addView
        // further down attaches it.
        View view = layoutInflater.inflate(R.layout.business_card_item, container, false);
        final Business business = businesses.get(position);

        CardView detailView = view.findViewById(R.id.detailView);
        ImageView businessImage = view.findViewById(R.id.imageView_map_details_business_image);
        FancyButton DirectionBtn = view.findViewById(R.id.DirectionBtn);
        FancyButton rateFB = view.findViewById(R.id.rateFB);
        FancyButton callBtn = view.findViewById(R.id.callBtn);
        TextView businessName = view.findViewById(R.id.textView_map_details_business_name);
        TextView businessAddress = view.findViewById(R.id.textView_map_details_business_address);
        TextView categoryTV = view.findViewById(R.id.categoryTV);
        LinearLayout starsLL = view.findViewById(R.id.starsLL);
        LinearLayout rateLL = view.findViewById(R.id.rateLL);
        TextView reviewCountTV = view.findViewById(R.id.reviewCountTV);


        Glide.with(context).load(business.getImageUrl()).into(businessImage);
        businessName.setText(business.getName());
        businessAddress.setText(business.getNeighborhood());
        // Formatted with the app language's locale, so the decimal separator follows it: 4.3 shows
        // as "4.3" or "4,3"; a null rating gives "0", though the button is then hidden by the
        // block below.
        rateFB.setText(business.getGlobalRating() != null ? String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", business.getGlobalRating()) : "0");
        categoryTV.setText(business.getMacroCategory() != null ? business.getMacroCategory() : "");

        // A null or zero rating hides the stars, the rating button and the rating row; otherwise
        // the stars are filled and the count reads e.g. "12 reviews", with a null count shown as
        // 0.
        if (business.getGlobalRating() != null && business.getGlobalRating() > 0){
            fillStars(view, business, context);
            reviewCountTV.setText(String.valueOf(business.getReviewsCount() != null ? business.getReviewsCount().intValue() : 0) + " " + context.getResources().getString(R.string.reviews));
        }
        else {
            starsLL.setVisibility(View.GONE);
            rateFB.setVisibility(View.GONE);
            rateLL.setVisibility(View.GONE);
        }

        // Returns the selected business to the calling activity
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusinessDetailMainFragment_ fragment = new BusinessDetailMainFragment_();
                FragmentActivity activity = (FragmentActivity) context;
                // Reuses the intent that started the activity as the result, so the caller gets
                // the selected business under BUSINESS_OBJ_KEY with RESULT_OK; finish() then
                // closes the screen holding this pager.
                Intent returnIntent = activity.getIntent();
                returnIntent.putExtra("BUSINESS_OBJ_KEY", business);
                activity.setResult(activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        });

        DirectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the navigation URI from coordinates the constructor guaranteed non-null,
                // e.g. google.navigation:q=40.4,-3.7; setPackage limits the intent to Google Maps,
                // and startActivity throws ActivityNotFoundException when that app is not
                // installed.
                String uri = "google.navigation:q="+business.getLatitude()+","+business.getLongitude();
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                context.startActivity(mapIntent);
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the first non-empty number in the order contact phone, second phone,
                // toll-free; if all are null or empty the dialer opens with a bare "tel:" and no
                // number.
                String phoneNum = "";
                if (business.getContactPhone()!= null && !business.getContactPhone().isEmpty()) 
                    phoneNum = business.getContactPhone();
                else if (business.getPhone2Number()!= null && !business.getPhone2Number().isEmpty()) 
                    phoneNum = business.getPhone2Number();
                else if (business.getTollFree()!= null && !business.getTollFree().isEmpty()) 
                    phoneNum = business.getTollFree();
                
                final String number = "tel:" + phoneNum;
                
                // ACTION_DIAL only pre-fills the dialer and leaves placing the call to the user,
                // so no call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse(number));
                // The event with the business id and name is sent before the dialer starts, so it
                // is logged even if the user never places the call.
                Bundle GTMLogData = new Bundle();
                GTMLogData.putString("event_name",  GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getActionID());
                GTMLogData.putString("businessID", business.getId());
                GTMLogData.putString("businessName", business.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CALL.getActionID(), GTMLogData, context);
                context.startActivity(phoneIntent);
            }
        });

        // Index 0 inserts the page as the container's first child; the same view is returned as
        // the key that destroyItem later receives and removes.
        container.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Sets five star icons from the global rating: star k is empty when rating <= k-1, half when
     * below k, and full otherwise. E.g. 3.4 gives three full, one half, one empty; exactly 3.0
     * gives three full and two empty, since the fourth star tests rating <= 3 first. A star view
     * missing from the layout is skipped.
     */
    private void fillStars(View view, Business business, Context context) {

        ImageView oneStarIconIV = view.findViewById(R.id.oneStarIconIV);
        ImageView twoStarIconIV = view.findViewById(R.id.twoStarIconIV);
        ImageView threeStarIconIV = view.findViewById(R.id.threeStarIconIV);
        ImageView fourStarIconIV = view.findViewById(R.id.fourStarIconIV);
        ImageView fiveStarIconIV = view.findViewById(R.id.fiveStarIconIV);

        // Unboxing is done without a null check; the only caller invokes this after confirming the
        // rating is non-null and above zero.
        float rate = business.getGlobalRating();
        if (oneStarIconIV != null) {
            if (rate == 0.0f)
                oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            else if (rate < 1) {
                oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (twoStarIconIV != null) {
            if (rate <= 1)
                twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            else if (rate < 2) {
                twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (threeStarIconIV != null) {
            if (rate <= 2)
                threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            else if (rate < 3) {
                threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (fourStarIconIV != null) {
            if (rate <= 3)
                fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            else if (rate < 4) {
                fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }

        if (fiveStarIconIV != null) {
            if (rate <= 4)
                fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            else if (rate < 5) {
                fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
            } else {
                fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
            }
        }
    }
}
