/*
 * Builds the first list of the category suggestion from the categories in the stored web-service
 * config, showing their names in config order. A tap pushes the subcategory screen for the
 * category at the tapped position.
 */
package com.ralvivel.app.walif.fragments.suggest_edit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of the category suggestion: lists the main categories of the stored config; picking
 * one opens its subcategories.
 */
public class MainCategoriesFragment extends BaseFragment {

    ListView listView;

    void initUI() {
        getActivity().setTitle(R.string.select_category);
        final List<Category> categories = Category.fromDTOs(AppPreferences.getWsConfig().getCategories());
        // names is filled in the same order as categories, so one list position indexes both.
        List<String> names = new ArrayList<>(categories.size());
        for (Category category : categories) {
            names.add(category.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // categories is final and captured here, so a tapped position maps to the same
                // list the adapter was built from.
                mFragmentNavigation.pushFragment(SubCategoriesFragment_.builder().mainCategory(categories.get(position)).build());
            }
        });
    }
}
