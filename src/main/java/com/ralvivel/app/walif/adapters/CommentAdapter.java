/*
 * Shows comments in a RecyclerView. It builds on HFRecyclerViewAdapter, which holds the data list
 * returned by getData(). Each data row is a CommentItemView_ created through its static build
 * method, stretched to full width, and filled by setCommentObj. footerOnVisibleItem is left empty,
 * so the footer coming into view triggers nothing here.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.complex_view_holder.CommentItemView_;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.model.Comment;

public class CommentAdapter  extends HFRecyclerViewAdapter<Comment, CommentAdapter.DataViewHolder> {



    public CommentAdapter(Context context) {
        super(context);

    }

    /**
     * A bare holder: the comment view itself keeps the bound data.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        public DataViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void footerOnVisibleItem() {
    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        CommentItemView_ commentItemView_ = (CommentItemView_) CommentItemView_.
                build(parent.getContext());
        // Full width, with height wrapping the comment content.
        commentItemView_.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DataViewHolder(commentItemView_);
    }

    @Override
    public void onBindDataItemViewHolder(DataViewHolder holder, int position) {

        CommentItemView_ commentItemView = (CommentItemView_) holder.itemView;
        // The position given here is used directly as the index into getData().
        commentItemView.setCommentObj(getData().get(position));

    }
}
