/*
 * Button listener that only dismisses the dialog it was clicked in; BaseActivity's network-error
 * dialogs use it for their OK button.
 */
package com.ralvivel.app.walif.activities.base;

import android.content.DialogInterface;

/**
 * Listener to dismiss an alert dialog
 */
class DismissOnClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    DismissOnClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
