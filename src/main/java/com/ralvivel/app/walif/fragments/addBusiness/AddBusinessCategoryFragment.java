/*
 * Lets the user pick a main category and a subcategory from two dependent spinners filled from the
 * cached web-service config, then advances the add-business flow. Categories and their children
 * become id-to-name HashMaps. Each spinner shows a disabled hint at position 0 followed by the
 * map's names, and a chosen name is mapped back to its id with WalifUtils.getKeyFromValue. Picking
 * a main category rebuilds the subcategory list and resets the subcategory choice. nextBtn moves
 * on without categories when both ids are null, shows an error when only one is set, or stores
 * both on AddBusinessActivity before pushing the image step; skipBtn jumps to the recap step.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Category;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddBusinessCategoryFragment extends BaseFragment {
    TextView mainCategory_error;
    TextView skipTV;
    TextView subCategory_error;
    /**
     * Ids come from reverse lookups in the maps and stay null until a selection resolves one.
     */
    String selectedMainCategoryId,selectedSubCategoryId;
    Category selectedMainCategory,selectedSubCategory;
    /**
     * subCategories is replaced with a new list each time the main category changes.
     */
    List<Category> categories=new ArrayList<>(),subCategories=new ArrayList<>();
    Spinner categorySp,subCategorySp;
    /**
     * Maps id to display name; HashMap iteration order, not config order, decides the order of
     * spinner entries.
     */
    HashMap<String, String> categoriesHashMap=new HashMap<>(), subCategoriesHashMap=new HashMap<>();

    public void initUI() {
        // Spinners are set up before the spannable; an exception in initSpinners would stop initUI
        // before the skip text is styled.
        initSpinners();
        initSpannable();
    }
    private void initSpannable(){
        try{
            String skipText = skipTV.getText().toString();
            SpannableString spannable = new SpannableString(skipText);
            int start=0;
            int mediColor = getContext().getResources().getColor(R.color.walif_light_grey2);
            // The first 39 characters are grey and the rest aqua; if the text is shorter than 39,
            // setSpan throws and the catch leaves the text unstyled.
            int end = 39;
            spannable.setSpan(new ForegroundColorSpan(mediColor),start , end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int endSpan = skipText.length();
            int mediColorGreen = getContext().getResources().getColor(R.color.walif_aqua);
            spannable.setSpan(new ForegroundColorSpan(mediColorGreen),end , endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            skipTV.setText(spannable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    private void initSpinners() {

        // A null config leaves both lists empty, so each spinner shows only its hint.
        ConfigResponse wsConfig= AppPreferences.getWsConfig();
        if (wsConfig != null) {
            categories = Category.fromDTOs(wsConfig.getCategories());
            categoriesHashMap=   hashMapFromCategories(categories);
        }
        // The null check covers a null result from Category.fromDTOs as well.
        if(categories!=null && !categories.isEmpty()) {
            // The subcategory spinner starts with the children of the first category in list
            // order, which may not be the first name shown.
            subCategories.addAll(categories.get(0).getChildren());
            subCategoriesHashMap=hashMapFromCategories(subCategories);
        }

        ArrayAdapter<String> categoryAdapter= new ArrayAdapter<String>(getContext(),
                R.layout.support_simple_spinner_dropdown_item,
                getValuesWithFake(getResources().getString(R.string.select_business_category),categoriesHashMap)) {
            @Override
            public boolean isEnabled(int position)
            {
                if (position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
                    return super.isEnabled(position);
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0)
                {
                    // Set the hint text color gray
                    tv.setTextColor(getResources().getColor(R.color.walif_light_grey2));
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.walif_dark_grey));
                }
                return view;
            }
        };

        // Final so the main-category listener can refill it; it uses the same hint string as the
        // main spinner.
        final ArrayAdapter<String> subCategoryAdapter= new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item,getValuesWithFake(getResources().getString(R.string.select_business_category),subCategoriesHashMap)){
            @Override
            public boolean isEnabled(int position)
            {
                if (position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
                    return super.isEnabled(position);
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0)
                {
                    // Set the hint text color gray
                    tv.setTextColor(getResources().getColor(R.color.walif_light_grey2));
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.walif_dark_grey));
                }
                return view;
            }


        };



        categorySp.setAdapter(categoryAdapter);
        categorySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    // For position 0 the lookup is done with the hint text, which is not a
                    // category name.
                    selectedMainCategoryId= (String) WalifUtils.getKeyFromValue(categoriesHashMap, adapterView.getItemAtPosition(i));
                    subCategories.clear();
                    subCategories= findSubCategories(selectedMainCategoryId);
                    // The adapter is emptied and refilled with the hint plus the new child names,
                    // e.g. the hint followed by "Bakery" and "Cafe".
                    subCategoryAdapter.clear();
                    subCategoriesHashMap=hashMapFromCategories(subCategories);

                    subCategoryAdapter.addAll(getValuesWithFake(getResources().getString(R.string.select_business_category),subCategoriesHashMap));
                    subCategoryAdapter.notifyDataSetChanged();
                    // Reset so a subcategory of the previous main category can't be submitted with
                    // the new one.
                    selectedSubCategoryId = null;
                    selectedSubCategory = null;
                    // Returns the subcategory spinner to its hint entry.
                    subCategorySp.setSelection(0);
                    selectedMainCategory= findCategoryFromId( selectedMainCategoryId,categories);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedMainCategory = null;
            }
        });
        subCategorySp.setAdapter(subCategoryAdapter);
        subCategorySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Looks up the id against the current subCategoriesHashMap, which the main
                    // listener replaces.
                    selectedSubCategoryId= (String) WalifUtils.getKeyFromValue(subCategoriesHashMap, adapterView.getItemAtPosition(i));
                    selectedSubCategory= findCategoryFromId( selectedSubCategoryId,subCategories);
                    // The error is hidden only once a real id has resolved.
                    if (!TextUtils.isEmpty(selectedSubCategoryId)) {
                        subCategory_error.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedSubCategory = null;
            }
        });
    }

    /**
     * For example, a hint plus {"7":"Food"} gives ["hint","Food"].
     */
    private ArrayList<String> getValuesWithFake(String value, HashMap<String, String> hashMap){
        ArrayList<String> list= new ArrayList<>();
        list.add(value);
        list.addAll(hashMap.values());
        return list;
    }

    private Category findCategoryFromId(String categoryId,List<Category> passedCategories){
        for (Category category: passedCategories) {
            // A linear search that returns null when no id matches, including when categoryId is
            // null.
            if(category.getId().equals(categoryId))
                return category;
        }return null;
    }
    private HashMap<String,String> hashMapFromCategories(List<Category> passedCategories){
        HashMap<String,String> hashMap=new HashMap<>();
        for (Category category: passedCategories) {
            // A repeated id keeps only the last name.
            hashMap.put(category.getId(),category.getName());
        }
        return hashMap;
    }
    private List<Category> findSubCategories(String mainCategoryId){
        List<Category> passedCategories=new ArrayList<>();
        try {
            for (Category category:
                    categories
            ) {
                // A null mainCategoryId throws inside the try, which is caught, so an empty list
                // is returned.
                if (mainCategoryId.equals(category.getId()))
                    passedCategories.addAll(category.getChildren());
            }
        }catch (Exception ex){ex.printStackTrace();}

            return passedCategories;
    }
    void nextBtn() {
        // With no choice made, the step is optional and the flow moves on without setting
        // categories.
        if (selectedMainCategoryId==null && selectedSubCategoryId==null){
            ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessImageFragment_.builder().build());

        }else if (TextUtils.isEmpty(selectedMainCategoryId) || TextUtils.isEmpty(selectedSubCategoryId)) {
            // Reached when exactly one id is set or an id is empty.
            subCategory_error.setVisibility(View.VISIBLE);
        } else {
            // Stores both ids before the push so the next steps see them.
            setRequest();
            ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessImageFragment_.builder().build());

        }

    }
    /**
     * Goes straight to the recap step, bypassing the image step.
     */
    public void skipBtn() {
        ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessRecapFragment_.builder().build());

    }

    private void setRequest(){
        ((AddBusinessActivity) getActivity()).setCategories(selectedMainCategoryId,selectedSubCategoryId);
    }
}
