/*
 * Shows one explore overview card for a business: the hero image, the title, the upper-cased
 * category and, unless hidden, an info strip with saved and connected counts and a ring chart with
 * a label for the global rating out of 5. setExploreOverviewItem stores the item and the flag,
 * then redraws through initUI. The view, colour and width fields must therefore be set before it
 * is called. openBusinessDetail pushes a detail fragment with the business id when the view is
 * hosted in MainActivity. addToList opens the add-to-list screen for signed-in users and a login
 * dialog otherwise.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.ralvivel.app.walif.activities.AddToListActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

public class ExploreOverViewItemView extends LinearLayout {

    TextView businessName;
    TextView masterCategoryName;
    ImageView businessPhoto;
    LinearLayout infoLL;
    TextView savedTV;
    DecoView circularProgress;
    TextView connectedTV;
    TextView rateTV;

    /**
     * When true the info strip is made INVISIBLE, so it keeps its space in the layout instead of
     * collapsing.
     */
    boolean hideInfo = false;

    /**
     * Points at the rating series from the latest initUI and is replaced on every redraw.
     */
    SeriesItem currentRating;
    ExploreOverviewItem exploreOverviewItem;
    int walifAquaColor;
    int walifGreenColor;
    int walifBackgroundColor;
    float circProgressWidth;

    Context mContext;

    public ExploreOverViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ExploreOverViewItemView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Does nothing unless the context is MainActivity itself; a wrapped context fails the
     * instanceof check.
     */
    void openBusinessDetail(){
        if (mContext instanceof MainActivity) {
            BusinessDetailMainFragment_ fragmentDetail = new BusinessDetailMainFragment_();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUSINESS_ID", exploreOverviewItem.getId());
            fragmentDetail.setArguments(bundle);
            ((MainActivity) mContext).pushFragment(fragmentDetail);
        }
    }

    void addToList(){
        // A null auth token is treated as no signed-in user.
        if (AppPreferences.getAuthToken() != null)
            AddToListActivity_.intent(mContext).businessId(exploreOverviewItem.getId()).start();
        else
            WalifUtils.showLoginDialog(getContext());
    }

    public void initUI(){

        //Set background business cover
        Glide.with(mContext).load(exploreOverviewItem.getHeroUrl()).into(businessPhoto);
        this.businessName.setText(exploreOverviewItem.getTitle());
        // Requires a non-null category name; toUpperCase uses the device's default locale.
        this.masterCategoryName.setText(exploreOverviewItem.getCategoryName().toUpperCase());

        if (hideInfo)
            infoLL.setVisibility(INVISIBLE);
        else
        {
            // Only the visible branch fills the counts and chart, so a card shown with hideInfo
            // keeps whatever the strip held before.
            infoLL.setVisibility(VISIBLE);
            // Null counts clear the text, so a recycled view shows no numbers from a previous
            // item.
            if (exploreOverviewItem.getSavedCount() != null)
                savedTV.setText(exploreOverviewItem.getSavedCount().toString());
            else
                savedTV.setText("");
            if (exploreOverviewItem.getConnectedCount() != null)
                connectedTV.setText(exploreOverviewItem.getConnectedCount().toString());
            else
                connectedTV.setText("");

            //Set circular progress
            circularProgress.deleteAll();

            // deleteAll above removes series from any earlier bind, so a recycled card does not
            // stack rings. This background track spans 0 to 100 with value 100, so it draws a full
            // ring behind the rating.
            SeriesItem seriesItem1 = new SeriesItem.Builder(walifBackgroundColor)
                    .setRange(0, 100, 100)
                    .setLineWidth(circProgressWidth)
                    .build();

            circularProgress.addSeries(seriesItem1);

            Float globalRate = 0f;
            // Any exception, for example from a missing global rating, leaves the rating at 0, so
            // the ring is empty and the label shows zero.
            try{
                globalRate = exploreOverviewItem.getGlobalRating().getGlobal().floatValue();
            }
            catch (Exception e){
                // Missing rating: keep 0
            }

            // The rating ring spans 0 to 5, so a global rating of 3.5 fills 3.5 / 5 = 70% of the
            // circle.
            currentRating = new SeriesItem.Builder(walifGreenColor)
                    .setRange(0, 5f, globalRate)
                    .setInitialVisibility(true)
                    .setLineWidth(circProgressWidth)
                    .setCapRounded(true)
                    .build();

            circularProgress.addSeries(currentRating);

            //Set Colors
            currentRating.setColor(walifAquaColor);

            // One decimal in the app-language locale, so 3.5 prints as 3,5 under a locale that
            // uses a decimal comma.
            rateTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", globalRate));
        }
    }

    public ExploreOverviewItem getExploreOverviewItem() {
        return exploreOverviewItem;
    }

    /**
     * hideInfo is stored before initUI reads it, so one call sets both the data and the strip's
     * visibility.
     */
    public void setExploreOverviewItem(ExploreOverviewItem exploreOverviewItem, boolean hideInfo) {
        this.exploreOverviewItem = exploreOverviewItem;
        this.hideInfo = hideInfo;
        initUI();
    }
}
