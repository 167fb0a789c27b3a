/*
 * Holds a section header of the expandable filter list. bind shows the section name, the reset
 * link, and the arrows and separator for the section's stored flags. The reset link unchecks every
 * option in the section, refreshes the adapter, and may send a broadcast chosen by the header text
 * and search type. onExpansionToggled stores the new expanded flag in the section and runs a
 * rotation that swaps the arrows when it ends. mSection links these parts, so bind must run before
 * any toggle.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.FiltersActivity;
import com.ralvivel.app.walif.adapters.FilterAdapter;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;

public class FilterSectionViewHolder extends ParentViewHolder {

    private TextView
            resetTV,
            bandName;
    private FrameLayout separator;
    private ImageView
            downArrow,
            upArrow;
    /**
     * The section last bound. onExpansionToggled reads it, so it is null until bind has run.
     */
    FilterSection mSection;
    /**
     * Read and written only through getProva and setProva.
     */
    private int prova = 0;
    View mItemView;

    public FilterSectionViewHolder(View itemView) {
        super(itemView);

        mItemView = itemView;
        bandName = (TextView) itemView.findViewById(R.id.list_item_band_name);
        downArrow = (ImageView) itemView.findViewById(R.id.list_item_down_arrow);
        upArrow = (ImageView) itemView.findViewById(R.id.list_item_up_arrow);
        resetTV = (TextView) itemView.findViewById(R.id.resetTV);
        separator = (FrameLayout) itemView.findViewById(R.id.separator);
    }

    public void bind(final FilterSection section,
                     final FilterAdapter adapter,
                     final String searchType) {
        mSection = section;
        bandName.setText(section.getName());
        if (section.isShowReset())
            resetTV.setVisibility(View.VISIBLE);
        else
            resetTV.setVisibility(View.GONE);

        // Arrows and separator follow the stored flag, so a recycled holder shows the right state
        // without animating. Expanded shows the up arrow and no separator; collapsed shows the
        // down arrow and the separator.
        if (section.isExpanded()) {
            downArrow.setVisibility(View.GONE);
            upArrow.setVisibility(View.VISIBLE);
            separator.setVisibility(View.GONE);
        }
        else {
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.GONE);
            separator.setVisibility(View.VISIBLE);
        }

        // Non-collapsable sections hide both arrows and the separator whatever the expanded flag
        // says. The header's click listener is replaced by one that does nothing.
        if (!section.isCollapsable()){
            downArrow.setVisibility(View.GONE);
            upArrow.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        resetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every option in the model. The adapter refresh below then redraws their
                // rows.
                for (FilterOption option : section.getChildItemList())
                    option.setChecked(false);

                adapter.notifyDataSetChanged();

                // The broadcast is chosen by comparing the displayed header with localized
                // strings. A header matching none of them resets only its options and sends
                // nothing.
                if (bandName.getText().equals(mItemView.getContext().getString(R.string.categories)))
                    mItemView.getContext().sendBroadcast(new Intent("com.walif.filter.action.resetRetailsFilters"));
                // For the user-type section the search type decides the action: lists and people
                // each send their own, and any other type sends none. searchType must be non-null
                // here because equals is called on it.
                if (bandName.getText().equals(mItemView.getContext().getString(R.string.user_type))) {
                    if (searchType.equals(FiltersActivity.SearchType.LISTS.toString()))
                        mItemView.getContext().sendBroadcast(new Intent("com.walif.filter.action.resetListFiltersUser"));
                    if (searchType.equals(FiltersActivity.SearchType.PEOPLE.toString()))
                        mItemView.getContext().sendBroadcast(new Intent("com.walif.filter.action.resetPeopleFiltersUser"));
                }
                if (bandName.getText().equals(mItemView.getContext().getString(R.string.country)))
                    mItemView.getContext().sendBroadcast(new Intent("com.walif.filter.action.resetPeopleFiltersCountry"));
            }
        });
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // The argument is treated as the state before the toggle: it is negated when stored.
        // Example: a collapsed section is tapped, expanded is false, the section is stored as
        // expanded, and animateExpand runs.
        super.onExpansionToggled(expanded);

        mSection.setExpanded(!expanded);
        if (!expanded) {
            animateExpand();
        }
        else {
            animateCollapse();
        }
    }

    private void animateExpand() {
        // The separator hides at once, while the arrows swap only when the rotation ends. That is
        // why the down arrow is the one that rotates.
        separator.setVisibility(View.GONE);
        Animation rotate = AnimationUtils.loadAnimation(downArrow.getContext(),
                R.anim.open_rotation);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                downArrow.setVisibility(View.GONE);
                upArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        downArrow.startAnimation(rotate);
    }

    private void animateCollapse() {
        // Mirrors animateExpand: the separator shows at once, the up arrow rotates, and the arrows
        // swap at the end.
        separator.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(upArrow.getContext(),
                R.anim.close_rotation);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        upArrow.startAnimation(rotate);
    }

    public int getProva() {
        return prova;
    }

    public void setProva(int prova) {
        this.prova = prova;
    }
}
