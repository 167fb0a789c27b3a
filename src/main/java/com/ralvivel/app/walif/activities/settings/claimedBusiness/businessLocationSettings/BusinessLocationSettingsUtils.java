package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.model.LatLng;
import com.ralvivel.app.walif.utils.third_party.CurrentPositionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BusinessLocationSettingsUtils {

    private static final String TAG = BusinessLocationSettingsUtils.class.getSimpleName();

    private static final String AUTOCOMPLETE_SEPARATOR = ",";

    private BusinessLocationSettingsUtils() {
        // hidden constructor
    }

    static public boolean isValid(LatLng latLng) {
        // A point at exactly 0,0 counts as unset, so null and the default LatLng are both
        // rejected; any other point, even one with only one zero axis, passes.
        return latLng != null && (latLng.latitude != 0 || latLng.longitude != 0);
    }

    /**
     * @param latLng coordinates
     * @return String with coordinates formatted without long decimal parts
     */
    public static String format(LatLng latLng) {
        // Both coordinates go through formatCoordinate, so the output always uses dots, e.g.
        // 25.2048 - 55.2708.
        return formatCoordinate(latLng.latitude) + " - " + formatCoordinate(latLng.longitude);
    }

    /**
     * @param gpsCoordinates coordinates
     * @return String with coordinates formatted without long decimal parts
     */
    public static String format(CurrentPositionProvider.GPSCoordinates gpsCoordinates) {
        return formatCoordinate(gpsCoordinates.latitude) + " - " + formatCoordinate(gpsCoordinates.longitude);
    }

    /**
     * Cuts off not needed long decimal values
     *
     * @param coordinate coordinate to be formatted
     * @return String with coordinate formatted without long decimal parts
     */
    public static String formatCoordinate(double coordinate) {
        // Locale.US keeps the decimal point a dot whatever the device locale, and %.4f rounds, so
        // 25.204849 becomes 25.2048.
        return String.format(Locale.US, "%.4f", coordinate);
    }

    /**
     * Returns only the text after the last comma, trimmed, so "Dubai, Marina " gives "Marina";
     * text without a comma is returned untrimmed.
     */
    public static String getLastQuery(AutoCompleteTextView input) {
        String text = input.getText().toString();
        if (text.contains(AUTOCOMPLETE_SEPARATOR)) {
            return text.substring(text.lastIndexOf(AUTOCOMPLETE_SEPARATOR) + 1, text.length()).trim();
        }
        return text;
    }

    public static boolean isAutocompleteQueryValid(String query) {
        // A query needs at least two non-blank characters; null, "" and "a" are all rejected.
        return (query != null && query.trim().length() > 1);
    }

    /**
     * execute given request and return first result
     */
    public static Address executeGeoCodeRequest(Context context, double lat, double lng) {
        Address address = null;
        // Locale.ENGLISH fixes the language of the returned address lines whatever the device
        // language.
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH) ;
        try {
            // Asks for one result only; any failure is logged and the method returns null rather
            // than throwing.
            List<Address> result = geocoder.getFromLocation(lat, lng, 1) ;
            if (result != null && result.size() > 0) {
                address = result.get(0);
            }
        } catch (Exception exc) {
            Log.d(TAG, "executeGeoCodeRequest exception", exc);
        }

        return address;
    }

    /**
     * format given address using its first address line
     */
    public static String format(Address address) {
        if (address == null) {
            return "";
        }

        List<String> result = new ArrayList<>();

        // The loop covers index 0 only, so the output is just the first address line.
        for (int i = 0; i <= 0; ++i) {
            result.add(address.getAddressLine(i));
        }

        return TextUtils.join(", ", result);
    }
}
