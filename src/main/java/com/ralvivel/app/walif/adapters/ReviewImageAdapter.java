/*
 * Shows review images as thumbnails, one per row, loaded through Glide with a placeholder until
 * each image arrives. Each bind hands the row's ImageResource to its ViewHolder, which keeps it
 * and starts the load into the row's image view.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;

public class ReviewImageAdapter extends RecyclerView.Adapter<ReviewImageAdapter.ViewHolder> {

    List<ImageResource> dataset;

    public ReviewImageAdapter(List<ImageResource> dataset) {
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // After inflation the root gets wrap-content width and height as LinearLayout params.
        // These replace the size given in the layout file, so each item sizes to its image.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review_image, parent, false);

        // set the view's size, margins, paddings and layout parameters
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.setImageResourceObj(dataset.get(position));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The resource last bound to this row.
         */
        ImageResource imageResourceObj;

        View container;
        ImageView reviewImage;

        public ViewHolder(View itemView) {
            super(itemView);

            container = itemView;
            reviewImage = container.findViewById(R.id.reviewImage);

            container.requestLayout();
        }

        public void setImageResourceObj(ImageResource imageResourceObj) {
            this.imageResourceObj = imageResourceObj;
            // The thumbnail URL is loaded, not a full image, with the placeholder drawable shown
            // meanwhile. Loading into the same ImageView replaces any earlier Glide request for
            // that view, so a recycled row does not end up with the previous image.
            Glide.with(itemView.getContext()).asDrawable()
                    .load(imageResourceObj.getThumbnailUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(reviewImage);
        }

        /**
         * Takes a width and a height in dp and converts each to pixels with WalifUtils.dp2px. It
         * writes both into the container's existing layout params and sets them back so the change
         * takes effect.
         */
        private void setWidth(int width, int height) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = WalifUtils.dp2px(width, itemView.getContext());
            layoutParams.height = WalifUtils.dp2px(height, itemView.getContext());
            container.setLayoutParams(layoutParams);
        }
    }
}
