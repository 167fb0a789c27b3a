/*
 * Renders BottomSheetItem rows with text, an optional icon, an optional top divider and a
 * selection tick, and reports taps by item text. One click listener is set per row when the holder
 * is created. It reads the item stored by the latest setData, so a recycled row reports what it
 * currently shows.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.BottomSheetItem;

import java.util.ArrayList;

public class BottomSheetItemsAdapter extends RecyclerView.Adapter<BottomSheetItemsAdapter.ViewHolder> {
    private ArrayList<BottomSheetItem> mItems;

    /**
     * May be null, in which case taps are ignored.
     */
    private ItemListener mListener;

    public BottomSheetItemsAdapter(ArrayList<BottomSheetItem> items, ItemListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public BottomSheetItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bottom_sheet_item, parent, false);
        BottomSheetItemsAdapter.ViewHolder viewHolder = new BottomSheetItemsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BottomSheetItemsAdapter.ViewHolder holder, int position) {
        BottomSheetItem item = mItems.get(position);
        holder.setData(item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        BottomSheetItem item;
        TextView textView;
        ImageView iconIV;
        ImageView checkbox;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            // Registered once here rather than on each bind, because onClick reads the item field
            // that setData refreshes.
            itemView.setOnClickListener(this);
            textView = (TextView) itemView.findViewById(R.id.textView);
            checkbox = (ImageView) itemView.findViewById(R.id.checkbox);
            iconIV = (ImageView) itemView.findViewById(R.id.iconIV);
            divider = itemView.findViewById(R.id.divider);
        }

        void setData(BottomSheetItem item) {
            this.item = item;
            textView.setText(item.getText());
            // A resource id of 0 means no icon, and the view is hidden with GONE so it takes no
            // room.
            if (item.getDrawableResourceId() != 0) {
                iconIV.setImageDrawable(ContextCompat.getDrawable(textView.getContext(), item.getDrawableResourceId()));
                iconIV.setVisibility(View.VISIBLE);
            } else
                iconIV.setVisibility(View.GONE);

            // Each optional part is set both ways, so a recycled row drops the divider or tick of
            // its previous item.
            if (item.hasTopDivider())
                divider.setVisibility(View.VISIBLE);
            else
                divider.setVisibility(View.GONE);

            if (item.isSelected())
                checkbox.setVisibility(View.VISIBLE);
            else
                checkbox.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null)
                mListener.onItemClick(item.getText());
        }

    }

    public interface ItemListener {
        void onItemClick(String item);
    }

}
