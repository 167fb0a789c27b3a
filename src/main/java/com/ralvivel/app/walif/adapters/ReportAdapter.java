/*
 * Lists report reasons as text rows with a check box and tracks a single selected row by its
 * index. Setting the selection rebinds every row. The newly chosen row then turns checked and
 * bold, and the previous one returns to unchecked and normal.
 */
package com.ralvivel.app.walif.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.AnimCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    List<String> dataset = new ArrayList<String>();

    /**
     * -1 means no row is selected; any index outside the list also matches no row.
     */
    int selectedIndex = -1;

    public ReportAdapter(List<String> dataset) {
        this.dataset = dataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_report, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.reasonTV.setText(dataset.get(position));
        // Both branches set the check box and the typeface, because a recycled holder may still
        // carry the state of a row it showed before.
        if(selectedIndex == position) {
            holder.animCheckBox.setChecked(true);
            holder.reasonTV.setTypeface(null,Typeface.BOLD);
        }
        else {
           holder.reasonTV.setTypeface(null,Typeface.NORMAL);
           holder.animCheckBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // All rows are rebound because the old and the new selection sit in different rows, and
        // both must be redrawn.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AnimCheckBox animCheckBox;
        TextView reasonTV;

        public ViewHolder(View itemView) {
            super(itemView);

            animCheckBox = (AnimCheckBox) itemView.findViewById(R.id.animCheckBox);
            reasonTV = (TextView) itemView.findViewById(R.id.reasonTV);
        }
    }
}
