/*
 * Lists FilterOption rows, each with a radio button, as a single-choice list on top of
 * HFRecyclerViewAdapter. Checking a radio marks only that row's option as checked in the data and
 * redraws every row. Tapping the row itself instead reports the option to the OrderListener
 * without changing the checked state.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.util.FilterOption;

import java.util.ArrayList;

public class FilterRadioAdapter extends HFRecyclerViewAdapter<FilterOption, FilterRadioAdapter.DataViewHolder> {


    public interface OrderListener {
        void onOrderClick(FilterOption filterOption);

    }

    /**
     * Shared by all holders; it is set while a holder pushes data into its radio, so the check
     * callback that this causes is ignored.
     */
    private boolean onBind;
    OrderListener listener;

    public FilterRadioAdapter(Context context, ArrayList<FilterOption> dataset, OrderListener listener) {
        super(context);
        setData(dataset);
        this.listener = listener;
    }

    public void updateWithData(ArrayList<FilterOption> data) {
        setData(data);
    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio_btn_order, parent, false);
        DataViewHolder dataViewHolder = new DataViewHolder(v);
        return dataViewHolder;
    }

    @Override
    public void onBindDataItemViewHolder(DataViewHolder holder, int position) {
        FilterOption filterOption = getData().get(position);
        holder.setFilterOption(filterOption);
    }

    @Override
    public void footerOnVisibleItem() {

    }

    class DataViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        AppCompatRadioButton radiobtn;
        TextView tagNameTV;

        FilterOption filterOption;

        public DataViewHolder(View itemView) {
            super(itemView);
            tagNameTV = (TextView) itemView.findViewById(R.id.tagNameTV);

            radiobtn = (AppCompatRadioButton) itemView.findViewById(R.id.radioBtn);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onOrderClick(filterOption);
                }
            });

            radiobtn.setOnCheckedChangeListener(this);


        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            // Without this guard, a bind that calls setChecked would rewrite every option's state
            // and request a full redraw from within the bind.
            if (!onBind) {
                // Runs on both check and uncheck events; either way, options equal to this row's
                // end up checked and all others unchecked, e.g. tapping the third of four rows
                // leaves one true and three false.
                for (FilterOption option : getData())
                    option.setChecked(option.equals(filterOption));
                FilterRadioAdapter.this.notifyDataSetChanged();
            }
        }

        public void setFilterOption(FilterOption filterOption) {
            // The flag brackets setChecked so this change made in code is not treated as a user
            // selection.
            onBind = true;
            this.filterOption = filterOption;
            tagNameTV.setText(filterOption.getName());
            radiobtn.setChecked(filterOption.isChecked());
            onBind = false;
        }
    }
}
