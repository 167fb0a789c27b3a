/*
 * Lets the user pick one subcategory under a master category and hand it back to a parent
 * fragment. initUI loads the category tree from the stored config and shows the master categories.
 * When a subcategory id was passed in through initMainCategorySections, initUI finds its master,
 * expands that master's subcategories and checks the match. Taps come back through
 * itemSelectionListener, which either rebuilds the two sections (pickedCategory) or records the
 * chosen subcategory id and localized names (pickedSubCategory). onClickApply passes the recorded
 * id and names to the parent and leaves the screen.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.FiltersActivity;
import com.ralvivel.app.walif.adapters.FilterAdapter;
import com.ralvivel.app.walif.adapters.complex_view_holder.FilterOptionViewHolder;
import com.ralvivel.app.walif.aws.model.CategoryResource;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Category;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.model.util.FilterSection;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BusinessChangeMainCategoryFragment extends BaseFragment{

    Toolbar toolbar;
    RecyclerView recyclerView;

    /**
     * Receives the result in onClickApply, so it must be set through setParent before Apply is
     * tapped.
     */
    BusinessCategoriesFragment parent;
    /**
     * mainCategoryId is the chosen subcategory id. masterCategoryId is the id of the top-level
     * category that contains it, filled by findMasterCategoryId.
     */
    String mainCategoryId,masterCategoryId;
    /**
     * Localized names of the chosen subcategory, in the form returned by
     * WalifUtils.localizedDataToHashtable.
     */
    Hashtable<String, String> mainCategoryName;

    /**
     * Backing list for every FilterAdapter built here. Index 0 is always the master-category
     * section, and index 1 is the subcategory section when it is present.
     */
    List<FilterSection> sections = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    /**
     * optionsCat holds one type-491 option per master category. optionsSubCat holds the type-492
     * children of the currently picked master.
     */
    List<FilterOption> optionsCat =new ArrayList<>();
    List<FilterOption> optionsSubCat = new ArrayList<>();

    /**
     * Runs after the views are bound, so toolbar and recyclerView are set. mainCategoryId must
     * already have been set through initMainCategorySections for the preselection to appear.
     */
    public void initUI(){
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        String title  = getString(R.string.main_category).toUpperCase();
        toolbar.setTitle(title);
        NpaLinearLayoutManager mgr = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mgr);

        ConfigResponse config = AppPreferences.getWsConfig();
        if(config!=null) {
            categories = Category.fromDTOs(config.getCategories());
        }
        // Shows only the master-category section first, so the list is usable even when no
        // preselection is found below.
        initNoCategory();
        // Like the block above, a missing config leaves masterCategoryId unset.
        findMasterCategoryId();

        // Example: mainCategoryId "s1" sits under master "m1". The loop finds option "m1", and
        // pickedCategory expands m1's children with clear false so "s1" is kept. The next block
        // then checks "s1".
        if(masterCategoryId!=null && !masterCategoryId.isEmpty()) {
            boolean found = false;
            for(FilterOption op:optionsCat){
                if(op.getKey().equals(masterCategoryId)) {
                    pickedCategory(op,false);
                    found = true;
                    break;
                }
            }
            // If the master id is not among the options, the screen stays in the collapsed state
            // from initNoCategory.
            if(!found) {
                return;
            }

            if(mainCategoryId!=null && !mainCategoryId.isEmpty()
                    &&  mainCategoryId.trim().length()>0) {

                for (FilterOption op : optionsSubCat) {
                    if (op.getKey().equals(mainCategoryId)) {
                        // The option is checked before the adapter is built, so the new adapter
                        // binds with the preselected subcategory shown as checked.
                        op.setChecked(true);

                        // Rebuilds with the same option lists that pickedCategory just filled;
                        // only the checked flag differs.
                        sections.clear();
                        sections.add(new FilterSection(getString(R.string.categories), optionsCat, false, false, true, true));
                        sections.add(new FilterSection(getString(R.string.subcategories), optionsSubCat, false, true, true, true));

                        FilterAdapter adapter = new FilterAdapter(getActivity(), sections, FiltersActivity.SearchType.RETAILS.toString());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemSelectionListener(itemSelectionListener);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Must be called before the view is created, because initUI reads these values to preselect
     * the subcategory.
     */
    public void initMainCategorySections(Hashtable<String, String> mainCategoryName,String id){
        this.mainCategoryId=id;
        this.mainCategoryName=mainCategoryName;
    }

    /**
     * Scans each master category's children for mainCategoryId. There is no break, so if the id
     * occurred under several masters, the last one scanned wins.
     */
    public void findMasterCategoryId(){
        ConfigResponse config = AppPreferences.getWsConfig();
        if(config==null) {
            return;
        }
        List<CategoryResource> resource = config.getCategories();
        for(CategoryResource c:resource){
            for(CategoryResource sb:c.getChildren()){
                if(sb.getId().equals(mainCategoryId)){
                    masterCategoryId=c.getId();
                }
            }
        }
    }

    /**
     * A null id means no subcategory has been picked. Either none was passed in, or a master was
     * tapped afterwards and pickedCategory cleared the id. The user then sees a prompt instead of
     * leaving.
     */
    public void onClickApply(){
        if(mainCategoryId!=null) {
            parent.setMainCategoryId(mainCategoryId);
            parent.setMainCategory(mainCategoryName);
            // The back press pops this screen and returns to the parent, which now holds the new
            // values.
            getActivity().onBackPressed();
        }
        else {
            showDialog(getContext(), getString(R.string.walif), getString(R.string.please_select_subcategory));
        }
    }

    /**
     * Static helper that shows a dialog with one OK button, which only dismisses it.
     */
    public static void showDialog(Context con, String title, String message) {
        new AlertDialog.Builder(con).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void updateSelectedMainCategory(){
        ConfigResponse config = AppPreferences.getWsConfig();

        List<CategoryResource> response = config.getCategories();
        for(CategoryResource res:response) {

            for(com.ralvivel.app.walif.aws.model.CategoryResource sub: res.getChildren()) {
                if(WalifUtils.getStringFromLocalized(sub.getName()).equals(mainCategoryName)){
                    mainCategoryId=sub.getId();
                }
            }
        }
    }

    /**
     * Resets to the collapsed state: one unchecked option per master category and no subcategory
     * section.
     */
    private void initNoCategory(){
        sections.clear();
        optionsCat.clear();
        for(Category cat:categories){
            optionsCat.add(new FilterOption(cat.getName(),cat.getId(),false, 491 ));
        }
        // optionsSubCat is not added to sections here, so it stays hidden until a master is
        // picked.
        for(FilterOption op:optionsSubCat){
            op.setChecked(false);
        }
        sections.add(new FilterSection(getString(R.string.categories), optionsCat, false, false, true, true));
        FilterAdapter adapter = new FilterAdapter(getActivity(), sections,FiltersActivity.SearchType.RETAILS.toString());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectionListener(itemSelectionListener);
    }

    // option type 491: master category, 492: subcategory
    private FilterOptionViewHolder.onItemSelectionListener itemSelectionListener = new FilterOptionViewHolder.onItemSelectionListener() {
        @Override
        public void onSelection(FilterOption option) {
            // Routes by option type. A master pick re-expands the list, and a subcategory pick
            // records the choice.
            if(option.getType()== 491){
                pickedCategory(option, true);

            }else if(option.getType()== 492){
                pickedSubCategory(option);
            }
        }

        @Override
        public void onRemoveSelection(FilterOption option) {
            // A tap on an already selected option arrives here. The option is marked checked again
            // and handled like a new selection, so tapping a selection does not clear it.
            option.setChecked(true);
            if(option.getType()== 491){
                pickedCategory(option,true);
            }else if(option.getType()== 492){
                pickedSubCategory(option);
            }
        }
    };

    /**
     * Builds fresh option objects rather than updating the old ones, so every flag is recomputed
     * from the picked key. Example: picking a master with children A and B gives a categories
     * section with that master checked, plus a subcategories section holding A and B, both
     * unchecked.
     */
    void pickedCategory(FilterOption filterOption, boolean clear){
        optionsCat.clear();
        optionsSubCat.clear();
        boolean check;

        for(Category category:categories) {
            check=category.getId().equals(filterOption.getKey());
            optionsCat.add(new FilterOption(category.getName(), category.getId(),check, 491));
            if(category.getId().equals(filterOption.getKey())){
                for(Category c:category.getChildren()){
                    optionsSubCat.add(new FilterOption(c.getName(), c.getId(),false, 492));
                }
            }
        }

        // Clearing the id forces a new subcategory choice before Apply succeeds. initUI passes
        // false so the preselected id is kept.
        if(clear) { //comes from recycler view click listener
            mainCategoryId=null;
        }
        sections.clear();
        sections.add(new FilterSection(getString(R.string.categories), optionsCat, false, false, true, true));
        sections.add(new FilterSection(getString(R.string.subcategories), optionsSubCat, false, true, true, true));
        // A new adapter is created each time because the section count changes from one to two.
        FilterAdapter adapter = new FilterAdapter(getActivity(), sections,FiltersActivity.SearchType.RETAILS.toString());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectionListener(itemSelectionListener);
    }

    void pickedSubCategory(FilterOption filterOption){

        // Changes the first section in place and notifies the existing adapter instead of
        // rebuilding it, so the checked state held by the options is kept.
        sections.get(0).setShowReset(false);

        recyclerView.getAdapter().notifyDataSetChanged();

        mainCategoryId=filterOption.getKey();
        // Stores the localized names so onClickApply can hand them to the parent along with the
        // id.
        mainCategoryName=findCategoryFromId(filterOption.getKey());
    }

    /**
     * Returns the names of the first subcategory whose id matches, or an empty table when none
     * matches.
     */
    private Hashtable<String, String> findCategoryFromId(String id){
        Hashtable<String, String> name = new Hashtable<>();
        ConfigResponse config = AppPreferences.getWsConfig();
        for (CategoryResource category:config.getCategories()){
            for(CategoryResource subCategory: category.getChildren()) {
                if(subCategory.getId().equals(id)){
                    name = WalifUtils.localizedDataToHashtable(subCategory.getName());
                    return name;
                }
            }
        }
        return name;
    }

    public BusinessCategoriesFragment getParent() {
        return parent;
    }

    public void setParent(BusinessCategoriesFragment parent) {
        this.parent = parent;
    }

    public List<FilterSection> getSections() {
        return sections;
    }

    public void setSections(List<FilterSection> sections) {
        this.sections = sections;
    }
}
