/*
 * Shows suggested collections as a horizontal list during the walkthrough, lets the user follow or
 * unfollow each one, and then moves on to the friends step. initUI shows the activity spinner and
 * fetches the lists; getSuggestedLists stores the result in dataset and hands off to listReceived,
 * which hides the spinner and builds the RecyclerView, or shows an error if dataset is null.
 * Adapter callbacks call the service, and on any exception restoreList inverts the saved flag,
 * refreshes the adapter and shows an error. In the `_` subclass, fetch and follow calls run on
 * background threads and listReceived and restoreList run on the UI thread, all under one cancel
 * tag that onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.activities.WalkMainActivity;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.adapters.ListItemWalkAdapter;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class CollectionsWalkFragment extends BaseFragment {

    private static final String TAG = "CollectionsWalkFragment";

    RecyclerView recyclerView;

    ListService listService;

    /**
     * Starts empty and is replaced by whatever getSuggestedLists returns; listReceived treats null
     * as an error and any list, even an empty one, as data to show.
     */
    List<WalifList> dataset = new ArrayList<>();

    ListItemWalkAdapter listItemWalkAdapter;

    /**
     * Set only by followList, to the id of the last list the user tried to follow; it stays null
     * if the user continues without following, and that null goes into the analytics bundle.
     */
    String listSelected;

    /**
     * Same string as the subclass's tag, so the cancelAll calls in onDetach reach the tasks queued
     * there.
     */
    private static final String cancelCollectionsWalkTag = "cancelCollectionsWalkTag";

    /**
     * Bound to the continue button; it reports the analytics event first and then asks the host
     * activity to move to the next step.
     */
    void nextAction() {

        Bundle bundle = new Bundle();
        bundle.putString("event_name",  GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_FIFTH_PAGE.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_FIFTH_PAGE.getCategoryID());
        bundle.putString("event_label", listSelected);
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        bundle.putString("selected", listSelected);
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_FIFTH_PAGE.getActionID(), bundle, getContext());

        // The cast requires the host to be WalkMainActivity and the fragment to be attached, since
        // getActivity() is dereferenced right away.
        WalkMainActivity walkMainActivity = (WalkMainActivity) getActivity();

        walkMainActivity.pushFragment(5);
        walkMainActivity.pushFragment(new FriendsWalkFragment_());
    }

    /**
     * Runs once the views are bound; the spinner shown here is hidden in listReceived after the
     * fetch returns.
     */
    void initUI()
    {
        ((WalkMainActivity_) getActivity()).showSpinner();
        getSuggestedLists();
    }

    void initRecyclerView()
    {
        // Horizontal and not reversed, so items scroll sideways in dataset order.
        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the current dataset object, so this must run after getSuggestedLists
        // has assigned it.
        listItemWalkAdapter = new ListItemWalkAdapter(dataset);
        // Taps on an item's follow control arrive here; in the subclass both handlers run on a
        // background thread.
        listItemWalkAdapter.setListener(new ListItemWalkAdapter.CollectionListener() {
            @Override
            public void onFollow(WalifList list) {
                followList(list);
            }

            @Override
            public void onUnfollow(WalifList list) {
                unfollowList(list);
            }
        });
        recyclerView.setAdapter(listItemWalkAdapter);
    }

    /**
     * Runs off the UI thread in the subclass, so it only assigns dataset and leaves all view work
     * to listReceived.
     */
    void getSuggestedLists()
    {
        try
        {
            // On a known API exception listReceived runs before the return. On any other
            // exception it falls through and listReceived runs with whatever dataset holds.
            dataset = listService.getSuggestedLists();
        }
        catch (HiDubaiApiCommonException ce)
        {
            ExceptionHandler.getInstance().handleException(ce);
            listReceived();
            return;
        }
        catch (HiDubaiApiSilentException ce)
        {
            ExceptionHandler.getInstance().handleSilentException(ce);
            listReceived();
            return;
        }
        catch (Exception e)
        {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        listReceived();
    }

    // On an error the saved state is reverted and an error is shown
    void followList(final WalifList list) {
        Log.d(TAG, "followList: "+list.getId());

        // Recorded before the service call, so a follow that fails still becomes the selection
        // reported by nextAction.
        listSelected = list.getId().toString();

        try
        {
            listService.followList(list.getId(),getActivity());
        }
        catch (HiDubaiApiCommonException ce)
        {
            restoreList(list);
            ExceptionHandler.getInstance().handleException(ce);
        }
        catch (HiDubaiApiSilentException ce)
        {
            restoreList(list);
            ExceptionHandler.getInstance().handleSilentException(ce);
        }
        catch (Exception e)
        {
            // Every failure undoes the toggle.
            restoreList(list);
            ExceptionHandler.getInstance().handleUnknownException(e);
        }


    }

    // On an error the saved state is reverted and an error is shown
    void unfollowList(final WalifList list) {
        Log.d(TAG, "unfollowList: "+list.getId());

        try
        {
            listService.unfollowList(list.getId(),getActivity());
        }
        catch (HiDubaiApiCommonException ce)
        {
            restoreList(list);
            ExceptionHandler.getInstance().handleException(ce);
        }
        catch (HiDubaiApiSilentException ce)
        {
            restoreList(list);
            ExceptionHandler.getInstance().handleSilentException(ce);
        }
        catch (Exception e)
        {
            restoreList(list);
            ExceptionHandler.getInstance().handleUnknownException(e);
        }


    }

    /**
     * Undoes a follow or unfollow toggle after a failed call: a list showing saved as true goes
     * back to false, and the reverse.
     */
    void restoreList(WalifList list) {

        // The call may finish after the fragment is hidden or detached; then nothing is touched,
        // not even the error notice.
        if (!isVisible())
            return;

        list.setSaved(!list.getSaved());
        listItemWalkAdapter.notifyDataSetChanged();

        // The error is anchored on the activity's root content view.
        WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));
    }

    /**
     * Runs on the UI thread in the subclass and is the one exit point of the fetch, whether it
     * succeeded or failed.
     */
    void listReceived()
    {
        if (!isVisible())
            return;

        ((WalkMainActivity_) getActivity()).hideSpinner();

        // Only a null dataset counts as failure; an empty list still builds an empty RecyclerView.
        if(dataset != null)
        {
            initRecyclerView();
        }
        else {
            WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));
        }
    }

    /**
     * Before detaching, stops pending background tasks under the tag (interrupting running ones)
     * and drops queued UI tasks, so no callback touches the fragment after it leaves.
     */
    @Override
    public void onDetach() {
        BackgroundExecutor.cancelAll(cancelCollectionsWalkTag, true);
        UiThreadExecutor.cancelAll(cancelCollectionsWalkTag);
        super.onDetach();
    }
}
