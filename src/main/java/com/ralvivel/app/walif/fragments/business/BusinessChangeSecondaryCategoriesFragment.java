/*
 * Lets the user edit a list of secondary subcategories and hand it back to a parent fragment. The
 * list given through setSelectedCategories is shared by reference with CategoriesCheckBoxAdapter.
 * The adapter shows one row per top-level category from the stored config and edits that list in
 * place from a multi-choice dialog of the row's children. Each row's text lists the selected
 * entries whose master id equals the row's category id. onClickApply passes the same list object
 * to the parent and goes back.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class BusinessChangeSecondaryCategoriesFragment extends BaseFragment {

    private final static String cancelChangeSecondaryCategoriesTag = "cancelChangeSecondaryCategoriesTag";

    Toolbar toolbar;

    RecyclerView recyclerView;

    /**
     * Receives the edited list in onClickApply, so it must be set through setParent beforehand.
     */
    private BusinessCategoriesFragment parent;

    /**
     * Must be set before initUI runs. The adapter edits this same list object, so it already holds
     * the changes by the time Apply is tapped.
     */
    private List<Category> selectedCategories;

    /**
     * Expects toolbar and recyclerView to be bound before it is called.
     */
    public void initUI(){
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.secondary_categories);

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));

        updateAdapter();
    }

    public void onClickApply(){
        parent.setSecondaryCategories(selectedCategories);
        getActivity().onBackPressed();
    }

    public void setSelectedCategories(List<Category> list){
        this.selectedCategories=list;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true also interrupts running background tasks queued under this fragment's tag.
        // The next line drops UI-thread tasks with the same tag.
        BackgroundExecutor.cancelAll(cancelChangeSecondaryCategoriesTag,true);
        UiThreadExecutor.cancelAll(cancelChangeSecondaryCategoriesTag);
    }

    /**
     * Each call builds a new adapter over the current selectedCategories and rereads the
     * categories from the config.
     */
    public void updateAdapter(){
        CategoriesCheckBoxAdapter adapter = new CategoriesCheckBoxAdapter(getContext(), selectedCategories);
        setAdapter(adapter);
    }

    void setAdapter(CategoriesCheckBoxAdapter adapter){
        recyclerView.setAdapter(adapter);
    }

    public static class CategoriesCheckBoxAdapter extends RecyclerView.Adapter<CategoriesCheckBoxAdapter.FieldCheckBoxViewHolder> {

        /**
         * mListSelected is assigned the list passed in, not a copy, so additions and removals here
         * are seen by the fragment.
         */
        private List<Category> mListSelected=new ArrayList<>();
        private List<Category> categories=new ArrayList<>();
        private final String emptySelectionMessage = "";
        private final LayoutInflater mLayoutInflater;
        private Context context;

        /**
         * context must be an Activity, because both the inflater and the dialog are taken from it.
         */
        CategoriesCheckBoxAdapter(Context context,List<Category> list) {
            mLayoutInflater = ((Activity) context).getLayoutInflater();
            mListSelected=list;
            this.context=context;
            categories = Category.fromDTOs(AppPreferences.getWsConfig().getCategories());
        }

        @Override
        public FieldCheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.attributes_item_field_checkbox, parent, false);
            return new FieldCheckBoxViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FieldCheckBoxViewHolder holder, int position) {

            final Category category = categories.get(position);

            holder.mLabelText.setText(category.getName());
            // Setting the category also refreshes the row text, so a recycled holder shows the
            // selections of its new category.
            holder.setContextCategory(category);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row, the label and the value all open the same dialog for this row's
                    // category.
                    displayMultiChoiceDialog((Activity) context, category, holder);
                }
            };
            holder.mLabelText.setOnClickListener(listener);
            holder.mValueText.setOnClickListener(listener);
            holder.itemView.setOnClickListener(listener);
        }


        @Override
        public int getItemCount() {
            return categories.size();
        }
        public class FieldCheckBoxViewHolder extends RecyclerView.ViewHolder {
            final TextView mLabelText;
            final TextView mValueText;
            Category contextCategory;
            /**
             * Rebuilt on every printCategories call; it holds only this row's selected entries.
             */
            List<Category> selectedCategories = new ArrayList<>();

            FieldCheckBoxViewHolder(View itemView) {
                super(itemView);
                mValueText = itemView.findViewById(R.id.valueText);
                mLabelText = itemView.findViewById(R.id.textView);
            }

            public Category getContextCategory() {
                return contextCategory;
            }

            public void setContextCategory(Category contextCategory) {
                this.contextCategory = contextCategory;
                printCategories();
            }

            /**
             * Example: if mListSelected holds X and Y with this row's id as master, and Z under
             * another master, the value text becomes "X, Y" and selectedCategories holds X and Y.
             */
            public void printCategories(){
                selectedCategories.clear();
                String text = emptySelectionMessage;

                for(Category category:mListSelected){
                    // Matching is by master id, which the dialog sets on every entry it adds.
                    if(category.getMasterID().equals(contextCategory.getId())){
                        if(!text.equals(""))
                            text+=", ";
                        text+=category.getName();
                        selectedCategories.add(category);
                    }
                }

                mValueText.setHint(R.string.add_sub_categories);
                mValueText.setText(text);

            }

        }

        /**
         * Builds the checked flags by comparing ids, so an entry counts as checked even if it is a
         * different object from the child. Example: children A, B and C with only B's id selected
         * give the flags false, true, false.
         */
        private void displayMultiChoiceDialog(Activity dialogContext, final Category field, final FieldCheckBoxViewHolder holder) {

            boolean[] checkedItems = new boolean[field.getChildren().size()];

            int position = 0;
            for (int i = 0; i < field.getChildren().size(); i++) {
                Category subCategory = field.getChildren().get(i);
                for (Category selected : mListSelected) {
                    if (selected.getId().equals(subCategory.getId())) {
                        checkedItems[position] = true;
                        break;
                    }
                }
                // position moves in step with i, so each flag lines up with the name at the same
                // index below.
                position++;
            }

            String[] subCategoriesName = new String[field.getChildren().size()];
            position = 0;
            for (Category subCategory : field.getChildren()) {
                subCategoriesName[position++] = subCategory.getName();
            }

            new AlertDialog.Builder(dialogContext)
                    .setTitle(field.getName())
                    .setMultiChoiceItems(subCategoriesName, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // which indexes field's children in the same order used for the names
                            // and flags.
                            Category clickedCategory = field.getChildren().get(which);

                            // checkIsSelected keeps a second entry with an id already in the list
                            // from being added.
                            if (isChecked && !checkIsSelected(clickedCategory)) {
                                // Stores a new Category carrying the master id, id and localized
                                // names, so printCategories can group it under this row.
                                Category addCategory = new Category();
                                addCategory.setMasterID(field.getId());
                                addCategory.setId(clickedCategory.getId());
                                addCategory.setLocalizedNames(clickedCategory.getLocalizedNames());

                                mListSelected.add(addCategory);
                            } else if (!isChecked && checkIsSelected(clickedCategory)){
                                for(int i=0;i<mListSelected.size();i++){
                                    Category selectedCategory = mListSelected.get(i);
                                    if(selectedCategory.getId().equals(clickedCategory.getId())){
                                        mListSelected.remove(selectedCategory);
                                    }
                                }

                            }
                        }
                    })
                    .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Redraws only this row, whose text depends on the children just
                            // edited.
                            holder.printCategories();
                        }
                    })
                    .show();
        }

        /**
         * Linear scan over the selected list, matching by id only.
         */
        public boolean checkIsSelected(Category category){
            for(Category selectedCategory:mListSelected){
                if(selectedCategory.getId().equals(category.getId())){
                    return true;
                }
            }
            return false;
        }
    }

    public BusinessCategoriesFragment getParent() {
        return parent;
    }

    public void setParent(BusinessCategoriesFragment parent) {
        this.parent = parent;
    }
}
