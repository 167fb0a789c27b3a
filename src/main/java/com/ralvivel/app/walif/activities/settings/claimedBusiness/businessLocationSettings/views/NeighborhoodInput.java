/*
 * Single-field neighborhood input whose suggestions come from the neighborhood list in stored
 * config, not from a server reply. Names are matched by case-insensitive substring in English or
 * Arabic, and a "suggest new" item is always placed first. Choosing that first item shows a
 * dialog. setup shows district and neighborhood as text, and applyValueToPatch sends only the id
 * of a picked suggestion.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.RalvivelClient;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceNeighborhood;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteItem;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.Neighborhood;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NeighborhoodInput extends BusinessLocationAutocompleteTextView {
  private static final String TAG = "NeighborhoodInput";

  public NeighborhoodInput (Context context) {
    super(context);
  }

  public NeighborhoodInput (Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NeighborhoodInput (Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setup (Business business) {
    // Only text is set, with no selection or tag, so the patch keeps its neighborhood unless the
    // user picks a suggestion.
    mInput.setText(business.getDistrict() + " - " + business.getNeighborhood());

  }

    @Override
  public void applyValueToPatch (LocalBusinessPatchResource patch) {
    // With no pick, the patch is left unchanged.
    if (mSelectedItem != null) {
      LocalBusinessPatchResourceNeighborhood patchNeighborhood = new LocalBusinessPatchResourceNeighborhood();
      patchNeighborhood.setId(mSelectedItem.getAutocompleteItem().getId());
      patch.setNeighborhood(patchNeighborhood);
    }
  }

  @Override
  protected List<LocationAutocompleteItem> extractAutocompleteItemList (LocationAutocompleteResponse response, String inputFilter) {
    try {
      if (inputFilter == null) {
        // A null filter becomes "", which every name contains, so all neighborhoods are listed.
        inputFilter = "";
      }
      inputFilter = inputFilter.toLowerCase();
      List<Neighborhood> nc = AppPreferences.getWsConfig().getNeighborhoods();
      // One extra slot for the default item added after filtering.
      final List<LocationAutocompleteItem> aList = new ArrayList<>(nc.size() + 1);
      for (Neighborhood n : nc) {
        LocationAutocompleteItem ai = new LocationAutocompleteItem();
        ai.setId(n.getId());
        ai.setName(n.getFormatted());
        // Example: filter "Mar" becomes "mar" and matches the English name "Al Marina"; a null
        // name in one language is skipped and the other is still checked.
        if ((n.getFormatted().getEn() != null && n.getFormatted().getEn().toLowerCase().contains(inputFilter)) ||
            (n.getFormatted().getAr() != null && n.getFormatted().getAr().toLowerCase().contains(inputFilter))) {
          aList.add(ai);
        }
      }
      LocationAutocompleteItem defaultAi = new LocationAutocompleteItem();
      defaultAi.setId(getContext().getString(R.string.default_autocomplete_item));
      LocalizedString cantFindNeighb = new LocalizedString();
      cantFindNeighb.setEn("SUGGEST NEW NEIGHBORHOOD");
      cantFindNeighb.setAr("SUGGEST NEW NEIGHBORHOOD");
      defaultAi.setName(cantFindNeighb);
      // Inserted at index 0 after filtering, so it appears even when nothing matches; its id is
      // the resource string that checkDefaultItemSelected compares against.
      aList.add(0, defaultAi);
      return aList;
    }
    catch (Exception e) {
      // Any failure, such as missing config, gives an empty list without the default item.
      Log.d(TAG, "extractAutocompleteItemList ignored exception", e);
      return Collections.emptyList();
    }
  }

  @Override
  boolean isRequired () {
    return true;
  }

  @Override
  public boolean checkDefaultItemSelected (int position, AutocompleteItemWrapper aiWrapper) {
    // Both position 0 and the resource id must match before the dialog is shown and true is
    // returned.
    if (position == 0 && getContext().getString(R.string.default_autocomplete_item).equals(aiWrapper.getAutocompleteItem().getId())) {
      showAlertDialog(R.string.cant_find_neighborhood);
      return true;
    }
    return false;
  }

  @Override
  int getHintStringRes () {
    return R.string.enter_neighborhood;
  }

  @Override
  protected LocationAutocompleteResponse invokeApi (RalvivelClient client, String filter) {
    // No request is made; extractAutocompleteItemList never reads the response and builds its list
    // from config.
    return null;
  }

  @Override
  protected int getLabelStringRes () {
    return R.string.neighborhood;
  }
}
