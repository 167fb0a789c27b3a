/*
 * Shows the retail sort options as a single-choice list and reports which one is picked. initUI
 * builds the option list, pre-checks the entry whose key matches the sortBy argument, and attaches
 * the adapter with a text header; recyclerView must be bound before it runs. getSortBy reads back
 * the checked option, and reset clears every choice. lastPickedOption links them: it holds the
 * preset option, the latest checked entry, or a blank placeholder.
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

public class RetailsOrderFragment extends Fragment {

    private static final String TAG = "RetailsOrderFragment";
    RecyclerView recyclerView;

    String sortBy;

    List<FilterOption> orders = new ArrayList<>();
    FilterOption lastPickedOption;

    void initUI(){
        Log.d(TAG, "initUI");
        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        orders = FilterOption.getRetailsOrderBy(getActivity());

        // Without a sortBy argument nothing starts checked. The loop does not stop at a match, so
        // if several keys equal sortBy, each one is checked and the last becomes lastPickedOption.
        if (sortBy != null) {
            Log.d(TAG, "sortBy fragment param != null, sortBy = " + sortBy);
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getKey().equals(sortBy)) {
                    orders.get(i).setChecked(true);
                    lastPickedOption = orders.get(i);
                }
            }
        }

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        orderAdapter = new FilterRadioAdapter(
                getActivity(),
                new ArrayList<>(orders),
                new FilterRadioAdapter.OrderListener() {

                    @Override
                    public void onOrderClick(FilterOption order) {

                    }
                });
        recyclerView.setAdapter(orderAdapter);
        View headerSimpleText = LayoutInflater.from(getActivity()).inflate(R.layout.header_simple_textview, recyclerView, false);
        orderAdapter.setHeaderView(headerSimpleText);
        final TextView mainTV = headerSimpleText.findViewById(R.id.mainTV);
        mainTV.setText(getString(R.string.order_by));

        orderAdapter.setHeaderView(headerSimpleText);
    }

    FilterRadioAdapter orderAdapter;

    /**
     * Takes the first checked option, records it as lastPickedOption and sends one search order-by
     * event to GTM with its name, so every call made while an option is checked sends an event. If
     * nothing is checked, the previous lastPickedOption is used. The result is that option's key,
     * or "" when there is none or the key is empty. For example, right after reset the placeholder
     * has an empty key, so "" comes back.
     */
    public String getSortBy() {
        for(FilterOption orderModel : orders){
            if(orderModel.isChecked()){
                Log.d(TAG, "onApplyCLick: " + orderModel.getName());
                lastPickedOption = orderModel;
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_RETAIL_ORDER_BY.getActionID());
                analyticsBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_RETAIL_ORDER_BY.getCategoryID());
                analyticsBundle.putString("event_label", orderModel.getName());
                analyticsBundle.putString("user_id", AppPreferences.getLoggedUserId());
                analyticsBundle.putString("selected", orderModel.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_RETAIL_ORDER_BY.getActionID(), analyticsBundle, getContext());
                break;
            }
        }

        if (lastPickedOption != null && !lastPickedOption.getKey().isEmpty()) {
            return lastPickedOption.getKey();
        }

        return "";
    }

    /**
     * Requires initUI to have run, because orderAdapter is created there.
     */
    public void reset() {
        for(int i = 0; i < orders.size(); i++){
            orders.get(i).setChecked(false);
        }
        // A blank placeholder instead of null, so getSortBy falls back to "" rather than to the
        // option preset from sortBy.
        lastPickedOption = new FilterOption("", "", false);
        orderAdapter.setData(new ArrayList<>(orders));
    }
}
