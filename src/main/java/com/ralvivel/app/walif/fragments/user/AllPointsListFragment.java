/*
 * Lists the user's points in a RecyclerView that loads further pages as it scrolls. Each onResume
 * seeds mDataset from the optional "data" argument, resets paging and loads page 0. loadPoints
 * asks PointService for page nextPage, posts a main-thread merge into mDataset and then calls
 * updatePointsData, which hides the spinner and rebinds the adapter. canDoOtherCall, nextPage and
 * totalPages are the paging state shared by the scroll listener, resetPointsCount and loadPoints.
 * The subclass AllPointsListFragment_ runs loadPoints in the background and runs showSpinner and
 * updatePointsData on the main thread.
 */
package com.ralvivel.app.walif.fragments.user;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.PointsAdapter;
import com.ralvivel.app.walif.aws.model.GamificationPointResource;
import com.ralvivel.app.walif.aws.model.PointsMyReportResponse;
import com.ralvivel.app.walif.custom_views.EndlessRecyclerViewScrollListener;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Points;
import com.ralvivel.app.walif.services.PointService;
import com.ralvivel.app.walif.utils.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class AllPointsListFragment extends BaseFragment {

    public static final String TAG = "AllPtsFrag";

    Toolbar toolbar;

    RecyclerView recyclerView;

    RelativeLayout spinner;

    PointService pointService;

    Drawable emptyNotifIcon ;

    private PointsAdapter mAdapter;

    /**
     * points holds the list taken from the arguments and is only read for logging; mDataset is the
     * list the adapter displays.
     */
    ArrayList<Points> points = new ArrayList<>();
    ArrayList<Points> mDataset = new ArrayList<>();

    /**
     * Gate for endless scrolling: loadPoints closes it when an in-range page comes back empty, and
     * resetPointsCount reopens it.
     */
    private boolean canDoOtherCall = true;

    /**
     * nextPage is the page loadPoints requests; totalPages comes from the latest response.
     */
    int nextPage = 0;
    int totalPages = 0;

    void initUI()
    {
        Log.d(TAG, "initUI");

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(R.string.points);

        recyclerView.setHasFixedSize(true);

        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(llm);

        // Endless Scroll listener
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(llm) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // While the gate is closed, scroll events load nothing; otherwise the listener's
                // page number becomes the next request.
                if (canDoOtherCall) {
                    nextPage = page;
                    loadPoints();
                }
            }

        });

        mAdapter = new PointsAdapter(getActivity());

        // mDataset is handed to the adapter here and again in each updatePointsData.
        mAdapter.setData(mDataset);
        recyclerView.setAdapter(mAdapter);

    }

    // --------------------- Lifecycle ---------------------

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume");
        // Every resume starts over from page 0, so pages loaded before the fragment was paused are
        // replaced.
        resetPointsCount();
    }

    private static final String cancelAllPointsListTag = "cancelAllPointsListTag";

    @Override
    public void onDetach() {
        // Cancel running and queued background loads, interrupting them, along with pending
        // main-thread posts under this tag before detaching, so none of them touches a detached
        // fragment.
        BackgroundExecutor.cancelAll(cancelAllPointsListTag, true);
        UiThreadExecutor.cancelAll(cancelAllPointsListTag);

        super.onDetach();
    }

    public void resetPointsCount()
    {
        Log.d(TAG, "resetPointsCount");

        // Clearing first keeps repeated resumes from duplicating the argument entries.
        mDataset.clear();

        if (this.checkArgs())
        {
            Log.d(TAG, "resetPointsCount - add args");
            // checkArgs has confirmed the value is non-null; the cast is unchecked.
            points = (ArrayList<Points>) getArguments().getSerializable("data");
            mDataset.addAll(points);
        }
        else
        {
            Log.d(TAG, "resetPointsCount - no arguments");
            points = new ArrayList<>();
        }

        printListSize("resetPointsCount");

        // Reopen the gate and restart paging before the first load.
        canDoOtherCall = true;
        nextPage = 0;

        showSpinner(true);
        loadPoints();
    }

    public void loadPoints()
    {
        Log.d(TAG, "loadPoints - nextpage = " + nextPage);
        try
        {
            PointsMyReportResponse response = this.pointService.getMyReportPoints(nextPage);

            if (response != null && response.getEmbedded() != null)
            {
                List<GamificationPointResource> ptsResource = response.getEmbedded().getPoints();
                totalPages = response.getPage().getTotalPages();

                // Example: with totalPages 3, requests for pages 0 to 2 are merged, while page 3
                // merges nothing but still reaches updatePointsData in finally.
                if (nextPage < totalPages)
                {
                    // An empty page inside the range closes the gate, so further scrolling stops
                    // requesting.
                    if (ptsResource.size() == 0)
                        canDoOtherCall = false;

                    // Page 0 replaces everything, including the entries taken from the arguments.
                    // The adapter reads mDataset, so the page is merged on the main thread, ahead
                    // of the updatePointsData posted below.
                    final boolean firstPage = nextPage == 0;
                    final List<Points> page = Points.fromDTOs(response.getEmbedded().getPoints());
                    // Posted under the same tag so that onDetach can cancel it.
                    UiThreadExecutor.runTask(cancelAllPointsListTag, new Runnable() {
                        @Override
                        public void run() {
                            // Uses the captured flag rather than nextPage, since onLoadMore may
                            // change nextPage before this runnable runs.
                            if (firstPage)
                                mDataset.clear();

                            mDataset.addAll(page);

                            printListSize("loadPoints");
                        }
                    }, 0);
                }
            }
            else
            {
                // Nothing is merged, but finally still refreshes the view.
                Log.d(TAG, "loadPoints - response NULL or EMPTY");
            }
        }
        catch (HiDubaiApiCommonException ex)
        {
            // The two API exception types go to their own handlers; any other Exception goes to
            // the unknown-exception handler, and that catch must stay last.
            ExceptionHandler.getInstance().handleException(ex);
        }
        catch (HiDubaiApiSilentException ex)
        {
            ExceptionHandler.getInstance().handleSilentException(ex);
        }
        catch (Exception ex)
        {
            ExceptionHandler.getInstance().handleUnknownException(ex);
        }
        finally
        {
            // Placed in finally so the spinner is hidden and the adapter refreshed on success, on
            // an empty response and on failure alike.
            updatePointsData();
        }
    }

    private void printListSize(String methodName)
    {
        Log.d(TAG, methodName + " - args.size = " + points.size());
        Log.d(TAG, methodName + " - mDataset.size = " + mDataset.size());
    }

    private boolean checkArgs()
    {
        // True only when arguments exist and hold a non-null "data" entry.
        return (this.getArguments() != null && this.getArguments().getSerializable("data") != null);
    }

    void showSpinner(boolean showSpinner)
    {
        // When the fragment is not visible the call does nothing, and the spinner keeps its
        // current visibility.
        if (!isVisible())
            return;

        if (this.spinner != null)
        {
            if (showSpinner)
                this.spinner.setVisibility(View.VISIBLE);
            else
                this.spinner.setVisibility(View.GONE);
        }
    }

    public void updatePointsData()
    {
        // Skipped while the fragment is hidden or not added; mDataset still holds the merged data.
        if (!isVisible() || !isAdded())
            return;

        Log.d(TAG, "updatePointsData");

        this.showSpinner(false);

        // Also skips the refresh when initUI has not set the adapter yet, or when onDestroyView
        // has cleared recyclerView.
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null)
        {
            mAdapter.setData(mDataset);

            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

}
