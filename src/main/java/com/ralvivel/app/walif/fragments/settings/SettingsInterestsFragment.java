/*
 * Interest picker that shows every interest filter option as a chip in a flow layout, pre-checks
 * the ones the user already has, and saves each toggle at once through InterestsService. initUI
 * builds the progress dialog, sets up the toolbar, and loads the options from FilterOption.
 * checkInterests then marks the saved options and calls addInterests to build the chips, with the
 * fragment as the listener for each chip. resetAll clears the chips and the flags, resets the
 * interests on the service, and rebuilds the chips all unchecked. Service failures are sorted by
 * exception type and passed to ExceptionHandler. On detach, background and UI tasks tagged
 * cancelInterestsTag are cancelled.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.InterestView;
import com.ralvivel.app.walif.custom_views.InterestView_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.InterestsService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SettingsInterestsFragment extends BaseFragment implements InterestView.onClickInterestListener {

    private static final String cancelInterestsTag = "cancelInterestsTag";

    InterestsService interestsService;

    FlowLayout tagContainerLayout;

    Toolbar toolbar;

    /**
     * This starts empty and is replaced in initUI, so a resetAll before initUI rebuilds nothing
     * and resetAllRest returns early.
     */
    List<FilterOption> allInterests = new ArrayList<>();

    MaterialDialog spinner;

    void resetAll(){
        // Views are removed first because addInterests appends, and keeping the old chips would
        // duplicate them.
        tagContainerLayout.removeAllViews();
        for (FilterOption option : allInterests) {
            option.setChecked(false);
        }
        resetAllRest();
        addInterests();
    }

    void initUI(){
        // The same dialog setup is repeated in unviewSpinner, so the spinner can be shown again
        // after each dismissal.
        spinner = new MaterialDialog.Builder(getContext()).content(R.string.loading).progress(true, 0).build();
        if(toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.interests);
        }
        allInterests = FilterOption.getInterestShortFilters();
        checkInterests();
    }

    public void checkInterests(){

        try {
            // Each saved id checks the first option whose key matches and then stops, and ids with
            // no matching option are ignored. For example, saved ids a and c over options a, b, c
            // check a and c and leave b unchecked.
            List<String> interestsIDs = interestsService.getInterestsIDs();
            if(interestsIDs != null) {
                for (String interestID : interestsIDs) {
                    for (FilterOption filterOption : allInterests) {
                        if (filterOption.getKey().equals(interestID)) {
                            filterOption.setChecked(true);
                            break;
                        }
                    }
                }
            }

            // This sits inside the try, so if the id lookup throws, no chips are built at all.
            addInterests();
        }catch (HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e){
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e){
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    void addInterests(){
        // The method returns early when the fragment is not visible, so calling it while hidden
        // leaves the flow layout empty.
        if(!isVisible()) return;
        setHasOptionsMenu(true);
        for (FilterOption filterOption : allInterests) {
            InterestView interestView = InterestView_.build(getActivity());
            interestView.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
            interestView.setInterest(filterOption);
            interestView.setListener(this);
            // The option key is stored on the chip, and it is the id that onCheck and onUncheck
            // later receive.
            interestView.setInterestId(filterOption.getKey());
            tagContainerLayout.addView(interestView);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save only logs the checked names and goes back, because each toggle was already written
        // through onCheck or onUncheck.
        if (item.getItemId() == R.id.action_save) {
            Log.d("Menu", "Save pressed, checked interests:");
            for (FilterOption f : allInterests) {
                if (f.isChecked()) {
                    Log.d("Interest", f.getName());
                }
            }
            getActivity().onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onCheck(String id) {
        try {
            // The analytics event is sent only if addNewInterest returns without throwing.
            interestsService.addNewInterest(id);
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_SELECT_INTEREST.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_SELECT_INTEREST.getCategoryID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_SELECT_INTEREST.getActionID(), bundle, getContext());
        }catch (HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e){
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e){
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    @Override
    public void onUncheck(String id) {
        try {
            interestsService.removeInterest(id);
        }catch (HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e){
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e){
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    public void resetAllRest(){
        // If no options are loaded, the method returns without showing the spinner or calling the
        // service.
        if(allInterests == null || allInterests.size()<=0) return;
        viewSpinner();
        try{
            interestsService.resetInterests();
        }catch (HiDubaiApiCommonException e){
            ExceptionHandler.getInstance().handleException(e);
        }catch (HiDubaiApiSilentException e){
            ExceptionHandler.getInstance().handleSilentException(e);
        }catch (Exception e){
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // The spinner is dismissed after the catch blocks, so it closes whether or not
        // resetInterests failed, unless an Error is thrown.
        unviewSpinner();
    }

    void viewSpinner(){
        try{
            // show can fail, for example when the fragment's window is gone, and that failure is
            // ignored so the reset can go on.
            spinner.show();
        }catch (Exception e){
            // Do nothing
        }
    }

    void unviewSpinner(){
        try{
            spinner.dismiss();
            // A new dialog is built after each dismissal. If getContext() has become null, the
            // builder's exception is swallowed here.
            spinner = new MaterialDialog.Builder(getContext()).content(R.string.loading).progress(true, 0).build();
        }catch (Exception e){
        }
    }

    @Override
    public void onDetach() {
        // Passing true lets cancelAll interrupt tagged background tasks that are already running,
        // not only queued ones.
        BackgroundExecutor.cancelAll(cancelInterestsTag, true);
        UiThreadExecutor.cancelAll(cancelInterestsTag);
        super.onDetach();
    }
}
