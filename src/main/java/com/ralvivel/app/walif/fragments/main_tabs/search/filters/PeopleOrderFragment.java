/*
 * Shows the people sort orders as a radio list under an "order by" header. The option whose key
 * equals sortBy starts checked. getSortBy later reports the checked key and logs an analytics
 * event for it. recyclerView must be set before initUI runs, and initUI must run before reset,
 * which uses orderAdapter.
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

public class PeopleOrderFragment extends Fragment {
    /**
     * The adapter receives a shallow copy of this list, so both share the same FilterOption
     * objects and see the same checked state.
     */
    List<FilterOption> orders=new ArrayList<>();
    FilterRadioAdapter orderAdapter;
    /**
     * Fallback for getSortBy when no option is currently checked.
     */
    FilterOption lastPickedOption;

    private static final String TAG = "PeopleOrderFragment";
    String sortBy;

    RecyclerView recyclerView;

    void initUI(){
        NpaLinearLayoutManager linearLayoutManager=new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        orders = FilterOption.getPeopleOrderBy(getActivity());
        // If sortBy is null nothing is pre-checked; if several keys match, the last match becomes
        // lastPickedOption.
        if (sortBy!=null)
        for (int i=0;i<orders.size();i++){
            if (orders.get(i).getKey().equals(sortBy)) {
                orders.get(i).setChecked(true);
                lastPickedOption=orders.get(i);
            }
        }
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        orderAdapter = new FilterRadioAdapter(getActivity(), new ArrayList<>(orders), new FilterRadioAdapter.OrderListener() {
            // Nothing happens on click; the choice is read later from each option's isChecked in
            // getSortBy.
            @Override
            public void onOrderClick(FilterOption filterOption) {
            }
        });
        recyclerView.setAdapter(orderAdapter);
        // The header is inflated with recyclerView as its parent for layout params but is not
        // attached to it.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_simple_textview, recyclerView, false);
        orderAdapter.setHeaderView(headerView);
        TextView mainTV=headerView.findViewById(R.id.mainTV);
        mainTV.setText(getString(R.string.order_by));
        orderAdapter.setHeaderView(headerView);

    }

    public String getSortBy(){
      // The first checked option wins and ends the loop; if none is checked, the result falls back
      // to lastPickedOption, or to an empty string if that is null.
      for (FilterOption option:orders)
          if (option.isChecked()){
              Log.d(TAG, "onApplyCLick: "+option.getName());
              Bundle bundle = new Bundle();
              bundle.putString("event_name",GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_ORDER_BY.getActionID());
              bundle.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_ORDER_BY.getCategoryID());
              bundle.putString("event_label", option.getName());
              bundle.putString("user_id", AppPreferences.getLoggedUserId());
              // An event is sent on every call that finds a checked option, so calling getSortBy
              // twice sends it twice.
              GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PEOPLE_ORDER_BY.getActionID(), bundle,getContext());
              lastPickedOption=option;break;
          }

      if(lastPickedOption!=null)  return lastPickedOption.getKey();
      else return"";
    }

    public void reset() {
        for(int i=0;i< orders.size(); i++){
            orders.get(i).setChecked(false);
        }
        // Replaces the remembered choice so getSortBy cannot fall back to the option picked before
        // the reset.
        lastPickedOption=new FilterOption("","",false);
        orderAdapter.setData(new ArrayList<>(orders));
    }
}
