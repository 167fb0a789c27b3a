/*
 * Serves as the settings hub for one claimed business, opening a sub-screen for each clicked
 * section. It works from the business field, which setBusiness must fill before any click. Four
 * handlers go through populateAndNavigate, which reloads the business details on a background
 * thread and hands them to the target on the main thread, with the spinner shown in between.
 * editInfo instead runs an InfoFragmentPopulator AsyncTask. The opening-hours handler checks the
 * hour titles to choose between an editor and a fix request. onDetach cancels work tagged
 * CANCELGENERALFRAGMENT and any running populator, and onClickSave stores a new phone and uploads
 * the profile in the background.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.BusinessLocationSettingsActivity_;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.BusinessCategoriesFragment;
import com.ralvivel.app.walif.fragments.business.BusinessCategoriesFragment_;
import com.ralvivel.app.walif.fragments.business.SettingsOpeningHoursFragment;
import com.ralvivel.app.walif.fragments.business.SettingsOpeningHoursFragment_;
import com.ralvivel.app.walif.fragments.settings.SimpleTextFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.OpeningHours;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class GeneralFragment extends BaseFragment implements SimpleTextFragment.onClickOptionsListener {


    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView googleConnectDisconnectTV;

    @ViewById
    LinearLayout password;

    @ViewById
    TextView facebookConnectDisconnectTV;

    @Bean
    UserService userService;

    /**
     * Null until setBusiness; every click handler reads it, and populateAndNavigate and the
     * populator overwrite it with freshly loaded data.
     */
    private Business business;

    @Bean
    BusinessService businessService;

    public static final String ATTACHMENT_EDITED = "ATTACHMENT_EDITED";

    MaterialDialog spinner;

    public static final String CANCELGENERALFRAGMENT = "CANCELGENERALFRAGMENT";


    @AfterViews
    void initUI() {


        // The dialog cannot be cancelled by the user, so every path that shows it must dismiss it:
        // onPostExecute, pushFragment, handleFailure and the error returns in populateAndNavigate.
        spinner = new MaterialDialog.Builder(getActivity()).content(R.string.loading).cancelable(false).progress(true, 0).build();


    }

    @Click
    void editInfo(View view) {
        // Shown before the task starts and dismissed in onPostExecute; the task is kept in a field
        // so onDetach can cancel it.
        this.spinner.show();
        infoFragment = new InfoFragmentPopulator();
        infoFragment.execute();

    }


    @Click
    void editSocial(View view) {
        populateAndNavigate(new SettingsSocialFragment_());
    }


    @Click
    void goToopeningHours() {

        // "Week" is the only title the editor accepts; any other title sends the user to the fix
        // request.
        String[] openingHoursTypes = {"Week"};
        boolean needsFix = false;


        // Example: titles Week, Week open the editor; Week, Ramadan stop at the second entry with
        // needsFix true; an empty list also opens the editor.
        for (OpeningHours openingHours : business.getOpeningHours()) {
            int i;
            // The empty body just advances i until a title matches, so i equal to the array length
            // means no match was found.
            for (i = 0; i < openingHoursTypes.length && !openingHoursTypes[i].equals(openingHours.getTitle()); i = i + 1) {

            }
            if (i == openingHoursTypes.length) {
                needsFix = true;
                break;
            }

        }
        // Navigate to request a fix
        if (needsFix) {

            AvailableSoonFragment availableSoonFragment = AvailableSoonFragment_.
                    builder().
                    business(business).
                    title(getString(R.string.opening_hours_title)).
                    build();

            // Builds the text as the fix message, a space, the server URL, "/businesses/" and the
            // business's friendly URL name.
            availableSoonFragment.setText(getString(R.string.oh_fix) + " " + WalifEndpointUtils.getServerUrl() + "/businesses/" + business.getFriendlyUrlName());
            mFragmentNavigation.pushFragment(availableSoonFragment);
        } else {
            SettingsOpeningHoursFragment settingOpenHoursFragment = SettingsOpeningHoursFragment_.builder().businessObj(business).loadDetail(true).build();
            mFragmentNavigation.pushFragment(settingOpenHoursFragment);
        }
    }


    @Click
    void goShowcase() {
        populateAndNavigate(new ShowcasedMediaFragment_());
    }


    @Click
    void onGeneralDisrectionClick() {
        // Passes only the current id to the activity and does not reload the business first.
        BusinessLocationSettingsActivity_.intent(getContext()).businessId(business.getId()).start();
    }

    @Click
    void editAttachment(View view) {
        // Uses the business as currently held, with no reload.
        AttachmentFragment fragment = new AttachmentFragment_();
        fragment.setBusinessObj(business);
        mFragmentNavigation.pushFragment(fragment);

    }


    @Click
    void goCategory() {
        BusinessCategoriesFragment categoriesFragment = BusinessCategoriesFragment_.builder().businessObj(business).build();
        mFragmentNavigation.pushFragment(categoriesFragment);

    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    @Click
    void contacts() {
        populateAndNavigate(new SettingsContactsFragment_());
    }

    @Click
    void gotoImages() {
        populateAndNavigate(new SettingsImagesFragment_());
    }

    /**
     * Tagged with the cancel id so onDetach can stop it; the spinner is shown through a
     * main-thread call because this runs in the background.
     */
    @Background(id = CANCELGENERALFRAGMENT)
    public void populateAndNavigate(ClaimedGenericFragment fragment) {
        this.showSpinner();
        try {
            // On a common or silent API exception the error is reported, the spinner dismissed and
            // nothing is pushed.
            business = Business.fromDTO(businessService.getBusinessDetails(business.getId()));
        } catch (HiDubaiApiCommonException exception) {
            ExceptionHandler.getInstance().handleException(exception);
            spinner.dismiss();
            return;
        } catch (HiDubaiApiSilentException silentException) {
            ExceptionHandler.getInstance().handleSilentException(silentException);
            spinner.dismiss();
            return;
        } catch (Exception exceptionU) {
            // An unknown exception is reported but does not return, so the null check below still
            // runs with business as it was before the call.
            ExceptionHandler.getInstance().handleUnknownException(exceptionU);
        }

        // A null result from fromDTO shows the network-error dialog instead of navigating.
        if (business == null) {
            handleFailure();
        } else {
            fragment.setBusiness(business);
            pushFragment(fragment);

        }
    }

    @UiThread(id = CANCELGENERALFRAGMENT)
    public void showAlertDialog(int stringId) {

        // Not cancellable, so only the OK button closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setMessage(stringId).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.show();
    }


    @Override
    public void onClickSave(String txt, String phone) {
        // changing the phone
        this.userService.getUser().setPhoneWithoutCountryCodeForUI(phone);
        // The phone is first written onto the user held by userService, so the profile upload
        // sends the new number.
        updateProfile();
    }

    /**
     * Has no cancel id, so onDetach does not stop it; failures are only passed to
     * ExceptionHandler, with no dialog shown here.
     */
    @Background
    public void updateProfile() {

        try {
            userService.updateMyProfile(User.toDTO(userService.getUser()));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException silentException) {
            ExceptionHandler.getInstance().handleSilentException(silentException);
        } catch (Exception exceptionU) {
            ExceptionHandler.getInstance().handleUnknownException(exceptionU);
        }
    }


    @UiThread(id = CANCELGENERALFRAGMENT)
    public void showSpinner() {
        spinner.show();
    }


    @UiThread(id = CANCELGENERALFRAGMENT)
    public void pushFragment(ClaimedGenericFragment newFragment) {

        // Dismisses the spinner that populateAndNavigate showed before pushing the loaded screen.
        this.spinner.dismiss();
        mFragmentNavigation.pushFragment(newFragment);
    }

    @UiThread(id = CANCELGENERALFRAGMENT)
    public void handleFailure() {
        this.showAlertDialog(R.string.service_network_error);
        this.spinner.dismiss();
    }

    private InfoFragmentPopulator infoFragment;

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true interrupts running background tasks, UiThreadExecutor drops pending posts
        // with the id, and cancel(true) on the AsyncTask keeps onPostExecute from running.
        BackgroundExecutor.cancelAll(CANCELGENERALFRAGMENT, true);
        UiThreadExecutor.cancelAll(CANCELGENERALFRAGMENT);
        if ((infoFragment != null) && (infoFragment.getStatus() == AsyncTask.Status.RUNNING)) {
            infoFragment.cancel(true);
        }
    }


    /**
     * An inner, non-static class, so it reads and replaces the enclosing fragment's business
     * field.
     */
    private class InfoFragmentPopulator extends AsyncTask<Void, Void, LocalBusinessDetailedSettingsResource> {


        @Override
        protected LocalBusinessDetailedSettingsResource doInBackground(Void... voids) {
            LocalBusinessDetailedSettingsResource localBusinessDetailedSettingsResource = null;
            try {
                // Looks up info by friendly URL name; if that returns null, it reloads the
                // details, since the name may have changed, and retries once.
                localBusinessDetailedSettingsResource = businessService.getBusinessInfo(GeneralFragment.this.business.getFriendlyUrlName());

                if (localBusinessDetailedSettingsResource == null) {

                    business = Business.fromDTO(businessService.getBusinessDetails(GeneralFragment.this.business.getId()));
                    localBusinessDetailedSettingsResource = businessService.getBusinessInfo(GeneralFragment.this.business.getFriendlyUrlName());
                }

            } catch (HiDubaiApiCommonException exception) {
                ExceptionHandler.getInstance().handleException(exception);
            } catch (HiDubaiApiSilentException silentException) {
                ExceptionHandler.getInstance().handleSilentException(silentException);
            } catch (Exception exception) {
                ExceptionHandler.getInstance().handleUnknownException(exception);
            }
            // Null if both lookups failed or an exception was caught.
            return localBusinessDetailedSettingsResource;
        }


        @Override
        protected void onPostExecute(LocalBusinessDetailedSettingsResource localBusinessDetailedSettingsResource) {


            // Pushed even when the details are null, in which case setDetails receives null.
            SettingsInfoFragment settingsFragment = new SettingsInfoFragment_();
            settingsFragment.setDetails(localBusinessDetailedSettingsResource);

            mFragmentNavigation.pushFragment(settingsFragment);
            GeneralFragment.this.spinner.dismiss();

        }
    }

}
