/*
 * Builds the content of one business detail tab (info, tips, deals or contacts) inside a single
 * RecyclerView, chosen by the tab type passed in the fragment arguments. initUI reads the
 * arguments and dispatches to one setter per tab. Each setter installs an adapter and a header
 * view, and the info, tips and deals tabs then fetch data through the business and tips services
 * or the API client and push the results into the header or the list. Tips state lives in fields
 * shared by the first-page load, paging, the friends toggle and refresh: both lists, both counts,
 * the page cursor, and the sort and rating filter. One progress dialog field is reused across
 * loads and downloads, and onDetach cancels the tagged executor jobs and any running AsyncTask.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.DealAdapter;
import com.ralvivel.app.walif.adapters.TipAdapter;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.aws.model.Certification;
import com.ralvivel.app.walif.aws.model.CertificationsResponse;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingItem;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.GenericReviewsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessBelongResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessDealsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalbusinessReviewsPerStar;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.business_tabs.BusinessContactsView_;
import com.ralvivel.app.walif.custom_views.business_tabs.BusinessInfoView_;
import com.ralvivel.app.walif.custom_views.business_tabs.BusinessTipsHeaderView_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Deal;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.utils.DownloadUtils;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Fragment whose whole layout is one RecyclerView. Which adapter and header fill it depends on the
 * BusinessTabType stored in the arguments.
 */
public class BusinessNestedTabFragment extends BaseFragment {
    public static final String TAG = "BusinessNestedTabFrag";

    /**
     * Argument key whose String value is read in initUI and handed to DealAdapter, which uses it
     * to pick the deal to highlight.
     */
    public static final String DEAL_ID_TO_HIGHLIGHT = "DEALIDTOHIGHTLIGHT";

    public static final String SWITCH_TIP_FRIENDS_KEY = "com.walif.actions.tips.switch";
    public static final String ADD_TIP_KEY = "com.walif.actions.tips.add";
    public static final String REPLY_TIP_KEY = "com.walif.actions.tips.reply";
    public static final String TAB_TYPE_KEY = "TAB_TYPE_KEY";
    /**
     * Tag passed to cancelAll on both executors in onDetach, so background and UI-thread jobs
     * registered under it stop when the fragment detaches.
     */
    private static final String cancelBusinessNestedTabTag = "cancelBusinessNestedTabTag";
    /**
     * Backing list for the all-tips view. It is final, so adapters that hold it see later clear
     * and addAll calls without being given a new list.
     */
    final ArrayList<Tip> dataAllTips = new ArrayList<>();
    /**
     * Backing list for the friends-only view. switchAdapterData points the adapter at this list or
     * at dataAllTips, depending on onlyFriends.
     */
    final ArrayList<Tip> dataOnlyFriendsTips = new ArrayList<>();
    FrameLayout emptyViewContainer;
    Drawable empty_deals_icon;

    // TIPS FIELDS
    BusinessTipsHeaderView_ header;

    // INFO FIELDS
    BusinessInfoView_ businessInfoView;
    Business businessObj;
    BusinessTabType tabType;
    BusinessService businessService;
    TipsService tipsService;
    float marginFloating;
    /**
     * Chooses which of the two tip lists and counts switchAdapterData shows. updateTips also sets
     * it before its request starts.
     */
    boolean onlyFriends = false;
    View footer;
    ProgressBar progressBarSimpleRecyclerView;
    RecyclerView recyclerView;
    int walifBackground;
    String dealIdToHighlight;
    ProgressDialog progressDialog;
    ProfileListContainer profileListContainer;
    private AsyncTask<Void, Void, List<Tip>> updateTips;
    private AsyncTask<Void, Void, Void> setDealsTab;
    /**
     * Used only to decide whether the sort control is enabled: zero disables it. Set from the
     * business's global rate count or from fetched details.
     */
    private int allTipsCount = 0;
    /**
     * Count of connected ratings from the business details, shown in the header while the
     * friends-only list is active.
     */
    private int onlyFriendsTipCount = 0;
    /**
     * True when the ALLOW_SETTINGS argument is present with any value. It gates the profile check
     * in setInfoTab and hides the stars call-to-action in the tips header.
     */
    boolean allowSettings = false;


    /**
     * Zero-based page index for the five-star reviews request. It is reset to 0 by a clean load
     * and increased by getNextPage.
     */
    private int nextPage = 0;
    /**
     * True only when the last reviews page came back full (20 items), so paging stops after a
     * short or failed page.
     */
    private boolean canDoOtherCall = true;
    /**
     * Sort key and rating filter of the last reviews query, kept so getNextPage asks for the next
     * page of the same query.
     */
    private String sortBy = "";
    private String rating = "";
    /**
     * Total number of reviews reported by the last page response. It is shown in the header and
     * compared with the loaded list size to show or hide the footer spinner.
     */
    private int reviewCount = 0;


    /**
     * Needs non-null arguments that hold a tab type. A null tabType makes the enum switch throw a
     * NullPointerException before any tab is built.
     */
    void initUI(){
        Bundle bundle = getArguments();
        businessObj = ((Business) bundle.getSerializable("BUSINESS_OBJ_KEY"));
        tabType = (BusinessTabType) bundle.getSerializable(TAB_TYPE_KEY);
        allowSettings = bundle.getSerializable("ALLOW_SETTINGS") != null;
        dealIdToHighlight = ((String) bundle.getSerializable(DEAL_ID_TO_HIGHLIGHT));
        switch (tabType) {
            case INFO:
                //INFO
                setInfoTab();
                break;
            case TIPS:
                //TIPS
                setTipsTab();
                break;
            case DEALS:
                //DEALS
                setDealsTab();
                break;
            case CONTACTS:
                //CONTACTS
                setContactsTab();
                break;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true asks the library to interrupt jobs already running under the tag, not only
        // to drop queued ones.
        BackgroundExecutor.cancelAll(cancelBusinessNestedTabTag, true);
        UiThreadExecutor.cancelAll(cancelBusinessNestedTabTag);
        // Only tasks in the RUNNING state are cancelled here. A task that is still PENDING or
        // already FINISHED is left as it is.
        if (updateTips != null && updateTips.getStatus() == AsyncTask.Status.RUNNING) {
            updateTips.cancel(true);
        }
        if (setDealsTab != null && setDealsTab.getStatus() == AsyncTask.Status.RUNNING) {
            setDealsTab.cancel(true);
        }
    }

    //---------------------------------------------------------------------------------------- INFO

    public void setInfoTab() {
        // Builds the header view, then loads the related businesses synchronously on the calling
        // thread. That load ends by building the list and fetching ratings.
        if (!isSafe())
            return;
        businessInfoView = (BusinessInfoView_) BusinessInfoView_.build(getActivity());
        businessInfoView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // True when one of the user's profiles belongs to this business. It is checked only when
        // settings are allowed, and then profileListContainer must already be set.
        boolean isProfileBusiness = false;
        if(allowSettings) {
            for (UserProfileDetailedResource d : profileListContainer.getDetailedResources()) {
                if (d.getBusinessId() != null) {
                    if (d.getBusinessId().equals(businessObj.getId()))
                        isProfileBusiness = true;
                }
            }
        }
        // The negated profile match goes to setBusinessObj. shouldShowEmPay reads
        // profileListContainer without the allowSettings guard, so that container is needed for
        // this tab in every case.
        businessInfoView.setBusinessObj(businessObj, getContext(), false, true, !isProfileBusiness ,shouldShowEmPay());
        getBelongBusiness();
    }

    /**
     * Returns true at the first profile whose business id equals this business's id. It returns
     * false when no profile matches or the list is empty, and profiles with a null business id are
     * skipped.
     */
    private boolean shouldShowEmPay(){
        for (UserProfileDetailedResource d : profileListContainer.getDetailedResources()) {
            if (d.getBusinessId() != null) {
                if (d.getBusinessId().equals(businessObj.getId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for page 0 with up to 8 related businesses. belongs starts as an empty list, so after
     * an exception it stays empty and the list is still built; a null response sets it to null,
     * which makes both calls in finally do nothing.
     */
    public void getBelongBusiness() {
        ArrayList<Business> belongs = new ArrayList<>();
        try {
            LocalBusinessBelongResponse response = businessService.getBelongBusinesses(businessObj.getId(), 0, 8);
            if (response != null) {
                belongs = Business.fromDTOBelongBusiness(response);
            } else {
                belongs = null;
            }

        } catch (HiDubaiApiCommonException ex) {
            ExceptionHandler.getInstance().handleException(ex);

        } catch (HiDubaiApiSilentException ex) {
            ExceptionHandler.getInstance().handleSilentException(ex);

        } catch (Exception ex) {
            ExceptionHandler.getInstance().handleUnknownException(ex);

        } finally {
            // Runs whatever the outcome. Certification and business cards are drawn first; the
            // ratings are fetched after and then patched into the same Business objects.
            setInfoTabRecycleView(belongs);
            getCompatibilityRating(belongs);
        }
    }

    /**
     * Sends all related business ids in one request and copies each returned rating onto the
     * Business with the matching id. These objects are the ones the cards show, so
     * refreshBusinessCards can redraw from them.
     */
    public void getCompatibilityRating(final List<Business> businesses){
        if(businesses !=null && !businesses.isEmpty()) {

            List<String> businessIds = new ArrayList<String>();
            for (Business b : businesses) {
                businessIds.add(b.getId());
            }

            final EvaluateResource evaluateResource = new EvaluateResource();
            evaluateResource.setBusinessIds(businessIds);

            try {
                CompatibilityRatingResource response = businessService.getCompatibilityRatingForBusinesses("dsafdcaf", evaluateResource);
                // Cards are redrawn, and the dialog closed, only when at least one rating comes
                // back. Any exception is printed and then ignored.
                if (response != null && response.getCompatibilityRatingList() != null && !response.getCompatibilityRatingList().isEmpty()) {

                    for (CompatibilityRatingItem c : response.getCompatibilityRatingList()) {
                        for (Business b : businesses) {
                            if (b.getId().equals(c.getLocalBusinessId())) {
                                b.setCompatibilityRating(c.getCompatibilityRating());
                            }
                        }
                    }
                    refreshBusinessCards();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Redraws every related-business card, marking only the first one, and always closes the
     * loading dialog, also after an error. The cards sit in the info view's itemsContainer after
     * the certification cards, which carry no business.
     */
    public void refreshBusinessCards(){
        ViewGroup cards = businessInfoView != null ? (ViewGroup) businessInfoView.findViewById(R.id.itemsContainer) : null;
        if(cards != null && cards.getChildCount() > 0) {
            try {
                boolean first = true;
                for(int i=0; i < cards.getChildCount(); i++){
                    // Assumes every child of itemsContainer is a BusinessInfoView_. A failed cast
                    // lands in the catch, which stops redrawing the remaining cards.
                    BusinessInfoView_ child = (BusinessInfoView_) cards.getChildAt(i);
                    if(child.getBusinessObj() == null)
                        continue;
                    // first is true only for the first child that carries a business, so the
                    // leading certification cards do not take the first mark.
                    child.setBusinessObj(child.getBusinessObj(), getContext(), first, false, false,shouldShowEmPay());
                    first = false;
                }
            }
            catch (Exception e){
                e.printStackTrace();
                dismissDialog();
            }
        }
        // Also runs after the catch has dismissed. The second call does nothing, because
        // dismissDialog checks isShowing.
        dismissDialog();
    }

    /**
     * A null list leaves the tab with no adapter. Otherwise it installs a header-only adapter
     * whose data list is empty.
     */
    public void setInfoTabRecycleView(ArrayList<Business> belongs) {

        if (!isSafe() || belongs == null)
            return;
        final HFAdapter adapter = new HFAdapter(getContext());
        if(recyclerView != null) {
            recyclerView.setAdapter(adapter);

            RecyclerView.LayoutManager llm = new NpaLinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
        }
        // Fetches and draws certifications synchronously into businessInfoView before that view
        // becomes the adapter's header.
        getBusinessCertifications(belongs);
        adapter.setHeaderView(businessInfoView);
        adapter.setData(new ArrayList<String>());

    }

    //----------------------------------------------------------------------------------------- TIP
    private void setTipsTab() {
        // Each call builds a new adapter, header and footer, so it also serves to rebuild the tab
        // on reply and refresh.
        final TipAdapter tipsAdapter = new TipAdapter(getActivity(), this);
        if(recyclerView != null) {
            recyclerView.setAdapter(tipsAdapter);

            RecyclerView.LayoutManager llmTips = new NpaLinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llmTips);
        }
        if(emptyViewContainer != null) {
            emptyViewContainer.setVisibility(View.GONE);
        }

        try{
        header = (BusinessTipsHeaderView_) BusinessTipsHeaderView_.build(getActivity());
        header.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        header.setHidingStarsCTA(this.allowSettings);
        header.setParent(this);
        header.init(businessObj);

        // Inflated with recyclerView as parent so it gets layout params, but not attached; the
        // adapter adds it as its footer.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_spinner, (ViewGroup) recyclerView, false);

        tipsAdapter.setHeaderView(header);
        tipsAdapter.setFooterView(footer);
        tipsAdapter.setData(dataAllTips);

        // Reviews are fetched only when the business has a non-zero review count and a non-zero
        // global rating. Otherwise the header shows zero, sorting is turned off and the list is
        // cleared.
        if(businessObj.getReviewsCount() != 0 && businessObj.getGlobalRating() != 0F) {
            showDialog(getString(R.string.loading));
            // First page, with no sort and no rating filter. clean is true, so nextPage goes back
            // to 0 and the old list is cleared.
            this.getFIveStarReview("", false, "", true);
        }
        else{
            header.setTipsCount(0);
            header.toggleSortBy(false);
            dataAllTips.clear();
            tipsAdapter.notifyDataSetChanged();
        }

        } catch (Exception exc) {
            Log.e(TAG, exc.getMessage());
        }
    }

    /**
     * Rebuilds the adapter and header around the already loaded dataAllTips, with no footer and no
     * fetch. updateTips calls it when toRefresh is set.
     */
    private void updateTipsTab() {
        if (!isSafe())
            return;

        final TipAdapter tipsAdapter = new TipAdapter(getActivity(), this);
        if(recyclerView != null) {
            recyclerView.setAdapter(tipsAdapter);

            RecyclerView.LayoutManager llmTips = new NpaLinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llmTips);
        }

        header = (BusinessTipsHeaderView_) BusinessTipsHeaderView_.build(getActivity());
        header.setParent(this);
        header.setHidingStarsCTA(this.allowSettings);
        header.init(businessObj);

        tipsAdapter.setHeaderView(header);
        tipsAdapter.setData(dataAllTips);
    }

    /**
     * Runs synchronously, passing the channel and tokens from the API client and preferences. On
     * any error the list stays empty, and drawCertifications still runs from finally.
     */
    public void getBusinessCertifications(final ArrayList<Business> belongs){
        List<Certification> certifications = new ArrayList<Certification>();
        try {
            CertificationsResponse response = WalifApiClient.getDefaultClient().localBusinessesIdCertificationsGet(this.businessObj.getId(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCode());
            if(response != null && response.getCertifications() != null){
                certifications.addAll(response.getCertifications());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            drawCertifications(certifications, belongs);
        }
    }

    /**
     * Adds certification cards first and business cards after. refreshBusinessCards depends on
     * this order, as it skips the cards that carry no business.
     */
    public void drawCertifications(List<Certification> certifications, ArrayList<Business> belongs){
        if (!isSafe())
            return;
        for(Certification c : certifications){
            BusinessInfoView_ bw = (BusinessInfoView_)BusinessInfoView_.build(getActivity());
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            );
            bw.setLayoutParams(params);
            // indexOf(c) == 0 marks the first certification in the list, and the same rule is used
            // for the first related business below.
            bw.setCertification(c, certifications.indexOf(c) == 0);
            if(businessInfoView != null)
                businessInfoView.addItemView(bw);
        }
        for(Business b : belongs){
            BusinessInfoView_ bw = (BusinessInfoView_)BusinessInfoView_.build(getActivity());
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            );
            bw.setLayoutParams(params);
            bw.setBusinessObj(b, getContext(), belongs.indexOf(b) == 0, false, false, shouldShowEmPay());
            businessInfoView.addItemView(bw);
        }

    }

    /**
     * Points the current adapter at the list matching onlyFriends and shows that list's count in
     * the header. If the adapter is not a TipAdapter, the cast fails inside the try and the redraw
     * still runs.
     */
    public void switchAdapterData() {
        if (!isSafe())
            return;

            if (recyclerView != null && recyclerView.getAdapter() != null) {
                if (onlyFriends) {
                    try {
                        ((TipAdapter) recyclerView.getAdapter()).setData(dataOnlyFriendsTips);
                        if(null != header) {
                          header.setTipsCount(onlyFriendsTipCount);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                } else {
                    try {
                        ((TipAdapter) recyclerView.getAdapter()).setData(dataAllTips);
                        if(null != header) {
                         header.setTipsCount(allTipsCount);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
    }


    /**
     * Loads one page of 20 reviews and the per-star counters, both synchronously. It stores the
     * query for paging and always closes the dialog in finally.
     */
    public void getFIveStarReview(final String sortBy, final boolean append, final String rating, final boolean clean){
        LocalbusinessReviewsPerStar reviewStars = null;
        GenericReviewsResponse response = null;
        List<Tip> tips = new ArrayList<>();
        this.sortBy = sortBy;
        this.rating = rating;
        if(clean)
            nextPage = 0;
        // Read here only so refreshFiveStarReview can enable or disable sorting; the header count
        // comes from the page total instead.
        if(this.businessObj != null && this.businessObj.getGlobalRateCount() != null)
            allTipsCount = this.businessObj.getGlobalRateCount();
        else
            allTipsCount = 0;
        try {
            response = businessService.getFiveStarReviews(this.businessObj.getId(),nextPage, 20, rating, sortBy);
            reviewStars = businessService.getFiveStarReviewsCounters(businessObj.getId());
            if(response !=null && response.getEmbedded() != null && response.getEmbedded().getReviews() != null){
                reviewCount = response.getPage().getTotalElements();
                tips = Tip.fromDTOs(response.getEmbedded().getReviews());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Example: a page of 20 allows another call, while a page of 7 or a failed request
            // sets canDoOtherCall to false and ends paging.
            if(tips != null && tips.size() == 20){
                canDoOtherCall = true;
            }
            else{
                canDoOtherCall = false;
            }
            // A missing response still calls refresh with an empty list, so a clean load clears
            // old tips and updates the header counters.
            if(response !=null && response.getEmbedded() != null && response.getEmbedded().getReviews() != null) {
                refreshFiveStarReview(tips, reviewStars,append, clean);
            }
            else{
                List<Tip> emptyList = new ArrayList<>();
                refreshFiveStarReview(emptyList, reviewStars,append, clean);
            }

            dismissDialog();
        }
    }

    /**
     * Updates the header counters, hands this page to tipsService, then clears or appends
     * dataAllTips. footer must already exist, which setTipsTab ensures before it fetches.
     */
    protected void refreshFiveStarReview(List<Tip> object2Insert, LocalbusinessReviewsPerStar reviewStars, boolean append, boolean clear) {
        if(object2Insert != null) {
            if(header != null) {
                header.setReviewsPerStars(reviewStars);
                header.setTipsCount(reviewCount);
                if(allTipsCount == 0){
                    header.toggleSortBy(false);
                }
                else{
                    header.toggleSortBy(true);
                }
            }
            // Receives only the page just loaded, not the whole accumulated list.
            tipsService.setTips(object2Insert);
            if (clear){
                dataAllTips.clear();
                if(recyclerView != null && recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyItemRangeRemoved(0, recyclerView.getAdapter().getItemCount());
            }
            dataAllTips.addAll(object2Insert);
            // Example: with 45 reviews in total, after two pages 40 < 45 keeps the spinner
            // visible; the third page brings 45 and hides it.
            if(dataAllTips.size() < reviewCount)
                footer.setVisibility(View.VISIBLE);
            else
             footer.setVisibility(View.GONE);
            if(recyclerView != null)
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Loads the first 30 reviews, for everyone or friends only, plus the business details that
     * give the matching count. The result is written into the given list in place, so an adapter
     * holding that list sees it.
     */
    private void updateTips(final ArrayList<Tip> data, final boolean friendsOnly, final boolean toRefresh) {
        this.onlyFriends = friendsOnly;
        updateTips = new AsyncTask<Void, Void, List<Tip>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected List<Tip> doInBackground(Void... arg0) {
                List<Tip> tips;
                GenericReviewsResponse response = null;
                try {
                    response = businessService.getReviews(businessObj.getId(), friendsOnly, 0, 30);

                    LocalBusinessDetailedResource l = businessService.getBusinessDetails(businessObj.getId());

                    if(!friendsOnly){
                        if(l!=null && l.getGlobalRateCount() != null )
                            allTipsCount = l.getGlobalRateCount().intValue();
                        else
                            allTipsCount = 0;
                    }
                    else{
                        if(l!=null && l.getConnectedRatingCount() != null )
                            onlyFriendsTipCount = l.getConnectedRatingCount();
                        else
                            onlyFriendsTipCount = 0;
                    }

                } catch (HiDubaiApiCommonException ex) {
                    ExceptionHandler.getInstance().handleException(ex);

                } catch (HiDubaiApiSilentException ex) {
                    ExceptionHandler.getInstance().handleSilentException(ex);

                } catch (Exception ex) {
                    ExceptionHandler.getInstance().handleUnknownException(ex);

                } finally {
                    // The return in finally replaces any exception path, so doInBackground yields
                    // null when the reviews are missing or a call failed.
                    if(response != null && response.getEmbedded() != null && response.getEmbedded().getReviews() != null) {
                        tips = Tip.fromDTOs(response.getEmbedded().getReviews());
                        return tips;
                    }
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Tip> result) {
                super.onPostExecute(result);
                if (result != null) {
                    // Cleared and refilled in place rather than replaced, so the final list fields
                    // stay bound to the adapter.
                    data.clear();
                    if (friendsOnly) {
                        result = filterRemoveMe(result);
                        // The header shows the server's connected-rating count, not the size of
                        // the filtered list.
                        if(header != null)
                        header.setTipsCount(onlyFriendsTipCount);
                    }
                    else{
                        if(header != null)
                        header.setTipsCount(allTipsCount);
                    }

                    data.addAll(result);

                    tipsService.setTips(result);
                   if(recyclerView != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // The tab is rebuilt even when the result is null, which shows dataAllTips as it
                // stood before.
                if (toRefresh)
                    updateTipsTab();
            }
        }.execute();
    }

    /**
     * Drops the logged-in user's own reviews. Each tip needs a non-null reviewer, and with a null
     * logged id nothing is removed, since equals(null) is false.
     */
    private List<Tip> filterRemoveMe(List<Tip> tips) {
        List<Tip> output = new ArrayList<>();
        String logged_id = AppPreferences.getLoggedUserId();

        for (Tip t : tips) {
            if (!t.getReviewer().getId().equals(logged_id))
                output.add(t);
        }

        return output;
    }
    //---------------------------------------------------------------------------------------- DEALS
    private void setDealsTab() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            setDealsTab = new AsyncTask<Void, Void, Void>() {
                List<Deal> deals = new ArrayList<>();

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressBarSimpleRecyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                protected Void doInBackground(Void... arg0) {
                    try {
                        LocalBusinessDealsResponse responseObj = businessService.getBusinessDeals(
                                businessObj.getId(), null, null
                        );
                        if (responseObj != null && responseObj.getEmbedded() != null) {
                            // deals stays an empty list on an error or a missing embedded part.
                            // fromDTOs can still return null, which onPostExecute treats as empty.
                            deals = Deal.fromDTOs(responseObj.getEmbedded().getDeals());
                        }

                    } catch (HiDubaiApiCommonException ex) {
                        ExceptionHandler.getInstance().handleException(ex);

                    } catch (HiDubaiApiSilentException ex) {
                        ExceptionHandler.getInstance().handleSilentException(ex);

                    } catch (Exception ex) {

                        ExceptionHandler.getInstance().handleUnknownException(ex);

                    }

                    return null;

                }


                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // in case the activity was terminated before getting the data
                    if (!isSafe())
                        return;

                    // No deals shows an empty-state view in emptyViewContainer, with the deals
                    // icon and message, instead of a list.
                    if (deals == null || deals.isEmpty() || deals.size() == 0) {
                        EmptyStateView emptyStateView = EmptyStateView_.build(getContext());
                        emptyStateView.initWith(emptyViewContainer, empty_deals_icon,
                                getString(R.string.empty_deals));
                        emptyStateView.showView();
                        progressBarSimpleRecyclerView.setVisibility(View.GONE);
                        return;
                    }

                    // On a click the downloading dialog opens first. It is closed right away when
                    // the attachment URL is null or invalid; otherwise the download runs and the
                    // result is shown.
                    DealAdapter dealAdapter = new DealAdapter(deals, new DealAdapter.DealListener() {
                        @Override
                        public void onDealListener(Deal dealObj) {
                            showDialog(getString(R.string.downloading));
                            Log.d(TAG, "onClick - deal download - url = " + dealObj.getAttachmentUrl() + " - dealID = " + dealObj.getId());
                            if(dealObj.getAttachmentUrl() != null && URLUtil.isValidUrl(dealObj.getAttachmentUrl())) {

                                downloadDealAttachment(dealObj);
                            } else {
                                dismissDialog();
                            }

                        }
                    }, dealIdToHighlight);
                    if(recyclerView != null) {
                        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
                        recyclerView.addItemDecoration(
                                new HorizontalDividerItemDecoration.Builder(getActivity())
                                        .color(walifBackground)
                                        .sizeResId(R.dimen.divider_height)
                                        .build());
                        recyclerView.setAdapter(dealAdapter);
                        progressBarSimpleRecyclerView.setVisibility(View.GONE);
                    }

                }
            }.execute();
        }
    }
    //---------------------------------------------------------------------------------------- CONTACTS
    private void setContactsTab() {
        // Header-only list: the contacts view is the header and the data list stays empty.
        final HFAdapter contactsAdapter = new HFAdapter(getActivity());
        if(recyclerView != null) {
            recyclerView.setAdapter(contactsAdapter);

            RecyclerView.LayoutManager llm = new NpaLinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
        }
        BusinessContactsView_ contactsView = (BusinessContactsView_) BusinessContactsView_.build(getActivity());
        contactsView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contactsView.setBusinessObj(businessObj);
        contactsAdapter.setHeaderView(contactsView);
        contactsAdapter.setData(new ArrayList<String>());
    }

    /**
     * Downloads and opens the deal's PDF attachment, then closes the dialog directly, without the
     * isSafe check, before showing the outcome.
     */
    void downloadDealAttachment(Deal dealObj) {
        DownloadUtils.DownloadOperationState downloadOperationState = DownloadUtils.downloadPDFFile(getActivity(), dealObj.getAttachmentUrl(), dealObj.getId(), true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showDownloadResult(downloadOperationState);

    }

    public void showDownloadResult(DownloadUtils.DownloadOperationState downloadOperationState) {
        if(!isSafe())
            return;
        // Only the three failure states show a notification on the activity's content view; every
        // other state shows nothing.
        switch (downloadOperationState) {
            case FAILED_DOWNLOAD:
                WalifUtils.showNotificationError(getString(R.string.failed_download), getActivity().findViewById(android.R.id.content));
                break;
            case CANNOT_SAVE_ON_DEVICE:
                WalifUtils.showNotificationError(getString(R.string.download_err_save_on_device), getActivity().findViewById(android.R.id.content));
                break;
            case CANNOT_OPEN_FILE:
                WalifUtils.showNotificationError(getString(R.string.download_err_open_file_pdf), getActivity().findViewById(android.R.id.content));
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one ProgressDialog for all loads and downloads. It cannot be cancelled by the user,
     * so it stays up until dismissDialog runs.
     */
    void showDialog(String text) {
        if (!isSafe()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    void dismissDialog() {
        // Does nothing when isSafe is false, so a dialog left open at that point is not closed
        // here.
        if (!isSafe()) return;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    //---------------------------------------------------------------------------------------------
    //  REFRESH
    //---------------------------------------------------------------------------------------------

    public void refreshTips() {
        // A non-null footer means setTipsTab has already built the tab, so only the list is
        // reloaded and the tab rebuilt. Otherwise the tab is built from scratch.
        if (null == getActivity() || !isAdded()) return;
        if (tabType != BusinessTabType.TIPS) return;
        if (footer != null) {
            updateTips(dataAllTips, onlyFriends, true);
        } else {
            setTipsTab();
        }
    }

    /**
     * Toggles between all tips and friends-only tips; the all-tips list is the one already loaded,
     * while the friends-only list is loaded on each switch to it.
     */
    public void onSwitchFriends() {
        if (null == getActivity() || !isAdded()) return;
        if (tabType != BusinessTabType.TIPS) return;
        // The friends request is async, so switchAdapterData first shows the friends list's
        // earlier contents until the new ones arrive.
        onlyFriends = !onlyFriends;
        if (onlyFriends)
            updateTips(dataOnlyFriendsTips, true, false);
        switchAdapterData();
    }

    public void onReplyTip() {
        if (null == getActivity() || !isAdded()) return;
        if (tabType != BusinessTabType.TIPS) return;

        // Rebuilds the whole tips tab, reloading the first page of reviews.
        setTipsTab();
    }

    /**
     * Replaces the business and rebuilds the tips tab, whichever tab type this fragment shows.
     */
    public void refreshBusinessObj(Business bo) {
        this.businessObj = bo;
        setTipsTab();
    }

    public void getNextPage() {
        // Example: after the first page, nextPage goes from 0 to 1 and the same sort and rating
        // are requested. clean is false, so the results are appended to dataAllTips.
        if(canDoOtherCall) {
            nextPage ++;
            getFIveStarReview(sortBy, false , rating, false);
        }
    }

    /**
     * Adapter for tabs that show a single header view. Its String data is empty in every use
     * shown, so each data row is an empty View and binding does nothing.
     */
    class HFAdapter extends HFRecyclerViewAdapter<String, HFAdapter.DataViewHolder> {


        public HFAdapter(Context ctx) {
            super(ctx);
        }


        @Override
        public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
            View v = new View(parent.getContext());

            return new DataViewHolder(v);
        }

        @Override
        public void onBindDataItemViewHolder(DataViewHolder holder, int position) {

        }

        @Override
        public void footerOnVisibleItem() {

        }

        class DataViewHolder extends RecyclerView.ViewHolder {


            public DataViewHolder(View v) {
                super(v);
            }
        }



    }

    /**
     * The value stored under TAB_TYPE_KEY chooses which setter initUI calls.
     */
    public enum BusinessTabType {
        INFO, TIPS, DEALS, CONTACTS
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "test");

    }
}
