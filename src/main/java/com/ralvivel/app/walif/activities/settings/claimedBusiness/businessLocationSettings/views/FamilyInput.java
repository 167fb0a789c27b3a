/*
 * Family picker on the shared autocomplete view that, besides querying the families autocomplete
 * endpoint, puts a "SUGGEST NEW FAMILY" placeholder at the top of the results. Choosing that
 * placeholder empties the input and shows a dialog whose OK opens the server URL, while choosing a
 * real family stores its id for applyValueToPatch.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.RalvivelClient;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceFamily;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteItem;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

public class FamilyInput extends BusinessLocationAutocompleteTextView {

    public FamilyInput(Context context) {
        super(context);
    }

    public FamilyInput(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyInput(Context context, final AttributeSet attrs,
                       final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLabelStringRes() {
        return R.string.family;
    }

    @Override
    public boolean checkDefaultItemSelected(int position, AutocompleteItemWrapper autocompleteItemWrapper) {
        // The placeholder is recognised by both position 0 and an id equal to the
        // default_autocomplete_item string, the same id set in extractAutocompleteItemList; a real
        // family at position 0 with another id is accepted normally.
        if (position == 0 && getContext().getString(R.string.default_autocomplete_item).equals(autocompleteItemWrapper.getAutocompleteItem().getId())) {
            showAlertDialog(R.string.cant_find_family);
            return true;
        }
        return false;
    }

    @Override
    boolean isRequired() {
        return false;
    }

    @Override
    int getHintStringRes() {
        return R.string.enter_family;
    }

    @Override
    public void setup(Business business) {
        mInput.setText(business.getFamily());
    }

    @Override
    protected LocationAutocompleteResponse invokeApi(RalvivelClient client, String query) {
        return client.familiesAutoGet(
                WalifApiClient.getWLChannel(),
                AppPreferences.getGuestToken(),
                WalifApiClient.getWlDsToken(),
                query,
                WalifApiClient.getAuthorizationCode());
    }

    @Override
    public void applyValueToPatch(LocalBusinessPatchResource resource) {
        // Same rule as the other inputs: picked id, DELETE hint for an empty input, nothing for
        // unpicked text; the placeholder does not reach here, because picking it empties the text,
        // which no longer matches its name and so clears mSelectedItem.
        if (mSelectedItem != null) {
            LocalBusinessPatchResourceFamily family = new LocalBusinessPatchResourceFamily();
            family.setId(mSelectedItem.getAutocompleteItem().getId());
            resource.setFamily(family);
        } else if (mInput.getText().length() == 0) {
            WalifUtils.getPatchHintsNullSafe(resource).setFamily("DELETE");
        }
    }

    @Override
    protected List<LocationAutocompleteItem> extractAutocompleteItemList(LocationAutocompleteResponse response, String input) {
        List<LocationAutocompleteItem> result = response.getFamilies();

        LocationAutocompleteItem newFamilyItem = new LocationAutocompleteItem();
        newFamilyItem.setId(getContext().getString(R.string.default_autocomplete_item));
        LocalizedString localizedString = new LocalizedString();
        localizedString.setEn("SUGGEST NEW FAMILY");
        localizedString.setAr("SUGGEST NEW FAMILY");
        newFamilyItem.setName(localizedString);
        // add(0, …) changes the list taken from the response and needs it non-null and modifiable;
        // if getFamilies() returns null, the exception is caught by the background task and no
        // suggestions appear, not even the placeholder.
        result.add(0, newFamilyItem);

        return result;
    }
}
