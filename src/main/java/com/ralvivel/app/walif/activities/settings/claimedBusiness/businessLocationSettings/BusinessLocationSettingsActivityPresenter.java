/*
 * Presenter for the business-location settings screen. It switches the map between a read-only
 * display and an edit mode, records where the map was dragged, and turns edits into a
 * LocalBusinessPatchResource. A drag only updates mUpdatedLatLng and the coordinates label.
 * endEditMode then asks two confirmations and passes the point back to the view to resolve and
 * save. Form edits go through saveAll, which validates first. Both paths reach the view's
 * saveInBackground, and save performs the patch and reports the outcome through the view's
 * dialogs.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views.BusinessLocationAutocompleteTextView;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceGeo;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.custom_views.LockableScrollView;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.CurrentPositionProvider;

import java.math.BigDecimal;

class BusinessLocationSettingsActivityPresenter {
    /**
     * Zoom range that setMapBounds applies whenever edit mode starts or ends: 8 is the widest view
     * allowed and 21 the closest.
     */
    private static final float MAX_ZOOM_LEVEL = 21;
    private static final float MIN_ZOOM_LEVEL = 8;

    /**
     * Corner points that setMapBounds passes to LatLngBounds to limit where the camera target may
     * go.
     */
    private static final LatLng BOUND_NORTHEAST = new LatLng(22.53333282470703, 51.0);
    private static final LatLng BOUND_SOUTHWEST = new LatLng(26.0, 56.41666793823242);

    private final BusinessService mBusinessService;
    private final BusinessLocationSettingsActivityView mBusinessLocationSettingsActivityView;
    private final String mBusinessId;
    /**
     * Point the map was last dragged to in the current edit session. startEditMode resets it to
     * null, and a null value at endEditMode means nothing is saved.
     */
    private LatLng mUpdatedLatLng;

    public BusinessLocationSettingsActivityPresenter(BusinessLocationSettingsActivityView businessLocationSettingsActivityView, BusinessService businessService, String businessId) {
        mBusinessLocationSettingsActivityView = businessLocationSettingsActivityView;
        mBusinessService = businessService;
        mBusinessId = businessId;
    }

    /**
     * Turns off the same four controls that makeMapEditable turns on, so the map can't be zoomed
     * or panned while it only shows the stored location.
     */
    void makeMapReadOnly(GoogleMap map) {
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    void makeMapEditable(GoogleMap map) {
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setScrollGesturesEnabled(true);
    }

    /**
     * Called for each drag of the map. It only records the point and refreshes the label; nothing
     * is saved until endEditMode.
     */
    void onMapDragged(LatLng latLng, TextView coordinatesLabel) {
        mUpdatedLatLng = latLng;
        coordinatesLabel.setText(BusinessLocationSettingsUtils.format(latLng));
    }

    /**
     * Enables map gestures, swaps the Edit button for Done and the default pin for mapPinCross,
     * and shows the hint message.
     */
    void startEditMode(final GoogleMap map, View buttonEdit, View buttonDone, View mapPinCross, LockableScrollView scrollView, View mapPinDefault, View mapMessage) {
        makeMapEditable(map);
        // Clears any point left from an earlier session, so ending edit mode without a new drag
        // triggers no confirmation and no save.
        mUpdatedLatLng = null;
        buttonDone.setVisibility(View.VISIBLE);
        buttonEdit.setVisibility(View.GONE);
        mapPinCross.setVisibility(View.VISIBLE);
        // Scroll to the top and lock scrolling while the map is edited
        scrollView.smoothScrollTo(0, 0);
        scrollView.setScrollingEnabled(false);
        mapPinDefault.setVisibility(View.GONE);
        mapMessage.setVisibility(View.VISIBLE);
        // Bounds and zoom limits are applied again on every mode switch, both here and in
        // endEditMode.
        setMapBounds(map);
    }

    void endEditMode(final GoogleMap map, View buttonEdit, View buttonDone, View mapPinCross, LockableScrollView scrollView, View mapPinDefault, View mapMessage) {
        makeMapReadOnly(map);
        buttonEdit.setVisibility(View.VISIBLE);
        buttonDone.setVisibility(View.GONE);
        mapPinCross.setVisibility(View.GONE);
        // Unlock scrolling again
        scrollView.setScrollingEnabled(true);
        mapPinDefault.setVisibility(View.VISIBLE);
        mapMessage.setVisibility(View.GONE);
        setMapBounds(map);

        // No drag since startEditMode: the map returns to read-only, the stored location is left
        // untouched and no dialog is shown.
        if (mUpdatedLatLng == null) {
            return;
        }

        // Two-step confirmation: the first dialog's listener opens the second one. In the second
        // dialog, the positive choice passes true (save coordinates and the resolved street
        // address) and the negative choice passes false (save coordinates only).
        mBusinessLocationSettingsActivityView.askConfirmation(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();

                // mUpdatedLatLng is not null here, it is checked before the first dialog is shown
                mBusinessLocationSettingsActivityView.askSecondConfirmation(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                // mUpdatedLatLng is read when the button is clicked, not when the
                                // dialog was built.
                                mBusinessLocationSettingsActivityView.resolveAddressAndSaveLocation(mUpdatedLatLng, true);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                mBusinessLocationSettingsActivityView.resolveAddressAndSaveLocation(mUpdatedLatLng, false);
                            }
                        });
            }
        });
    }

    /**
     * Lets a GPS fix from CurrentPositionProvider reuse the LatLng overload.
     */
    void moveMapCamera(CurrentPositionProvider.GPSCoordinates gpsCoordinates, GoogleMap map) {
        moveMapCamera(new LatLng(gpsCoordinates.latitude, gpsCoordinates.longitude), map);
    }

    /**
     * Moves the camera without animation. CameraUpdateFactory.newLatLng changes only the target,
     * so the current zoom is kept.
     */
    void moveMapCamera(LatLng latLng, GoogleMap map) {
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latLng.latitude, latLng.longitude)));
    }

    /**
     * Builds a patch holding only the new geo point and, when an address is given, its formatted
     * street. It is saved with finishOnSuccess false, so the screen stays open after success.
     */
    void saveLocation(LatLng latLng, Address streetAddress) {
        LocalBusinessPatchResource resource = new LocalBusinessPatchResource();

        LocalBusinessPatchResourceGeo geo = new LocalBusinessPatchResourceGeo();
        // BigDecimal.valueOf uses the double's string form, so 25.2 is sent as 25.2 and not as the
        // long binary expansion that new BigDecimal(double) would give.
        geo.setLatitude(BigDecimal.valueOf(latLng.latitude));
        geo.setLongitude(BigDecimal.valueOf(latLng.longitude));
        resource.setGeo(geo);

        // A null address leaves the street field out of the patch entirely.
        if (streetAddress != null) {
            resource.setStreet(WalifUtils.asLocalizedString(BusinessLocationSettingsUtils.format(streetAddress)));
        }
        mBusinessLocationSettingsActivityView.saveInBackground(resource, false);
    }

    /**
     * Performs the patch and picks the outcome. On success it shows the updated message, and also
     * finishes the activity when finishOnSuccess is set. An unexpected exception shows the network
     * error dialog. The two API exception types are passed to ExceptionHandler and return without
     * any dialog from here.
     */
    void save(LocalBusinessPatchResource resource, boolean finishOnSuccess) {
        boolean result;
        try {
            mBusinessService.patchBusiness(mBusinessId, resource);
            result = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            result = false;
        }

        if (result) {
            if (finishOnSuccess) {
                mBusinessLocationSettingsActivityView.showAlertDialogAndFinishActivity(R.string.successfully_updated);
            } else {
                mBusinessLocationSettingsActivityView.showAlertDialog(R.string.successfully_updated);
            }
        } else {
            mBusinessLocationSettingsActivityView.showAlertDialog(R.string.service_network_error);
        }
    }

    /**
     * Uses the stored point when BusinessLocationSettingsUtils.isValid accepts it. Otherwise it
     * asks once for the device position and centres the map there when that position arrives.
     */
    void setInitialPosition(final Context context, final GoogleMap map, final TextView coordinatesLabel, LatLng latLng) {
        if (BusinessLocationSettingsUtils.isValid(latLng)) {
            moveMapCamera(latLng, map);
            coordinatesLabel.setText(BusinessLocationSettingsUtils.format(latLng));
        } else {
            CurrentPositionProvider.requestSingleUpdate(context, new CurrentPositionProvider.LocationCallback() {
                @Override
                public void onNewLocationAvailable(CurrentPositionProvider.GPSCoordinates location) {
                    // A fix that is missing, or has no geocoded address, is ignored, leaving the
                    // map and label as they were.
                    if (location == null || location.addressGeoCoded == null) {
                        return;
                    }
                    moveMapCamera(location, map);
                    coordinatesLabel.setText(BusinessLocationSettingsUtils.format(location));
                }
            });
        }
    }

    /**
     * Validates first, then copies every form field into one patch and saves with finishOnSuccess
     * true, so the activity closes after a successful update. If a required field is empty, no
     * patch is built and the view shows the exception's alert instead.
     */
    void saveAll(EditText addressInput, BusinessLocationAutocompleteTextView complexInput, EditText buildingEntranceInput, BusinessLocationAutocompleteTextView buildingInput, BusinessLocationAutocompleteTextView neighborhoodInput, BusinessLocationAutocompleteTextView landmarkInput, EditText makaniNumberInput, BusinessLocationAutocompleteTextView familyInput, EditText floorNumberInput) {
        try {
            validateRequiredFields(neighborhoodInput, floorNumberInput);

            LocalBusinessPatchResource resource = new LocalBusinessPatchResource();

            LocalizedString localizedString = new LocalizedString();
            // Free-text fields are stored as English-only LocalizedString values. The autocomplete
            // inputs write their own fields through applyValueToPatch.
            localizedString.setEn(addressInput.getText().toString());
            resource.setStreet(localizedString);

            complexInput.applyValueToPatch(resource);

            localizedString = new LocalizedString();
            localizedString.setEn(buildingEntranceInput.getText().toString());
            resource.setEntrance(localizedString);

            buildingInput.applyValueToPatch(resource);
            neighborhoodInput.applyValueToPatch(resource);
            landmarkInput.applyValueToPatch(resource);
            resource.setMakaniNumber(makaniNumberInput.getText().toString());
            familyInput.applyValueToPatch(resource);

            localizedString = new LocalizedString();
            localizedString.setEn(floorNumberInput.getText().toString());
            resource.setFloor(localizedString);

            mBusinessLocationSettingsActivityView.saveInBackground(resource, true);
        } catch (RequiredFieldException e) {
            mBusinessLocationSettingsActivityView.showAlertDialog(e);
        }
    }

    /**
     * Checks neighborhood before floor number and stops at the first empty one, so with both empty
     * only the neighborhood error is reported.
     */
    public void validateRequiredFields(BusinessLocationAutocompleteTextView neighborhoodInput, EditText floorNumberInput) throws RequiredFieldException {
        if (WalifUtils.isEmpty(neighborhoodInput.getText())) {
            throw new RequiredFieldException(R.string.neighborhood);
        }

        if (WalifUtils.isEmpty(floorNumberInput.getText())) {
            throw new RequiredFieldException(R.string.floor_number);
        }
    }

    /**
     * Restricts the camera target to bounds built from the two corner constants, and the zoom to 8
     * through 21.
     */
    void setMapBounds(GoogleMap map) {
        map.setLatLngBoundsForCameraTarget(new LatLngBounds(BOUND_NORTHEAST, BOUND_SOUTHWEST));
        map.setMinZoomPreference(MIN_ZOOM_LEVEL);
        map.setMaxZoomPreference(MAX_ZOOM_LEVEL);
    }
}
