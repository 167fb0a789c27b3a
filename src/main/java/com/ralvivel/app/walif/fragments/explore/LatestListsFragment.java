/*
 * Shows the latest explore lists in a RecyclerView. It runs either as a three-row preview with a
 * see-all footer, or in showall mode as the full set handed over from a preview. In preview mode
 * initUI fetches items from ExploreService, and itemsLoaded converts each ExploreOverviewItem into
 * a WalifList and fills the adapter. The footer snapshots the dataset as JSON strings and opens a
 * showall instance inside a container, which rebuilds its rows from that snapshot instead of
 * fetching. The fields dataset and allLists are shared state that each load or parse replaces.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.ListsSearchAdapter;
import com.ralvivel.app.walif.adapters.complex_view_holder.ListNewItemView_;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import io.karim.Utils;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class LatestListsFragment extends BaseFragment {

    /**
     * Row cap in preview mode: with 7 loaded items the adapter gets items 0 to 2, while with 2
     * items Math.min gives 2 and both are shown.
     */
    private static final int ITEMS_TO_SHOW = 3;

    /**
     * Matches the tag the subclass gives both its background load and its UI-thread result task,
     * so onDetach cancels both with this one value.
     */
    private static final String cancelLatestListTag = "cancelLatestListTag";
    private static final String KEY_SHOWALL = "SHOWALL";
    private static final String KEY_ALL_DATASET = "ALL_DATASET";

    RecyclerView recyclerView;

    FrameLayout mainFL;

    boolean showall = false;

    /**
     * One Gson JSON string per ExploreOverviewItem, carried through fragment arguments to the
     * showall instance, which has no load of its own.
     */
    ArrayList<String> allDataset;

    ListsSearchAdapter latestListsAdapter;

    int backgroundColor;


    /**
     * Static, and set by the subclass when an instance is created, so followUnfollow needs an
     * instance to have been created first.
     */
    static ListService listService;

    /**
     * allLists holds the converted rows of dataset; a load or a parse replaces both rather than
     * adding to them.
     */
    List<WalifList> allLists = new ArrayList<>() ;
    List<ExploreOverviewItem> dataset = new ArrayList<>();

    ExploreService exploreService;

    void initUI() {
        mainFL.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setPadding(0, Utils.dpToPx(getResources(), 10), 0, 0);
        mainFL.setBackgroundColor(backgroundColor);
        recyclerView.setClipToPadding(false);
        // Starts empty; rows arrive only through setData, from itemsLoaded or from the showall
        // branch below.
        latestListsAdapter = new ListsSearchAdapter(getActivity(), new ArrayList<>(), null, null,null,true,true);
        if(recyclerView != null) {
            recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
            recyclerView.setAdapter(latestListsAdapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
        // Preview mode adds the footer and fetches with an empty neighborhood id; showall mode
        // never fetches and relies on allDataset from the arguments.
        if (!showall) {
            latestListsAdapter.setFooterView(getFooter());
            loadLatestLists("");
        } else {
            // parseAllDataset replaces dataset and allLists, so a second call on the same instance
            // rebuilds the rows instead of duplicating them.
            parseAllDataset();
            latestListsAdapter.setData(new ArrayList<>(allLists));

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isSafe()) return;
        if (!((MainActivity) getActivity()).isLogoutHappening()) {
            // Drops a pending load and a queued itemsLoaded so neither touches the views after
            // detach; this is skipped while a logout is happening.
            BackgroundExecutor.cancelAll(cancelLatestListTag, true);
            UiThreadExecutor.cancelAll(cancelLatestListTag);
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
                // The snapshot is taken at click time, so the new screen shows everything the last
                // load left in dataset, not only the three preview rows.
                saveAllDataset();
                container.setChildFragmentAndTitle(LatestListsFragment_.builder().showall(true)
                                .allDataset(allDataset).build(),
                        getString(R.string.latest_lists),
                        true);
                act.pushFragment(container);
            }
        });
        return footer;
    }


    /**
     * On any of the three failure types itemsLoaded is not reached, so no completion broadcast
     * goes out and the adapter keeps its current rows.
     */
    void loadLatestLists(String neighborhoodId) {
        try {
            dataset = exploreService.getLatestListsItems(neighborhoodId);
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

        // Sent before the data checks, so listeners hear about a finished request even when it
        // returned nothing.
        if (getActivity() != null)
            getActivity().sendBroadcast(new Intent("com.intent.OVERVIEW_REQUEST_DONE"));

        // A null or empty result leaves both allLists and the adapter as they were.
        if (dataset != null && !dataset.isEmpty()) {
            if (dataset.size() > 0) {
                allLists = new ArrayList<>();
                for (ExploreOverviewItem item : dataset) {
                    allLists.add(WalifList.fromDTOExplore(item));
                }
                if(showall){
                    latestListsAdapter.setData(new ArrayList<>(allLists));
                }
                else {
                    List<WalifList> finalList = new ArrayList<>();
                    for(int i = 0;i<Math.min(allLists.size(), ITEMS_TO_SHOW);i++) {
                        WalifList list = allLists.get(i);
                        finalList.add(list);
                    }
                    latestListsAdapter.setData(new ArrayList<>(finalList));
                }
            }
        }
    }

    /**
     * Serializes dataset with Gson, one string per item in order, into a new allDataset that the
     * footer passes to the builder.
     */
    void saveAllDataset() {
        Gson gson = new Gson();
        allDataset = new ArrayList<>();
        for (ExploreOverviewItem item : dataset) {
            String s = gson.toJson(item);
            allDataset.add(s);
        }

    }

    void parseAllDataset() {
        Gson gson = new Gson();
        dataset = new ArrayList<>();
        allLists = new ArrayList<>();
        // Null entries are skipped, so there can be fewer rows than strings: 4 strings with one
        // null give 3 rows.
        for(String elem : allDataset) {
            if(elem != null) {
                dataset.add(gson.fromJson(elem, ExploreOverviewItem.class));
            }
        }

        for (ExploreOverviewItem item : dataset) {
            allLists.add(WalifList.fromDTOExplore(item));
        }
    }

    /**
     * Toggles follow state from the item's current flag: true calls unfollow, false calls follow,
     * and null calls neither. Returns true when no exception escapes, the null case included, and
     * false once an exception has been passed to the ExceptionHandler.
     */
    public static boolean followUnfollow(ExploreOverviewItem item, Context context) {
        boolean isSuccess = false;
        try {
            if(item.getFollowing()!=null){
                if(item.getFollowing()){
                    listService.unfollowList(item.getId(),context);
                }else {
                    listService.followList(item.getId(),context);
                }
            }
            isSuccess = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        return isSuccess;
    }

    /**
     * Acts only when the stored previous action is FOLLOW_LIST. For the first attached row whose
     * list id equals the stored id, it clicks that row's follow view, reloads the preview and
     * clears the stored action.
     */
    public void followListAfterLogin() {
        if (!isSafe()) return;
        if (AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.FOLLOW_LIST) {
            String followListId = AppPreferences.getTemporaryIdForLoginPreviousAction();
            try {
                if (allLists != null && recyclerView.getAdapter() instanceof ListsSearchAdapter) {
                    // getChildCount covers only attached rows, so a list scrolled out of view is
                    // not found and the stored action stays in place.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View view = recyclerView.getChildAt(i);
                        ListsSearchAdapter.ViewHolder holder = (ListsSearchAdapter.ViewHolder) recyclerView.getChildViewHolder(view);
                        ListNewItemView_ item = (ListNewItemView_) holder.itemView;
                        if (item.getListObj().getId().equals(followListId)) {

                            item.followLL.performClick();
                            loadLatestLists("");
                            AppPreferences.removeLoginPreviousActionData();
                            break;
                        }

                    }
                }
            } catch (Exception e) {
                // Any exception, such as a failed cast of a child's holder or view, ends the
                // search and is only printed.
                e.printStackTrace();
            }
        }
    }

}
