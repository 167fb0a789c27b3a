/*
 * Shows partner cards in which tapping a card slides a description panel up over the card's dimmed
 * logo area, and tapping again slides it back down. Each PartnersItem keeps its own selected flag,
 * so a rebound or recycled holder shows the right state through toggleToDesc without animating.
 * Click handlers call toggleDescCheckingPreviousOne, which first collapses the card recorded in
 * previouslySelectedItem and then toggles the tapped one through toggleDesc and the slide
 * animations. onAttachedToRecyclerView must run before any click, because the collapse step looks
 * up visible holders through mRecyclerView. The logo URL comes from the light or dark card image,
 * depending on the current night mode.
 */
package com.ralvivel.app.walif.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.CardImg;
import com.ralvivel.app.walif.model.PartnersItem;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;

public class PartnersAdapter extends RecyclerView.Adapter<PartnersAdapter.ViewHolder> {
    private final List<PartnersItem> mDataSet;
    /**
     * Adapter position of the expanded card, or -1 when none is recorded.
     */
    private int previouslySelectedItem = -1;
    /**
     * Set in onAttachedToRecyclerView and used to find the on-screen holder of the previously
     * expanded card.
     */
    RecyclerView mRecyclerView;
    // ViewHolder class
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView partnerName;
        public ImageView partnerLogo;
        public View baseView;
        public View descView;

        public TextView partnerName1;
        public TextView desc;
        public TextView readMore;

        /**
         * The name, description and read-more views are looked up inside descView, so they belong
         * to the sliding panel and not to the base view.
         */
        public ViewHolder(View v) {
            super(v);
            partnerName = (TextView) v.findViewById(R.id.partnerName);
            partnerLogo = (ImageView) v.findViewById(R.id.partnerLogo);
            baseView = v.findViewById(R.id.baseView);
            descView = v.findViewById(R.id.descView);

            partnerName1 = (TextView) descView.findViewById(R.id.partnerName1);
            desc = (TextView) descView.findViewById(R.id.desc);
            readMore = (TextView) descView.findViewById(R.id.readMore);
        }
    }

    // Constructor
    public PartnersAdapter(List<PartnersItem> dataSet){
        mDataSet = dataSet;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    //Inflate layout into ViewHolder
    @NonNull
    @Override
    public PartnersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Example: card 2 is expanded (previouslySelectedItem = 2) and the user taps card 5. Item 2's
     * flag is flipped to false. If 2 lies between the first and last visible positions, its panel
     * slides down; otherwise it is rebound later. toggleDesc then expands card 5 and records 5.
     * Tapping card 2 again skips this block, and toggleDesc collapses it and records -1.
     */
    private void toggleDescCheckingPreviousOne(View descView, View baseView, int position, PartnersItem obj){
        if(previouslySelectedItem != -1 && previouslySelectedItem != position){
            PartnersItem o = mDataSet.get(previouslySelectedItem);
            o.setSelected(!o.isSelected());

            // The layout manager must be an NpaLinearLayoutManager, or this cast throws a
            // ClassCastException.
            int firstPost = ((NpaLinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastPost = ((NpaLinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

            if(previouslySelectedItem >= firstPost && previouslySelectedItem <= lastPost){
                ViewHolder vh = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(previouslySelectedItem);
                View vd = vh.descView;
                View vb = vh.baseView;
                if(vd != null && vb != null) {
                    if (vd != null && vb != null && obj != null) {
                        try {
                            if (!o.isSelected()) {
                                Log.e("Action", "Sliding down");
                                slideDown(vd, vb);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                // The old card is off screen, so its holder is rebound instead, and toggleToDesc
                // shows it collapsed from the flipped flag.
                notifyItemChanged(previouslySelectedItem);
            }
        }
        toggleDesc(descView, baseView, position, obj);
    }
    private void toggleDesc(View descView, View baseView, int position, PartnersItem obj){
        // The model flag is flipped first, and previouslySelectedItem follows it only when both
        // views are non-null.
        obj.setSelected(!obj.isSelected());
        if(descView != null && baseView != null && obj != null){
            if(obj.isSelected())
                slideUp(descView, baseView);
            else
                slideDown(descView, baseView);

            if(obj.isSelected()){
                previouslySelectedItem = position;
            }else{
                previouslySelectedItem = -1;
            }
        }
    }
    /**
     * Over 300 ms the base view fades back to full opacity while the panel moves down by its own
     * height. At the end the panel is hidden and its alpha and translation are reset to 0.7 and 0,
     * so the next slideUp starts from a known state.
     */
    public static void slideDown(View view, View baseView) {
        baseView.animate().alpha(1).setDuration(300);
        view.animate()
                .translationY(view.getHeight())
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.setAlpha(0.7f);
                        view.setTranslationY(0);
                    }
                });
    }

    /**
     * Dims the base view to 0.2 and makes the panel visible at alpha 0.2. A panel that was GONE
     * may not be measured yet, with a height of 0, so it would start with no offset and not slide.
     * In that case the animation waits for a post, after layout has given the panel a height.
     */
    public static void slideUp(View view, View baseView) {
        baseView.animate().alpha(0.2f).setDuration(300);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.2f);

        if (view.getHeight() > 0) {
            slideUpNow(view);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    slideUpNow(view);
                }
            });
        }
    }
    private static void slideUpNow(View view) {
        // Places the panel its own height below its resting spot, then animates it up to 0 while
        // fading from 0.2 to 0.7.
        view.setTranslationY(view.getHeight());

        view.animate()
                .translationY(0)
                .setDuration(300)
                .alpha(0.7f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                        view.setAlpha(0.7f);
                    }
                });
    }
    /**
     * Sets the expanded or collapsed state at once, with no animation; used on bind so that a
     * recycled holder never keeps another item's panel state.
     */
    private void toggleToDesc(View baseView, View descView, boolean toggleToDesc){
        if(toggleToDesc){
            baseView.setAlpha(0.2f);
            descView.setTranslationY(0);
            descView.setAlpha(1.0f);
            descView.setVisibility(View.VISIBLE);
        }else{
            baseView.setAlpha(1.0f);
            descView.setAlpha(1.0f);
            descView.setTranslationY(descView.getHeight());
            descView.setVisibility(View.GONE);
        }
    }

   //checking if dark theme enabled (an undefined night mode counts as dark)
    private boolean isDarkThemeEnabled(View view){
        boolean isEnabled = false;
        // The mask keeps only the night-mode bits of uiMode. Any value other than NO, YES or
        // UNDEFINED leaves the default, false.
        int nightModeFlags =
                view.getContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            isEnabled =  false;
        } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES || nightModeFlags == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            isEnabled = true;
        }

        return isEnabled;
    }
    //Binding the data from our ArrayList of object to the item.xml of the RecyclerView.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fills the texts, applies the stored selection state, picks and loads the logo, and sets
        // both click handlers for this position.
        PartnersItem partnersItem = mDataSet.get(position);

        // toUpperCase() with no argument uses the device's default locale.
        holder.partnerName.setText(partnersItem.getTitle().toUpperCase());
        holder.partnerName1.setText(partnersItem.getTitle().toUpperCase());
        holder.desc.setText(partnersItem.getDescription());

        //toggling desc
        toggleToDesc(holder.baseView, holder.descView, partnersItem.isSelected());

        //select image url by different dark theme modes
        CardImg img = partnersItem.getCardImg();
        boolean isDarkThemeEnabled = isDarkThemeEnabled(holder.descView);
        Log.e("Theme mode", ""+isDarkThemeEnabled);
        // The dark-theme image is used only when it exists; otherwise the light CardImg picked
        // above stays.
        if(isDarkThemeEnabled)
            if(partnersItem.getCardImgDarkTheme() != null)
                img = partnersItem.getCardImgDarkTheme();

        // Load Partner Logo
        String imgUrl = WalifUtils.getImageURL(img);

        // With an empty URL no load is started, and the holder's previous logo is cleared.
        if(!TextUtils.isEmpty(imgUrl)) {
            // A placeholder drawable shows until the image loads. Loading into the same ImageView
            // replaces any request still pending from an earlier binding of this holder.
            Glide.with(holder.itemView.getContext())
                    .asDrawable()
                    .load(imgUrl)
                    .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder)))
                    .into(holder.partnerLogo);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.partnerLogo);
            holder.partnerLogo.setImageDrawable(null);
        }

        //on read more click
        holder.readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so the URL comes from the item that was bound
                // here. The read-more link sits inside the expanded panel, so the toggle below
                // collapses that card after the URL opens.
                WalifUtils.openUrl(holder.itemView.getContext(), mDataSet.get(position).getDestinationUrl());

                //track record read more click
                trackReadMore(holder.readMore.getContext());
                //toggle description
                toggleDescCheckingPreviousOne(holder.descView, holder.baseView, position, partnersItem);
            }
        });

        // Tapping anywhere on the card toggles its description, with the previous expanded card
        // collapsed first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // track record click
                if(!partnersItem.isSelected()) {
                    // Logs the event only when this tap is about to expand the card, not when it
                    // collapses it.
                    trackDescriptionRead(holder.itemView.getContext());
                }

                //toggle description
                toggleDescCheckingPreviousOne(holder.descView, holder.baseView, position, partnersItem);
            }
        });

    }


    /**
     * Sends the viewed-partner-description event to GTM with its name, its category and the
     * logged-in user id.
     */
    private void trackDescriptionRead(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_PARTNER_DESC.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_PARTNER_DESC.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_PARTNER_DESC.getActionID(), bundle, context);
    }

    /**
     * Sends the clicked-partner event with the same fields as trackDescriptionRead.
     */
    private void trackReadMore(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_PARTNER.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_PARTNER.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_PARTNER.getActionID(), bundle, context);
    }


    @Override
    public int getItemCount() {
        //returning the size of our array
        return mDataSet.size();
    }

    /**
     * mDataSet is the list passed to the constructor, so the caller's list is changed in place.
     */
    public void updatePartnerList(List<PartnersItem> partnerItems) {
        // Items are replaced and previouslySelectedItem is recomputed from the new items' flags.
        mDataSet.clear();
        mDataSet.addAll(partnerItems);
        previouslySelectedItem = -1;
        // Example: flags [false, true, true] give previouslySelectedItem = 1, because the loop
        // stops at the first selected item.
        for (int i = 0; i < mDataSet.size(); i++) {
            if (mDataSet.get(i).isSelected()) {
                previouslySelectedItem = i;
                break;
            }
        }
        // Every row is rebound, and toggleToDesc shows each card's new state.
        notifyDataSetChanged();
    }
}
