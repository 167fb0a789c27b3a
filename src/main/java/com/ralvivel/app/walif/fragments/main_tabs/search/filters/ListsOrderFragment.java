/*
 * Shows a single-choice list of sort orders for list searches and reports the key of the chosen
 * order. initUI builds the options, pre-checks the one whose key equals sortBy, and hands them to
 * FilterRadioAdapter under an "order by" header. Later, getSortBy reads the checked flags back and
 * sends an analytics event for the pick, and reset unchecks every option. recyclerView and sortBy
 * must be set before initUI runs.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.filters;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.FilterRadioAdapter;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class ListsOrderFragment extends Fragment {

    private static final String TAG = "ListsOrderFragment";

    RecyclerView recyclerView;
    String sortBy;

    List<FilterOption> orders = new ArrayList<>();
    FilterRadioAdapter orderAdapter;
    /**
     * Remembered pick. initUI and getSortBy set it and reset replaces it with a blank option.
     * getSortBy falls back to it when no option is checked.
     */
    FilterOption lastPickedOption;

    void initUI() {
        NpaLinearLayoutManager manager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        orders = FilterOption.getListsOrderBy(getActivity());
        // A null sortBy leaves every option unchecked. With duplicate keys, each match is checked
        // and the last match becomes lastPickedOption.
        if (sortBy != null)
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getKey().equals(sortBy)) {
                    orders.get(i).setChecked(true);
                    lastPickedOption = orders.get(i);
                }
            }

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        // The copied list holds the same FilterOption objects as orders, so checked flags changed
        // on those objects are seen by getSortBy.
        orderAdapter = new FilterRadioAdapter(getActivity(), new ArrayList<FilterOption>(orders),
                new FilterRadioAdapter.OrderListener() {
                    @Override
                    public void onOrderClick(FilterOption option) {

                    }
                });
        recyclerView.setAdapter(orderAdapter);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_simple_textview, recyclerView, false);
        orderAdapter.setHeaderView(view);
        TextView mainTV = view.findViewById(R.id.mainTV);

        mainTV.setText(getString(R.string.order_by));
        orderAdapter.setHeaderView(view);
    }

    /**
     * The first checked option wins: it is logged, reported and remembered. If no option is
     * checked, the earlier pick is returned instead, or an empty string when there never was one.
     */
    public String getSortBy() {
        for (FilterOption filterOption : orders) {
            if (filterOption.isChecked()) {
                Log.d(TAG, "onApplyCLick: " + filterOption.getName());
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_LIST_ORDER_BY.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_LIST_ORDER_BY.getCategoryID());
                bundle.putString("event_label", filterOption.getName());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_LIST_ORDER_BY.getActionID(), bundle, getContext());
                lastPickedOption = filterOption;
                break;
            }
        }
        if (lastPickedOption != null)
            return lastPickedOption.getKey();
        return "";
    }

    /**
     * Uses orderAdapter, so it must run after initUI. The blank option means a later getSortBy
     * with nothing checked returns its key, not an older pick.
     */
    public void reset() {
        for (int i = 0; i < orders.size(); i++) {
            orders.get(i).setChecked(false);
        }
        lastPickedOption = new FilterOption("","",false);
        orderAdapter.setData(new ArrayList<FilterOption>(orders));
    }

}
