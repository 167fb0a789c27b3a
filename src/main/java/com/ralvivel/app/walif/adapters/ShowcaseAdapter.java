/*
 * Shows a business showcase as six fixed slots filled from a gallery list. Slots with a gallery
 * item show its image, a one-based index, an edit pencil and, for videos, a play mark. The slot
 * right after the last item shows an upload panel, and any later slots stay blank grey. Tapping
 * the pencil opens a BusinessMediaFragment in select mode with the business id, the tapped
 * position, at most the first six items and the tapped item's URL, pushed through the
 * FragmentNavigation. The Context for colors, drawables and Glide comes from the first view
 * created.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessMediaFragment;
import com.ralvivel.app.walif.fragments.business.BusinessMediaFragment_;

import java.util.List;

public class ShowcaseAdapter extends RecyclerView.Adapter<ShowcaseAdapter.ViewHolder> {
    private List<LocalBusinessGalleryResource> mDataset;
    /**
     * Taken from the first inflated item view and reused for every bind after that.
     */
    Context mContext;
    /**
     * This field and the navigation below are set only by the three-argument constructor; with the
     * one-argument constructor both stay null.
     */
    String businessId;
    BaseFragment.FragmentNavigation mFragmentNavigation;


    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView videoPlay;
        ImageView image,edit_icon;

        LinearLayout uploadLL;
        TextView index;

        public ViewHolder(final View v) {
            super(v);
            view = v;
            image = (ImageView) v.findViewById(R.id.photoIV);
            videoPlay = (ImageView) v.findViewById(R.id.videoPlay);
            uploadLL = (LinearLayout) v.findViewById(R.id.uploadLL);
            edit_icon =(ImageView)v.findViewById(R.id.edit);
            index=(TextView)v.findViewById(R.id.index);
        }
    }

    public ShowcaseAdapter(List<LocalBusinessGalleryResource> dataset) {
        mDataset = dataset;
    }

    public ShowcaseAdapter(List<LocalBusinessGalleryResource> dataset, BaseFragment.FragmentNavigation fragmentNavigation, String businessId) {
        this(dataset);
        this.businessId =businessId;
        mFragmentNavigation=fragmentNavigation;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ShowcaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater
                .inflate(R.layout.showcase_item, parent, false);
        ViewHolder vh = new ShowcaseAdapter.ViewHolder(v);
        // Set only once, so every later bind uses the context of the first created view.
        if (mContext == null) {
            mContext = v.getContext();
        }

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - replace the contents of the view with that element
        holder.view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        // setClipToOutline exists only from Lollipop on, so older devices skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.uploadLL.setClipToOutline(true);
        }
        // Positions are zero-based, so slot 0 shows "1".
        holder.index.setText(String.valueOf(position+1));

        // Example with four items: slots 0 to 3 take this branch, slot 4 equals the size and gets
        // the upload panel, and slot 5 stays blank. With six or more items every slot shows an
        // item.
        if (position < mDataset.size()) {
            holder.index.setVisibility(View.VISIBLE);
            String url = mDataset.get(position).getUrl();
            holder.uploadLL.setVisibility(View.GONE);
            Glide.with(mContext).asDrawable()
                    .load(url).apply(new RequestOptions().placeholder(
                    ContextCompat.getDrawable(mContext, R.drawable.placeholder))
                    .centerCrop()).into(holder.image);
            holder.edit_icon.setVisibility(View.VISIBLE);


            // The media type must equal the exact string "VIDEO" to show the play mark; any other
            // value hides it.
            if (mDataset.get(position).getMediaSubClass().equals("VIDEO")) {
                holder.videoPlay.setVisibility(View.VISIBLE);
            }else {
                holder.videoPlay.setVisibility(View.GONE);
            }
        } else {
            holder.index.setVisibility(View.GONE);
            holder.edit_icon.setVisibility(View.GONE);
            holder.videoPlay.setVisibility(View.GONE);
            if (position == mDataset.size()) {
                holder.image.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_borders));
                // Clearing removes any image a recycled holder still had from an earlier item.
                Glide.with(mContext).clear(holder.image);
                holder.uploadLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.walif_light_grey));
                holder.uploadLL.setVisibility(View.VISIBLE);
            } else {
                holder.uploadLL.setVisibility(View.GONE);
                Glide.with(mContext).clear(holder.image);
            }
            // Both empty cases give the image a light grey background.
            holder.image.setBackgroundColor(ContextCompat.getColor(mContext, R.color.walif_light_grey));
        }

        // A new listener is set on every bind, but the pencil is hidden on empty slots, so only
        // item slots can be tapped.
        holder.edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("showcaseAdapter","clicked on pencil");
                BusinessMediaFragment showcaseEditFragment = new BusinessMediaFragment_();
                showcaseEditFragment.setSelectMode(true);
                showcaseEditFragment.setBusinessID(businessId);
                // getAdapterPosition is read at tap time, so the position and URL follow where the
                // holder sits when tapped, not where it was bound.
                showcaseEditFragment.setShowmediaPosition(holder.getAdapterPosition());
                // The edit screen gets at most the first six items, matching the six slots.
                // subList is a view backed by mDataset, not a copy.
                showcaseEditFragment.setShowCase(mDataset.size() > 6 ? mDataset.subList(0, 6) : mDataset);
                showcaseEditFragment.setCurrentUrl(mDataset.get(holder.getAdapterPosition()).getUrl());
                mFragmentNavigation.pushFragment(showcaseEditFragment);
            }
        });
    }


    // The showcase always shows a fixed number of slots
    @Override
    public int getItemCount() {
        return 6;
    }
}
