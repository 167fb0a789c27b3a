/*
 * Location helpers: geocoding in both directions with an English-locale Geocoder, reading and
 * storing the current location held by MainActivity, a distance check against a fixed reference
 * point, and checks of location permission and GPS provider state. getGPSState combines the two
 * checks into one GPSState value. The two dialog methods send the user to the system screens where
 * the matching problem can be fixed. All methods are static and keep no state of their own.
 */
package com.ralvivel.app.walif.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSUtils {

    /**
     * Radius in meters around DUBAI_LAT and DUBAI_LNG, used by checkDistanceFromDubaiCenter; 84000
     * meters is 84 km.
     */
    public static final int MAX_METERS_DISTANCE = 84000;
    public static final double DUBAI_LAT = 25.197255;
    public static final double DUBAI_LNG = 55.274387;
    public static final String LOG_TAG = "GPSUtils";

    /**
     * Returns the first match for the address text, or null when there is no match or the Geocoder
     * throws IOException, such as when the geocoding service cannot be reached.
     */
    public static Address executeGeoCodeRequest(Context context, String addressString) {
        Address result = null;
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);

        try {
            List<Address> addresses = geocoder.getFromLocationName(addressString, 1);

            if (addresses != null && !addresses.isEmpty() && addresses.size() > 0) {
                result = addresses.get(0);
                Log.d(LOG_TAG, "address - " + String.format("%s: %f - %f", result.getFeatureName(), result.getLatitude(), result.getLongitude()));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The context must be a MainActivity. Any other context makes the cast fail, and because the
     * exception is caught, the result is then null.
     */
    public static Location getCurrentLocation(Context context) {
        Location location = null;
        try{
            location = ((MainActivity) context).getCurrentLocation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return location;
    }

    /**
     * Unlike getCurrentLocation, this throws ClassCastException when the context is not a
     * MainActivity.
     */
    public static void setCurrentLocation(Context context, Location location) {
        ((MainActivity) context).setCurrentLocation(location);
    }

    /**
     * Builds a new Location on each call, so callers may change it freely; the provider name is
     * only a label.
     */
    public static Location getDubaiLocation() {
        Location dubaiLocation = new Location("dummyprovider");
        dubaiLocation.setLatitude(DUBAI_LAT);
        dubaiLocation.setLongitude(DUBAI_LNG);
        return dubaiLocation;
    }

    /**
     * The bound is inclusive: a distance of 84000.0 meters returns true and 84000.5 returns false.
     * The argument must not be null.
     */
    public static boolean checkDistanceFromDubaiCenter(Location currentLocation) {
        Location dubaiLocation = getDubaiLocation();
        float distanceInMeters = currentLocation.distanceTo(dubaiLocation);
        return distanceInMeters <= MAX_METERS_DISTANCE;
    }

    /**
     * Checks only the GPS provider; other location providers being on does not make this true.
     */
    public static boolean isGPSProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasUserGPSPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public enum GPSState {
        S_NO_PERMISSION,
        S_PERMISSION_PROVIDER_DISABLED,
        S_PERMISSION_PROVIDER_ENABLED,
    }

    /**
     * Permission is checked before the provider. Without fine location permission the result is
     * S_NO_PERMISSION whatever the provider state; with it, GPS on gives
     * S_PERMISSION_PROVIDER_ENABLED and GPS off gives S_PERMISSION_PROVIDER_DISABLED.
     */
    public static GPSState getGPSState(Context context) {
        GPSState gpsState = GPSState.S_NO_PERMISSION;
        if (hasUserGPSPermission(context)) {
            gpsState = isGPSProviderEnabled(context) ? GPSState.S_PERMISSION_PROVIDER_ENABLED : GPSState.S_PERMISSION_PROVIDER_DISABLED;
        }
        return gpsState;
    }

    /**
     * The settings button opens this app's details screen, where the user can grant the
     * permission; OK only dismisses the dialog.
     */
    public static void showNoGPSPermissionsDialog(final Context context) {

        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_gps_error)
                .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //open settings to give permission to the app
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK lets the start succeed from a context that is not an Activity;
                        // the next two flags keep the settings screen out of the back stack and
                        // the recent apps list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                })
                .create()
                .show();
    }

    /**
     * OK opens the system location settings through turnGPSOn; cancel only dismisses the dialog.
     */
    public static void showNoGPSEnabledDialog(final Context context) {

        new AlertDialog.Builder(context)
                .setMessage(R.string.disabled_gps_error)
                .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        turnGPSOn(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.hidubai_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Opens the system location settings screen, where the user turns GPS on.
     */
    public static void turnGPSOn(Context context){
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(myIntent);
    }

    /**
     * Opens the same location settings screen as turnGPSOn; the user makes the change there.
     */
    public static void turnGPSOff(Context context){
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(myIntent);
    }

    /**
     * Returns the street name of the first match for the coordinates. An empty list or any
     * exception leaves the empty string, a null list logs a warning and also returns it, and an
     * address without a street name yields null.
     */
    public static String getCompleteAddressString(Context context, double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                strAdd = addresses.get(0).getThoroughfare();
            } else {
                Log.w("GPSUtils", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("GPSUtils", "Canont get Address!");
        }
        return strAdd;
    }
}
