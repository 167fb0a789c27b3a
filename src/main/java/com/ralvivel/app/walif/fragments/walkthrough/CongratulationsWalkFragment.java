/*
 * Final walkthrough step: shows trending topics in a horizontal list with a toolbar that offers a
 * done action. initUI installs the toolbar and calls loadTopics, which fetches suggested topics,
 * replaces a null list with an empty one and calls topicsLoaded to hide the spinner and build the
 * list. Tapping a topic logs an event and pushes that topic's details. The continue button and the
 * done menu item both call walkThroughSkip, open the next page and finish the activity. In the `_`
 * subclass loadTopics and walkThroughSkip run on background threads and topicsLoaded runs on the
 * UI thread.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.TopicAdapter;
import com.ralvivel.app.walif.aws.model.TopicsSpotlightResponseTopicsItem;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.explore.TopicDetailsFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class CongratulationsWalkFragment extends BaseFragment {

    RecyclerView recyclerView;

    Toolbar toolbar;

    FrameLayout spinner;

    ExploreService exploreService;

    WalkthroughService walkthroughService;

    /**
     * Starts empty; loadTopics replaces it with the fetched topics or a new empty list, and the
     * click handler indexes into it.
     */
    List<TopicsSpotlightResponseTopicsItem> dataset = new ArrayList<>();

    TopicAdapter topicAdapter;

    /**
     * Shared with the subclass's tag so onDetach can cancel the topic load and its UI follow-up.
     */
    private static final String cancelCongratulationsWalkTag = "cancelCongratulationsWalkTag";


    /**
     * Bound to the continue button; it logs the skip event, tells the server to skip the
     * walkthrough, then opens the next page and closes this activity.
     */
    void nextAction() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_NO_THANKS.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_NO_THANKS.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_NO_THANKS.getActionID(), bundle, getContext());
        // Under the `_` subclass this is queued on a background thread, and finish() below does
        // not wait for it. It has no cancel tag, so onDetach lets it finish.
        walkThroughSkip();
        // Here the next page is opened before finish(), while onOptionsItemSelected finishes first
        // and opens the page after.
        WalifUtils.goToRightPage(getContext(), true);
        getActivity().finish();
    }

    void initUI() {
        setUpToolBar();
        loadTopics();
    }

    void initRecyclerView() {
        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        topicAdapter = new TopicAdapter(dataset);
        recyclerView.setAdapter(topicAdapter);

        // Clicks are detected by a touch listener on the RecyclerView rather than in the adapter;
        // long clicks do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SELECT_A_TRENDIG_TOPIC.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SELECT_A_TRENDIG_TOPIC.getCategoryID());
                // The position indexes the same dataset object the adapter was built on, so each
                // tapped row maps to its topic.
                bundle.putString("event_label", dataset.get(position).getId());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                bundle.putString("selected", dataset.get(position).getId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_SELECT_A_TRENDIG_TOPIC.getActionID(), bundle, getContext());

                // The topic's id is the only argument passed to the details fragment.
                mFragmentNavigation.pushFragment(TopicDetailsFragment_.builder().topicId(dataset.get(position).getId()).build());
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    void loadTopics() {
        try {
            // Only the topics list of the response is used; a null list becomes an empty one, so
            // topicsLoaded builds an empty view instead of reporting an error.
            List<TopicsSpotlightResponseTopicsItem> tempDataset = exploreService.getSuggestedTopics("", "0", "").getTopics();
            if (tempDataset != null)
                dataset = tempDataset;
            else
                dataset = new ArrayList<>();

            // Reached only when the fetch succeeded; every exception goes to the matching
            // ExceptionHandler method instead.
            topicsLoaded();
        } catch (HiDubaiApiCommonException ce) {
            ExceptionHandler.getInstance().handleException(ce);
        } catch (HiDubaiApiSilentException ce) {
            ExceptionHandler.getInstance().handleSilentException(ce);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    void topicsLoaded() {
        // Runs on the UI thread in the subclass, since it changes views after the background load.
        spinner.setVisibility(View.GONE);

        if (dataset != null)
            initRecyclerView();
        else {
            WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items are already in the menu before adding the done item, so it is the
        // only entry this fragment contributes.
        menu.clear();
        inflater.inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setUpToolBar() {
        // toolbar is null before binding and after onDestroyView; then the action bar and options
        // menu are left alone.
        if (toolbar != null) {
            toolbar.setTag("1");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().setTitle("");
            // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
            // fragment.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, its toolbar is reinstalled as the action bar.
        if (hidden == false)
            setUpToolBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_done is handled; returning false for others lets the activity or other
        // fragments process them.
        switch (item.getItemId()) {

            case R.id.action_done:
                walkThroughSkip();
                getActivity().finish();
                WalifUtils.goToRightPage(getContext(), true);
                return true;
        }

        return false;
    }


    /**
     * Catches every exception, so callers such as nextAction can finish the activity right after
     * calling it.
     */
    public void walkThroughSkip() {
        try {
            walkthroughService.skipWalkThrough();
        } catch (HiDubaiApiCommonException ce) {
            ExceptionHandler.getInstance().handleException(ce);
        } catch (HiDubaiApiSilentException ce) {
            ExceptionHandler.getInstance().handleSilentException(ce);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * Cancels the pending topic load (interrupting it if running) and any queued topicsLoaded
     * before detaching; the walkthrough skip is not under this tag.
     */
    @Override
    public void onDetach() {
        BackgroundExecutor.cancelAll(cancelCongratulationsWalkTag, true);
        UiThreadExecutor.cancelAll(cancelCongratulationsWalkTag);
        super.onDetach();
    }
}
