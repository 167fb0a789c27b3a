/*
 * Shows a list of complaint reason strings, one tappable text row each. The tapped reason string
 * is passed to a ReasonListener. Binding goes through ViewHolder.setReason, which sets the text
 * and a fresh click handler every time a row is bound.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.ArrayList;
import java.util.List;

public class ComplaintReasonAdapter extends RecyclerView.Adapter<ComplaintReasonAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument. That argument must be non-null
     * because getItemCount calls size() on it.
     */
    List<String> dataset = new ArrayList<>();
    ReasonListener listener;

    public ComplaintReasonAdapter(List<String> dataset, ReasonListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public ComplaintReasonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint_reason, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setReason(dataset.get(position));

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView reasonTV;
        String reason;

        public ViewHolder(View view){
            super(view);
            this.reasonTV = (TextView) view.findViewById(R.id.reasonTV);
        }

        public void setReason(String reason){
            this.reason = reason;
            this.reasonTV.setText(reason);
            // A new handler is made on each bind and captures this reason. A tap therefore reports
            // the string the row shows now, not one from an earlier use of the holder.
            this.reasonTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check, so one is expected from the
                    // constructor.
                    listener.onReasonClick(reason);
                }
            });
        }

    }

    public interface ReasonListener{
        void onReasonClick(String reason);
    }
}
