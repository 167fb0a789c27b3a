/*
 * Shows a section header of the expandable category filter list: its name, an optional reset link,
 * and an up or down arrow for the expanded state. bind sets all visibility from the FilterSection
 * model. onExpansionToggled, called from the parent holder's toggling, flips the model's expanded
 * flag and rotates the visible arrow. The reset link unchecks every option of the section and
 * redraws the adapter.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.CategoriesAdapter;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;

public class CategoriesSectionViewHolder extends ParentViewHolder{
    View mItemView;
    private TextView bandName;
    private ImageView upArrow;
    private ImageView downArrow;
    private TextView resetTV;
    private FrameLayout separator;

    /**
     * Kept from the last bind so onExpansionToggled can update that same section's expanded flag;
     * it is null until bind runs.
     */
    FilterSection mSection;

    public CategoriesSectionViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        bandName = (TextView) itemView.findViewById(R.id.list_item_band_name);
        downArrow = (ImageView)itemView.findViewById(R.id.list_item_down_arrow);
        upArrow = (ImageView)itemView.findViewById(R.id.list_item_up_arrow);
        resetTV = itemView.findViewById(R.id.resetTV);
        separator = itemView.findViewById(R.id.separator);
    }

    public void bind(final FilterSection section, final CategoriesAdapter adapter) {
        mSection = section;
        bandName.setText(section.getName());
        if (section.isShowReset())
            resetTV.setVisibility(View.VISIBLE);
        else
            resetTV.setVisibility(View.GONE);

        // Expanded sections show the up arrow and hide the separator; collapsed ones show the down
        // arrow and the separator.
        if (section.isExpanded()){
            downArrow.setVisibility(View.GONE);
            upArrow.setVisibility(View.VISIBLE);
            separator.setVisibility(View.GONE);
        }
        else{
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.GONE);
            separator.setVisibility(View.VISIBLE);
        }

        // Non-collapsable sections hide both arrows and the separator, and get a no-op click
        // listener on the whole row that replaces any listener set on it before.
        if (!section.isCollapsable())
        {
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
                // Only the model is cleared here; notifyDataSetChanged then redraws the child rows
                // from the new checked values.
                for (FilterOption option : section.getChildItemList()) {
                    option.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Treats expanded as the state before the toggle: false leads to the expand animation and
        // stores true in the model, and true does the reverse.
        super.onExpansionToggled(expanded);
        mSection.setExpanded(!expanded);

        //Se espanso
        if (!expanded)
        {
            animateExpand();
        }
        else //Se collassato
        {
            animateCollapse();
        }
    }

    /**
     * Hides the separator at once but swaps the arrows only when the rotation ends, so the down
     * arrow is seen turning first.
     */
    private void animateExpand() {
        separator.setVisibility(View.GONE);
        Animation rotate = AnimationUtils.loadAnimation(downArrow.getContext(), R.anim.open_rotation);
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

    /**
     * Mirror of animateExpand: the separator returns at once, and the up arrow rotates before it
     * is replaced by the down arrow.
     */
    private void animateCollapse() {
        separator.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(upArrow.getContext(), R.anim.close_rotation);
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
}
