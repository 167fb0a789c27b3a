/*
 * Shows a list of businesses as pins on a Google map, with a swipeable card pager kept in step
 * with the pin selection. initUI attaches or reuses a child map fragment and waits for onMapReady.
 * onMapReady derives a center and zoom from the business list through updateCenterSearch, and that
 * call reaches setupMap, which draws the pins, fits the camera and wires the click, layout and
 * camera-idle listeners. Callers hand in businesses with initMapMarker and the user's location
 * with setUserPosition or moveToUserLocation. Pins, pager pages and selectedMarkerIndex share the
 * index i into mBusinessList, stored as each business pin's tag, while the user pin is tagged
 * "user" and skipped by the selection code.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.BusinessCardSliderAdapter;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.GPSUtils;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Last instance that ran initUI; the layout listener and setCanAnimateCameraWithLayoutChange
     * read and write the camera flag through it.
     */
    private static BusinessMapFragment instance;
    /**
     * Fallback center used when there is no search center or a business has no coordinates.
     */
    public final LatLng dubai = new LatLng(25.197255, 55.274387);
    public final String TAG = "BusinessMapFragment";

    /**
     * Must run after the views are bound, since it places the child map fragment into
     * mapFragmentContainer and requests the map callback.
     */
    void initUI() {
        instance = this;
        mMarkerArray = new ArrayList<>();

        FragmentManager fm = getChildFragmentManager();
        // Looking the map fragment up by tag reuses one already restored by the child manager, so
        // a recreated view does not stack a second map.
        mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        // If the map fragment is not there yet, add it to the view hierarchy
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
            transaction.commit();
            // Runs the add right away so the map fragment is attached before getMapAsync is called
            // on it.
            fm.executePendingTransactions();
        }
        mapFragment.getMapAsync(this);
    }

    ViewPager viewPager;
    private BusinessCardSliderAdapter businessCardSliderAdapter;

    GoogleMap mMap;

    /**
     * Every pin on the map: business pins tagged with their Integer index into mBusinessList, plus
     * the user pin tagged "user". setupMap replaces the list each time it redraws.
     */
    private List<Marker> mMarkerArray;

    Drawable mapPinWhite;
    Drawable mapPinBlue;

    /**
     * Zoom used when moveToUserLocation first centers on the user; updateCenterSearch overwrites
     * it with a value from 12 to 18.
     */
    float zoomLevel = 20;

    SupportMapFragment mapFragment;

    FrameLayout mapFragmentContainer;

    /**
     * Index of the selected business in mBusinessList and the pager, or -1 when none is selected.
     */
    int selectedMarkerIndex = -1;

    private List<Business> mBusinessList = new ArrayList<>();
    private LatLng centerSearch = null;
    private LatLng userPosition = null;
    private LatLngBounds bounds;
    /**
     * Lets the next layout pass fit the camera to bounds once; onGlobalLayout clears it after use.
     */
    private boolean canAnimateCameraWithLayoutChange = true;

    private void initPager() {
        // Skipped while the fragment isn't attached and showing, so a list passed in earlier gets
        // no adapter until initMapMarker is called again.
        if (isAdded() && isVisible()) {
            businessCardSliderAdapter = new BusinessCardSliderAdapter(mBusinessList, getContext());
            viewPager.setAdapter(businessCardSliderAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Ignoring the already selected index stops a loop: selectMarker calls
                    // setCurrentItem, which fires this callback again with the same page.
                    if (i != -1 && i != selectedMarkerIndex) {
                        selectMarker(i);
                        centerMapInBusiness(mBusinessList.get(i), true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // A negative margin lets neighbouring cards overlap into view, and keeping two pages
            // alive on each side avoids rebuilding cards while swiping.
            viewPager.setPageMargin(-100);
            viewPager.setOffscreenPageLimit(2);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //Global callback to ensure that map api is loaded
        mMap = googleMap;

        // Only proceeds once the view is bound and showing; updateCenterSearch then redraws the
        // pins through setupMap when there are businesses.
        if (mMap != null && mMap != null && mapFragmentContainer != null && isVisible() && isAdded()) {
            updateCenterSearch();
            addOrUpdateCurrentLocationMarker();
        }
    }

    /**
     * firstTime decides whether the camera is fitted to the pins; pins, the user marker and
     * listeners are rebuilt on every call.
     */
    public void setupMap(boolean firstTime) {

        if (mMap != null && mapFragmentContainer != null && isVisible() && isAdded()) {

            mMap.getUiSettings().setMapToolbarEnabled(false);

            // Clearing the map drops every pin, including the user's, so the marker list is
            // restarted to match.
            mMap.clear();
            mMarkerArray = new ArrayList<>();

            if (centerSearch == null) {
                centerSearch = dubai;
            }

            if (mBusinessList != null && !mBusinessList.isEmpty()) {
                for (int i = 0; i < mBusinessList.size(); i++) {
                    Business business = mBusinessList.get(i);
                    // Businesses with null, NaN, zero or negative coordinates get no pin, but the
                    // others keep their list index i as tag, so pin and pager positions still
                    // agree.
                    if (business.getLatitude() != null && !business.getLatitude().isNaN() && business.getLatitude() > 0
                            && business.getLongitude() != null && !business.getLongitude().isNaN() && business.getLongitude() > 0) {
                        Marker singleMarker = mMap
                                .addMarker(new MarkerOptions()
                                        .position(new LatLng(business.getLatitude(), business.getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(false)))
                                );
                        singleMarker.setTag(i);
                        mMarkerArray.add(singleMarker);
                    }
                }
            }

            if (firstTime) {
                try {
                    // With two or more pins the camera fits their bounds with 10 px padding; with
                    // zero or one it centers on centerSearch at zoom 12 over one second. The
                    // bounds cover only business pins, since the user pin is added afterwards.
                    if (mMarkerArray != null && !mMarkerArray.isEmpty() && mMarkerArray.size() > 1) {
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        for (Marker marker : mMarkerArray) {
                            boundsBuilder.include(marker.getPosition());
                        }
                        bounds = boundsBuilder.build();
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 10);
                        mMap.animateCamera(cu);
                    } else {
                        CameraUpdate centerUpdate = CameraUpdateFactory.newLatLngZoom(centerSearch, 12);
                        mMap.animateCamera(centerUpdate, 1000, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mapFragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // At this point, the layout is complete and the
                    // dimensions of mapView and any child views
                    // are known.
                    if (bounds != null && instance.canAnimateCameraWithLayoutChange) {
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 10);
                        mMap.animateCamera(cu);
                        instance.canAnimateCameraWithLayoutChange = false;
                    }
                }
            });

            addOrUpdateCurrentLocationMarker();

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning false lets the map's default marker handling run; the user pin
                    // skips analytics and selection.
                    if (marker.getTag() != null && marker.getTag().equals("user")) {
                        return false;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PIN_SELECTED.getActionID());
                    bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PIN_SELECTED.getCategoryID());
                    bundle.putString("user_id", AppPreferences.getLoggedUserId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PIN_SELECTED.getActionID(), bundle, getContext());


                    viewPager.setVisibility(View.VISIBLE);
                    // Tapping the selected pin again clears selectedMarkerIndex to -1 and leaves
                    // every pin unselected.
                    selectMarker(marker);

                    return false;
                }
            });

            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Tapping empty map hides the cards and drops the selection.
                    viewPager.setVisibility(View.GONE);
                    deselectAll();
                }
            });

            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

                @Override
                public void onCameraIdle() {
                    // On each camera stop, the target point and its address, looked up through
                    // GPSUtils, go to the listener if one is set.
                    LatLng latLng = mMap.getCameraPosition().target;
                    if (listener != null)
                        listener.onCameraMove(latLng, GPSUtils.getCompleteAddressString(getContext(), latLng.latitude, latLng.longitude));
                }
            });
        } else {
            System.out.println("mMap is null");
        }
    }

    /**
     * Places a single user pin at userPosition after removing the pins tagged "user"; does nothing
     * before the map is ready and adds nothing when userPosition is null.
     */
    private void addOrUpdateCurrentLocationMarker() {
        if (mMap != null) {

            for (Marker marker : mMarkerArray) {
                if (marker.getTag() != null && marker.getTag().equals("user")) {
                    marker.remove();
                }
            }

            if (userPosition != null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(userPosition.latitude, userPosition.longitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.geolocation));

                Marker marker = mMap.addMarker(markerOptions);
                marker.setTag("user");
                mMarkerArray.add(marker);
            }
        }
    }

    private void selectMarker(Marker marker) {
        // Resets every business pin to the small unselected icon at z-index 0 before highlighting
        // the new one.
        for (Marker m : mMarkerArray) {
            if (m.getTag() != null && m.getTag().equals("user")) {
                continue;
            }
            m.setZIndex(0f);
            m.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(false)));
        }

        // The marker's tag holds its index into mBusinessList and into the pager.
        int tempIndex = (Integer) marker.getTag();
        // A newly chosen index moves the pager, sends the pin-selected event with the business id
        // and raises this pin above the others.
        if (selectedMarkerIndex != tempIndex) {
            selectedMarkerIndex = tempIndex;
            Business business = mBusinessList.get(selectedMarkerIndex);
            viewPager.setCurrentItem(selectedMarkerIndex);

            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PIN_SELECTED.getActionID());
            bundle.putString("businessID", business.getId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PIN_SELECTED.getActionID(), bundle, getContext());


            marker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(true)));
            marker.setZIndex(1);
        } else {
            selectedMarkerIndex = -1;
        }
    }

    /**
     * Pager-driven version of selection: finds the pin whose tag equals index. If that business
     * has no pin, only the pager and the event change.
     */
    private void selectMarker(int index) {
        Marker marker = null;
        for (Marker m : mMarkerArray) {
            if (m.getTag() != null && m.getTag().equals("user")) {
                continue;
            }
            // Integer.valueOf(index).equals compares by value with the boxed tag, and a String tag
            // never matches.
            if (Integer.valueOf(index).equals(m.getTag())) {
                marker = m;
            }
            m.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(false)));
            m.setZIndex(0f);
        }
        if (this.selectedMarkerIndex != index) {
            this.selectedMarkerIndex = index;
            Business business = mBusinessList.get(selectedMarkerIndex);

            viewPager.setCurrentItem(this.selectedMarkerIndex);

            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PIN_SELECTED.getActionID());
            bundle.putString("businessID", business.getId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_PIN_SELECTED.getActionID(), bundle, getContext());

            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(true)));
                marker.setZIndex(1);
            }
        }
    }

    private void deselectAll() {

        for (Marker m : mMarkerArray) {
            if (m.getTag() != null && m.getTag().equals("user")) {
                continue;
            }
            m.setZIndex(0f);
            m.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(false)));
        }
        selectedMarkerIndex = -1;
    }

    /**
     * Scales the pin drawable to two thirds using integer math: a 90x120 bitmap becomes 60x80, and
     * a 100 px width becomes 100/3*2 = 66. Both drawables must be BitmapDrawables set before first
     * use.
     */
    private Bitmap getMarkerBitmap(boolean selected) {
        BitmapDrawable bitmapdraw = (BitmapDrawable) (selected ? mapPinWhite : mapPinBlue);
        Bitmap b = bitmapdraw.getBitmap();
        return Bitmap.createScaledBitmap(b, b.getWidth() / 3 * 2, b.getHeight() / 3 * 2, false);
    }

    public LatLng getUserPosition() {
        return userPosition;
    }

    /**
     * Stores the position and redraws the user pin right away if the map is ready.
     */
    public void setUserPosition(LatLng userPosition) {
        this.userPosition = userPosition;
        addOrUpdateCurrentLocationMarker();
    }

    private void hideDetailView() {
    }

    private void showDetailsView() {
        Business business = mBusinessList.get(selectedMarkerIndex);
    }

    /**
     * Replaces the list and rebuilds the pager; pins are redrawn only when updateCenterSearch or
     * setupMap runs next.
     */
    public void initMapMarker(List<Business> businessList) {
        mBusinessList = businessList;
        initPager();
    }

    /**
     * Kilometres from the far-left corner of the visible region to the camera target, so 5000 m
     * gives 5.0; needs the map to be ready.
     */
    public double getSearchRadius() {
        VisibleRegion vr = mMap.getProjection().getVisibleRegion();

        Location l0 = new Location("");
        l0.setLatitude(vr.farLeft.latitude);
        l0.setLongitude(vr.farLeft.longitude);

        Location l1 = new Location("");
        l1.setLatitude(mMap.getCameraPosition().target.latitude);
        l1.setLongitude(mMap.getCameraPosition().target.longitude);

        float meters = l0.distanceTo(l1);

        return meters / 1000.0;
    }

    /**
     * Does nothing for a null or empty list; otherwise sets centerSearch and zoomLevel from the
     * businesses and redraws with setupMap(true).
     */
    public void updateCenterSearch() {

        if (mBusinessList != null && !mBusinessList.isEmpty()) {

            Double latSum = 0d;
            Double lonSum = 0d;
            Double latMin = 1000d;
            Double latMax = 0d;
            Double lonMin = 1000d;
            Double lonMax = 0d;
            Double radius = 0.001647d;

            int bodyListSize = mBusinessList.size();

            for (Business business : this.mBusinessList) {

                // Null coordinates count as Dubai in the sums, so they still pull the average
                // center toward it.
                latSum += (business.getLatitude() != null) ? business.getLatitude() : dubai.latitude;
                lonSum += (business.getLongitude() != null) ? business.getLongitude() : dubai.longitude;

                // Unboxing a null coordinate throws here; the catch keeps that business out of the
                // min and max spread.
                try {
                    if (business.getLatitude() > latMax)
                        latMax = business.getLatitude();

                    if (business.getLatitude() < latMin)
                        latMin = business.getLatitude();

                    if (business.getLongitude() > lonMax)
                        lonMax = business.getLongitude();

                    if (business.getLongitude() < lonMin)
                        lonMin = business.getLongitude();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Example: businesses at (25.0, 55.0) and (25.2, 55.4) give center (25.1, 55.2).
            if (bodyListSize > 1) {
                Double latCenter = latSum / bodyListSize;
                Double lonCenter = lonSum / bodyListSize;
                this.centerSearch = new LatLng(latCenter, lonCenter);
            } else {
                Business business = this.mBusinessList.get(0);
                this.centerSearch = (business.getLatitude() != null && business.getLongitude() != null)
                        ? new LatLng(business.getLatitude(), business.getLongitude()) : dubai;
            }



            // The spread is the wider of the latitude and longitude ranges in degrees; for the
            // example above, max(0.2, 0.4) = 0.4.
            radius = Math.max((latMax - latMin), (lonMax - lonMin));
            Log.d("Walif", "lat: " + latMin + " - " + latMax);
            Log.d("Walif", "lon: " + lonMin + " - " + lonMax);
            Log.d("Walif", "raggio trovato: " + (radius * 2000));

            // Maps the spread of the businesses to a zoom level between 12 and 18
            zoomLevel = (float) (radius * 2000 / 100f);
            // zoom = 18 - 6 * clamp(spread * 20). A spread of 0.025 gives 18 - 3 = 15, a spread of
            // 0 gives 18, and any spread of 0.05 or more, like the example's 0.4, gives 12.
            zoomLevel = clamp(zoomLevel);
            zoomLevel = 18 + (zoomLevel * -6);

            setupMap(true);
        }
    }

    /**
     * Coming from the pager, or before any bounds exist, pans to the business and keeps the
     * current zoom; otherwise it refits the camera to all pins.
     */
    public void centerMapInBusiness(Business business, boolean fromPager) {

        CameraUpdate cu;
        if (bounds == null || fromPager) {
            centerSearch = new LatLng(business.getLatitude(), business.getLongitude());
            float zoomLevel = mMap.getCameraPosition().zoom;
            CameraUpdate centerUpdate = CameraUpdateFactory.newLatLngZoom(centerSearch, zoomLevel);
            mMap.animateCamera(centerUpdate, 1000, null);
        } else {
            cu = CameraUpdateFactory.newLatLngBounds(bounds, 10);
            mMap.animateCamera(cu);
        }
    }

    /**
     * Arms or disarms the one-shot bounds fit on the next layout pass, writing through the static
     * instance.
     */
    public void setCanAnimateCameraWithLayoutChange(boolean canAnimateCameraWithLayoutChange) {
        this.instance.canAnimateCameraWithLayoutChange = canAnimateCameraWithLayoutChange;
    }

    /**
     * Limits x to the range 0 to 1.
     */
    private float clamp(float x) {
        return Math.max(0, Math.min(1, x));
    }

    /**
     * Receives the camera target and its address each time the camera stops.
     */
    public interface OnCameraMoveListener {
        void onCameraMove(LatLng latLng, String address);
    }

    private OnCameraMoveListener listener;

    public void setListener(OnCameraMoveListener onCameraMoveListener) {
        this.listener = onCameraMoveListener;
    }

    /**
     * Parses text coordinates into userPosition. It does nothing without a map or with an empty
     * value, and a parse failure is recorded to Crashlytics without changing the pin.
     */
    public void moveToUserLocation(String latitude, String longitude, boolean first_time) {
        if (mMap == null || (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))) {
            return;
        }

        try {
            LatLng latLng = userPosition = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            // Only a first-time call animates the camera to the user, at the current zoomLevel
            // over one second; later calls just move the pin.
            if (first_time) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel), 1000, null);
            }
            addOrUpdateCurrentLocationMarker();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
