/*
 * Shows the items returned by the explore service's what-people-say request, filtered by user
 * type. Like the latest lists screen, it runs as a three-row preview with a see-all footer or as
 * the full set in a showall instance. loadItems picks the request from userType, stores the result
 * in dataset and passes control to itemsLoaded. itemsLoaded broadcasts completion and fills the
 * adapter with either the first rows or everything. The footer serializes dataset into JSON
 * strings and hands them, with userType, to a new showall instance, whose initUI parses them back
 * instead of fetching.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.PeopleSaysAdapter;
import com.ralvivel.app.walif.aws.model.ExplorePeopleItem;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class PeopleSaysFragment extends BaseFragment {

    private static final String cancelPeopleSaysTag = "cancelPeopleSaysTag";

    /**
     * User type codes held in userType; each maps to one request string in loadItems.
     */
    public static final int ALL_USERS = -1;
    public static final int EXPERTS = 1;
    public static final int CELEBRITIES = 2;

    /**
     * Preview cap: 10 items give rows 0 to 2, while 2 items give both.
     */
    private static final int ITEMS_TO_SHOW = 3;
    private static final String KEY_SHOWALL = "SHOWALL";
    private static final String KEY_USER_TYPE = "USER_TYPE";
    private static final String KEY_ALL_DATASET = "ALL_DATASET";

    int backgroundColor;

    RecyclerView recyclerView;

    FrameLayout mainFL;


    boolean showall = false;

    /**
     * Values other than ALL_USERS, EXPERTS or CELEBRITIES match no case in loadItems, so the
     * existing dataset is reused.
     */
    int userType = ALL_USERS;

    /**
     * JSON strings, one per ExplorePeopleItem, carried to the showall instance through its
     * arguments.
     */
    ArrayList<String> allDataset;


    List<ExplorePeopleItem> dataset = new ArrayList<>();

    PeopleSaysAdapter peopleSaysAdapter;

    ExploreService exploreService;


    void initUI() {
        mainFL.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mainFL.setBackgroundColor(backgroundColor);
        peopleSaysAdapter = new PeopleSaysAdapter(getActivity());
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(peopleSaysAdapter);

        // Preview mode adds the footer and fetches; showall mode parses the snapshot and shows all
        // of it without a request.
        if (!showall) {
            peopleSaysAdapter.setFooterView(getFooter());
            loadItems();
        } else {
            parseAllDataset();
            peopleSaysAdapter.setData(new ArrayList<>(dataset));
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isSafe()) return;
        if (!((MainActivity) getActivity()).isLogoutHappening()) {
            // Cancels pending tasks under this tag so none reach the views after detach, except
            // while a logout is happening.
            BackgroundExecutor.cancelAll(cancelPeopleSaysTag, true);
            UiThreadExecutor.cancelAll(cancelPeopleSaysTag);
        }

    }

    View getFooter() {
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_see_all_latest_list, recyclerView, false);
        FancyButton seeAllBtn = ((FancyButton) footer.findViewById(R.id.seeAllBtn));
        seeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity act = (MainActivity) getActivity();
                BaseContainerFragment container = new BaseContainerFragment();
                // Snapshots everything in dataset, not just the preview rows. userType goes along
                // so a reloadPage in the showall instance keeps the same filter.
                saveAllDataset();
                container.setChildFragmentAndTitle(PeopleSaysFragment_.builder().showall(true)
                                .userType(userType).allDataset(allDataset).build(),
                        getString(R.string.what_people_says),
                        true);
                act.pushFragment(container);
            }
        });
        return footer;
    }


    /**
     * All three requests pass the same 0 and 30 arguments. A failure skips itemsLoaded and is
     * routed to the ExceptionHandler by its type.
     */
    void loadItems() {
        try {
            switch (userType) {
                // Only this case sends the analytics event, and it sends it on every load, reloads
                // included.
                case ALL_USERS:
                    dataset = exploreService.getWhatPeopleSay("", 0, 30);
                    final Bundle bundle = new Bundle();
                    bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL.getActionID());
                    bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL.getCategoryID());
                    bundle.putString("user_id", AppPreferences.getLoggedUserId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL.getActionID(),bundle,getContext());
                    break;

                case EXPERTS:
                    dataset = exploreService.getWhatPeopleSay("EXPERT", 0, 30);
                    break;

                case CELEBRITIES:
                    dataset = exploreService.getWhatPeopleSay("CELEBRITY", 0, 30);
                    break;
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


    void itemsLoaded() {

        if (!isSafe()) return;


        if (getActivity() != null){
            try {
                // A failed broadcast is only printed, so the adapter update below still runs.
                getActivity().sendBroadcast(new Intent("com.intent.PEOPLE_REQUEST_DONE"));
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // A null result leaves the adapter unchanged, but an empty one clears it, since setData
        // then receives an empty list.
        if (dataset != null) {
            if (showall) {
                peopleSaysAdapter.setData(new ArrayList<>(dataset));
            } else {
                List<ExplorePeopleItem> finalList = new ArrayList<>();
                for (int i = 0; i < Math.min(dataset.size(), ITEMS_TO_SHOW); i++) {
                    ExplorePeopleItem list = dataset.get(i);
                    finalList.add(list);
                }
                peopleSaysAdapter.setData(new ArrayList<>(finalList));
            }
        }
    }

    public void reloadPage() {
        // Does nothing once detached; otherwise it reloads with the current userType, and in
        // showall mode it shows the full new result.
        if (getActivity() == null || !isAdded()) return;

        loadItems();
    }

    /**
     * Builds a new allDataset even when dataset is null, so the builder gets a list that is empty
     * in that case.
     */
    void saveAllDataset() {
        Gson gson = new Gson();
        allDataset = new ArrayList<>();
        if (dataset != null) {
            for (ExplorePeopleItem item : dataset) {
                String s = gson.toJson(item);
                allDataset.add(s);
            }
        }

    }

    /**
     * Replaces dataset with the parsed snapshot and assumes allDataset is non-null. A showall
     * fragment built without the argument would fail here.
     */
    void parseAllDataset() {
        Gson gson = new Gson();
        dataset = new ArrayList<>();
        for (String elem : allDataset) {
            if (elem != null) {
                dataset.add(gson.fromJson(elem, ExplorePeopleItem.class));
            }
        }
    }


}
