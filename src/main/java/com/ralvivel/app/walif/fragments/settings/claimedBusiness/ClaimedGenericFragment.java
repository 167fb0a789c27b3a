package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;

/**
 * Base of the claimed-business settings screens that edit one part of the business and save it
 * with patchBusiness. The business is set before the screen is pushed; spinner is the loading
 * dialog each screen builds.
 */
public abstract class ClaimedGenericFragment extends BaseFragment {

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
}
