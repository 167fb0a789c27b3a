/*
 * Declares the one callback fired when an autocomplete field loses focus.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings;

public interface AutoCompleteLooseFocusListener {
	void OnLooseFocus();
}
