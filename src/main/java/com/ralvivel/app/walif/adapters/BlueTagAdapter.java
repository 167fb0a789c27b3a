/*
 * Shows a list of strings as tag buttons and reports the tapped tag to a TagListener. Binding goes
 * through ViewHolder.setTagObj, which sets the text and replaces the click listener, so a recycled
 * button reports its current tag.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class BlueTagAdapter extends RecyclerView.Adapter<BlueTagAdapter.ViewHolder> {
    List<String> dataset;
    /**
     * Called on every tag tap with the tag text.
     */
    TagListener listener;

    public BlueTagAdapter(List<String> dataset, TagListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BlueTagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_blue_tag, parent, false);
        return new BlueTagAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlueTagAdapter.ViewHolder holder, int position) {
        // Each string serves both as the button label and as the value reported on click.
        holder.setTagObj(dataset.get(position));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        FancyButton tagBtn;
        String tagObj;

        public ViewHolder(View v) {
            super(v);
            tagBtn = (FancyButton) v.findViewById(R.id.tagBtn);
        }

        /**
         * A new click listener is attached on every bind, replacing the old one, and it captures
         * this call's tag. For example, a row rebound from "food" to "cafe" reports "cafe".
         */
        public void setTagObj(String tagObj) {
            this.tagObj = tagObj;
            tagBtn.setText(tagObj);
            tagBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTagClick(tagObj);
                }
            });
        }
    }

    public interface TagListener {
        void onTagClick(String tag);
    }

}
