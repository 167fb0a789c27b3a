/*
 * Lists trending businesses, either as a short preview with a district picker and a "see all"
 * footer or as the full list handed over from such a preview. In preview mode, initUI builds the
 * header and starts loadTrendingItems on a background thread. itemsLoaded then runs on the UI
 * thread: it converts the items to Business objects, keeps the first three, broadcasts that
 * loading is done and requests compatibility ratings, which are written onto those same objects
 * before the cards are redrawn. "See all" serialises the current dataset to JSON strings and opens
 * a new instance with showall set. That instance parses the strings instead of fetching.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.BusinessSearchAdapter;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingItem;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.aws.model.ExploreOverviewResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class TrendingFragment extends BaseFragment {

        /**
         * Maximum number of cards in preview mode; for example, 5 loaded businesses show 3, and 2
         * loaded businesses show 2.
         */
        private static final int ITEMS_TO_SHOW = 3;

        private static final String TAG = "TrendingFragment";

        /**
         * Used as the id of loadTrendingItems' background task and passed to both executors'
         * cancelAll in onDetach.
         */
        private static final String cancelTrendingTag = "cancelTrendingTag";

        @Bean
        ExploreService exploreService;

        @Bean
        BusinessService businessService;


        @ViewById(R.id.spinner)
        ProgressBar spinner;

        /**
         * Text placed in the district field. initUI sets it to the localized any_district string,
         * and loadTrendingItems replaces it with the server's selected district when one is
         * returned.
         */
        private String defaultDistrict;

        @ViewById(R.id.recyclerView)
        RecyclerView recyclerView;

        @ViewById(R.id.cancelImgNear)
        ImageView cancelImgNear;

        @ViewById(R.id.mainFL)
        FrameLayout mainFL;

        /**
         * False gives the preview with a header, a footer and a network load; true shows every
         * item from allDataset without fetching.
         */
        @FragmentArg
        boolean showall = false;

        @ColorInt
        @FragmentArg
        int backgroundColor;

        /**
         * One JSON string per ExploreOverviewItem, filled by saveAllDataset and parsed by
         * parseAllDataset; it must be non-null whenever showall is true, because parseAllDataset
         * iterates over it.
         */
        @FragmentArg
        ArrayList<String> allDataset;

        @ViewById(R.id.searchET)
        AutoCompleteTextView searchET;

        /**
         * Ensures the server's district overwrites the search text only after the first load, so
         * later loads keep whatever the user picked.
         */
        private boolean firstTime = true;

        /**
         * Raw items from the last load or from parsing; allBusinesses is filled only in showall
         * mode.
         */
        List<ExploreOverviewItem> dataset = new ArrayList<>();
        List<Business> allBusinesses = new ArrayList<>();

        BusinessSearchAdapter exploreOverViewItemAdapter;

        @AfterViews
        void initUI() {
            Bundle bundleAnalytics = new Bundle();
            bundleAnalytics.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_TRENDING.getActionID());
            bundleAnalytics.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_TRENDING.getCategoryID());
            bundleAnalytics.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_TRENDING.getActionID(), bundleAnalytics, getContext());
            defaultDistrict = getString(R.string.any_district);
            exploreOverViewItemAdapter = new BusinessSearchAdapter(getActivity(), new ArrayList<Business>(), null, null, null, true, true);
            mainFL.setBackgroundColor(backgroundColor);
            recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
            recyclerView.setAdapter(exploreOverViewItemAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            if (!showall) {
                exploreOverViewItemAdapter.setHeaderView(getHeader());
                loadTrendingItems("");
                exploreOverViewItemAdapter.setFooterView(getFooter());
            } else {
                // parseAllDataset already requests ratings while the adapter is still empty, so
                // its refresh does nothing; the rated Business objects reach the screen through
                // this copied list, which holds the same instances.
                parseAllDataset();
                exploreOverViewItemAdapter.setData(new ArrayList<>(allBusinesses));
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (isSafe()) {
                return;
            }
            // The cast requires the host to be MainActivity; pending tasks are left alone while a
            // logout is in progress.
            if (!((MainActivity) getActivity()).isLogoutHappening()) {
                BackgroundExecutor.cancelAll(cancelTrendingTag, true);
                UiThreadExecutor.cancelAll(cancelTrendingTag);
            }
        }

        View getHeader() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_explore_business, recyclerView, false);
            // Replaces the @ViewById-bound search field, clear icon and spinner with the header's
            // own widgets, so all later code works on the header's instances.
            searchET = view.findViewById(R.id.searchET);
            cancelImgNear= view.findViewById(R.id.cancelImgNear);
            spinner = view.findViewById(R.id.spinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                    WalifUtils.getNeighborhoodsStrings(getActivity(), "", getString(R.string.any_district).equals(searchET.getText().toString())));
            searchET.setAdapter(adapter);
            // At this point defaultDistrict is still the any_district string, because no load has
            // finished yet.
            searchET.setText(defaultDistrict);
            View.OnKeyListener keyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Enter only hides the keyboard and consumes the key; a new load starts only
                    // when a suggestion is chosen.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        WalifUtils.hideKeyboard(getActivity());
                        return true;
                    }
                    return false;
                }
            };
            searchET.setOnKeyListener(keyListener);
            searchET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    WalifUtils.hideKeyboard(getActivity());
                    spinner.setVisibility(View.VISIBLE);
                    // The chosen suggestion text is mapped to a district id for the request; the
                    // spinner stays visible until itemsLoaded hides it.
                    String district = WalifUtils.getIdFromDistrictName(adapter.getItem(i).toString());
                    loadTrendingItems(district);
                    Bundle bundleAnalytics = new Bundle();
                    bundleAnalytics.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SET_DISTRICT.getActionID());
                    bundleAnalytics.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SET_DISTRICT.getCategoryID());
                    bundleAnalytics.putString("user_id", AppPreferences.getLoggedUserId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SET_DISTRICT.getActionID(), bundleAnalytics, getContext());
                }
            });
            searchET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear icon shows whenever the field has text and becomes INVISIBLE,
                    // which keeps its space, when the field is empty.
                    if (editable.length() > 0) {
                        showDrawable(true);

                    } else {
                        showDrawable(false);

                    }
                }
            });
            return view;
        }

        private void showDrawable(Boolean show) {
            if (show) {
                cancelImgNear.setVisibility(View.VISIBLE);

            } else {
                cancelImgNear.setVisibility(View.INVISIBLE);

            }
            // Clearing the text triggers this same watcher, which then hides the icon again.
            cancelImgNear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchET.setText("");
                }
            });

        }

        View getFooter() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_see_all, recyclerView, false);
            FancyButton seeAllBtn = (view.findViewById(R.id.seeAllBtn));
            seeAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity mainActivity = ((MainActivity) getActivity());
                    BaseContainerFragment baseContainerFragment = new BaseContainerFragment();
                    // Must run before the builder call so that allDataset holds the current
                    // dataset rather than an older or null value.
                    saveAllDataset();
                    baseContainerFragment.setChildFragmentAndTitle(TrendingFragment_.builder().showall(true).allDataset(allDataset).build(),
                            getString(R.string.trending), true);
                    mainActivity.pushFragment(baseContainerFragment);
                }
            });
            return view;
        }

        /**
         * Runs off the main thread and leaves its results in fields for itemsLoaded. On any caught
         * exception itemsLoaded is skipped, so the list stays as it was and a spinner shown by a
         * district pick remains visible.
         */
        @Background(id = cancelTrendingTag)
        void loadTrendingItems(String neighborhood) {
            Log.d(TAG, "loadTrendingItems:  " + neighborhood);
            try {
                ExploreOverviewResponse response = exploreService.getTrendingItems(neighborhood);
                dataset = response.getExploreTopic();
                // A null topic list becomes empty, so the loops in itemsLoaded and saveAllDataset
                // still work.
                if (dataset == null) {
                    dataset = new ArrayList<>();
                }
                if (response.getSelectedDistrict()!=null) {
                    defaultDistrict = WalifUtils.getStringFromLocalized(response.getSelectedDistrict().getName());
                }
                itemsLoaded();
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
        }
    /**
     * Collects the ids, asks businessService for ratings, then copies each returned rating onto
     * every business in the list whose id equals its localBusinessId. For example, with businesses
     * A and B and a response that rates only B, B is updated and A keeps its old value. The cards
     * refresh only when at least one rating came back; exceptions are printed and swallowed.
     */
    public void getCompatibilityRating(List<Business> businesses) {

        List<String> businessIds = new ArrayList<>();
        for (Business business : businesses) {
            businessIds.add(business.getId());
        }
        EvaluateResource evaluateResource = new EvaluateResource();
        evaluateResource.setBusinessIds(businessIds);
        CompatibilityRatingResource compatibilityRatingResource = null;
        try {
            // call api

            String authToken = "dsafdcaf";
            compatibilityRatingResource = businessService.getCompatibilityRatingForBusinesses(authToken,evaluateResource);
            if (compatibilityRatingResource != null && compatibilityRatingResource.getCompatibilityRatingList() != null && !compatibilityRatingResource.getCompatibilityRatingList().isEmpty()) {

                // set compatibility rating for each business
                for (CompatibilityRatingItem compatibilityRatingItem : compatibilityRatingResource.getCompatibilityRatingList()) {

                    for (Business b : businesses) {
                        if(b.getId().equals(compatibilityRatingItem.getLocalBusinessId())){
                            b.setCompatibilityRating(compatibilityRatingItem.getCompatibilityRating());
                        }
                    }

                }
                refreshBusinessCards();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Hands the adapter its own list again and notifies it, so cards redraw with ratings that were
     * changed in place; it does nothing while the adapter is missing or empty.
     */
    public void refreshBusinessCards(){
        if(exploreOverViewItemAdapter!=null && exploreOverViewItemAdapter.getData()!=null && !exploreOverViewItemAdapter.getData().isEmpty()) {
            try {
                exploreOverViewItemAdapter.setData(exploreOverViewItemAdapter.getData());
                exploreOverViewItemAdapter.notifyDataSetChanged();

            }catch (Exception e){
                e.printStackTrace();

            }

        }

    }
        @UiThread
        void itemsLoaded() {
            // The result arrives asynchronously, so the update is skipped when isSafe() reports
            // false.
            if (!isSafe())
                return;
            if (firstTime) {
                searchET.setText(defaultDistrict);
                firstTime = false;
            }
            spinner.setVisibility(View.GONE);
            // Sent after every successful load, in both modes.
            getActivity().sendBroadcast(new Intent("com.intent.OVERVIEW_REQUEST_DONE"));
            List<Business> businessList = new ArrayList<>();
            for (ExploreOverviewItem exploreOverviewItem : dataset) {
                // Null items are skipped before conversion.
                if (exploreOverviewItem != null)
                    businessList.add(Business.fromDTO(exploreOverviewItem));
            }
            if (showall) {
                exploreOverViewItemAdapter.setData(new ArrayList<>(businessList));
            } else {
                List<Business> businesses = new ArrayList<>();
                // The preview keeps indexes 0 to min(size, 3) - 1; for example, 7 businesses keep
                // indexes 0, 1 and 2.
                for (int i = 0; i < Math.min(businessList.size(), ITEMS_TO_SHOW); i++) {
                    if (businessList.get(i) != null) {
                        businesses.add(businessList.get(i));
                    }

                }
                exploreOverViewItemAdapter.setData(new ArrayList<>(businesses));
            }

            // Ratings are requested for whatever the adapter now holds, so in preview mode at most
            // three businesses are sent.
            getCompatibilityRating(exploreOverViewItemAdapter.getData());
        }

        void saveAllDataset() {
            Gson gson = new Gson();
            // Each call replaces the previous list, so the strings always reflect only the latest
            // dataset.
            allDataset = new ArrayList<>();
            for (ExploreOverviewItem dto : dataset) {
                String json = gson.toJson(dto);
                allDataset.add(json);
            }
        }

        public void refresh() {
            // Reloads with an empty district, like the first load, and only while the fragment is
            // attached to an activity.
            if (getActivity() != null && isAdded()) {
                loadTrendingItems("");
            }
        }

        void parseAllDataset() {
            Gson gson = new Gson();
            // Null strings are skipped; dataset and allBusinesses are replaced, so parsing twice
            // does not duplicate entries.
            dataset = new ArrayList<>();
            allBusinesses = new ArrayList<>();
            for (String json : allDataset) {
                if (json != null) {
                    dataset.add(gson.fromJson(json, ExploreOverviewItem.class));
                }
            }
            for (ExploreOverviewItem exploreOverviewItem : dataset) {
                allBusinesses.add(Business.fromDTO(exploreOverviewItem));
            }

            // Runs before initUI hands allBusinesses to the adapter, so the ratings are already on
            // the objects when they are first shown.
            getCompatibilityRating(allBusinesses);

        }


    }
