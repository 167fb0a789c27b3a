/*
 * Shows "what's new" businesses in a RecyclerView in one of two modes, chosen by the showall
 * argument. In preview mode it loads items from ExploreService on a background thread, either for
 * the district picked in the header's autocomplete field or with an empty id at first. It then
 * shows at most ITEMS_TO_SHOW of them, above a footer button that opens a new instance in showall
 * mode. To open that instance it serializes the full dataset to JSON strings, and the new instance
 * parses those strings back instead of loading from the network. After data is shown,
 * compatibility ratings are fetched in the background, written into the shown Business objects and
 * redrawn on the UI thread. All background and UI-thread methods share cancelWhatsNewTag, so
 * onDetach can cancel them together.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.simple_recyclerview)
public class WhatsNewFragment extends BaseFragment {

    // Tag for canceling background tasks
    private static final String cancelWhatsNewTag = "cancelWhatsNewTag";

    private static final String KEY_SHOWALL = "SHOWALL";
    private static final String KEY_ALL_DATASET = "ALL_DATASET";

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.cancelImgNear)
    ImageView cancelImgNear;
    @ViewById(R.id.mainFL)
    FrameLayout mainFL;

    @Bean
    ExploreService exploreService;
    @Bean
    BusinessService businessService;

    BusinessSearchAdapter exploreOverViewItemAdapter;

    @ColorRes(R.color.walif_background)
    int backgroundColor;

    private String defaultDistrict;
    /**
     * Lets the district name from the server fill the search field only after the first load, so
     * later loads leave the user's text alone.
     */
    private boolean firstTime = true;

    @FragmentArg(KEY_SHOWALL)
    boolean showall = false;
    @FragmentArg(KEY_ALL_DATASET)
    ArrayList<String> allDataset;

    /**
     * dataset holds the raw DTOs of the latest load, and allBusinesses holds their Business form
     * in the same order.
     */
    List<ExploreOverviewItem> dataset = new ArrayList<>();
    List<Business> allBusinesses = new ArrayList<>();

    /**
     * Preview cap. For example, 7 loaded items show indices 0 to 2, while 2 loaded items show
     * both.
     */
    private static final int ITEMS_TO_SHOW = 3;


    @AfterViews
    void initUI() {

        // Placeholder text until a response supplies a selected district in loadItems.
        defaultDistrict = getString(R.string.any_district);

        // Starts with an empty list; itemsLoaded or the showall branch fills it later.
        exploreOverViewItemAdapter = new BusinessSearchAdapter(getActivity(), new ArrayList<Business>(),
                null, null, null, true, true);

        mainFL.setBackgroundColor(backgroundColor);

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(exploreOverViewItemAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Only preview mode gets the header, footer and network load. Showall mode takes its data
        // from the allDataset argument.
        if (!showall) {
            exploreOverViewItemAdapter.setHeaderView(getHeader());
            exploreOverViewItemAdapter.setFooterView(getFooter());
            loadItems("");
        } else {
            parseAllDataset();
            // setData gets a new list, but it holds the same Business objects that parseAllDataset
            // sent for rating. The refresh is posted to the UI thread, so it runs after this
            // synchronous setData, and the ratings written into those objects then appear.
            exploreOverViewItemAdapter.setData(new ArrayList<>(allBusinesses));
        }
    }


    /**
     * Assigned only in getHeader, that is only in preview mode; itemsLoaded dereferences spinner
     * and searchET.
     */
    ProgressBar spinner;
    AutoCompleteTextView searchET;

    View getHeader() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.header_explore_business, recyclerView, false);

        spinner = v.findViewById(R.id.spinner);
        searchET = v.findViewById(R.id.searchET);
        // Replaces the cancelImgNear bound from the fragment layout with the header's clear icon,
        // so showDrawable acts on the icon next to the search field.
        cancelImgNear = v.findViewById(R.id.cancelImgNear);


        final ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                WalifUtils.getNeighborhoodsStrings(getActivity(),
                        "", getString(R.string.any_district).equals(searchET.getText().toString())));
        searchET.setAdapter(adapter);
        searchET.setText(defaultDistrict);
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and consumes the key; every other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    WalifUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        };
        searchET.setOnKeyListener(onKeyListener);

        searchET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                WalifUtils.hideKeyboard(getActivity());

                // The spinner stays visible until itemsLoaded hides it after the reload.
                spinner.setVisibility(View.VISIBLE);

                // Maps the chosen display name back to a district id before reloading.
                String neighborhoodId = WalifUtils.getIdFromDistrictName(adapter.getItem(position).toString());
                loadItems(neighborhoodId);


                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SET_DISTRICT.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SET_DISTRICT.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SET_DISTRICT.getActionID(), params, getContext());

            }
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text appears.
                if (s.length() > 0) {
                    showDrawable(true);
                } else {
                    showDrawable(false);
                }
            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (isSafe()) {
            return;
        }
        if (!((MainActivity) getActivity()).isLogoutHappening()) {
            BackgroundExecutor.cancelAll(cancelWhatsNewTag, true);
            UiThreadExecutor.cancelAll(cancelWhatsNewTag);
        }
    }

    private void showDrawable(Boolean showIconCancel) {

        if (showIconCancel) {
            cancelImgNear.setVisibility(View.VISIBLE);
        } else {
            cancelImgNear.setVisibility(View.INVISIBLE);
        }


        // The listener is set again on every text change. Clearing the text runs afterTextChanged
        // again, which hides the icon.
        cancelImgNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchET.setText("");
            }
        });
    }


    View getFooter() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.footer_see_all, recyclerView, false);

        FancyButton seeAllBtn = v.findViewById(R.id.seeAllBtn);

        seeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                WhatsNewFragment fragment;
                BaseContainerFragment containerFragment = new BaseContainerFragment();
                // Must run before build so the new fragment gets every loaded item, not only the
                // previewed ones.
                saveAllDataset();
                fragment = WhatsNewFragment_.builder()
                        .showall(true)
                        .allDataset(allDataset)
                        .build();
                containerFragment.setChildFragmentAndTitle(fragment, getString(R.string.whats_new), true);
                activity.pushFragment(containerFragment);
            }
        });

        return v;
    }

    /**
     * Runs on a background thread under the cancel tag. A null response does nothing, and a null
     * topic list becomes an empty list. The specific API exceptions are caught before Exception so
     * each reaches its own ExceptionHandler method.
     */
    @Background(id = cancelWhatsNewTag)
    void loadItems(String neighborhoodId) {
        try {
            ExploreOverviewResponse response = exploreService.getWhatsNewItems(neighborhoodId);

            if (response != null) {

                dataset = response.getExploreTopic();

                if (dataset == null) {
                    dataset = new ArrayList<>();
                }
                if (response.getSelectedDistrict() != null) {
                    defaultDistrict = WalifUtils.getStringFromLocalized(response.getSelectedDistrict().getName());
                }

                // Posted to the UI thread, where the adapter and views are touched.
                itemsLoaded();

            }
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }


    @Background(id = cancelWhatsNewTag)
    public void getCompatibilityRating(List<Business> dataset) {

        List<String> businessIds = new ArrayList<>();

        for (Business business : dataset) {
            businessIds.add(business.getId());
        }

        EvaluateResource evaluateResource = new EvaluateResource();
        evaluateResource.setBusinessIds(businessIds);

        try {
            // Ratings are matched to businesses by id with a nested loop. Each match updates the
            // Business object in place, and these are the same objects the adapter holds. A null
            // or empty rating list skips the refresh, and any exception is only printed.
            CompatibilityRatingResource compatibilityRatingResource = businessService.getCompatibilityRatingForBusinesses("dsafdcaf", evaluateResource);

            if (compatibilityRatingResource != null && compatibilityRatingResource.getCompatibilityRatingList() != null && !compatibilityRatingResource.getCompatibilityRatingList().isEmpty()) {
                for (CompatibilityRatingItem item : compatibilityRatingResource.getCompatibilityRatingList()) {
                    for (Business business : dataset) {
                        if (business.getId().equals(item.getLocalBusinessId())) {
                            business.setCompatibilityRating(item.getCompatibilityRating());
                        }
                    }
                }
                refreshBusinessCards();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @UiThread(id = cancelWhatsNewTag)
    public void refreshBusinessCards() {
        // Skips an adapter with no data. Otherwise it resets the same list and calls
        // notifyDataSetChanged so the in-place rating changes are redrawn.
        if (exploreOverViewItemAdapter != null && exploreOverViewItemAdapter.getData() != null && !exploreOverViewItemAdapter.getData().isEmpty()) {

            try {
                List<Business> businesses = exploreOverViewItemAdapter.getData();
                exploreOverViewItemAdapter.setData(businesses);
                exploreOverViewItemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread(id = cancelWhatsNewTag)
    void itemsLoaded() {

        if (!isSafe() || dataset == null) {
            return;
        }

        spinner.setVisibility(View.GONE);
        if (firstTime) {
            searchET.setText(defaultDistrict);
            firstTime = false;
        }
        if (getActivity() != null) {
            // Tells any receiver of this action that the overview load has finished.
            getActivity().sendBroadcast(new Intent("com.intent.OVERVIEW_REQUEST_DONE"));
        }

        // Rebuilt from scratch on each load, so a new district's items replace the old ones
        // instead of being added to them.
        allBusinesses = new ArrayList<>();
        for (ExploreOverviewItem item : dataset) {
            allBusinesses.add(Business.fromDTO(item));
        }

        if (showall) {
            exploreOverViewItemAdapter.setData(new ArrayList<>(allBusinesses));
        } else {
            List<Business> businesses = new ArrayList<>();
            for (int i = 0; i < Math.min(allBusinesses.size(), ITEMS_TO_SHOW); i++) {
                businesses.add(allBusinesses.get(i));
            }
            exploreOverViewItemAdapter.setData(new ArrayList<>(businesses));
        }

        // Rates only the items now shown in the adapter: up to three in preview mode and all of
        // them in showall mode.
        getCompatibilityRating(exploreOverViewItemAdapter.getData());
    }

    void saveAllDataset() {
        Gson gson = new Gson();
        allDataset = new ArrayList<>();
        // One JSON string per DTO, in dataset order, so parseAllDataset rebuilds the same order.
        for (ExploreOverviewItem item : dataset) {
            String s = gson.toJson(item);
            allDataset.add(s);
        }
    }

    void parseAllDataset() {

        Gson gson = new Gson();
        dataset = new ArrayList<>();
        allBusinesses = new ArrayList<>();
        // allDataset must be non-null here, because iterating a null list throws.
        for (String s : allDataset) {
            // Null entries are skipped. Items replace the previous dataset and allBusinesses.
            if (s != null) {
                dataset.add(gson.fromJson(s, ExploreOverviewItem.class));
            }
        }
        for (ExploreOverviewItem item : dataset) {
            allBusinesses.add(Business.fromDTO(item));
        }

        // Runs in the background, and its refresh reaches the adapter only after initUI has set
        // the data.
        getCompatibilityRating(allBusinesses);
    }

}
