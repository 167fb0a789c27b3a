/*
 * Displays one of two suggestion lists in a single RecyclerView: plain text suggestions through
 * SuggestionAdapter, or business autocomplete items through BusinessSuggestionAdapter. Each setter
 * stores its data, builds a new adapter, and only when recyclerView is bound installs a
 * non-scrolling vertical layout manager and the adapter. Both setters share one divider decoration
 * that is built lazily the first time and then reused, so its colour comes from whichever setter
 * builds it first. Business results get an extra header item inserted after each element flagged
 * as first.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.BusinessSuggestionAdapter;
import com.ralvivel.app.walif.adapters.SuggestionAdapter;
import com.ralvivel.app.walif.aws.model.EnhancedAutocompleteItem;
import com.ralvivel.app.walif.aws.model.EnhancedAutocompleteResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsFragment extends Fragment {

    private static final String TAG = "SearchSuggestionsFrag";

    /**
     * Never assigned in this class; until it is bound the setters only build adapters and return
     * early.
     */
    RecyclerView recyclerView;

    /**
     * setSuggestions replaces a null list with an empty one, so this stays non-null and
     * getSuggestionsCount never throws.
     */
    List<String> suggestions = new ArrayList<>();
    EnhancedAutocompleteResponse businesSuggestions;

    SuggestionAdapter adapter;



    BusinessSuggestionAdapter businessSuggestionAdapter;

    public void clearSuggestions() {
        // A null list, null listener and empty query produce an empty adapter; SPANNABLE means the
        // divider is added back afterwards.
        setSuggestions(null, null, "", SuggestionAdapter.SuggestionItemStyle.SPANNABLE);
        // adapter is set by the call above even when recyclerView is not bound.
        Log.d("SearchSuggestions", "adapter.itemCount = " + adapter.getItemCount());
    }

    public int getSuggestionsCount() {
        return suggestions.size();
    }

    public int getBusinessSuggestionsCount() {
        // Returns zero when the response or its elements are null; once setBusinessSuggestions has
        // run, the count includes the inserted header items.
        return  businesSuggestions!=null && businesSuggestions.getElements()!=null?businesSuggestions.getElements().size():0;
    }


    /**
     * One decoration shared by both lists; it is removed before every rebind so it is never added
     * twice.
     */
    RecyclerView.ItemDecoration itemDecoration = null;


    public void setSuggestions(List<String> suggestions, SuggestionAdapter.OnItemClickListener onClickListener, String searchQuery, SuggestionAdapter.SuggestionItemStyle itemStyle) {
        this.suggestions = suggestions;
        if (this.suggestions == null) this.suggestions = new ArrayList<>();
        if (recyclerView != null && itemDecoration != null) this.recyclerView.removeItemDecoration(itemDecoration);
        // A null style falls back to DEFAULT for the adapter, but the divider check below compares
        // the original argument.
        adapter = new SuggestionAdapter(this.suggestions, itemStyle!=null?itemStyle:SuggestionAdapter.SuggestionItemStyle.DEFAULT, getContext(), searchQuery);

        if (recyclerView == null) return;
        // The list never scrolls itself and nested scrolling is off, so an enclosing scrolling
        // container has to move it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // Built only once, so if setBusinessSuggestions built it first the white_alpha_CC colour
        // stays for text suggestions as well.
        if (itemDecoration == null)
            itemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                    .marginResId(R.dimen.margin_large, R.dimen.zero)
                    .color(getResources().getColor(R.color.walif_alt_grey3))
                    .sizeResId(R.dimen.divider_thin_height)
                    .build();

        // Only SPANNABLE lists get the divider; index -1 appends it after any other decorations.
        if(itemStyle== SuggestionAdapter.SuggestionItemStyle.SPANNABLE)
            recyclerView.addItemDecoration(itemDecoration,-1);
        else recyclerView.removeItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(onClickListener);

    }

    public void setBusinessSuggestions(EnhancedAutocompleteResponse businesSuggestions, BusinessSuggestionAdapter.OnBusinessSuggestionsClickListener onClickListener, String searchQuery) {
        this.businesSuggestions = businesSuggestions;

        if (recyclerView!=null && itemDecoration != null) this.recyclerView.removeItemDecoration(itemDecoration);

        // Checks if it's necessary to add headers to the list
        if (this.businesSuggestions != null && this.businesSuggestions.getElements() != null && !this.businesSuggestions.getElements().isEmpty()) {

            // Replaces the element list inside the caller's response object, so that object
            // afterwards holds the header items too.
            this.businesSuggestions.setElements(insertHeadersInList(this.businesSuggestions));

        }
        // A null response gives the adapter an empty list.
        businessSuggestionAdapter = new BusinessSuggestionAdapter(this.businesSuggestions != null ? this.businesSuggestions.getElements() : new ArrayList<>(), onClickListener, getContext(), searchQuery);

        if (recyclerView == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(businessSuggestionAdapter);

        if (itemDecoration == null)
            itemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                    .marginResId(R.dimen.margin_large, R.dimen.zero)
                    .color(getResources().getColor(R.color.white_alpha_CC))
                    .sizeResId(R.dimen.divider_thin_height)
                    .build();

        // Unlike text suggestions, business suggestions always show the divider.
        recyclerView.addItemDecoration(itemDecoration,-1);
    }

    /**
     * Each element flagged first is followed by a header copy of its type, label and category
     * fields with first set to null; for example [A(first), B, C(first)] becomes [A, headerA, B,
     * C, headerC].
     */
    private List<EnhancedAutocompleteItem> insertHeadersInList(EnhancedAutocompleteResponse businesSuggestions) {
        List<EnhancedAutocompleteItem> finalList = new ArrayList<>();
        for (EnhancedAutocompleteItem item : businesSuggestions.getElements()) {
            finalList.add(item);
            if (item.getFirst() != null && item.getFirst()) {
                EnhancedAutocompleteItem headerItem = new EnhancedAutocompleteItem();
                headerItem.setType(item.getType());
                headerItem.setCategoryId(item.getCategoryId());
                headerItem.setCategoryName(item.getCategoryName());
                headerItem.setLabel(item.getLabel());
                headerItem.setMasterCategoryId(item.getMasterCategoryId());
                headerItem.setMasterCategoryName(item.getMasterCategoryName());
                headerItem.setFirst(null);
                finalList.add(headerItem);
            }
        }
        return finalList;
    }

    public void clearBusinessSuggestions() {
        // Does nothing while the view is unbound, whereas clearSuggestions always resets the text
        // adapter.
        if (recyclerView != null)
            setBusinessSuggestions(null, null, "");
    }
}
