/*
 * Binds one selectable child row of an expandable category filter list to a FilterOption, and
 * toggles that option through the row's check button. A click updates the option model, repaints
 * the button and text, asks the adapter to redraw every row, and then tells an optional listener
 * whether the option became selected or deselected. In single-selection sections the other options
 * of the parent are unchecked first, so at most one option stays checked.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.CategoriesAdapter;
import com.ralvivel.app.walif.model.util.FilterOption;

import mehdi.sakout.fancybuttons.FancyButton;

public class CategoriesOptionViewHolder extends ChildViewHolder {
    private View mItemView;
    private TextView childTextView;
    private FancyButton checkBtn;
    public FrameLayout separator;

    /**
     * Optional: when it is null the model still toggles, but no one is told.
     */
    private onItemSelectionListener listener;

    public CategoriesOptionViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        childTextView = itemView.findViewById(R.id.optionNameTV);
        separator = itemView.findViewById(R.id.separator);
        checkBtn = itemView.findViewById(R.id.checkBtn);

        // Swallows row clicks; selection happens through checkBtn
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The click listener captures this option and adapter, so rebinding a recycled holder replaces
     * it with one for the new option.
     */
    public void bind(final FilterOption option, final CategoriesAdapter adapter) {
        childTextView.setText(option.getName());
        markOption(option.isChecked());
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Seleziona solo un'opzione se singleselection=true
                if (option.getParent().isSingleSelection())
                    for (FilterOption opt : option.getParent().getChildItemList()) {
                        // Identity comparison, so the clicked option is left for the toggle below.
                        // For example, with A checked and B clicked, A is unchecked and B becomes
                        // checked.
                        if (opt != option)
                            opt.setChecked(false);
                    }

                //Checka/Deseleziona
                option.setChecked(!option.isChecked());
                markOption(option.isChecked());
                // Redraws every row, so options unchecked by the single-selection loop are
                // repainted too.
                adapter.notifyDataSetChanged();

                //Gestisce lista locale
                if (listener != null && option.isChecked())
                    listener.onSelection(option);

                // Exactly one of the two callbacks fires per click, chosen by the state after the
                // toggle.
                if (listener != null && !option.isChecked())
                    listener.onRemoveSelection(option);
            }
        });
    }

    /**
     * Checked rows get a dark blue button with white text; unchecked rows get a white button with
     * dark grey text.
     */
    private void markOption(boolean isSelected){
        if (isSelected)
        {
            checkBtn.setBackgroundColor(ContextCompat.getColor(childTextView.getContext(), R.color.walif_dark_blue));
            childTextView.setTextColor(ContextCompat.getColor(childTextView.getContext(), R.color.white));
        }
        else
        {
            checkBtn.setBackgroundColor(ContextCompat.getColor(childTextView.getContext(), R.color.white));
            childTextView.setTextColor(ContextCompat.getColor(childTextView.getContext(), R.color.walif_dark_grey));
        }
    }

    public interface onItemSelectionListener{
        void onSelection(FilterOption option);
        void onRemoveSelection(FilterOption option);
    }

    public void setOnItemSelectionListener(onItemSelectionListener listener){
        this.listener =listener;
    }
}
