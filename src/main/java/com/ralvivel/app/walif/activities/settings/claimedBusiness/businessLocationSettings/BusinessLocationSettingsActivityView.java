/*
 * Operations the presenter calls on the screen: loading state, finishing, alert and confirmation
 * dialogs, and the two entry points that resolve and save a location or save a patch.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings;

import android.content.DialogInterface;

import com.google.android.gms.maps.model.LatLng;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;

interface BusinessLocationSettingsActivityView {
    void showLoading();

    void hideLoading();

    void finishActivity();

    void askConfirmation(DialogInterface.OnClickListener onClickListener);

    /**
     * The presenter passes the listener that saves with the street address first, and the one that
     * saves coordinates only second.
     */
    void askSecondConfirmation(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener negativeClickListener);

    void showAlertDialogAndFinishActivity(int message);

    void showAlertDialog(int title, int message);

    void showAlertDialog(RequiredFieldException e);

    void showAlertDialog(int message);

    /**
     * The presenter passes true here from the positive choice of the second dialog and false from
     * the negative one.
     */
    void resolveAddressAndSaveLocation(LatLng latLng, boolean saveAddress);

    void saveInBackground(LocalBusinessPatchResource resource, boolean finishOnSuccess);
}
