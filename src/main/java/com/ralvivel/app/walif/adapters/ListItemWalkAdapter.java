/*
 * Shows a list of WalifList collections, each with its name, follower count, cover image loaded by
 * Glide and a follow toggle button. The list passed to the constructor is kept by reference and
 * read for every bind and count. Tapping the button reports a follow or unfollow to the registered
 * CollectionListener, then flips the item's saved flag locally and redraws the icon. The redraw
 * goes through updateFollowBtn, which is also used at bind time, so both paths pick the icon the
 * same way.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.WalifList;

import java.util.List;

public class ListItemWalkAdapter extends RecyclerView.Adapter<ListItemWalkAdapter.ViewHolder> {
    /**
     * Optional; while it is null, taps on the follow button do nothing at all, not even flipping
     * the saved state.
     */
    CollectionListener listener;

    public interface CollectionListener{
        public void onFollow(WalifList list);
        public void onUnfollow(WalifList list);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView listName;
        public TextView savedTV;
        public ImageView addBtn;
        public ImageView listImage;
        public ViewHolder(View v) {
            super(v);
            listName    = (TextView)v.findViewById(R.id.nameTV);
            listImage   = (ImageView)v.findViewById(R.id.photoIV);
            addBtn      = (ImageView)v.findViewById(R.id.addBtn);
            savedTV     = (TextView)v.findViewById(R.id.savedTV);
        }

    }

    private List<WalifList> mDataset;

    public ListItemWalkAdapter(List<WalifList> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ListItemWalkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_walk, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final WalifList listObj            = mDataset.get(position);

        vh.listName.setText(listObj.getListName());
        // Builds text from the follower number, a space, then the localized saved string; for
        // example, 12 followers gives "12 " followed by that string.
        vh.savedTV.setText(listObj.getFollowers() +" "+ vh.itemView.getContext().getString(R.string.saved));

        // The placeholder drawable shows while the image loads, and loading into vh.listImage
        // through Glide replaces any earlier request on this recycled view.
        Glide.with(vh.itemView.getContext()).asDrawable().load(listObj.getImageUrl()).apply(new RequestOptions().placeholder(ContextCompat.getDrawable(vh.itemView.getContext(), R.drawable.placeholder))).into(vh.listImage);
        updateFollowBtn(listObj,vh);

        vh.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    if(listObj.getSaved()) {
                        listener.onUnfollow(listObj);
                    }else{
                        listener.onFollow(listObj);
                    }

                    // The listener sees the item with its old saved value, since the flip happens
                    // only after the call: a saved item sends onUnfollow and then becomes unsaved.
                    listObj.setSaved(!listObj.getSaved());

                    updateFollowBtn(listObj,vh);
                }
            }
        });
    }

    void updateFollowBtn(WalifList listObj ,ViewHolder vh){
        if(listObj.getSaved()){
            vh.addBtn.setImageDrawable(ContextCompat.getDrawable(vh.itemView.getContext(), R.drawable.following));
        }else{
            vh.addBtn.setImageDrawable(ContextCompat.getDrawable(vh.itemView.getContext(), R.drawable.follow));
        }
    }



    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
