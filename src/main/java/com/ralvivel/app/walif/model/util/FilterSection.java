/*
 * A named group of FilterOption rows that acts as a parent item for the expandable RecyclerView
 * library. getChildItemList supplies the rows, and isInitiallyExpanded supplies the starting
 * state. The reset, collapsible and single-selection flags are only stored here for other code to
 * read.
 */
package com.ralvivel.app.walif.model.util;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class FilterSection implements ParentListItem {

    private List<FilterOption> mfilterOptions;
    private boolean isCollapsable;
    private boolean isExpanded;
    private boolean showReset;
    private boolean isSingleSelection;
    String name;

    /**
     * The raw List parameter is stored directly as the child list, so its elements must be
     * FilterOption objects and later changes to the caller's list show up here. The constructor
     * does not call setParent on the options.
     */
    public FilterSection(String name, List filterOptions, boolean showReset, boolean isExpanded, boolean isCollapsable, boolean isSingleSelection) {
        this.name = name;
        this.mfilterOptions = filterOptions;
        this.showReset = showReset;
        this.isExpanded = isExpanded;
        this.isCollapsable = isCollapsable;
        this.isSingleSelection = isSingleSelection;
    }

    @Override
    public List<FilterOption> getChildItemList() {
        return mfilterOptions;
    }

    /**
     * Returns the same field that setExpanded changes, so a later setExpanded also changes this
     * answer.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return isExpanded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowReset() {
        return showReset;
    }

    public void setShowReset(boolean showReset) {
        this.showReset = showReset;
    }

    public boolean isCollapsable() {
        return isCollapsable;
    }

    public void setCollapsable(boolean collapsable) {
        isCollapsable = collapsable;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isSingleSelection() {
        return isSingleSelection;
    }

    public void setSingleSelection(boolean singleSelection) {
        isSingleSelection = singleSelection;
    }
}
