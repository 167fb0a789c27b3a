/*
 * Fills one tab of the topics pager. initUI shows the progress bar and builds topicTabsKeys, then
 * loadTopics asks ExploreService for suggested topics using the key at this page's position and
 * sends analytics events for that filter. topicsLoaded puts the result into a TopicNameAdapter.
 * Choosing a topic sends analytics, broadcasts a refresh carrying its id to
 * TopicDetailsFragment_'s receiver and goes back. onDetach cancels background and UI-thread tasks
 * under this class's tag.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.TopicNameAdapter;
import com.ralvivel.app.walif.aws.model.TopicsSpotlightResponse;
import com.ralvivel.app.walif.aws.model.TopicsSpotlightResponseTopicsItem;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class TopicListPagerFragment
        extends BaseFragment {

    /**
     * Tag passed to both executors' cancelAll in onDetach, so tasks queued with it are dropped
     * once the fragment detaches.
     */
    private static final String cancelTopicListPagerTag = "cancelTopicListPagerTag";

    /**
     * Tab index from the pager; it is used both as an index into topicTabsKeys and to pick the
     * analytics event.
     */
    int position;
    String selectedTopicId;
    RecyclerView recyclerView;
    /**
     * Starts empty, so when the service returns null the existing list is kept and topicsLoaded
     * still renders it.
     */
    List<TopicsSpotlightResponseTopicsItem> dataset = new ArrayList<>();
    /**
     * Index 0 holds "0" for the All tab, followed by the stakeholder map keys in iteration order,
     * mirroring the tab titles built in TopicListFragment.
     */
    List<String> topicTabsKeys = new ArrayList<>();

    ExploreService exploreService;

    ProgressBar progressBarSimpleRecyclerView;
    TopicNameAdapter adapter;

    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_SELECTED_TOPIC_ID = "KEY_SELECTED_TOPIC_ID";
    void initUI() {

        // Stays visible until topicsLoaded hides it, and remains visible when topicsLoaded returns
        // early.
        progressBarSimpleRecyclerView.setVisibility(View.VISIBLE);

        Map<String, String> map = new HashMap<>();
        map = AppPreferences.getSkateHolderInAppPreferences();

        // The "0" key lines up with the All title that the parent places first, so position 0
        // requests topics with "0".
        topicTabsKeys.add("0");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.e("Map", entry.getKey() + " - " + entry.getValue());
            topicTabsKeys.add(entry.getKey());
        }

        loadTopics();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true also interrupts a background task that is already running, not only queued
        // ones.
        BackgroundExecutor.cancelAll(cancelTopicListPagerTag, true);
        UiThreadExecutor.cancelAll(cancelTopicListPagerTag);
    }

    /**
     * Inflated with recyclerView as parent only to get matching layout params; attachToRoot false
     * leaves adding the view to the adapter.
     */
    View getHeader() {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.big_separator, recyclerView, false);
    }

    View getFooter() {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.big_separator, recyclerView, false);
    }

    void loadTopics() {
        try {
            // With keys ["0", a, b], position 2 requests key b; a position past the end of the
            // list throws IndexOutOfBoundsException, which the last catch handles.
            TopicsSpotlightResponse spotLightResponse = exploreService.getSuggestedTopics(topicTabsKeys.get(position), "0", "20");
            if (spotLightResponse != null) {
                // getTopics may yield null, which topicsLoaded treats as no data and skips
                // rendering.
                dataset = spotLightResponse.getTopics();
                spotLightResponse.getAdditionalMetadata();
            }
            // Called whether or not a response arrived, so the progress bar is hidden even without
            // new data.
            topicsLoaded();
            GoogleAnalyticsUtils.GAEvent gaEvent = GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_ALL;

            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_ALL.getActionID());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_ALL.getActionID(), bundle, getContext());

            // Positions 1 to 4 switch gaEvent to their own filter event and send it; position 0 or
            // any higher position keeps the All event.
            switch (position) {
                case 1:
                    // VISITORS
                    gaEvent = GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_VISITORS;

                    bundle = new Bundle();
                    bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_VISITORS.getActionID());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_VISITORS.getActionID(), bundle, getContext());
                    break;
                case 2:
                    // WORK
                    gaEvent = GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_WORK;

                    bundle = new Bundle();
                    bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_WORK.getActionID());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_WORK.getActionID(), bundle, getContext());
                    break;
                case 3:
                    // FAMILY
                    gaEvent = GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_FAMILY;

                    bundle = new Bundle();
                    bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_FAMILY.getActionID());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_FAMILY.getActionID(), bundle, getContext());
                    break;
                case 4:
                    // RESIDENT
                    gaEvent = GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_RESIDENT;

                    bundle = new Bundle();
                    bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_RESIDENT.getActionID());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SPOTLIGHT_FILTER_RESIDENT.getActionID(), bundle, getContext());
                    break;
            }

            // Sends the chosen event again with its category and the user id; for position 2 that
            // is the WORK event.
            Bundle clickBundle = new Bundle();
            clickBundle.putString("event_name", gaEvent.getActionID());
            clickBundle.putString("event_category", gaEvent.getCategoryID());
            clickBundle.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(gaEvent.getActionID(), clickBundle, getContext());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    void topicsLoaded() {
        // A fragment that is hidden or not showing its view skips rendering, leaving the progress
        // bar as it was.
        if (!isVisible()) {
            return;
        }

        if (dataset != null && recyclerView != null) {
            // Make progressbar gone
            progressBarSimpleRecyclerView.setVisibility(View.GONE);

            // A new adapter is built on each call and receives the activity and selectedTopicId.
            adapter = new TopicNameAdapter(getActivity(), selectedTopicId);

            adapter.setListener(new TopicNameAdapter.TopicNameListener() {
                @Override
                public void onTopicClick(TopicsSpotlightResponseTopicsItem topic) {
                    Bundle clickBundle = new Bundle();
                    clickBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_TOPIC_CHANGE_TOPIC.getActionID());
                    clickBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_TOPIC_CHANGE_TOPIC.getCategoryID());
                    clickBundle.putString("event_label", topic.getId());
                    clickBundle.putString("user_id", AppPreferences.getLoggedUserId());
                    clickBundle.putString("selected", topic.getTitle().getEn());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_TOPIC_CHANGE_TOPIC.getActionID(), clickBundle, getContext());

                    // Action and extra key match what TopicDetailsFragment_ registers and reads;
                    // setPackage restricts delivery to this app's receivers.
                    Intent intent = new Intent("intent.topic.details.REFRESH");
                    intent.putExtra(TopicDetailsFragment_.TOPIC_ID_ARG, topic.getId());
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                    // Returns to the previous screen once the broadcast has been sent.
                    getActivity().onBackPressed();
                }
            });

            recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
            adapter.setHeaderView(getHeader());
            adapter.setFooterView(getFooter());
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1,
                    getResources().getDimensionPixelSize(R.dimen.divider_thin_height), false, true));
            recyclerView.setAdapter(adapter);
            // Passes a fresh copy, so the adapter's list stays separate from dataset, which a
            // later load replaces.
            adapter.setData(new ArrayList(dataset));
        }
    }
}
