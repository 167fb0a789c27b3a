/*
 * Screen operations the presenter calls: alerts for invalid fields, showing and hiding loading,
 * starting a background save and closing the screen.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

interface AttributesEditActivityView {

    void showRequiredFieldAlert(AttributeFormField field);

    void showTooLongTextAlert(AttributeFormField field);

    void showTooLongTextAreaAlert(AttributeFormField field);

    void showLoading();

    void hideLoading();

    void saveInBackground();

    void finishActivity();

    void showAlertDialogAndFinishActivity(int msgRes);
}
