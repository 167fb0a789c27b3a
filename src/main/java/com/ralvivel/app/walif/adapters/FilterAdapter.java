/*
 * Backs an expandable filter list whose parents are FilterSection headers and whose children are
 * FilterOption rows. Binding a child looks up which section holds it, records that section on the
 * option, and draws a separator only under a section's last option. An optional selection listener
 * is handed to each child holder as it is bound.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.complex_view_holder.FilterOptionViewHolder;
import com.ralvivel.app.walif.adapters.complex_view_holder.FilterSectionViewHolder;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;

import java.util.List;

public class FilterAdapter extends ExpandableRecyclerAdapter<FilterSectionViewHolder, FilterOptionViewHolder> {

    /**
     * Holds only the most recently created section holder; earlier ones are not kept.
     */
    public FilterSectionViewHolder filterSectionViewHolder;
    private LayoutInflater mInflator;
    private FilterOptionViewHolder.onItemSelectionListener listener;

    private String sectionNameListener = "";
    private String searchType = "";

    public FilterAdapter(Context context, List<? extends ParentListItem> parentItemList, String searchType) {
        super(parentItemList);
        mInflator = LayoutInflater.from(context);
        this.searchType = searchType;
    }

    @Override
    public FilterSectionViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View sectionView = mInflator.inflate(R.layout.section_header, parentViewGroup, false);

        filterSectionViewHolder = new FilterSectionViewHolder(sectionView);

        return filterSectionViewHolder;


    }

    @Override
    public FilterOptionViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View keywordItemView = mInflator.inflate(R.layout.filter_option_item, childViewGroup, false);

        return new FilterOptionViewHolder(keywordItemView);
    }

    @Override
    public void onBindParentViewHolder(FilterSectionViewHolder keywordSectionViewHolder, int position, ParentListItem parentListItem) {
        keywordSectionViewHolder.bind((FilterSection) parentListItem, this, searchType);
    }

    @Override
    public void onBindChildViewHolder(FilterOptionViewHolder filterOptionViewHolder, int position, Object childListItem) {

        FilterOption option = (FilterOption)childListItem;

        // Scans sections in order and stops at the first whose children contain this option by
        // equals; e.g. in a section of three options, index 2 equals size minus 1, so the
        // separator is shown.
        for (ParentListItem parentListItem : getParentItemList()) {
            if (parentListItem.getChildItemList().contains(childListItem)) {
                option.setParent((FilterSection)parentListItem);
                if (parentListItem.getChildItemList().indexOf(childListItem) == parentListItem.getChildItemList().size() - 1) {
                    filterOptionViewHolder.separator.setVisibility(View.VISIBLE);
                } else {
                    filterOptionViewHolder.separator.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }


        filterOptionViewHolder.bind(option, this);
        // A row that is reused with no listener set gets its listener cleared, so it does not keep
        // an earlier one.
        if (listener != null)
        filterOptionViewHolder.setOnItemSelectionListener(listener);
        else filterOptionViewHolder.setOnItemSelectionListener(null);
    }

    /**
     * Takes effect on holders as they are next bound; rows already on screen keep the listener
     * they had until they are rebound.
     */
    public void setOnItemSelectionListener(FilterOptionViewHolder.onItemSelectionListener listener) {
        this.listener = listener;

    }
}
