/*
 * Shows WalifList entries as rows, each with a name, a cover image, a lock marker and an add
 * button. The button's style reflects whether the list already contains the business. The list is
 * handed to the HFRecyclerViewAdapter base through setData, and the same list is read by index
 * when binding. When the base reports the footer in view, the adapter asks the hosting
 * AddToListActivity for the next page, so scrolling drives paging.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddToListActivity;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.WalifList;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class AddToListAdapter extends HFRecyclerViewAdapter<WalifList, AddToListAdapter.ViewHolder> {

    private List<WalifList> mDataset;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AddToListAdapter(Context context, List<WalifList> myDataset) {
        super(context);
        // The adapter and its base hold the same list reference, so any change to that list is
        // seen by both.
        mDataset = myDataset;
        this.setData(mDataset);
    }

    @Override
    public void footerOnVisibleItem() {

        // Paging works only when the context is an AddToListActivity. Any other context throws a
        // ClassCastException, which is caught and printed, and no page is requested.
        try {
            if(mContext!=null)
                ((AddToListActivity) mContext).getNextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_to_list_item, parent, false);


        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindDataItemViewHolder(final ViewHolder holder, int position) {
        // position indexes mDataset directly, as passed by the base adapter's binding call.
        final WalifList wlObj = mDataset.get(position);

        holder.listName.setText(wlObj.getListName());

        // The placeholder drawable shows while the cover image loads.
        Glide.with(holder.itemView.getContext()).asDrawable().load(wlObj.getImageUrl())
                .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder)))
                .into(holder.listImage);

        if(wlObj.getLocked()){
            holder.lockerImage.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space in the row, so the layout does not
            // shift between locked and unlocked lists.
            holder.lockerImage.setVisibility(View.INVISIBLE);
        }

        // Both branches set background, border and icon, so a recycled row never keeps the style
        // of the list it showed before. A list that already contains the business gets white with
        // a grey border and grey icon; otherwise the button is aqua with the white add icon.
        if(wlObj.getContainsBusiness()){
            holder.addBtn.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.white));
            holder.addBtn.setBorderColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.walif_medium_grey));
            holder.addBtn.setIconResource(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.added_to_list_icon_grey));
        }else{
            holder.addBtn.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.walif_aqua));
            holder.addBtn.setBorderColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.walif_aqua));
            holder.addBtn.setIconResource(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.add_to_list_icon_white));
        }



    }

    /**
     * Holds the four views of one row. They are looked up once at creation, so binding does no
     * view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView listName;
        public RoundedImageView listImage;
        public ImageView lockerImage;
        public FancyButton addBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            listName = (TextView) itemView.findViewById(R.id.listName);
            listImage = (RoundedImageView) itemView.findViewById(R.id.listImage);
            lockerImage = (ImageView) itemView.findViewById(R.id.lockerImage);
            addBtn = (FancyButton) itemView.findViewById(R.id.addBtn);
        }

    }

}
