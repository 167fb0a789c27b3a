package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Base of the claimed-business settings screens that edit one part of the business and save it
 * with patchBusiness. The business is set before the screen is pushed; spinner is the loading
 * dialog each screen builds. The validators check the fields before a patch: a phone number is
 * its digits without the country prefix, which is shown in its own field.
 */
public abstract class ClaimedGenericFragment extends BaseFragment {

    /**
     * Tag of the dialogs the subclasses post to the UI thread; onDetach drops the ones not shown.
     */
    private static final String CANCELCLAIMEDGENERICFRAGMENTTAG = "CANCELCLAIMEDGENERICFRAGMENTTAG";

    private static final String TOLL_FREE_START = "800";

    Business business;

    MaterialDialog spinner;

    public void setBusiness(Business business) {
        this.business = business;
    }

    public abstract void patchBusiness();

    /**
     * Closes the loading dialog and shows the message until OK is pressed.
     */
    public void showAlertDialog(String mesg) {
        if (spinner != null) {
            spinner.dismiss();
        }
        new AlertDialog.Builder(getContext())
                .setMessage(mesg)
                .setCancelable(false)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks before saving: OK shows the loading dialog and patches the business.
     */
    public void showConfirmRequestDialog(int message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        spinner.show();
                        patchBusiness();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * A phone number with its prefix: digits only, as long as the app's phone numbers
     * (WalifUtils min_length to max_length).
     */
    boolean validate(String prefix, String number) {
        return !TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(number) && TextUtils.isDigitsOnly(number)
                && WalifUtils.validateMobileTV(number);
    }

    /**
     * A mobile number with its prefix: exactly nine digits starting with 5.
     */
    boolean validateExactly(String prefix, String number) {
        return !TextUtils.isEmpty(prefix) && WalifUtils.isPhoneNumberPermissible2(number);
    }

    /**
     * A fax is optional: an empty number passes, any other must be a valid phone number.
     */
    boolean validateFax(String prefix, String number) {
        return TextUtils.isEmpty(number) || validate(prefix, number);
    }

    /**
     * A toll-free number with its prefix: digits only, 800 and at least one digit after it.
     */
    boolean validateTollFree(String prefix, String number) {
        return !TextUtils.isEmpty(prefix) && number.length() > TOLL_FREE_START.length()
                && TextUtils.isDigitsOnly(number) && number.startsWith(TOLL_FREE_START);
    }

    /**
     * A social-network page, given as a link or as the page's name: anything without spaces. An
     * empty field passes, since it removes the page.
     */
    boolean validateURL(String url) {
        return !url.contains(" ");
    }

    /**
     * A website: an empty field, or a web address.
     */
    boolean validateRealURL(String url) {
        return url.isEmpty() || Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The length of a WhatsApp number; its digits and first digit are checked by the caller.
     */
    boolean validateWhatsapp(String number) {
        return WalifUtils.validateMobileTV(number);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UiThreadExecutor.cancelAll(CANCELCLAIMEDGENERICFRAGMENTTAG);
    }
}
