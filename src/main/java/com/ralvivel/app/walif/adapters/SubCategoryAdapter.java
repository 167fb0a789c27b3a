/*
 * Shows subcategories as name buttons whose colors mark whether each id is among the
 * BusinessService's category ids. Tapping a button hands that category's id to
 * BusinessService.addCategory and then rebinds every row. All colors are then recomputed from the
 * service's current id list, which is the only source of the shown selection.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Category;
import com.ralvivel.app.walif.services.BusinessService;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    List<Category> categories = new ArrayList<>();
    /**
     * Shared with the caller; read on every bind and written on every tap.
     */
    BusinessService businessService;

    public SubCategoryAdapter(List<Category> category, BusinessService businessService) {
        this.categories = category;
        this.businessService = businessService;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subcategory, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setCategoryObj(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Category subcategoryObj;
        TextView categoryNameTv;
        FancyButton checkBtn;
        boolean isChecked = false;

        public ViewHolder(View itemView) {
            super(itemView);

            categoryNameTv = (TextView) itemView.findViewById(R.id.categoryNameTv);
            checkBtn = itemView.findViewById(R.id.checkBtn);
        }

        public Category getCategoryObj() {
            return subcategoryObj;
        }

        public void setCategoryObj(Category subcategoryObj) {
            this.subcategoryObj = subcategoryObj;

            categoryNameTv.setText(subcategoryObj.getName());
            // A null or empty id list gets the same unselected colors as an id missing from the
            // list. The contains check runs only on a non-empty list.
            if(businessService.getCategoryIds() != null && businessService.getCategoryIds().size() > 0) {
                if(businessService.getCategoryIds().contains(subcategoryObj.getId())){
                    // Selected rows get a dark blue button with white text; unselected rows get
                    // adaptive white with dark grey text.
                    checkBtn.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.walif_dark_blue));
                    categoryNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.white));
                }else {
                    categoryNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.walif_dark_grey));
                    checkBtn.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.adaptive_white));

                }
            } else {
                categoryNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.walif_dark_grey));
                checkBtn.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.adaptive_white));
            }

            // Each bind replaces the previous listener. getCategoryObj is read at tap time, so the
            // tap reports the category currently bound to this holder.
            checkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isChecked = !isChecked;
                    businessService.addCategory(getCategoryObj().getId());
                    // Rebinding all rows makes every button reflect the service's updated id list.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
