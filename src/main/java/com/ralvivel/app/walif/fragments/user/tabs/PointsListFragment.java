/*
 * Shows a user's points as a short preview list below a header that holds the total score and two
 * links. appendMDataset stores the full list in allPoints and copies at most the first
 * subListLength entries into mDataset, the list the PointsAdapter displays. The "see all" link
 * pushes a fragment that receives the full list, and the other link opens a static page in the
 * browser activity. The full list and the score go into the saved instance state and come back in
 * onActivityCreated. manageEmptyState puts an empty-state overlay over the list when there are no
 * points and hides it when there are.
 */
package com.ralvivel.app.walif.fragments.user.tabs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.adapters.PointsAdapter;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.user.AllPointsListFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Points;
import com.ralvivel.app.walif.utils.StaticPagesUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.api.UiThreadExecutor;

public class PointsListFragment
    extends BaseFragment

{


    private static final String TAG = "PointsListFragment";
    /**
     * Assigned from the layout by the subclass's view lookup before initUI runs; it is null until
     * then and again after the view is destroyed.
     */
    RecyclerView recyclerView;
    int walifBackgroundColor;
    private PointsAdapter mAdapter;
    private TextView totalPointsValueTV;
    /**
     * Largest number of entries shown in the preview list.
     */
    private int subListLength = 6;
    Drawable emptyPointsIcon;
    EmptyStateView_ emptyStateView_;

    /**
     * The adapter holds this exact list, so it is refilled in place and never replaced; the
     * adapter sees changes once it is notified.
     */
    ArrayList<Points> mDataset = new ArrayList<Points>();

    /**
     * Full list of points, which the preview is cut from and which is saved and passed to the "see
     * all" screen.
     */
    ArrayList<Points> allPoints = new ArrayList<Points>();

    private int score = 0;
    /**
     * Same text as the tag the subclass posts its UI tasks under, so onDetach can cancel all of
     * them at once.
     */
    private static final String cancelPointsListTag = "cancelPointsListTag";

    public PointsListFragment() {
    }


    void initUI() {
        recyclerView.setHasFixedSize(true);
        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);


        mAdapter = new PointsAdapter(getActivity());
        // The header must be built before the score is written below, because getHeader is what
        // assigns totalPointsValueTV.
        mAdapter.setHeaderView(getHeader());
        mAdapter.setData(mDataset);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setBackgroundColor(walifBackgroundColor);

        // %d is formatted in the app's language locale, so the digits follow that locale; %d adds
        // no grouping, so 1234 shows as 1234.
        totalPointsValueTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", score));

        manageEmptyState();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the full list and score; the preview is rebuilt from the restored list.
        if (savedInstanceState != null) {
            if(savedInstanceState.getSerializable("allPoints") != null) {
                // Copying keeps the argument separate from allPoints, which appendMDataset clears
                // before it copies from its argument.
                appendMDataset(new ArrayList<Points>((List<Points>) savedInstanceState.getSerializable("allPoints")));
            }

            // Falls back to 0 when no score was saved.
            score = savedInstanceState.getInt("score", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the full list is saved, because the preview can always be rebuilt from it.
        outState.putSerializable("allPoints", allPoints);
        outState.putInt("score", score);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        // Drops UI tasks still pending under the tag, so none of them run against a detached
        // fragment.
        UiThreadExecutor.cancelAll(cancelPointsListTag);
        super.onDetach();
    }


    View getHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.points_header,
                recyclerView, false);

        totalPointsValueTV = (TextView) header.findViewById(R.id.totalPointsValueTV);

        TextView seeAllTV = (TextView) header.findViewById(R.id.seeAllTV);
        seeAllTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Passes the full list rather than the preview, as a reference to allPoints.
                args.putSerializable("data", allPoints);

                AllPointsListFragment_ f = new AllPointsListFragment_();
                f.setArguments(args);

                mFragmentNavigation.pushFragment(f);
            }
        });

        View learnHowTV = header.findViewById(R.id.howToDiscoverTV);
        // The layout might not contain this view, so the link is wired only when it is found.
        if(learnHowTV != null) {
            learnHowTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity_.intent(getActivity()).title(getString(R.string.how_to_get_there)).mainUrl(StaticPagesUtils.ABOUT_WALIF_URL).start();
                }
            });
        }

        return header;
    }


    View getFooter() {
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout
                .points_footer, recyclerView, false);

        return footer;

    }

    public ArrayList<Points> getmDataset() {
        return mDataset;
    }

    /**
     * Replaces the full list and rebuilds the preview as its first subListLength entries. For
     * example, 10 points give nb = 6 and entries 0 to 5; 4 points give nb = 4; an empty list
     * leaves mDataset empty and brings up the empty state. Before the view exists, only the lists
     * change, and initUI shows them later.
     */
    public void appendMDataset(List<Points> l) {
        allPoints.clear();
        allPoints.addAll(l);

        int curSize = allPoints.size();
        int nb = subListLength;

        // show at most subListLength entries
        if (curSize < subListLength) {
            nb = allPoints.size();
        }

        mDataset.clear();
        for (int i=0;i<nb;i++) {
            mDataset.add(allPoints.get(i));
        }

        if(recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        manageEmptyState();
    }


    public void updateTotalScore(int score) {
        this.score = score;

        // Before the header exists, only the field is updated, and initUI writes the stored score
        // once the header is built.
        if(totalPointsValueTV != null) {
            totalPointsValueTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", score));
        }
    }

    public void manageEmptyState() {
        // mDataset is cut from allPoints, so in practice both lists are empty together or both are
        // non-empty.
        if (allPoints.size() > 0 && mDataset.size() > 0) {
            if (emptyStateView_ != null) {
                emptyStateView_.hideView();
            }
        } else {
            if (getView() != null && getView().getContext() != null) {
                // A fresh overlay is built and attached to mainFL each time the empty state is
                // shown; its action only writes a debug log.
                emptyStateView_ = (EmptyStateView_) EmptyStateView_.build(getView().getContext());
                emptyStateView_.initWith((FrameLayout) getView().findViewById(R.id.mainFL), emptyPointsIcon,
                        getString(R.string.empty_points), new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "learn how: ");
                            }
                        });
                emptyStateView_.showView();
            }
        }
    }
}
