/*
 * Edits a claimed business's name, keywords and description, starting from a settings resource
 * that setDetails must supply before initUI runs. initUI fills the fields, disables direct keyword
 * typing and adds a keyboard listener that pads the main view. The save menu item logs an
 * analytics event and then runs saveInfo. saveInfo validates the input and opens a confirm dialog,
 * whose OK button shows the spinner and calls patchBusiness. patchBusiness builds a patch for the
 * current app language, rejects duplicate keywords, sends the patch and copies the saved values
 * back into the resource. onDetach cancels tasks tagged with this screen's tag.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.SettingsUnClaimActivity_;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalizedArray;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.WalifTextField;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.FragmentResizeUtil;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SettingsInfoFragment extends BaseFragment {



    TextView trade_licence_numberTV;

    WalifTextField business_nameTV;

    WalifTextField keywordsTV;

    WalifTextField aboutTV;

    Toolbar toolbar;

    LinearLayout mainView;

    UserService userService;

    BusinessService businessService;

    /**
     * Source of every displayed value and of the business id. initUI, patchBusiness, goUnClaim and
     * goToKeywords all dereference it, so it must be set before the view is shown.
     */
    LocalBusinessDetailedSettingsResource detailedSettingsResource;

    /**
     * Built in initUI and shown by the confirm dialog. patchBusiness always dismisses it, whether
     * it fails validation, succeeds or throws.
     */
    MaterialDialog spinner;

    /**
     * Tag that onDetach cancels on both executors. Only tasks posted under exactly this string are
     * affected.
     */
    private final static String CANCELSETTINGSINFOFRAGMENT = "CANCELSETTINGSINFOFRAGMENT";

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public void setDetails(LocalBusinessDetailedSettingsResource detailedSettingsResource){
        this.detailedSettingsResource = detailedSettingsResource;
    }

    /**
     * The keyword list handed to KeywordsFragment. updateKeyword replaces it with a copy, so later
     * changes to the caller's list do not leak in.
     */
    ArrayList<String> currentKeywords = new ArrayList<String>();

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard when leaving. Any view attached to the same window would give a
        // usable token.
        inputManager.hideSoftInputFromWindow(keywordsTV.getWindowToken(), 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setUpToolBar(){
        // Claims the activity's support action bar for this fragment's toolbar and enables its
        // save menu. The call is skipped when the toolbar is not bound.
        if(toolbar != null){
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.info);
            setHasOptionsMenu(true);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            // The action bar belongs to the activity, so it is pointed back at this toolbar each
            // time the fragment becomes visible again.
            setUpToolBar();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Returning false lets items other than save be handled elsewhere. The analytics event
        // below is sent before validation, so it is logged even when the save is then rejected.
        if(item.getItemId() != R.id.action_save) return false;

        //Send event to GTM
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_INTRO.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_INTRO.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_INTRO.getActionID(), bundle, getContext());

        saveInfo();
        return true;
    }

    void initUI(){
        // Returns without binding anything when the fragment is not visible; onHiddenChanged only
        // re-runs the toolbar setup.
        if(!isVisible()) return;

        setUpToolBar();

        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .cancelable(false)
                .progress(true,0).build();

        if(detailedSettingsResource.getLicenseNumber() != null && !detailedSettingsResource.getLicenseNumber().isEmpty()){
            trade_licence_numberTV.setText(detailedSettingsResource.getLicenseNumber());
        }

        // Only the inner EditText is disabled, so the keywords field only displays the list that
        // updateKeyword formats.
        keywordsTV.getMainET().setEnabled(false);

        if(detailedSettingsResource.getBusinessKeywords() != null
                && detailedSettingsResource.getBusinessKeywords().getEn() != null){
            updateKeyword(currentKeywords = new ArrayList<String>(detailedSettingsResource.getBusinessKeywords().getEn()));
        }


        // The name and the description are shown only when their English value is non-empty.
        if(detailedSettingsResource.getBusinessName() != null && detailedSettingsResource.getBusinessName().getEn() != null && !detailedSettingsResource.getBusinessName().getEn().isEmpty()){
            business_nameTV.setText(detailedSettingsResource.getBusinessName().getEn());
        }

        if(detailedSettingsResource.getDescription() != null && detailedSettingsResource.getDescription().getEn() != null && !detailedSettingsResource.getDescription().getEn().isEmpty()){
            aboutTV.setText(detailedSettingsResource.getDescription().getEn());
        }

        // Set listener for key board resize
        FragmentResizeUtil.setListenerforResize(mainView, this);
        setupKeyboardListener();

    }

    void saveInfo(){
       // Order of checks: an empty name is rejected first, then a description over 180 characters,
       // and only then does the confirm dialog open. For example, a 181-character description
       // shows the too-long alert.
       if("".equals(business_nameTV.getText())){
           showAlertDialog(getString(R.string.please_insert_business_name));
       }else if(aboutTV.getText().length()>180){
           showAlertDialog(getString(R.string.comment_too_long));
       }else{
            showConfirmRequestDialog(R.string.confirm_save);
       }
    }

    public void showConfirmRequestDialog(int message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The spinner opens before patchBusiness so the user sees progress
                                // during the request. patchBusiness dismisses it on every path.
                                spinner.show();
                                patchBusiness();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    private boolean checkKeywordsDuplicate(){

        Set<String> duplicatedCheckerSet = new HashSet<>();

        String[] keywords = keywordsTV.getText().toString().split(",");

        for(String each : keywords){
            each = each.trim();
            duplicatedCheckerSet.add(each);
        }

        return false;
    }

    public void showAlertDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(message )
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .create();
        alertDialog.show();
    }


    public void patchBusiness(){
        LocalBusinessPatchResource businessPatchResource = new LocalBusinessPatchResource();


        LocalizedString businessName= new LocalizedString();
        // With app language "ar" the patch fills only the Arabic fields of the name, keywords and
        // description. Any other language fills only the English ones.
        if (WalifUtils.getAppLanguage().equals("ar")){
            businessName.setAr(business_nameTV.getText().toString());
        }else{
            businessName.setEn(business_nameTV.getText().toString());
        }
        LocalizedArray keywords= new LocalizedArray();

        Set<String> duplicatedCheckerSet = new HashSet<>();

        // Input "a, b , a" splits and trims to "a", "b", "a". The second "a" shows the duplicate
        // alert, closes the spinner and returns before any request is sent. An empty field gives
        // one empty keyword.
        String[] keywordsString = keywordsTV.getText().toString().split(",");

        for(String each : keywordsString){
            each = each.trim();
            if (duplicatedCheckerSet.contains(each)){
                showAlertDialog(getString(R.string.keywords_duplicate));
                spinner.dismiss();
                return;
            }
            duplicatedCheckerSet.add(each);
        }

        // The list is built from the HashSet, so its order follows the set's iteration order, not
        // the typed order.
        ArrayList<String> newKeywords = new ArrayList<>(duplicatedCheckerSet);

        businessPatchResource.setBusinessName(businessName);

        LocalizedString description= new LocalizedString();
        if (WalifUtils.getAppLanguage().equals("ar")){
            keywords.setAr(newKeywords);
            description.setAr(aboutTV.getText().toString());
        }else{
            keywords.setEn(newKeywords);
            description.setEn(aboutTV.getText().toString());
        }
        businessPatchResource.setKeywords(keywords);
        businessPatchResource.setDescription(description);

        boolean success = false;
        try {
            // Local values are updated only after this call returns without throwing, so a failed
            // patch leaves the displayed resource unchanged.
            businessService.patchBusiness(detailedSettingsResource.getId(),businessPatchResource);
            // if the service doesn't throw any exception then we save the data
            if (WalifUtils.getAppLanguage().equals("ar")){
                if (detailedSettingsResource.getDescription() != null) description.setEn(detailedSettingsResource.getDescription().getEn());
                if (detailedSettingsResource.getBusinessName() != null) businessName.setEn(detailedSettingsResource.getBusinessName().getEn());
                if (detailedSettingsResource.getKeywords() != null && detailedSettingsResource.getKeywords().getEn() != null)
                    keywords.setEn(new ArrayList<String>(detailedSettingsResource.getKeywords().getEn()));
            }
            detailedSettingsResource.setDescription(description);
            detailedSettingsResource.setKeywords(keywords);
            detailedSettingsResource.setBusinessName(businessName);
            success = true;
        } catch (HiDubaiApiCommonException exception) {
            ExceptionHandler.getInstance().handleException(exception);
            return;
        }catch (HiDubaiApiSilentException exception){
            ExceptionHandler.getInstance().handleSilentException(exception);
            return;
        } catch (Exception exception){
            // Any other exception is reported but falls through with success still false, so the
            // network-error alert is shown.
            ExceptionHandler.getInstance().handleUnknownException(exception);
        } finally {
            spinner.dismiss();
        }

        if(success){
            showAlertDialog(getString(R.string.successfully_updated));
        }else{
            showAlertDialog(getString(R.string.service_network_error));
        }
    }

    public void goUnClaim(){
        // Passes the id, a category string, the thumbnail and the English name to the un-claim
        // screen. getBusinessName must be non-null here.
        SettingsUnClaimActivity_.intent(this)
                .businessID(detailedSettingsResource.getId())
                .businessCategory(WalifUtils.getStringFromPlainCategory(detailedSettingsResource.getMacroCategories()))
                .businessThumbnail(detailedSettingsResource.getThumbnailUrl())
                .businessName(detailedSettingsResource.getBusinessName().getEn())
                .start();
    }

    public void goToKeywords(){
        mFragmentNavigation.pushFragment(KeywordsFragment_.builder()
                .currentKeywords(currentKeywords)
                .businessId(detailedSettingsResource.getId())
                .build());
    }

    public void showToast(String text){
        if(!isVisible()) return;
        // The application context lets the toast outlive this fragment. Nothing is shown while the
        // fragment is hidden.
        Toast.makeText(FacebookSdk.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public void updateKeyword(List<String> itemsList){
        currentKeywords = new ArrayList<>(itemsList);
        StringBuilder sb = new StringBuilder();
        for (String s : itemsList) {
            // Joins with ", " and then cuts the trailing separator. ["a","b"] gives "a, b, ",
            // which becomes "a, b". An empty list gives "". A single empty string gives ", ",
            // whose length 2 is not over 2, so it also becomes "".
            sb.append(s).append(", ");
        }

        String keywords;
        if (sb.length() > 2){
            keywords = sb.substring(0,sb.length()-2);
        }else{
           keywords = "";
        }
        keywordsTV.setText(keywords);


    }

    @Override
    public void onDetach() {
        if (keyboardListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDetach();
        // Cancelling here keeps tagged work from touching views after the fragment has left its
        // activity. The true argument also interrupts running background tasks.
        BackgroundExecutor.cancelAll(CANCELSETTINGSINFOFRAGMENT, true);
        UiThreadExecutor.cancelAll(CANCELSETTINGSINFOFRAGMENT);
    }

    private void setupKeyboardListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        final View decorView = getActivity().getWindow().getDecorView();
        if (keyboardListener != null) decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                    // The keyboard height is taken as the screen height minus the visible frame's
                    // bottom. For example, 1920 − 1200 = 720 px of bottom padding, and 0 when the
                    // keyboard is closed.
                    int keyboardHeight = screenHeight - r.bottom;
                    if (keyboardHeight != 0 ){ // if opening
                        // setPadding triggers another layout pass, which calls this listener
                        // again. Padding changes only when the value differs, so the listener does
                        // not set it over and over.
                        if (mainView.getPaddingBottom() != keyboardHeight) // check if it is worth changing
                            mainView.setPadding(0, 0, 0, keyboardHeight);
                    }else if(mainView.getPaddingBottom() != 0){
                        mainView.setPadding(0, 0, 0, 0);
                    }
                }catch (Exception e){
                    // layout errors are ignored
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

}
