/*
 * Shows a business's main category and its secondary categories, lets the user change them, and
 * sends them back to the server as a patch. On view setup, initUI fills the labels from
 * businessObj. If that business has no categories yet, initUI hands off to reloadBusiness, which
 * fetches the full business in the background and calls initUI again once loaded. Child pickers
 * pushed from the two click handlers get this fragment as parent, and the public setters take new
 * values, drop the main category from the secondary list and refresh the labels. The save menu
 * item leads through a confirm dialog to startPatch, which builds its body from the same three
 * fields. Every background and UI-thread task shares one cancel tag so onDetach can stop them all.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.BusinessCategoryItem;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Category;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_business_categories)
public class BusinessCategoriesFragment extends BaseFragment {
    private static final String cancelBusinessCategoriesTag = "cancelBusinessCategoriesTag";
    /**
     * Business passed in as a fragment argument; reloadBusiness replaces it with the freshly
     * fetched copy.
     */
    @FragmentArg
    Business businessObj;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.selectedTV)
    TextView selectedTV;
    @ViewById(R.id.secondaryCategoriesTV)
    TextView secondaryCategoriesTV;
    @ViewById(R.id.mainCategoryTV)
    TextView mainCategoryTV;
    /**
     * Main category names keyed by language; the label shows the entry for
     * WalifUtils.getAppLanguage().
     */
    Hashtable<String, String> mainCategory;
    /**
     * Sent as the primary category in the patch; an empty string blanks the main category label in
     * initUI.
     */
    String mainCategoryId;
    /**
     * Secondary categories that are shown and patched; cleanSecondaryCategory removes the main
     * category from this list.
     */
    List<Category> secondaryCategories;
    ProgressDialog progressDialog;
    @Bean
    BusinessService businessService;
    /**
     * Non-cancelable spinner shown while reloadBusiness fetches.
     */
    MaterialDialog spinner;

    @AfterViews
    @UiThread(id = cancelBusinessCategoriesTag)
    public void initUI() {
        setUpToolBar();

        // initUI runs again after a reload, so the spinner is built only the first time and
        // reused.
        if (spinner == null) {
            spinner = new MaterialDialog.Builder(getActivity()).content(R.string.loading).cancelable(false).progress(true, 0).build();
        }

        // Categories are not loaded yet: fetch the full business first
        if (businessObj.getCategories() == null) {
            // The return skips the field setup for now; after a successful fetch, reloadBusiness
            // calls initUI again and the new business passes through this check.
            reloadBusiness();
            return;
        }

        mainCategory = businessObj.getHashtableMacroCategory();
        secondaryCategories = businessObj.getSecondaryCategory();
        mainCategoryId = businessObj.getPrimaryCategoryId();

        // Removal happens before printing so the main category is neither listed nor counted in
        // the selected total.
        cleanSecondaryCategory();

        printSecondaryCategories();

        if (!mainCategoryId.isEmpty()) {
            mainCategoryTV.setText(mainCategory.get(WalifUtils.getAppLanguage()));
        } else {
            mainCategoryTV.setText("");
        }
    }

    /**
     * Runs on first setup and again whenever the fragment is shown after being hidden, making this
     * toolbar the activity's action bar again and re-requesting the save menu.
     */
    private void setUpToolBar() {
                if (toolbar != null) {
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    activity.setSupportActionBar(toolbar);
                    toolbar.setTitle(getString(R.string.categories).toUpperCase());
                    setHasOptionsMenu(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUpToolBar();
        }
    }

    @UiThread(delay = 0, id = cancelBusinessCategoriesTag)
    public void showSpinner() {
        spinner.show();
    }

    @UiThread(delay = 0, id = cancelBusinessCategoriesTag)
    public void dismissSpinner() {
        spinner.dismiss();
    }

    @Background(id = cancelBusinessCategoriesTag)
    public void reloadBusiness() {
        showSpinner();

        // Set only after fromDTO returns, so a failed fetch leaves the earlier businessObj in
        // place.
        boolean loaded = false;
        try {
            businessObj = Business.fromDTO(businessService.getBusinessInfo(businessObj.getFriendlyUrlName()));
            loaded = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // Dismissed on both success and failure, before initUI runs again.
        dismissSpinner();
        if (loaded && businessObj != null) {
            initUI();
        }
    }

    @Override
    public void onDetach() {
        // Cancels pending background tasks, interrupting running ones, and drops queued UI posts
        // under the shared tag, so no callback reaches views or getActivity() after detach.
        BackgroundExecutor.cancelAll(cancelBusinessCategoriesTag, true);
        UiThreadExecutor.cancelAll(cancelBusinessCategoriesTag);
        super.onDetach();
    }

    /**
     * Joins names with ", " and no trailing separator: for A, B, C the last index is size-1,
     * giving "A, B, C". The count label uses the list size, here 3.
     */
    private void printSecondaryCategories() {
        String categoriesStr = "";
        for (int i = 0; i < secondaryCategories.size(); i++) {
            categoriesStr += secondaryCategories.get(i).getName() + ((i < secondaryCategories.size() - 1) ? ", " : "");
        }
        secondaryCategoriesTV.setText(categoriesStr);
        selectedTV.setText(getString(R.string.selected, secondaryCategories.size()));
    }

    /**
     * Removes from the list, in place, a category whose id equals mainCategoryId, so the main
     * category is not treated as secondary.
     */
    public void cleanSecondaryCategory() {
        for (int i = 0; i < secondaryCategories.size(); i++) {
            Category category = secondaryCategories.get(i);
            if (category.getId().equals(mainCategoryId)) {
                secondaryCategories.remove(category);
            }
        }
    }

    /**
     * OK closes the dialog and then calls onBackPressed on the context, which is cast and so must
     * be an Activity; after a successful save this leaves the screen.
     */
    @UiThread(id = cancelBusinessCategoriesTag)
    public void showDialog(final Context context, String title, String message) {
        AlertDialog confirmDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).
            setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((Activity) context).onBackPressed();
                }
            }).create();

        confirmDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
                // Clears items added by other fragments so only the save action shows.
                menu.clear();
                inflater.inflate(R.menu.menu_save, menu);
                super.onCreateOptionsMenu(menu, inflater);
            }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
                // Returning false lets other handlers process items other than save.
                switch (item.getItemId()) {
                    case R.id.action_save:
                        showConfirmDialog();
                        return true;
                    default:
                        return false;
    }
            }

    @UiThread(id = cancelBusinessCategoriesTag)
    public void showConfirmDialog() {

        AlertDialog confirmDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.save_changes).setMessage((Html.fromHtml("<font color='#FF0000'>" + getString(R.string.category_confirm) + "</font>"))).
            setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showProgressDialog();
                    startPatch();
                }
            }).setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();

        confirmDialog.show();
    }

    /**
     * Does nothing when the fragment is not visible; dismissProgressDialog has the same guard.
     */
    @UiThread(id = cancelBusinessCategoriesTag)
    void showProgressDialog() {
        if (!isVisible()) {
            return;
        }
            // Created on first use and reused for later saves.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
            }
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
    }

    @UiThread(id = cancelBusinessCategoriesTag)
    void dismissProgressDialog() {
        if (!isVisible()) {
            return;
        }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
    }

    /**
     * This runs on a background thread. Whatever the result, the progress dialog is dismissed;
     * the success dialog and refresh broadcast follow only when the patch succeeds.
     */
    @Background(id = cancelBusinessCategoriesTag)
    public void startPatch() {
        boolean patched = false;
        try {
            // getPatchBody reads mainCategoryId and secondaryCategories on this background thread.
            businessService.patchBusiness(businessObj.getId(), getPatchBody());
            patched = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        dismissProgressDialog();
        if (!patched) {
            return;
        }
        // The success dialog's OK goes back from this screen, and the broadcast signals that user
        // data should be refreshed.
        showDialog(getContext(), getString(R.string.walif), getString(R.string.successfully_updated));
        getActivity().sendBroadcast(new Intent("com.walif.action.refresh.user"));
    }

    /**
     * The primary id goes first, then one item per secondary category, so the list holds one more
     * item than secondaryCategories: main m with secondaries a and b gives [m, a, b]. Category
     * fields and dynamic category fields are copied from businessObj.
     */
    private LocalBusinessPatchResource getPatchBody() {
        LocalBusinessPatchResource localBusinessPatchResource = new LocalBusinessPatchResource();
        localBusinessPatchResource.setPrimaryCategoryId(mainCategoryId);
        List<BusinessCategoryItem> businessCategoriesList = new ArrayList<BusinessCategoryItem>();

        BusinessCategoryItem primaryCategory = new BusinessCategoryItem();
        primaryCategory.setId(mainCategoryId);
        businessCategoriesList.add(primaryCategory);

        for (Category category : secondaryCategories) {
            BusinessCategoryItem businessCategories = new BusinessCategoryItem();
            businessCategories.setId(category.getId());
            businessCategoriesList.add(businessCategories);
        }

        localBusinessPatchResource.setCategories(businessCategoriesList);
        localBusinessPatchResource.setCategoryFields(businessObj.getCategoryFields());
        localBusinessPatchResource.setDynamicCategoryFields(businessObj.getDynamicCategoryFields());

        return localBusinessPatchResource;
    }

    /**
     * The picker is given the current names and id, and this fragment through setParent.
     */
    @Click(R.id.mainCategory)
    public void goMainCategory() {
        BusinessChangeMainCategoryFragment frangment = BusinessChangeMainCategoryFragment_.builder().build();
        frangment.initMainCategorySections(mainCategory, mainCategoryId);
        frangment.setParent(this);
        mFragmentNavigation.pushFragment(frangment);
    }

    /**
     * The picker is seeded with businessObj's full category list, not the filtered
     * secondaryCategories.
     */
    @Click(R.id.secondaryCategories)
    public void goSecondaryCategory() {
        BusinessChangeSecondaryCategoriesFragment frangment = BusinessChangeSecondaryCategoriesFragment_.builder().build();
        frangment.setSelectedCategories(businessObj.getCategories());
        frangment.setParent(this);
        mFragmentNavigation.pushFragment(frangment);
    }

    public Hashtable<String, String> getMainCategory() {
        return mainCategory;
    }

    /**
     * mainCategoryTV is null once the view is destroyed, so the label changes only while the view
     * exists; the value is stored either way.
     */
    public void setMainCategory(Hashtable<String, String> mainCategory) {
        this.mainCategory = mainCategory;
        if (mainCategoryTV != null) {
            mainCategoryTV.setText(mainCategory
                .get(WalifUtils.getAppLanguage()));
        }

    }

    public String getMainCategoryId() {
        return mainCategoryId;
    }

    /**
     * Only stores the id; the secondary list is filtered against it at the next
     * setSecondaryCategories or initUI.
     */
    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public List<Category> getSecondaryCategories() {
        return secondaryCategories;
    }

    /**
     * Replaces the list, then removes the main category and refreshes both labels;
     * printSecondaryCategories uses the views without null checks, so the view must exist.
     */
    public void setSecondaryCategories(List<Category> categList) {
        this.secondaryCategories = categList;

        cleanSecondaryCategory();
        printSecondaryCategories();
    }
}
