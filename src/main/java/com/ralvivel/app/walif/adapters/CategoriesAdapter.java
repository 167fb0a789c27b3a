/*
 * Drives a two-level expandable list of filter sections and their options, using the bignerdranch
 * ExpandableRecyclerAdapter. Sections bind to CategoriesSectionViewHolder and options to
 * CategoriesOptionViewHolder, and each receives this adapter in bind. While binding an option, the
 * adapter finds its section, records that section on the option, and shows a separator only under
 * a section's last option. An optional selection listener, set through setListener, is handed to
 * each option holder as it is bound.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.complex_view_holder.CategoriesOptionViewHolder;
import com.ralvivel.app.walif.adapters.complex_view_holder.CategoriesSectionViewHolder;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;

import java.util.List;

public class CategoriesAdapter extends ExpandableRecyclerAdapter<CategoriesSectionViewHolder,  CategoriesOptionViewHolder> {

    private LayoutInflater mInflator;
    private CategoriesOptionViewHolder.onItemSelectionListener listener;
    /**
     * Holds the section holder created most recently; each call to onCreateParentViewHolder
     * overwrites it.
     */
    public CategoriesSectionViewHolder categoriesSectionViewHolder;


    public CategoriesAdapter(Context context, List<? extends ParentListItem> parentList) {
        super(parentList);

        mInflator = LayoutInflater.from(context);

    }



    @Override
    public CategoriesSectionViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View sectionView = mInflator.inflate(R.layout.section_header, parentViewGroup, false);
        categoriesSectionViewHolder = new CategoriesSectionViewHolder(sectionView);

        return categoriesSectionViewHolder;


    }

    @Override
    public CategoriesOptionViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {

        View optionView = mInflator.inflate(R.layout.filter_option_item, childViewGroup, false);
        return new CategoriesOptionViewHolder(optionView);
    }

    @Override
    public void onBindParentViewHolder(CategoriesSectionViewHolder categoriesSectionViewHolder, int i, ParentListItem parentListItem) {
        FilterSection section = (FilterSection) parentListItem;
        categoriesSectionViewHolder.bind(section, this);

    }

    @Override
    public void onBindChildViewHolder(CategoriesOptionViewHolder filterOptionViewHolder, int i, Object childListItem) {
        FilterOption option = (FilterOption) childListItem;



        // Each bind does a linear scan over every section's child list. Because contains uses
        // equals, an option equal to one in an earlier section is attached to that earlier
        // section.
        for(ParentListItem pa: getParentItemList()){
            if(pa.getChildItemList().contains(childListItem)) {
                option.setParent((FilterSection) pa);
                // INVISIBLE rather than GONE keeps the separator's space on every other row. For
                // example, in a section of three options only the third shows its separator.
                if (pa.getChildItemList().indexOf(childListItem) == pa.getChildItemList().size() - 1)
                    filterOptionViewHolder.separator.setVisibility(View.VISIBLE);
                else filterOptionViewHolder.separator.setVisibility(View.INVISIBLE);
                break;
            }

        }

        filterOptionViewHolder.bind(option, this);
        // Passing null when no listener is set clears any listener a recycled holder may still
        // carry.
        if(listener!=null) filterOptionViewHolder.setOnItemSelectionListener(listener);
        else filterOptionViewHolder.setOnItemSelectionListener(null);
    }


    public CategoriesOptionViewHolder.onItemSelectionListener getListener() {
        return listener;
    }

    public void setListener(CategoriesOptionViewHolder.onItemSelectionListener listener) {
        this.listener = listener;
    }
}
