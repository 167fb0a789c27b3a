/*
 * The position fix arrives on the main looper. Geocoding then runs on a new worker thread for each
 * fix, because the geocoder can block on network I/O. The finished coordinates are posted back to
 * the main looper, so the callback never runs on the worker thread. Each call registers its own
 * one-shot listener.
 */
package com.ralvivel.app.walif.utils.third_party;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Asks the device once for its position, from the network provider when it is on, else from
 * GPS, and hands it to the callback on the main thread with its street address when the geocoder
 * finds one (addressGeoCoded stays null otherwise). The caller must hold the location permission.
 */
public class CurrentPositionProvider {

    private static final String TAG = "CurrentPositionProvider";

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    public static class GPSCoordinates {
        public double latitude;
        public double longitude;
        /**
         * Filled in after construction by geocode; null when no address line was found or the
         * lookup failed.
         */
        public String addressGeoCoded;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    @SuppressLint("MissingPermission")
    public static void requestSingleUpdate(final Context context, final LocationCallback callback) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                // A fresh thread per fix keeps the blocking geocoder call off the main thread that
                // delivered the location.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final GPSCoordinates coordinates = new GPSCoordinates(location.getLatitude(), location.getLongitude());
                        coordinates.addressGeoCoded = geocode(context, location);
                        // The result goes back to the main thread so the callback can touch views.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onNewLocationAvailable(coordinates);
                            }
                        });
                    }
                }).start();
            }

            // The status and provider callbacks are left empty; only the single fix matters.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    private static String geocode(Context context, Location location) {
        try {
            // Locale.ENGLISH returns the address line in English whatever the device language. The
            // last argument asks for at most one result.
            List<Address> addresses = new Geocoder(context, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // The guard covers a null or empty list and an address with no lines, where
            // getMaxAddressLineIndex is -1.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // A failed lookup is logged and falls through to null, so the caller still gets the
            // coordinates.
            Log.e(TAG, "geocoder", e);
        }
        return null;
    }
}
