/*
 * Lists point entries through HFRecyclerViewAdapter, inflating points_item for each row. Each row
 * shows a description from PointsUtils.getDrawPoint, the point value and a text for when the
 * points were earned, both picked by the app's language code from WalifUtils.getAppLanguage(). The
 * three constructors differ only in setting parentFragment or useUserLayout.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Points;
import com.ralvivel.app.walif.utils.PointsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

public class PointsAdapter extends HFRecyclerViewAdapter<Points, PointsAdapter.DataViewHolder> {
    /**
     * Set only by the BaseFragment constructor; stays null otherwise.
     */
    public BaseFragment parentFragment;
    Boolean useUserLayout;

    public PointsAdapter(Context context) {
        super(context);
        this.useUserLayout = false;
    }

    public PointsAdapter(Context context, BaseFragment baseFragment) {
        super(context);
        this.parentFragment = baseFragment;
        this.useUserLayout = false;
    }

    public PointsAdapter(Context context, Boolean useUserLayout) {
        super(context);
        this.useUserLayout = useUserLayout;
    }

    @Override
    public void footerOnVisibleItem() {

    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
            // Every data row uses the same layout; viewType is not read.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_item, parent, false);
            DataViewHolder dataViewHolder = new DataViewHolder(v);
            return dataViewHolder;
    }
    @Override
    public void onBindDataItemViewHolder(DataViewHolder holder, int position) {
            Points obj = getData().get(position);
            holder.businessTV.setText(PointsUtils.getDrawPoint(obj));
            // The locale is built from the app language, so the digits of the value are formatted
            // for that language, not for the device.
            holder.pointValueTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()),"%d",obj.getValue()));
            // getWhenText() is a map keyed by language code. A missing map or language gives null,
            // and the label shows empty.
            holder.textView49.setText(obj.getWhenText() != null ? obj.getWhenText().get(WalifUtils.getAppLanguage()) : null);
    }

    //Declaring the ViewHolders
    class DataViewHolder extends RecyclerView.ViewHolder {
        //declaring the variables
        TextView businessTV;
        TextView textView49;
        TextView pointValueTV;

        public DataViewHolder(View itemView) {
            super(itemView);

            //assigning the id to the variables
            businessTV = itemView.findViewById(R.id.businessTV);
            pointValueTV = itemView.findViewById(R.id.pointValueTV);
            textView49=itemView.findViewById(R.id.textView49);
        }
    }
 }
