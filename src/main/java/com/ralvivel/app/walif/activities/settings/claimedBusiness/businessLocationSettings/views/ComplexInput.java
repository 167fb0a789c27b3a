/*
 * Complex picker on the shared autocomplete view: queries of two or more characters go to the
 * complexes autocomplete endpoint, the response's complex list fills the dropdown, and
 * applyValueToPatch writes the picked complex's id into the patch resource. No placeholder row is
 * added, so every pick is kept as a real selection.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.RalvivelClient;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceComplex;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteItem;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

public class ComplexInput extends BusinessLocationAutocompleteTextView {

    public ComplexInput(Context context) {
        super(context);
    }

    public ComplexInput(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ComplexInput(Context context, final AttributeSet attrs,
                        final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLabelStringRes() {
        return R.string.complex;
    }

    @Override
    public boolean checkDefaultItemSelected(int position, AutocompleteItemWrapper autocompleteItemWrapper) {
        return false;
    }

    @Override
    int getHintStringRes() {
        return R.string.enter_complex;
    }

    @Override
    public void setup(Business business) {
        mInput.setText(business.getComplex());
    }

    @Override
    protected LocationAutocompleteResponse invokeApi(RalvivelClient client, String query) {
        return client.complexesAutoGet(
                WalifApiClient.getWLChannel(),
                AppPreferences.getGuestToken(),
                WalifApiClient.getWlDsToken(),
                query,
                WalifApiClient.getAuthorizationCode());
    }

    @Override
    public void applyValueToPatch(LocalBusinessPatchResource hubaiBusinessPatchResource) {
        // mSelectedItem is non-null only while the input still shows the picked name, so the id
        // sent here matches the visible text; an empty input instead adds a DELETE hint, and
        // unpicked free text is not sent at all.
        if (mSelectedItem != null) {
            LocationAutocompleteItem selectedItem = mSelectedItem.getAutocompleteItem();

            LocalBusinessPatchResourceComplex complex = new LocalBusinessPatchResourceComplex();
            complex.setId(selectedItem.getId());
            hubaiBusinessPatchResource.setComplex(complex);
        } else if (mInput.getText().length() == 0) {
            WalifUtils.getPatchHintsNullSafe(hubaiBusinessPatchResource).setComplex("DELETE");
        }
    }

    @Override
    protected List<LocationAutocompleteItem> extractAutocompleteItemList(LocationAutocompleteResponse response, String input) {
        // Returns the response list as is; a null response throws inside the background task,
        // which then shows no suggestions.
        return response.getComplexes();
    }
}
