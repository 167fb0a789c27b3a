/*
 * Building picker on the shared autocomplete view: text of two or more characters is sent to the
 * buildings autocomplete endpoint, the response's building list fills the dropdown, and a picked
 * item's id goes into the patch resource. It adds no placeholder row and no required marker.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.RalvivelClient;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceBuilding;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteItem;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.List;

public class BuildingInput extends BusinessLocationAutocompleteTextView {

    public BuildingInput(Context context) {
        super(context);
    }

    public BuildingInput(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BuildingInput(Context context, final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLabelStringRes() {
        return R.string.building;
    }

    @Override
    public boolean checkDefaultItemSelected(int position, AutocompleteItemWrapper autocompleteItemWrapper) {
        return false;
    }

    @Override
    int getHintStringRes() {
        return R.string.enter_building;
    }

    @Override
    public void setup(Business business) {
        // Setting the stored name fires the base text watcher, which starts a suggestion query
        // when the name has two or more characters; mSelectedItem stays null, so nothing is sent
        // for the building unless the user picks again or empties the field.
        mInput.setText(business.getBuilding());
    }

    @Override
    protected LocationAutocompleteResponse invokeApi(RalvivelClient client, String query) {
        // Runs inside the base class's background task, so this blocking call stays off the main
        // thread; the channel and token values are read again on each query.
        return client.buildingsAutoGet(
                WalifApiClient.getWLChannel(),
                AppPreferences.getGuestToken(),
                WalifApiClient.getWlDsToken(),
                query,
                WalifApiClient.getAuthorizationCode());
    }

    @Override
    public void applyValueToPatch(LocalBusinessPatchResource resource) {
        // Three outcomes: a picked suggestion sends its id, an empty input marks the building for
        // deletion through the patch hints, and typed text that was not picked leaves the building
        // out of the patch.
        if (mSelectedItem != null) {
            LocalBusinessPatchResourceBuilding resourceBuildings = new LocalBusinessPatchResourceBuilding();
            resourceBuildings.setId(mSelectedItem.getAutocompleteItem().getId());
            resource.setBuilding(resourceBuildings);

        } else if (mInput.getText().length() == 0) {
            WalifUtils.getPatchHintsNullSafe(resource).setBuilding("DELETE");
        }

    }

    @Override
    protected List<LocationAutocompleteItem> extractAutocompleteItemList(LocationAutocompleteResponse response, String input) {
        // The query argument is not used here; a null list from the response is turned into an
        // empty one by the caller.
        return response.getBuildings();
    }
}
