/*
 * Checked exception that carries the string resource id of a required field's label.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings;

class RequiredFieldException extends Exception {

    final int fieldLabelResId;

    RequiredFieldException (int name) {
        fieldLabelResId = name;
    }
}
