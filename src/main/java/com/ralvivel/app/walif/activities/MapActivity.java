/*
 * Shows businesses from a search on a map and lets the user pan the map and search again at the
 * new spot. onCreate builds a location client that onStart connects and onStop disconnects; once
 * it is connected and location permission is held, low-power location updates start. After the
 * views are bound, initUI sets up the toolbar, finds the map fragment and runs the first search in
 * the background; four seconds later it lets camera and location events through and centres the
 * map. Camera moves overwrite the search position fields and show the reload button, and reloading
 * reruns the search with them. Results reach businessReloaded on the UI thread and are returned to
 * the caller on back press.
 */
package com.ralvivel.app.walif.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.aws.model.LocalBusinessSearchResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.main_tabs.search.BusinessMapFragment;
import com.ralvivel.app.walif.fragments.main_tabs.search.BusinessMapFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.GlobalSearchFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.GPSUtils;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;

public class MapActivity
        extends NavigationActivity
        implements BusinessMapFragment.OnCameraMoveListener,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    private static final String TAG = "MapActivity";
    public static final int PICK_BUSINESS = 1;

    private GoogleApiClient googleApiClient;
    /**
     * The request asks for an update every hour but accepts them as often as every 5 seconds when
     * fixes are already available.
     */
    private static final long GPS_REQUEST_LONG_INTERVAL        = 1000 * 60 * 60; //1hour
    private static final long GPS_REQUEST_INTERVAL             = 1000 * 5; //5 seconds
    private static final int GPS_PERMISSION_REQUEST_INTENT = 250;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingSpinner)
    ProgressBar loadingSpinner;

    @BindView(R.id.queryTV)
    TextView queryTV;

    @BindView(R.id.reloadBtn)
    FancyButton reloadBtn;

    BusinessMapFragment_ fragment;

    BusinessService businessService;

    ArrayList<Business> businesses;

    private Location currentLocation;

    private LatLng targetPosition;



    /**
     * Search parameters sent as-is to businessService.search; the first search uses these starting
     * values, and onCameraMove later overwrites place, radius, latitude and longitude.
     */
    @Nullable
    String title = "";
    @Nullable
    String searchQuery = "";
    @Nullable
    String macroCategoryId = "";
    @Nullable
    String masterCategoryId = "";
    @Nullable
    String latitude = "";
    @Nullable
    String longitude = "";
    @Nullable
    Double radius = 1.8;
    @Nullable
    Boolean showDeals = false;
    @Nullable
    String sortBy = "";
    @Nullable
    Integer nextPage = 0;
    @Nullable
    Integer numOfItem = 100;
    @Nullable
    String userLat;
    @Nullable
    String userLon;
    @Nullable
    String place = "";
    @Nullable
    String nbhid = "";

    /**
     * Stays false until the 4-second timer in initUI, so onCameraMove and onLocationChanged ignore
     * events fired while the map first settles.
     */
    private boolean cameraLoaded = false;
    /**
     * Turns true on the first accepted camera move and is never reset, so every later search is
     * flagged as coming from the map.
     */
    private boolean fromMap = false;

    /**
     * Id of the background search task.
     */
    private static final String cancelReloadSearchTag = "cancelReloadSearchTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGooglePlayClient();
    }

    @AfterViews
    void initUI() {
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // The top margin equals the status bar height, so the toolbar sits below it; layout params
        // without margins are left alone.
        if(layoutParams instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = WalifUtils.getStatusBarHeight(this);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        if(toolbar != null)
            toolbar.setTitle("");
        queryTV.setText(title);


        fragment = (BusinessMapFragment_) getSupportFragmentManager().findFragmentById(R.id.mapFragment);

        // The user marker is set only when both coordinates are non-empty; Double.valueOf throws
        // NumberFormatException on text that is not a number.
        if (userLat != null && !userLat.isEmpty() && userLon != null && !userLon.isEmpty() )
            fragment.setUserPosition(new LatLng(Double.valueOf(userLat), Double.valueOf(userLon)));

        // The first search may animate the camera; the fragment listener is attached only after it
        // is queued.
        searchForRetails(true);
        fragment.setListener(this);
        Timer t = new Timer();
        // The task runs on the Timer's own thread after 4000 ms, not on the UI thread.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                cameraLoaded = true;
                checkMyPosition(false);
            }
        },4000);
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent logoutDoneEvent){
        // The crash reporter's user id is updated to the stored id after logout, then the main
        // screen opens in a new task; CLEAR_TASK removes this screen from the stack.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        Intent intent = new Intent( this , MainActivity_.class );
        intent.putExtra("selectedTab",logoutDoneEvent.getActiveTab());
        intent.putExtra("is_same_session",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if(logoutDoneEvent.shouldLoginAgain()){
            intent.putExtra("login_redirect",true);
        }

        startActivity(intent);
    }

    private void startLocationUpdates() {

        try {
            LocationRequest request = new LocationRequest();
            request.setInterval(GPS_REQUEST_LONG_INTERVAL);
            request.setFastestInterval(GPS_REQUEST_INTERVAL);
            request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, request, this);
            // Can be null when no fix is cached; checkMyPosition then shows a toast until
            // onLocationChanged supplies one. A SecurityException from missing permission is only
            // printed.
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    private void drawTitle() {
        // "Business - " is 11 characters, so the first span covers indexes 0 to 11 and the second
        // covers the query from 11 to 11 plus its length; a query of "cafe" ends at 15.
        SpannableString text = new SpannableString("Business - "+ searchQuery);
        text.setSpan(getResources().getColor(R.color.white_alpha_20),0 ,11 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(getResources().getColor(R.color.white_alpha_55),11 ,11+searchQuery.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(text);

        toolbar.setTitle(text);
    }


    @Click(R.id.reloadBtn)
    public void onClickReload() {
        // The camera animation is turned off for the reload; searchForRetails turns it back on
        // when it finishes.
        fragment.setCanAnimateCameraWithLayoutChange(false);
        loadingSpinner.setVisibility(View.VISIBLE);
        searchForRetails(false);
    }

    @Click(R.id.gpsBtn)
    public void clickGpsBtn() {
        fragment.setCanAnimateCameraWithLayoutChange(true);
        getMyPosition();
    }

    GPSUtils.GPSState currentGPSState;

    private void getMyPosition() {
        currentGPSState = checkCurrentGPSState();
        // Each of the three shown states leads to one action: a permission dialog, a GPS-enabled
        // dialog, or centring on the user.
        switch (currentGPSState) {
            case S_NO_PERMISSION:
                GPSUtils.showNoGPSPermissionsDialog(this);
                break;
            case S_PERMISSION_PROVIDER_DISABLED:
                GPSUtils.showNoGPSEnabledDialog(this);
                break;
            case S_PERMISSION_PROVIDER_ENABLED:
                checkMyPosition(true);
                break;
        }

    }

    private GPSUtils.GPSState checkCurrentGPSState() {
        return GPSUtils.getGPSState(this);
    }

    public void checkMyPosition(boolean canAnimate) {
        // Fallback position, replaced by the configured default location when one exists; it is
        // used only when the user fails the distance check.
        String defLat = String.valueOf(25.197255);
        String defLon = String.valueOf(55.274387);
        if(AppPreferences.getWsConfig() != null && AppPreferences.getWsConfig().getSerpDefaultLocation() != null){
            defLat = AppPreferences.getWsConfig().getSerpDefaultLocation().getLatitude().toString();
            defLon = AppPreferences.getWsConfig().getSerpDefaultLocation().getLongitude().toString();
        }

        // Without a fix the map is not moved; only a toast and a log line result.
        if(currentLocation == null) {
            showToast(getString(R.string.location_not_available));
            Log.d(TAG, "checkSearchParams - location not available");
        }
        else {
            userLon = String.valueOf(currentLocation.getLongitude());
            userLat = String.valueOf(currentLocation.getLatitude());

            // Passing the check centres on the user's coordinates; failing it shows a toast and
            // centres on the fallback position instead.
            if(GPSUtils.checkDistanceFromDubaiCenter(currentLocation)) {
                fragment.moveToUserLocation(userLat, userLon, canAnimate);
            } else {
                showToast(getString(R.string.too_far_from_dubai));
                Log.d(TAG, "checkSearchParams - user too far from Dubai");
                fragment.moveToUserLocation(defLat,defLon, canAnimate);
            }

        }
    }

    public void showToast(String toastStr){
        // No toast once the screen is finishing.
        if(isFinishing())
            return;
        WalifUtils.showToast(this, toastStr);

    }

    @Override
    public void onCameraMove(LatLng position, String address) {
        if(!cameraLoaded)
            return;
        reloadBtn.setVisibility(View.VISIBLE);
        targetPosition = position;
        place = address;
        radius = fragment.getSearchRadius();
        // Locale.US with six decimals always gives a dot separator, so 25.1972554 becomes
        // "25.197255" whatever the device locale.
        latitude = String.format(Locale.US, "%.6f",position.latitude);
        longitude = String.format(Locale.US, "%.6f",position.longitude);
        fromMap = true;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Permission is requested only when neither fine nor coarse location is granted, and only
        // fine location is asked for.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_PERMISSION_REQUEST_INTENT);
        }
        else {
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The prompt only pauses the screen, so onConnected does not run again once it is granted;
        // a client that is not connected starts the updates from onConnected instead.
        if (requestCode == GPS_PERMISSION_REQUEST_INTENT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && googleApiClient.isConnected())
            startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onStart() {
        // connect is asynchronous; onConnected or onConnectionFailed follows later.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    void initGooglePlayClient(){
        // The client is built only once per instance.
        if(googleApiClient == null) {
            googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }



    @Background(id = cancelReloadSearchTag)
    void searchForRetails(boolean canAnimate) {
        ArrayList<String> brandMarketingIdList = new ArrayList<>();
        try {
            // This local shadows the field and only feeds the log line; the boxed field itself
            // goes to the search.
            String showDeals = this.showDeals != null ? this.showDeals.toString() : "";
            Log.d(TAG,
                "macroCategory: "+ macroCategoryId +
                "\nlatitude: "+ latitude +
                "\nlongitude: "+ longitude +
                "\nshowDealsString: "+ showDeals +
                "\nradius: "+ radius +
                "\nmasterCategory: "+ masterCategoryId +
                "\nnextPage: " + nextPage +
                "\nsortBy: "+ sortBy +
                "\nquery: "+ searchQuery +
                "\npage: "+ numOfItem +
                "\nplace: "+ place);

            // Null user coordinates and place are sent as empty strings; nbhid is sent unchanged.
            LocalBusinessSearchResponse response = businessService.search(
                searchQuery,
                macroCategoryId,
                masterCategoryId,
                latitude,
                longitude,
                radius,
                this.showDeals,
                sortBy,
                nextPage,
                numOfItem,
                userLat != null ? userLat: "",
                userLon != null ? userLon: "",
                place != null ? place: "",
                nbhid,
                fromMap);

            // A null response or body still goes through businessReloaded with an empty list, so
            // the spinner is hidden either way.
            if(response != null && response.getEmbedded() != null) {
                businessReloaded((ArrayList<Business>) Business.fromDTOs(response.getEmbedded().getLocalBusinesses()), canAnimate);
            } else {
                businessReloaded(new ArrayList<Business>(), canAnimate);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure only the spinner is hidden; the markers and businesses stay as they were.
            closeLoader();
        }

        // The analytics event is sent after every search attempt, whether it succeeded or threw.
        Bundle gtmParams = new Bundle();
        gtmParams.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID());
        gtmParams.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getCategoryID());
        gtmParams.putString("user_id", AppPreferences.getLoggedUserId());
        gtmParams.putString("selected", searchQuery);
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_GO_SEARCH.getActionID(), gtmParams, this);

        // Restores camera animation that onClickReload turned off.
        fragment.setCanAnimateCameraWithLayoutChange(true);

    }

    @UiThread
    public void closeLoader(){
        loadingSpinner.setVisibility(View.GONE);
    }

    @UiThread
    public void businessReloaded(ArrayList<Business> businessList, boolean canAnimate) {
        // This list is what onBackPressed hands back to the caller.
        businesses = businessList;
        fragment.initMapMarker(businessList);
        fragment.setupMap(canAnimate);
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are ignored until the fragment is bound and the 4-second delay has passed; after
        // that they refresh the user coordinates that the next search sends.
        if(location != null && fragment != null && cameraLoaded) {
            currentLocation = location;
            userLon = String.valueOf(location.getLongitude());
            userLat = String.valueOf(location.getLatitude());
            fragment.setUserPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            fragment.setupMap(false);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = getIntent();
            // With 24 or more businesses, only the first GlobalSearchFragment_.numOfBusinessItem
            // entries are returned; a smaller list is returned whole.
            if(businesses.size() >= 24)
                intent.putExtra("BUSINESS_RELOAD_MAP", new ArrayList<>(businesses.subList(0, GlobalSearchFragment_.numOfBusinessItem)));
            else
                intent.putExtra("BUSINESS_RELOAD_MAP", businesses);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            // If building the result throws, the incoming intent is still returned with RESULT_OK,
            // so back navigation goes ahead.
            setResult(RESULT_OK, getIntent());
            super.onBackPressed();
        }
    }
}
