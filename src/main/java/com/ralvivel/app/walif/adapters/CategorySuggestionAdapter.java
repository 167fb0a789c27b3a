/*
 * Shows category suggestions as tappable text rows in a RecyclerView and reports the tapped
 * category to an OnCategoryItemClickListener. Each ViewHolder sets up its click handler once, when
 * it is created. The handler reads the category stored on the holder at its latest bind, and the
 * adapter's listener field at click time. Because of this, a listener replaced through setListener
 * takes effect for rows that already exist. The setters only swap references, so after setmDataset
 * the RecyclerView must be told (for example via notifyDataSetChanged) before the rows change.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.SimpleCategoryResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;

public class CategorySuggestionAdapter extends RecyclerView.Adapter<CategorySuggestionAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<SimpleCategoryResource> mDataset;
    private OnCategoryItemClickListener listener;
    private Context context;

    public CategorySuggestionAdapter(List<SimpleCategoryResource> mDataset, OnCategoryItemClickListener listener, Context context) {
        this.mDataset = mDataset;
        this.listener = listener;
        this.context = context;
    }

    public List<SimpleCategoryResource> getmDataset() {
        return mDataset;
    }

    public void setmDataset(List<SimpleCategoryResource> mDataset) {
        this.mDataset = mDataset;
    }

    public OnCategoryItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnCategoryItemClickListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public CategorySuggestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params in the XML apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.suggestion_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name is turned into display text through WalifUtils.getStringFromLocalized. A null
        // name gives an empty string, so a recycled row does not keep the previous category's
        // text.
        SimpleCategoryResource category = mDataset.get(position);

        if (holder.text != null) {
            holder.text.setText(category.getName() != null ? WalifUtils.getStringFromLocalized(category.getName()) : "");
            // The grey text colour is applied only when a context has been supplied.
            if (context != null) {

                holder.text.setTextColor(context.getResources().getColor(R.color.walif_darkgrey2));
            }
            holder.text.setTypeface(ResourcesCompat.getFont(context, R.font.open_sans));
            // The one-argument setTextSize uses scaled pixels, so 17 follows the user's font size
            // setting.
            holder.text.setTextSize(17);
        }
        // Stored so that the click handler, created once per holder, reports whichever category
        // this row shows now.
        holder.categoryResource = category;
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 :
                mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public SimpleCategoryResource categoryResource;

        public ViewHolder(View v) {
            super(v);
            this.text = (TextView) v.findViewById(R.id.text);

            this.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until the row has been bound or while no listener is set.
                    if (listener != null && categoryResource != null) {
                        listener.onCategoryItemClick(categoryResource);
                    }
                }
            });

        }
    }

    public interface OnCategoryItemClickListener {
        public void onCategoryItemClick(SimpleCategoryResource category);
    }
}
