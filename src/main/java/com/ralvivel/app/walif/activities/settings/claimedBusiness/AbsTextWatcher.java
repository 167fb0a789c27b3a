/*
 * Gives the before-edit and during-edit callbacks empty bodies, leaving afterTextChanged abstract
 * for each subclass to write.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

import android.text.TextWatcher;

/**
 * TextWatcher whose subclasses need only afterTextChanged.
 */
public abstract class AbsTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
