/*
 * Shows the people-search results screen: a header made of the localized "looking for" prefix in
 * white, followed by the query (or the "anyone" string when the query is blank) in the highlight
 * color, above a child people list fragment. InitUI runs once the views are bound. It reads the
 * "looking_for" argument and adds the child list only if none exists yet. The filters menu item
 * opens a filters activity carrying the current user types, country and sort; its result replaces
 * those fields and pushes them to the child list through applyFilter. Tapping the header goes
 * back.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.FiltersActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;

import java.util.ArrayList;

public class PeopleResultsFragment extends BaseFragment {

    /**
     * The filter fields are sent out as extras on every filters launch and replaced from its
     * result, so they carry the last chosen filters between visits.
     */
    String query = "";
    String reputationFilter = "";
    String country = "";
    String sortBy = "";
    /**
     * The selected user type keys; onActivityResult joins them into reputationFilter.
     */
    ArrayList<String> userTypes = new ArrayList<>();

    Toolbar toolbar;

    /**
     * Set in onCreate, before the views are bound, so InitUI can color the query span with it.
     */
    @ColorInt
    int walifGreen;

    PeopleListFragment_ peopleListFragment_;

    void InitUI() {
        setUpToolBar();

        // getArguments() must be non-null here; a missing key yields "".
        query = getArguments().getString("looking_for", "");
        // A whitespace-only query such as "  " trims to length 0, so the header shows the anyone
        // string, while query keeps its spaces and is still passed to the child list.
        String lookingFor = query.trim().length() > 0 ? query : getString(R.string.anyone);
        // The padding spaces separate the colored query from the prefix and the end of the text.
        String anyone = " " + lookingFor + " ";
        SpannableString anyoneSpan = new SpannableString(anyone);

        String lookingForStr = getString(R.string.i_am_lokking_for);
        Spannable look_for_span = new SpannableString(lookingForStr);
        look_for_span.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                look_for_span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        anyoneSpan.setSpan(new ForegroundColorSpan(walifGreen), 0, anyoneSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText then append keeps the order: prefix first, then the query.
        searchParamTV.setText(look_for_span);
        searchParamTV.append(anyoneSpan);

        // This guard keeps a second view binding from adding another child list; the one instance
        // also receives every later applyFilter call.
        if (peopleListFragment_ == null) peopleListFragment_ = (PeopleListFragment_) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (peopleListFragment_ == null) {
            peopleListFragment_ = new PeopleListFragment_();
            Bundle args = new Bundle();
            args.putString("looking_for", query);
            peopleListFragment_.setArguments(args);

            getChildFragmentManager().beginTransaction().add(R.id.fragment_container,
                                peopleListFragment_)
                    .commit();

            // Shown in its own transaction after the add is committed.
            getChildFragmentManager().beginTransaction().show(peopleListFragment_).commit();
        }
    }

    TextView searchParamTV;

    /**
     * toolbar is null when the layout has no toolbar view; in that case the action bar, menu and
     * title are left untouched.
     */
    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            setHasOptionsMenu(true);
            getActivity().setTitle(getString(R.string.people));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Claims the action bar, menu and title again when this fragment becomes visible after
        // being hidden.
        if (!hidden) setUpToolBar();
    }

    void searchParamAction() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items other fragments added, so only the filters menu shows.
        menu.clear();

        inflater.inflate(R.menu.menu_filters, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_filters:
                Log.d("FILTERS", "Menu pressed");
                Intent intent = new Intent(getActivity(), FiltersActivity_.class);
                intent.putExtra("search_type_extra", SearchHomeActivity.SearchType.PEOPLE);
                intent.putExtra("user_type", userTypes);
                intent.putExtra("country", country);
                intent.putExtra("sort_by", sortBy);
                // Request code 11 is the value onActivityResult matches to recognise this result.
                startActivityForResult(intent, 11);
                return true;
            default:
                // Returning false lets other handlers process items this fragment does not own.
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // A cancelled result or a null intent leaves all filter fields unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra resets the field to "" or an empty list instead of keeping the
                // old value.
                sortBy = data.getStringExtra("sort_by") != null ? data.getStringExtra("sort_by") : "";
                country = data.getStringExtra("country") != null ? data.getStringExtra("country") : "";
                userTypes = data.getStringArrayListExtra("user_type") != null ? data
                        .getStringArrayListExtra("user_type") : new ArrayList<String>();
                // For example, ["a","b"] becomes "a,b", and an empty list becomes "".
                reputationFilter = TextUtils.join(",", userTypes);

                // Relies on peopleListFragment_ having been created by InitUI.
                peopleListFragment_.applyFilter(reputationFilter, country, sortBy);
            }
        }
    }
}
