/*
 * Shows a business's address details and its location on a map, and starts turn-by-turn navigation
 * to it. InitUI reads the Business from the fragment arguments and fills the text views. It then
 * makes sure a child SupportMapFragment exists and asks it for the map; onMapReady centers the
 * camera on the business coordinates and drops a scaled pin. getDirection hands the coordinates to
 * the Google Maps app and logs an analytics event. The view fields and mapPinGreen must be
 * assigned before InitUI runs, and onMapReady and getDirection rely on the businessObj that InitUI
 * sets.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

public class AddressDetailsFragment extends Fragment implements
        OnMapReadyCallback {
    /**
     * The toolbar and text views are assigned from the layout before InitUI is called, and they
     * are set to null again when the view is destroyed.
     */
    Toolbar toolbar;

    TextView address;
    TextView landmarks;
    TextView neighborhood;
    TextView complex;
    TextView entrance;
    TextView floor;
    TextView district;

    SupportMapFragment mapFragment;
    GoogleMap mMap;
    /**
     * Set only by InitUI from the arguments, then read by setupUI, onMapReady and getDirection.
     */
    Business businessObj;

    /**
     * Pin image for the map marker; it must be a BitmapDrawable because getMarkerBitmap casts it
     * to one.
     */
    Drawable mapPinGreen;

    void InitUI() {
        // Expects a Serializable Business under this key in the arguments; if it is absent,
        // businessObj is null and the getName call below throws.
        businessObj = (Business) getArguments().getSerializable(
                "BUSINESS_OBJ_KEY");

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(businessObj.getName());

        setupUI();

        FragmentManager fm = getChildFragmentManager();
        // Looking the map fragment up by tag first reuses the one the child manager restores after
        // recreation, so a second map is not added to the container.
        mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        // if the fragment does not exist, add it to fragment manager
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
            ft.commit();
            // Runs the add immediately, so the new map fragment is attached before getMapAsync is
            // called on it.
            fm.executePendingTransactions();
        }
        mapFragment.getMapAsync(this);

    }

    private void setupUI() {
        address.setText(businessObj.getAddress() != null ? businessObj.getAddress() : "");

        // Joins the landmarks one per line, each followed by a newline; for example, landmarks A
        // and B give A, newline, B, newline. A null list leaves the field empty.
        String landStr = "";
        if (businessObj.getLandmarks() != null) {
            for (String str : businessObj.getLandmarks()) {
                landStr += str + "\n";
            }
        }
        landmarks.setText(landStr);

        // Each null field is shown as empty text rather than passing null to setText.
        neighborhood.setText(businessObj.getNeighborhood() != null ? businessObj.getNeighborhood() : "");
        complex.setText(businessObj.getComplex() != null ? businessObj.getComplex() : "");
        entrance.setText(businessObj.getEntrance() != null ? businessObj.getEntrance() : "");
        floor.setText(businessObj.getFloorNumber() != null ? businessObj.getFloorNumber() : "");
        district.setText(businessObj.getDistrict() != null ? businessObj.getDistrict() : "");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Hide the map toolbar
        mMap.getUiSettings().setMapToolbarEnabled(false);

        LatLng position = new LatLng(businessObj.getLatitude(),
                businessObj.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position,
                12f);
        mMap.animateCamera(cameraUpdate);
        mMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(false))));
    }

    private Bitmap getMarkerBitmap(boolean selected) {
        Bitmap bitmap = ((BitmapDrawable) mapPinGreen).getBitmap();
        // Shrinks the pin to about two thirds of its size, dividing first with integer math; for
        // example, a 100 by 150 pin becomes 66 by 100 (100/3 = 33, times 2).
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 3 * 2, bitmap.getHeight() / 3 * 2, false);
        return bitmap;
    }

    void getDirection() {
        // Create a Uri from an intent string. Use the result to create an Intent.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + businessObj.getLatitude() + "," + businessObj.getLongitude());

        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");

        // Attempt to start an activity that can handle the Intent
        startActivity(mapIntent);

        //LOG GTM EVENT
        Bundle gArgs = new Bundle();
        // The event carries the action and category ids, the logged-in user, and the business id
        // and name; it is sent after the startActivity call returns.
        gArgs.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getActionID());
        gArgs.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getCategoryID());
        gArgs.putString("user_id", AppPreferences.getLoggedUserId());

        gArgs.putString("businessID", businessObj.getId());
        gArgs.putString("businessName", businessObj.getName());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getActionID(), gArgs, getContext());
    }

}
