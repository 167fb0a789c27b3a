package com.ralvivel.app.walif.adapters.nested_tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter for a list of data rows with an optional header view above them and an optional footer
 * view below. Subclasses build and bind the data rows only; the positions they get index the data
 * list, the header and footer being counted here. Binding the footer means the end of the list
 * came into view, which subclasses hear through footerOnVisibleItem (to load the next page).
 */
public abstract class HFRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected Context mContext;

    private List<T> data = new ArrayList<>();
    private View headerView;
    private View footerView;

    public HFRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract VH onCreateDataItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataItemViewHolder(VH holder, int position);

    public abstract void footerOnVisibleItem();

    /**
     * The adapter shows this very list, so changes made to it show at the next notify.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setData(T[] data) {
        setData(new ArrayList<>(Arrays.asList(data)));
    }

    public List<T> getData() {
        return data;
    }

    public void removeData(int position) {
        data.remove(position);
    }

    public int getDataItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooter() {
        footerView = null;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getDataItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == headerCount() + getDataItemCount()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // The header or footer view may have been given to an earlier adapter too (a new search
            // builds a new adapter with the same footer), so this adapter's row is its own frame that
            // the view moves into; the earlier adapter's row is then recycled empty.
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(view);
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return onCreateDataItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            footerOnVisibleItem();
        } else if (type != TYPE_HEADER) {
            onBindDataItemViewHolder((VH) holder, position - headerCount());
        }
    }
}
