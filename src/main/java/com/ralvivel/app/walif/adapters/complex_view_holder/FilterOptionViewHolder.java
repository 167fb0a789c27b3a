/*
 * Holds one option row of an expandable filter list. bind shows the option's name and checked
 * state and wires the check button. A tap flips the option's checked flag in the model, and in
 * single-selection sections it first clears the sibling options. The adapter then redraws, and an
 * optional listener hears about the change. The state lives in the FilterOption objects, so
 * rebinding a recycled holder redraws it from the model.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.FilterAdapter;
import com.ralvivel.app.walif.model.util.FilterOption;

import mehdi.sakout.fancybuttons.FancyButton;

public class FilterOptionViewHolder extends ChildViewHolder {

    private TextView
            childTextView;
    private View mItemView;
    public FrameLayout separator;
    private FancyButton checkBtn;

    public FilterOptionViewHolder(View itemView) {
        super(itemView);

        mItemView = itemView;
        childTextView = (TextView) itemView.findViewById(R.id.optionNameTV);
        separator = (FrameLayout) itemView.findViewById(R.id.separator);
        checkBtn = (FancyButton) itemView.findViewById(R.id.checkBtn);

        // The row's own click listener does nothing. Only the check button changes state.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Optional. When it is unset, taps still update the model and the UI, but no callback fires.
     */
    private onItemSelectionListener listener;
    public interface onItemSelectionListener {
        void onSelection(FilterOption option);
        void onRemoveSelection(FilterOption option);
    }

    public void bind(final FilterOption option,
                     final FilterAdapter adapter) {
        childTextView.setText(option.getName());
        markOption (option.isChecked());

        // Each bind replaces the previous listener, so a recycled holder only acts on the option
        // it was last bound to.
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Siblings are cleared by identity before the toggle. Example: with A checked,
                // tapping B unchecks A, then B flips to checked. Tapping the checked option in a
                // single-selection section unchecks it and leaves none selected.
                if (option.getParent().isSingleSelection()) {
                    for (FilterOption o : option.getParent().getChildItemList()) {
                        if (o != option) o.setChecked(false);
                    }
                }

                option.setChecked(!option.isChecked());
                markOption (option.isChecked());

                // Rebinds every row, so the siblings cleared above redraw as unchecked.
                adapter.notifyDataSetChanged();

                // Exactly one of the two callbacks fires, chosen by the option's state after the
                // flip.
                if (listener != null && option.isChecked())
                    listener.onSelection(option);

                if(listener != null && !option.isChecked())
                    listener.onRemoveSelection(option);
            }
        });
    }

    /**
     * The checked state shows mainly in the check button's background color.
     */
    private void markOption (boolean isToMark) {
        if (isToMark) {
            checkBtn.setBackgroundColor(ContextCompat.getColor(childTextView.getContext(),
                    R.color.walif_dark_blue));
            childTextView.setTextColor(ContextCompat.getColor(childTextView.getContext(),
                    R.color.white));
        }
        else {
            checkBtn.setBackgroundColor(ContextCompat.getColor(childTextView.getContext(),
                    R.color.adaptive_white));
            childTextView.setTextColor(ContextCompat.getColor(childTextView.getContext(),
                    R.color.white));
        }
    }

    public void setOnItemSelectionListener(onItemSelectionListener listener) {
        this.listener = listener;
    }
}
