/*
 * Lets the user pick one category from a list fetched from BusinessService and narrows the list
 * locally as they type. initUI sets up the list, starts getCategories and attaches the text
 * watcher. getCategories fills categories and builds the adapter, and the watcher switches the
 * adapter's data between the full list and a filtered copy. Choosing a row, or pressing the
 * all-categories button (which passes null), hands the choice to the parent GlobalSearchFragment
 * and then goes back. The spinner and adapter updates check isVisible and skip their work when the
 * fragment is not shown.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.CategorySuggestionAdapter;
import com.ralvivel.app.walif.aws.model.SimpleCategoryListResponse;
import com.ralvivel.app.walif.aws.model.SimpleCategoryResource;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class CategorySuggestionFragment extends BaseFragment implements CategorySuggestionAdapter.OnCategoryItemClickListener {

    private static final String cancelCategorySuggestionTag = "cancelCategorySuggestionTag";
    RecyclerView recyclerView;
    EditText searchET;

    ProgressBar loadingSpinner;
    Toolbar toolbar;

    BusinessService businessService;

    CategorySuggestionAdapter categorySuggestionAdapter;
    GlobalSearchFragment parentFragment;
    List<SimpleCategoryResource> categories = new ArrayList<>();
    private String masterCategoryId = "";
    /**
     * Needs recyclerView, searchET, toolbar and businessService set beforehand. Casts the host to
     * AppCompatActivity, so the fragment must be placed in one.
     */
    void initUI(){
        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        getCategories();
        initSearchField();
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        setHasOptionsMenu(true);
    }


    public void goBack(){
        goSearchPage();
    }

    public void allCategoriesBtn(){
        onCategoryItemClick(null);
    }

    /**
     * If the fragment is not visible when the categories arrive, no adapter is built. The search
     * field's filtering then does nothing, because it checks for a null adapter.
     */
    public void initCategoryAdapter() {
        if (!isVisible()) {
            return;
        }

        categorySuggestionAdapter = new CategorySuggestionAdapter(categories, this, getContext());
        if (recyclerView != null) {
            recyclerView.setAdapter(categorySuggestionAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initSearchField() {
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each edit first resets the adapter to the full list; afterTextChanged then
                // filters again, or keeps the full list when the trimmed text is blank.
                clearSuggestions();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString().trim();
                if (s == null || s.trim().isEmpty()) {
                    clearSuggestions();
                    return;
                }

                getAutocompletePlaces(s);
            }
        });
    }

    /**
     * Uses a case-insensitive substring match on each category's localized name; for example, the
     * query "caf" keeps a category named "Cafe". A category whose localized name is null or empty
     * never matches. Matches keep the order they have in categories.
     */
    private void getAutocompletePlaces(String searchQuery) {
        List<SimpleCategoryResource> filteredCategories = new ArrayList<>();
        for (SimpleCategoryResource category : categories) {
            String categoryName = WalifUtils.getStringFromLocalized(category.getName());
            if (categoryName != null && !categoryName.isEmpty()) {
                if (categoryName.toLowerCase().contains(searchQuery.toLowerCase())) {
                    filteredCategories.add(category);
                }
            }
        }

        if (categorySuggestionAdapter != null) {
            categorySuggestionAdapter.setmDataset(filteredCategories);
            // The whole list is refreshed, so rows past the new size are removed.
            categorySuggestionAdapter.notifyDataSetChanged();
        }
    }

    private void clearSuggestions() {
        if (categorySuggestionAdapter != null) {
            // The adapter is pointed at the categories list itself rather than a copy.
            categorySuggestionAdapter.setmDataset(categories);
            categorySuggestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes a blocking service call. The spinner is shown first and hidden on every path, since
     * all exceptions are caught here. The catch order matters: the two API exception types reach
     * their own handlers before the general Exception branch. On failure, categories keeps its
     * previous contents (empty at first) and no adapter is built.
     */
    protected void getCategories() {
        showSpinner(true);

        SimpleCategoryListResponse simpleCategoryListResponse = null;
        try {
            simpleCategoryListResponse = businessService.searchMacroCategories();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (simpleCategoryListResponse != null) {
            categories = simpleCategoryListResponse.getCategories();
            initCategoryAdapter();
        }

        hideSpinner();
    }

    public void goSearchPage(){
        getActivity().onBackPressed();
    }

    public void setParentFragment(GlobalSearchFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    void showSpinner(boolean show){
        if (!isVisible()) {
            return;
        }
        if (loadingSpinner != null) {
            if(show)
                loadingSpinner.setVisibility(View.VISIBLE);
            else
                loadingSpinner.setVisibility(View.GONE);
        }
    }

    public void hideSpinner() {
        if (loadingSpinner == null) {
            return;
        }

        if (!isVisible()) return;

        loadingSpinner.setVisibility(View.GONE);
    }

    /**
     * Cancels queued and running tasks under the tag, passing true so a running background fetch
     * may be interrupted, before the fragment loses its activity.
     */
    @Override
    public void onDetach() {
        BackgroundExecutor.cancelAll(cancelCategorySuggestionTag, true);
        UiThreadExecutor.cancelAll(cancelCategorySuggestionTag);
        super.onDetach();
    }

    @Override
    public void onCategoryItemClick(SimpleCategoryResource category) {
        // Without a parent the pick is dropped, but the screen still closes.
        if (parentFragment != null) {
            parentFragment.setCategoryPicked(category);
        }

        goSearchPage();
    }

    public void setCategoryId(String masterCategoryId) {
        this.masterCategoryId = masterCategoryId;
    }
}
