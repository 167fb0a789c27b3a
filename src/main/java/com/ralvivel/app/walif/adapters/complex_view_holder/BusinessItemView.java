/*
 * Shows one business as a list card and handles taps on it. Callers first set the layout flags
 * and, for search results, the search parameters, then pass a Business to setBusinessObj, which
 * fills every bound view through initUI. Later changes to myProfileLayout or showDistance are not
 * shown until a business is set again, while userProfileLayout and the search fields are only read
 * when a click happens. A tap on the card sends analytics events and, inside MainActivity, pushes
 * the business detail screen. Removal asks for confirmation, broadcasts the unfollow on the UI
 * thread and sends it to the server in the background.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddToListActivity_;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.aws.model.LogEventEntity;
import com.ralvivel.app.walif.aws.model.LogEventOtherValues;
import com.ralvivel.app.walif.aws.model.LogEventRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

@EViewGroup(R.layout.business_adapter_item_layout)
public class BusinessItemView extends LinearLayout {


    @ViewById(R.id.businessPhoto)
    SelectableRoundedImageView businessPhoto;

    /**
     * Kept from the constructor; openBusinessDetail checks that it is a MainActivity before
     * casting it to push a fragment, and Glide and the add-to-list intent are built from it.
     */
    Context mContext;

    @ViewById(R.id.businessName)
    TextView businessName;

    @ViewById(R.id.addressTV)
    TextView addressTV;

    @ViewById(R.id.business_connectedTV)
    TextView business_connectedTV;

    Drawable placeholder;

    Drawable followIcon;

    Drawable followingIcon;

    /**
     * Null until setBusinessObj is called; openBusinessDetail is the only handler that checks it
     * for null before reading it.
     */
    Business businessObj;

    /**
     * Switched on only by setSearchParameters and never reset in this class; when true, a card tap
     * also sends the search analytics event and the search-click log.
     */
    boolean fromSearch = false;

    boolean showDistance = true;

    /**
     * This field and the five after it are only stored by setSearchParameters and read at click
     * time, where they are copied into the search analytics bundle and into LogEventOtherValues.
     */
    String query;

    String place;

    String lat;

    String lon;

    String userLat;

    String userLon;

    @ViewById(R.id.listsTV)
    TextView listsTV;

    @ViewById(R.id.closedLabel)
    ImageView closedLabel;

    @ViewById(R.id.transparentOverlay)
    View transparentOverlay;

    @ViewById(R.id.macroCategoryName)
    TextView macroCategoryName;

    @ViewById(R.id.tagCaption)
    LinearLayout tagCaption;

    @ViewById(R.id.tagsTV)
    TextView tagsTV;

    /**
     * Injected by AndroidAnnotations; used for the search-click log and for follow and unfollow
     * calls.
     */
    @Bean
    BusinessService businessService;

    @ViewById(R.id.compatibilityRatingLL)
    LinearLayout compatibilityRatingLL;

    @ViewById(R.id.compatibilityLevelTV)
    TextView compatibilityLevelTV;

    @ViewById(R.id.tv_rating)
    FancyButton rateFB;

    @ViewById(R.id.starsLL)
    LinearLayout starsLL;

    @ViewById(R.id.layout_deals)
    FrameLayout dealLayoutFB;

    @ViewById(R.id.distanceTV)
    TextView distanceTV;

    @ViewById(R.id.layout_connections)
    FrameLayout connectionsFL;

    @ViewById(R.id.tv_connections)
    FancyButton connectionsFb;

    @ViewById(R.id.oneStarIconIV)
    ImageView oneStarIconIV;

    @ViewById(R.id.twoStarIconIV)
    ImageView twoStarIconIV;

    @ViewById(R.id.threeStarIconIV)
    ImageView threeStarIconIV;

    @ViewById(R.id.fourStarIconIV)
    ImageView fourStarIconIV;

    @ViewById(R.id.fiveStarIconIV)
    ImageView fiveStarIconIV;

    @ViewById(R.id.ibtn_add_to_list)
    View addToListBtn;

    @ViewById(R.id.ibtn_remove)
    View removeBtn;

    int walifAquaColor;

    int walifGreenColor;

    int walifDefaultBlueColor;

    @ViewById(R.id.connectionsLayout)
    LinearLayout connectionsLayout;

    /**
     * Read only by initUI: when true the remove button replaces the add-to-list button.
     */
    boolean myProfileLayout = false;

    /**
     * Read only when the add-to-list button is clicked, to choose the follow analytics event over
     * the add-to-list event.
     */
    boolean userProfileLayout = false;

    public BusinessItemView(Context context) {
        super(context);
        mContext = context;

    }

    public BusinessItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Call before setBusinessObj, because initUI reads this flag only while it renders.
     */
    public void setMyProfileLayout(boolean myProfileLayout) {
        this.myProfileLayout = myProfileLayout;
    }

    public void setUserProfileLayout(boolean userProfileLayout) {
        this.userProfileLayout = userProfileLayout;
    }

    public Business getBusinessObj() {
        return businessObj;
    }

    /**
     * A null business is stored but triggers no redraw, so the views keep whatever the previous
     * business put in them.
     */
    public void setBusinessObj(Business businessObj) {
        this.businessObj = businessObj;
        if (businessObj != null) {
            initUI();
        }
    }

    public boolean isShowDistance() {
        return showDistance;
    }

    /**
     * Like the layout flags, this only takes effect on the next initUI run.
     */
    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    /**
     * Besides storing the values, this marks the card as coming from a search, which changes what
     * a tap reports.
     */
    public void setSearchParameters(String query, String place, String lat, String lon, String userLat, String userLon) {
        this.query = query;
        this.place = place;
        this.lat = lat;
        this.lon = lon;
        this.userLat = userLat;
        this.userLon = userLon;
        this.fromSearch = true;
    }

    @SuppressLint("NewApi")
    public void initUI() {

        if(myProfileLayout){
            addToListBtn.setVisibility(GONE);
            removeBtn.setVisibility(VISIBLE);
        }else{
            removeBtn.setVisibility(GONE);
            addToListBtn.setVisibility(VISIBLE);
        }

        // Stays 0 when the business has no rating, in which case the rating button and stars are
        // hidden.
        Float globalRating = 0F;

        //Load photo
        Glide.with(mContext).load(businessObj.getImageUrl()).into(businessPhoto);

        // A null or zero rating counts as unrated; otherwise 3.75 is formatted as "3.8" in the app
        // language locale, and a locale that writes "3,8" is turned back into "3.8" by the comma
        // replace.
        if (businessObj.getGlobalRating() != null && businessObj.getGlobalRating() != 0) {
            rateFB.setBackgroundColor(walifDefaultBlueColor);
            globalRating = businessObj.getGlobalRating();
            rateFB.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", globalRating).replace(",", "."));
            fillStars(businessObj, getContext());
            rateFB.setVisibility(VISIBLE);
            starsLL.setVisibility(VISIBLE);
        } else {
            rateFB.setVisibility(GONE);
            starsLL.setVisibility(GONE);
        }

        // The count is unboxed for the comparison, and the same value is shown as text below
        // whether or not the section is visible.
        if (businessObj.getConnectedCount() == 0) {
            connectionsFb.setVisibility(GONE);
            connectionsLayout.setVisibility(GONE);
        } else {
            connectionsFb.setVisibility(VISIBLE);
            connectionsLayout.setVisibility(VISIBLE);
        }

        business_connectedTV.setText(businessObj.getConnectedCount().toString());



        businessName.setText(businessObj.getName());

        if (businessObj.getMacroCategory() != null) {
            macroCategoryName.setText(businessObj.getMacroCategory().toUpperCase());
        } else {
            macroCategoryName.setText("");
        }

        // Keywords are only appended when the tag list is non-null; tags [a, b, c, d, e, f] with
        // keywords [k] give "a, b, c, d, e , k", and empty tags with keywords [k] give just "k"
        // because the separator is skipped.
        if (businessObj.getTags() != null) {
            String tagsAndKeywords = "";

            // subList with min(5, size) keeps at most the first five tags and also works for lists
            // shorter than five.
            tagsAndKeywords = TextUtils.join(", ", businessObj.getTags().subList(0, Math.min(5, businessObj.getTags().size())));
            if (businessObj.getKeywords() != null && !businessObj.getKeywords().isEmpty()) {

                if (!tagsAndKeywords.trim().isEmpty()) {
                    tagsAndKeywords += " , ";
                }
                tagsAndKeywords += TextUtils.join(", ", businessObj.getKeywords().subList(0, Math.min(5, businessObj.getKeywords().size())));
            }

            tagsTV.setText(tagsAndKeywords);
        } else {
            tagsTV.setText("");
        }


        if (businessObj.isActive() != null && businessObj.isActive()) {
            dealLayoutFB.setVisibility(VISIBLE);
        } else {
            dealLayoutFB.setVisibility(GONE);
        }

        // The compatibility badge only appears when the rating reaches
        // BusinessService.minimumCRvalue; lower or missing values hide it.
        if (businessObj != null
                && businessObj.getCompatibilityRating() != null
                && businessObj.getCompatibilityRating() >= BusinessService.minimumCRvalue) {
            compatibilityRatingLL.setVisibility(VISIBLE);
            compatibilityLevelTV.setText(businessObj.getCompatibilityRating().toString());
        } else {
            compatibilityRatingLL.setVisibility(GONE);
        }

        // The neighborhood is shown in both branches; only the distance line depends on
        // showDistance and a non-empty distance, and "12.345" is cut to its first four characters
        // as "12.3 km".
        if (showDistance && businessObj.getDistance() != null && !businessObj.getDistance().isEmpty()) {
            addressTV.setText(businessObj.getNeighborhood());
            distanceTV.setVisibility(VISIBLE);
            distanceTV.setText(businessObj.getDistance().subSequence(0, Math.min(4, businessObj.getDistance().length())) + " km");
        } else {
            distanceTV.setVisibility(GONE);
            addressTV.setText(businessObj.getNeighborhood());
        }

        // A closed business gets both the closed label and the transparent overlay; otherwise both
        // are hidden.
        if (businessObj != null && businessObj.isClosed()) {
            closedLabel.setVisibility(VISIBLE);
            transparentOverlay.setVisibility(VISIBLE);
        } else {
            closedLabel.setVisibility(GONE);
            transparentOverlay.setVisibility(GONE);
        }

    }

    @SuppressLint("NewApi")
    private void fillStars(Business business, Context context) {
        Float fv = business.getGlobalRating();
        // Each star is null-checked so a layout without that star view is skipped instead of
        // failing.
        if (oneStarIconIV != null) {
            if (fv == 0) {
                oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else {
                if (fv < 1) {
                    oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
                } else {
                    oneStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }
        }

        if (twoStarIconIV != null) {
            if (fv <= 1) {
                twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else {
                if (fv < 2) {
                    twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
                } else {
                    twoStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }
        }

        if (threeStarIconIV != null) {
            if (fv <= 2) {
                threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else {
                if (fv < 3) {
                    threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
                } else {
                    threeStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }
        }

        if (fourStarIconIV != null) {
            if (fv <= 3) {
                fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else {
                if (fv < 4) {
                    fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
                } else {
                    fourStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }
        }

        if (fiveStarIconIV != null) {
            if (fv <= 4) {
                fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_light_star));
            } else {
                if (fv < 5) {
                    fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_half));
                } else {
                    fiveStarIconIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rate_fill));
                }
            }

        }

    }

    @Click(R.id.mainItemLayout)
    void openBusinessDetail() {
        if (businessObj == null) {
            return;
        }

        if (mContext instanceof MainActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getCategoryID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("businessID", businessObj.getId());
            bundle.putString("businessName", businessObj.getName());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), bundle, getContext());


            // Search taps send a second event that also carries the query, place, both coordinate
            // pairs and the guest token, then the search-click log.
            if (fromSearch) {
                Bundle bundleSearch = new Bundle();
                bundleSearch.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_AND_CLICK_CLICK_ON_CARD_AFTER_A_SEARCH.getActionID());
                bundleSearch.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_AND_CLICK_CLICK_ON_CARD_AFTER_A_SEARCH.getCategoryID());
                bundleSearch.putString("user_id", AppPreferences.getLoggedUserId());
                bundleSearch.putString("businessID", businessObj.getId());
                bundleSearch.putString("businessName", businessObj.getName());

                bundleSearch.putString("query", query);
                bundleSearch.putString("place", place);
                bundleSearch.putString("userLat", userLat);
                bundleSearch.putString("userLon", userLon);
                bundleSearch.putString("lat", lat);
                bundleSearch.putString("lon", lon);
                bundleSearch.putString("user_id", AppPreferences.getLoggedUserId());
                bundleSearch.putString("guest", AppPreferences.getGuestToken());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_AND_CLICK_CLICK_ON_CARD_AFTER_A_SEARCH.getActionID(), bundleSearch, getContext());


                // Runs on the click thread; any service error is caught and passed to
                // ExceptionHandler inside that method, so the detail screen still opens.
                logEventClickFromSearch();

            }


            BusinessDetailMainFragment_ businessDetailMainFragment_ = new BusinessDetailMainFragment_();
            Bundle objBundle = new Bundle();
            // The detail fragment reads the business from its arguments under this key, so
            // Business must stay Serializable.
            objBundle.putSerializable("BUSINESS_OBJ_KEY", businessObj);
            businessDetailMainFragment_.setArguments(objBundle);
            ((MainActivity) mContext).pushFragment(businessDetailMainFragment_);
        }


    }

    @Click(R.id.ibtn_add_to_list)
    void addToList() {
        if (AppPreferences.getAuthToken() != null) {

            // Follow and add-to-list report different events, but both paths open the same
            // add-to-list screen.
            if(userProfileLayout){
                Bundle bundleFollow = new Bundle();
                bundleFollow.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_FOLLOW.getActionID());
                bundleFollow.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_FOLLOW.getCategoryID());
                bundleFollow.putString("user_id", AppPreferences.getLoggedUserId());
                bundleFollow.putString("businessID", businessObj.getId());
                bundleFollow.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_FOLLOW.getActionID(), bundleFollow, getContext());
            } else {
                Bundle bundleAdd = new Bundle();
                bundleAdd.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_ADDLIST.getActionID());
                bundleAdd.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_ADDLIST.getCategoryID());
                bundleAdd.putString("user_id", AppPreferences.getLoggedUserId());
                bundleAdd.putString("businessID", businessObj.getId());
                bundleAdd.putString("businessName", businessObj.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_ADDLIST.getActionID(), bundleAdd, getContext());
            }

            AddToListActivity_.intent(mContext).businessId(businessObj.getId()).start();
        } else {
            // These three saves record the business id, the action and the page to return to, and
            // must happen before the login dialog opens.
            AppPreferences.saveTemporaryIdForLoginPreviousAction(businessObj.getId());
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS);
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.BUSINESS_DETAIL);
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.NONE_IN_BUSINESS, true);
        }
    }

    @Click(R.id.ibtn_remove)
    public void removeBusiness(){
        new MaterialDialog.Builder(getContext())
                .title(getContext().getString(R.string.unfollow_business_confirm) + " " + businessObj.getName() +"?")
                .positiveText(getContext().getString(R.string.unfollow_action))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The broadcast is sent before the server call and does not wait for its
                        // result, so listeners update at once, and a failed unfollow is only
                        // reported through ExceptionHandler.
                        onPostFollow(false);
                        postFollow(false);
                    }
                })
                .negativeText(R.string.hidubai_cancel)
                .show();

    }

    /**
     * Builds a log request with the search parameters as extra values, the business as the object
     * with class "LocalBusiness", and the current user as the subject.
     */
    public void logEventClickFromSearch() {
        LogEventRequest logEventRequest = new LogEventRequest();

        LogEventOtherValues logEventOtherValues = new LogEventOtherValues();
        logEventOtherValues.setQuery(query);
        logEventOtherValues.setLat(lat);
        logEventOtherValues.setLon(lon);
        logEventOtherValues.setPlace(place);
        logEventOtherValues.setUserLat(userLat);
        logEventOtherValues.setUserLon(userLon);
        logEventRequest.setOtherValues(logEventOtherValues);

        LogEventEntity object = new LogEventEntity();
        object.setEId(businessObj.getId());
        object.setEClass("LocalBusiness");

        LogEventEntity subject = new LogEventEntity();
        // A logged-in user is sent as "User" with the auth token as id; otherwise the subject is
        // "GuestUser" with the guest token.
        subject.setEClass(AppPreferences.getAuthToken() != null ? "User" : "GuestUser");
        subject.setEId(AppPreferences.getAuthToken() != null ? AppPreferences.getAuthToken() : AppPreferences.getGuestToken());

        logEventRequest.setObject(object);
        logEventRequest.setSubject(subject);

        // Common, silent and unknown failures each go to their own ExceptionHandler method, so no
        // exception leaves this method.
        try {
            businessService.logEventsSearchClickBusiness(logEventRequest);

        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException he) {
            ExceptionHandler.getInstance().handleSilentException(he);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    @Background
    public void postFollow(boolean follow) {
        try {
            if (follow) {
                businessService.follow(businessObj.getId());
            } else {
                businessService.unfollow(businessObj.getId());
            }
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException he) {
            ExceptionHandler.getInstance().handleSilentException(he);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    @UiThread
    public void onPostFollow(boolean follow) {
        Intent intent = new Intent("com.walif.actions.business.follow");
        intent.putExtra("businessId", businessObj.getId());
        intent.putExtra("follow", follow);
        getContext().sendBroadcast(intent);
    }

}
