package com.ralvivel.app.walif.fragments.suggest_edit;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.SubCategoryAdapter;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Category;
import com.ralvivel.app.walif.services.BusinessService;

/**
 * Second step of the category suggestion: the subcategories of mainCategory, each toggled in or
 * out of the ids the business service sends with the suggestion.
 */
public class SubCategoriesFragment extends BaseFragment {

    Category mainCategory;

    RecyclerView recyclerView;

    BusinessService businessService;

    void initUI() {
        getActivity().setTitle(mainCategory.getName());
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
        recyclerView.setAdapter(new SubCategoryAdapter(mainCategory.getChildren(), businessService));
    }
}
