/*
 * Shows filter options as tag rows, each with a name and a check box, on top of
 * HFRecyclerViewAdapter, which holds the list through setData and getData. Tapping a row passes
 * its FilterOption to the TagListener. Toggling the check box writes the new state straight into
 * that same FilterOption object, so the list itself carries the checked states.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.util.FilterOption;

import java.util.ArrayList;

public class RewardTagAdapter extends HFRecyclerViewAdapter<FilterOption, RewardTagAdapter.DataViewHolder> {

    /**
     * Must be non-null by the time a row is tapped, since the click handler calls it directly.
     */
    TagListener listener;

    public interface TagListener {
        void onTagClick(FilterOption filterOption);
    }

    public RewardTagAdapter(Context context, ArrayList<FilterOption> data, TagListener tagListener) {
        super(context);
        setData(data);
        listener = tagListener;
    }

    /**
     * Hands the new list to setData, the same step the constructor performs.
     */
    public void updateWithData(ArrayList<FilterOption> data) {
        setData(data);
    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reward_tag, parent, false);
        DataViewHolder viewHolder = new DataViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindDataItemViewHolder(DataViewHolder viewHolder, int position) {
        viewHolder.setFilterOption(getData().get(position));
    }

    @Override
    public void footerOnVisibleItem() {

    }

    class DataViewHolder extends RecyclerView.ViewHolder {

        TextView tagNameTV;
        AppCompatCheckBox checkBox;

        /**
         * The option bound to this row; both listeners read it when their event fires, not when
         * they were set up.
         */
        FilterOption filterOption;

        public DataViewHolder(View itemView) {
            super(itemView);
            tagNameTV = itemView.findViewById(R.id.tagNameTV);
            checkBox = itemView.findViewById(R.id.tagCheckbox);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTagClick(filterOption);
                }
            });
            // Fires whenever the checked state changes, whether the user tapped the box or
            // setChecked ran during a bind.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    filterOption.setChecked(b);
                }
            });
        }

        public void setFilterOption(FilterOption filterOptionObj) {
            // The option is stored before setChecked runs. Any change callback that setChecked
            // fires then writes into the newly bound option, which already holds that value,
            // rather than into the option this row showed before.
            this.filterOption = filterOptionObj;
            tagNameTV.setText(filterOption.getName());
            checkBox.setChecked(filterOption.isChecked());
        }
    }
}
