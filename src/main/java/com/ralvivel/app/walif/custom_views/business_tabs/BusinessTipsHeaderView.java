/*
 * Header above a business's review list: it shows the global rating as text and five star icons, a
 * per-star percentage bar chart, the review count, a sort dropdown, star filters and calls to
 * action for writing a review. The layout is bound through AndroidAnnotations, so init, which
 * reads several bound views without null checks, has to run after binding. Sort changes and star
 * filter taps go to the parent fragment as a reload request carrying the sort name and the active
 * star filter. The star shortcuts open the tip editor with a preselected rating and send an
 * analytics event, while the plain call to action first needs an auth token and otherwise leads to
 * login.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.tips.WriteTipActivity_;
import com.ralvivel.app.walif.aws.model.LocalbusinessReviewsPerStar;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.business.BusinessNestedTabFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EViewGroup(R.layout.business_tips_tab_header)
public class BusinessTipsHeaderView extends LinearLayout {

    /**
     * Sort orders whose name() is sent to the parent as the sort key; declaration order matches
     * spinner positions 0 to 2 in onItemSelected.
     */
    public enum SORT_REVIEW_TYPE{
        NEWEST,
        HIGHEST_RATING,
        LOWEST_RATING
    }

    /**
     * Starts at NEWEST, the same order as spinner position 0, so the first selection callback for
     * that position causes no reload.
     */
    SORT_REVIEW_TYPE sortByType= SORT_REVIEW_TYPE.NEWEST;

    int walifDarkGreyColor, walifBackgroundColor, walifAquaColor, walifLightGreyColor, walifGreenColor, walifDefaultBlueColor;

    Business businessObj;
    /**
     * 0 means no star filter; 1 to 5 is the star count being filtered on.
     */
    int activeStarFilter = 0;

    @Bean
    UserService userService;



    /**
     * Receives reload requests; while it is null, sort changes, star filters and star shortcuts do
     * nothing.
     */
    private BusinessNestedTabFragment parent;

    /**
     * Read only in init, so setHidingStarsCTA has to be called before init to take effect.
     */
    private boolean hidingStarsCTA = false;



    @ViewById
    ProgressBar onestarProgressBar, twostarProgressBar, threestarProgressBar, fourstarProgressBar, fivestarProgressBar;
    @ViewById
    ImageView oneStarIconIV, twoStarIconIV, threeStarIconIV, fourStarIconIV, fiveStarIconIV;
    @ViewById
    TextView totalValueTV, numberReviewTV;
    @ViewById
    Spinner sortDropDown;


    @ViewById
    LinearLayout sortByLL, writeAReviewLL,filtersLL,
            filterOneStarLL, filterTwoStarLL, filterThreeStarLL, filterfourStarLL, filterFiveStarLL;

    @ViewById
    TextView writeAReviewCtaTV, starsFilterTV;

    Drawable arrowDownBlue, arrowDownGreen;

    /**
     * Expected to hold five buckets, one star first; setupProgressBars ignores any other size.
     */
    LocalbusinessReviewsPerStar reviewsPerStar;

    @ViewById
    CircularImageView loggedUserIV;

    public BusinessTipsHeaderView(Context context) {
        super(context);
    }

    public BusinessTipsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Needs businessObj, which init sets; returns without change while the business or its rating
     * is missing.
     */
    public void setupGLobalRating() {
        if (businessObj == null || businessObj.getGlobalRating() == null)
            return;

        float rating = businessObj.getGlobalRating();
        // One decimal in the app language locale, so 3.46 becomes 3.5, or 3,5 where the comma is
        // the decimal mark.
        totalValueTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", rating));


        //set star icons
        if(oneStarIconIV != null){
            // Star n is full when the rating is at least n, half when the rating is above n-1 but
            // below n, and empty otherwise; 3.5 gives full, full, full, half, empty.
            if (rating == 0) {
                oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_empty));
            } else if (rating < 1) {
                oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_half));
            } else {
                oneStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill_white));
            }
        }

        if(twoStarIconIV != null){

            // The <= boundary makes a whole rating such as 2.0 show star 2 full and star 3 empty,
            // never half.
            if (rating <= 1) {
                twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_empty));
            } else if (rating < 2) {
                twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_half));
            } else {
                twoStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill_white));
            }
        }

        if(threeStarIconIV != null){
            if (rating <= 2) {
                threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_empty));
            } else if (rating < 3) {
                threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_half));
            } else {
                threeStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill_white));
            }
        }

        if(fourStarIconIV != null){
            if (rating <= 3) {
                fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_empty));
            } else if (rating < 4) {
                fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_half));
            } else {
                fourStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill_white));
            }
        }

        if(fiveStarIconIV != null){
            if (rating <= 4) {
                fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_empty));
            } else if (rating < 5) {
                fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_star_half));
            } else {
                fiveStarIconIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_fill_white));
            }
        }
    }

    public void setupProgressBars() {
        // Bails out unless exactly five buckets are present, because indexes 0 to 4 are read
        // below.
        if(reviewsPerStar == null || reviewsPerStar.getReviewPerStar() == null || reviewsPerStar.getReviewPerStar().size() != 5)
            return;

        // Index 0 drives the one-star bar and so on up to index 4 for five stars; getPercentCount
        // is set as progress against each bar's max.
        if(onestarProgressBar != null)
            onestarProgressBar.setProgress(reviewsPerStar.getReviewPerStar().get(0).getPercentCount());

        if(twostarProgressBar != null)
            twostarProgressBar.setProgress(reviewsPerStar.getReviewPerStar().get(1).getPercentCount());

        if(threestarProgressBar != null)
            threestarProgressBar.setProgress(reviewsPerStar.getReviewPerStar().get(2).getPercentCount());

        if(fourstarProgressBar != null)
            fourstarProgressBar.setProgress(reviewsPerStar.getReviewPerStar().get(3).getPercentCount());

        if(fivestarProgressBar != null)
            fivestarProgressBar.setProgress(reviewsPerStar.getReviewPerStar().get(4).getPercentCount());
    }

    /**
     * Must run after binding, because writeAReviewLL here and sortDropDown, sortByLL and
     * writeAReviewCtaTV in the helpers are used without null checks.
     */
    public void init(Business businessObj) {
        this.businessObj = businessObj;


        if(hidingStarsCTA){
            writeAReviewLL.setVisibility(GONE);
        }else{
            writeAReviewLL.setVisibility(VISIBLE);
        }

        setupGLobalRating();
        setupSpinner();
        // Always starts with the sort row shown and the share-your-experience prompt;
        // toggleSortBy(false) switches to the first-review prompt.
        toggleSortBy(true);

        // Any exception from fetching the user or starting the image load is printed and
        // swallowed, so init still returns normally.
        try{

            Glide.with(getContext())
                    .asBitmap()
                    .load(userService.getUser().getImageUrl())
                    .apply(new RequestOptions()
                            .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.placeholder))
                            .centerCrop()).into(loggedUserIV);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void setupSpinner() {
        // Spinner positions follow the order of review_sortby_type, and onItemSelected maps those
        // positions to sort types, so the array order and the switch must agree.
        String[] sortByArray = getResources().getStringArray(R.array.review_sortby_type);
        //  layout that customizes the design of the spinner list according to the parent view
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, sortByArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortDropDown.setAdapter(spinnerArrayAdapter);

        sortDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Previous order, kept so a reload is requested only on a real change.
                SORT_REVIEW_TYPE tmpSortByType = sortByType;
                switch (i) {
                    case 0: {
                        sortByType = SORT_REVIEW_TYPE.NEWEST;
                        break;
                    }
                    case 1: {
                        sortByType = SORT_REVIEW_TYPE.HIGHEST_RATING;
                        break;
                    }
                    case 2: {
                        sortByType = SORT_REVIEW_TYPE.LOWEST_RATING;
                        break;
                    }
                    // Unexpected positions fall back to NEWEST.
                    default: {
                        sortByType = SORT_REVIEW_TYPE.NEWEST;
                        break;
                    }
                }

                // Picking the order already in use sends nothing. The filter argument is empty
                // here, which matches the state because toggleFIlters disables the dropdown
                // whenever a star filter is active.
                if (tmpSortByType != null && sortByType != tmpSortByType) {
                    //send event to parent to call getReviews
                    if(parent != null)
                        parent.getFIveStarReview(sortByType.name(), true, "", true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Click({R.id.filterOneStarLL, R.id.filterTwoStarLL, R.id.filterThreeStarLL, R.id.filterfourStarLL, R.id.filterFiveStarLL})
    public void onSelectStarFilter(View view) {
        // Ignores taps without a parent or when the business has no reviews; businessObj must
        // already be set by init.
        if(parent == null || businessObj.getReviewsCount() == null || businessObj.getReviewsCount() == 0)
            return ;

        // Tapping the active filter clears it and tapping another one replaces it: with 3 active,
        // a tap on three stars gives 0 and a tap on four stars gives 4.
        switch (view.getId()) {

            case R.id.filterOneStarLL:
                activeStarFilter = (activeStarFilter == 1) ? 0 : 1;
                break;
            case R.id.filterTwoStarLL:
                activeStarFilter = (activeStarFilter == 2) ? 0 : 2;
                break;
            case R.id.filterThreeStarLL:
                activeStarFilter = (activeStarFilter == 3) ? 0 : 3;
                break;
            case R.id.filterfourStarLL:
                activeStarFilter = (activeStarFilter == 4) ? 0 : 4;
                break;
            case R.id.filterFiveStarLL:
                activeStarFilter = (activeStarFilter == 5) ? 0 : 5;
                break;
            default:{
                activeStarFilter = 0;
                break;
            }
        }

        // The filter reaches the parent as a string, "4" for four stars or empty for none,
        // together with the current sort name.
        parent.getFIveStarReview(sortByType.name(), true, activeStarFilter !=0 ? String.valueOf(activeStarFilter) : "", true);

        if(activeStarFilter !=0){
            toggleFIlters(true);
        }else{
            toggleFIlters(false);
        }
    }

    @Click({R.id.oneStarCTAIV, R.id.twoStarCTAIV, R.id.threeStarCTAIV, R.id.fourStarCTAIV, R.id.fiveStarCTAIV})
    public void onClickSTarsCTA(View view){
        if(parent == null) return ;

        // Stays 0 if the view id matches none of the five shortcuts.
        int selectedRating = 0;
        switch (view.getId()) {
            case R.id.oneStarCTAIV: {
                selectedRating = 1;
                break;
            }
            case R.id.twoStarCTAIV:{
                selectedRating = 2;
                break;
            }
            case R.id.threeStarCTAIV:{
                selectedRating = 3;
                break;
            }
            case R.id.fourStarCTAIV:{
                selectedRating = 4;
                break;
            }
            case R.id.fiveStarCTAIV:{
                selectedRating = 5;
                break;
            }
            default:{
                break;
            }
        }

        // Same analytics event as onWriteReviewCTA, built from businessObj, which must be set
        // here.
        Bundle bundleGA = new Bundle();
        bundleGA.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getActionID());
        bundleGA.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getCategoryID());
        bundleGA.putString("user_id", AppPreferences.getLoggedUserId());
        bundleGA.putString("businessID", businessObj.getId());
        bundleGA.putString("businessName", businessObj.getName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getActionID(), bundleGA, getContext());

        Intent writeATipIntent = new Intent(getContext(), WriteTipActivity_.class);
        writeATipIntent.putExtra("Business", businessObj);
        // Only this path adds a Rating extra; onWriteReviewCTA opens the editor with the business
        // alone.
        writeATipIntent.putExtra("Rating", selectedRating);

        getContext().startActivity(writeATipIntent);
    }

    @Click(R.id.writeAReviewCtaLL)
    public void onWriteReviewCTA(){

        // A non-null auth token is taken as logged in.
        if(AppPreferences.getAuthToken() != null){
            Bundle bundleGA = new Bundle();
            bundleGA.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getActionID());
            bundleGA.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getCategoryID());
            bundleGA.putString("user_id", AppPreferences.getLoggedUserId());
            bundleGA.putString("businessID", businessObj.getId());
            bundleGA.putString("businessName", businessObj.getName());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW.getActionID(), bundleGA, getContext());

            Intent writeATipIntent = new Intent(getContext(), WriteTipActivity_.class);
            writeATipIntent.putExtra("Business", businessObj);

            getContext().startActivity(writeATipIntent);

        }else {
            // The business id and source page are saved so they are available after login; without
            // a business only the dialog appears.
            if(businessObj != null){
                AppPreferences.saveTemporaryIdForLoginPreviousAction(businessObj.getId());
                AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
            }
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.RATE_OR_REVIEW, false);
        }
    }

    /**
     * The flag drives two views: true shows the filter bar and disables the sort dropdown, false
     * hides the bar and re-enables the dropdown.
     */
    private void toggleFIlters(boolean init){

        int show = 0;
        if(init == true){
            show = VISIBLE;
        }else{
            show = GONE;
        }
        filtersLL.setVisibility(show);

        // Built even for 0, giving 0 followed by the stars string, though the bar is hidden in
        // that case.
        String starsLabel = String.valueOf(activeStarFilter) + " " + getResources().getString(R.string.stars);
        starsFilterTV.setText(starsLabel);

        // The active filter stays fully opaque and the other four drop to 0.2 alpha; with no
        // filter, all five are reset to full opacity.
        if(activeStarFilter != 0){
            switch (activeStarFilter){
                case 1:{
                    filterOneStarLL.setAlpha(1.0f);
                    break;
                }
                default:{
                    filterOneStarLL.setAlpha(0.2f);
                    break;
                }
            }

            switch (activeStarFilter){
                case 2:{
                    filterTwoStarLL.setAlpha(1.0f);
                    break;
                }
                default:{
                    filterTwoStarLL.setAlpha(0.2f);
                    break;
                }
            }

            switch (activeStarFilter){
                case 3:{
                    filterThreeStarLL.setAlpha(1.0f);
                    break;
                }
                default:{
                    filterThreeStarLL.setAlpha(0.2f);
                    break;
                }
            }

            switch (activeStarFilter){
                case 4:{
                    filterfourStarLL.setAlpha(1.0f);
                    break;
                }
                default:{
                    filterfourStarLL.setAlpha(0.2f);
                    break;
                }
            }

            switch (activeStarFilter){
                case 5:{
                    filterFiveStarLL.setAlpha(1.0f);
                    break;
                }
                default:{
                    filterFiveStarLL.setAlpha(0.2f);
                    break;
                }
            }
        }else{
            filterOneStarLL.setAlpha(1.0f);
            filterTwoStarLL.setAlpha(1.0f);
            filterThreeStarLL.setAlpha(1.0f);
            filterfourStarLL.setAlpha(1.0f);
            filterFiveStarLL.setAlpha(1.0f);

        }

        if(init == true)
            sortDropDown.setEnabled(false);
        else
            sortDropDown.setEnabled(true);

    }

    public void setTipsCount(int tipsCount){
        if(numberReviewTV == null)
            return ;

        // Only counts other than 0 and 1 get the reviews string, so 0 and 1 show the review string
        // and 2 shows reviews.
        if(tipsCount != 0 && tipsCount != 1)
            numberReviewTV.setText(tipsCount + " " + getResources().getString(R.string.reviews));
        else
            numberReviewTV.setText(tipsCount + " " + getResources().getString(R.string.review));
    }

    /**
     * Stores the buckets and redraws the bars at once; calling it again refreshes them.
     */
    public void setReviewsPerStars(LocalbusinessReviewsPerStar reviewsPerStar) {
        this.reviewsPerStar = reviewsPerStar;

        setupProgressBars();
    }

    public void setParent(BusinessNestedTabFragment parent) {
        this.parent = parent;
    }

    public void setHidingStarsCTA(boolean hidingStarsCTA) {
        this.hidingStarsCTA = hidingStarsCTA;
    }

    /**
     * true shows the sort row with the generic prompt; false hides it and puts the business name
     * into the first-review prompt, leaving the previous text when there is no name.
     */
    public void toggleSortBy(boolean show){
        if(show){
            sortByLL.setVisibility(VISIBLE);
            writeAReviewCtaTV.setText(getResources().getString(R.string.share_your_experience));
        }
        else{
            sortByLL.setVisibility(GONE);
            if(businessObj != null && businessObj.getName() != null)
                writeAReviewCtaTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getResources().getString(R.string.be_the_first_to_review), businessObj.getName()));

        }
    }
}
