/*
 * Shows a list of news posts as cards, followed by one trailing footer button. The item count is
 * one more than the number of posts, and the view type for each position decides between a post
 * card and the footer. Tapping a card opens the post URL with tracking parameters and sends a
 * click event carrying the post slug; the footer opens the news section URL. The list given to the
 * constructor is kept, and updatesNewsList later clears and refills it in place.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.hddeals.api.model.ImageLocationResponse;
import com.ralvivel.hdfocus.api.model.HiDubaiFocusPostResponse;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Adapter for the Recycler View that displays {@link HiDubaiFocusPostResponse} items followed by a "more news" footer.
 */
public class FocusNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<HiDubaiFocusPostResponse> mDataSet;
    /**
     * View type codes: any position below the post count is NORMAL, and the one after the last
     * post is FOOTER.
     */
    private final int NORMAL = 0, FOOTER = 1;
    RecyclerView mRecyclerView;

    public FocusNewsAdapter(List<HiDubaiFocusPostResponse> dataSet) {
        mDataSet = dataSet;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case NORMAL:
            // Unknown view types fall through to the post card layout.
            default:
                View view = inflater.inflate(R.layout.news_card_item, parent, false);
                return new ViewHolder(view);
            case FOOTER:
                View view1 = inflater.inflate(R.layout.news_more, parent, false);
                return new FooterViewHolder(view1);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder.getItemViewType() != FOOTER) {
            final ViewHolder holder = (ViewHolder) baseHolder;
            HiDubaiFocusPostResponse post = mDataSet.get(baseHolder.getAdapterPosition());
            // The card shows the title, the read time with a " min read" suffix, the converted
            // publish date and the primary tag; joining the date and tag to an empty string lets a
            // null value be set without an exception, and it shows as the word null.
            holder.label.setText(post.getTitle());
            holder.readTime.setText(post.getReadTime()+" min read");
            // Convert and Set Post Published Date
            holder.date.setText(""+WalifUtils.dateFromUTCString(post.getPublishedAt()));

            holder.tagChip.setText(""+post.getPrimaryTag());

            final String thumbnail = post.getPostImageUrl();

            // With no image URL any pending load is cleared and the placeholder is shown, so a
            // recycled holder does not keep the previous post's image.
            if (!TextUtils.isEmpty(thumbnail))
                Glide.with(holder.itemView.getContext())
                        .asDrawable()
                        .load(thumbnail)
                        .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder)))
                        .into(holder.imageView);
            else {
                Glide.with(holder.itemView.getContext()).clear(holder.imageView);
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at click time rather than captured at bind, so a
                    // row that has moved since binding opens the post now at that position.
                    WalifUtils.openUrl(holder.itemView.getContext(), WalifUtils.appendNewsUTMParamsToUrl(mDataSet.get(baseHolder.getAdapterPosition()).getPostUrl()));
                    trackArticlesSectionCardClicked(mDataSet.get(baseHolder.getAdapterPosition()).getPostSlug(), holder.itemView.getContext());
                }
            });
        } else {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) baseHolder;
            // The footer listener is attached again on every bind; it needs no data from the list.
            footerViewHolder.moreNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalifUtils.openUrl(footerViewHolder.itemView.getContext(), WalifUtils.getFocusUrlWithUTM());
                }
            });
        }
    }

    /**
     * Builds a bundle with the event name and category from the same analytics event, the slug as
     * label and the logged-in user id, then sends it under that event's action id.
     */
    private void trackArticlesSectionCardClicked(String slug, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_FEATURES_NEWS_CARD.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_FEATURES_NEWS_CARD.getCategoryID());
        bundle.putString("event_label", slug);
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_FEATURES_NEWS_CARD.getActionID(), bundle, context);
    }

    @Override
    public int getItemCount() {
        // There is always one extra row for the footer; e.g. three posts give four items with
        // position 3 as the footer, while an empty list gives just the footer.
        return mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDataSet.size() ? NORMAL : FOOTER;
    }

    /**
     * Holds the five views of a post card, looked up once per inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public TextView readTime;
        public ImageView imageView;
        public TextView date;
        public TextView tagChip;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            date = (TextView) itemView.findViewById(R.id.date);
            readTime = (TextView) itemView.findViewById(R.id.readTime);
            tagChip = (TextView) itemView.findViewById(R.id.tag);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FancyButton moreNews;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreNews = (FancyButton) itemView.findViewById(R.id.moreNews);
        }

    }

    /**
     * Picks the first non-empty size in the order medium, large, thumbnail, original; it returns
     * null when the response is null or every size is empty.
     */
    public String getImageURL(ImageLocationResponse imageLocationResponse) {

        if (imageLocationResponse != null) {
            if (!TextUtils.isEmpty(imageLocationResponse.getMedium())) {
                return imageLocationResponse.getMedium();
            } else if (!TextUtils.isEmpty(imageLocationResponse.getLarge())) {
                return imageLocationResponse.getLarge();
            } else if (!TextUtils.isEmpty(imageLocationResponse.getThumbnail())) {
                return imageLocationResponse.getThumbnail();
            } else if (!TextUtils.isEmpty(imageLocationResponse.getOrig())) {
                return imageLocationResponse.getOrig();
            }
        }
        return null;
    }

    public void updatesNewsList(List<HiDubaiFocusPostResponse> list) {
        // Changes the list passed to the constructor, so the caller's list changes too, and a full
        // refresh follows.
        mDataSet.clear();
        mDataSet.addAll(list);
        notifyDataSetChanged();
    }
}
