/*
 * Lets the user choose a search location for the parent search screen: a neighborhood from the
 * user service, a Google Places autocomplete result, the configured default area, or the device's
 * position mapped to its nearest neighborhood. initUI loads the neighborhood list into the
 * recycler view and wires the search field, whose typing swaps that list for autocomplete
 * predictions. Each path stores its choice in the shared place, latitude, longitude and nbhid
 * fields, reports it through setAllOfDubai and setNeighBorhoodPicked on parentFragment, then
 * leaves the page with onBackPressed. parentFragment must therefore be set through
 * setParentFragment before any selection happens.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.GoogleSuggestionAdapter;
import com.ralvivel.app.walif.adapters.NeighborhoodsSuggstionAdapter;
import com.ralvivel.app.walif.adapters.SuggestionAdapter;
import com.ralvivel.app.walif.aws.model.NeighborhoodResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.WalifSerpField;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.GPSUtils;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Near in the user's location suggestions
 */


public class NearSuggestionFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleSuggestionAdapter.OnGoogleSuggestionItemClickListener,
        NeighborhoodsSuggstionAdapter.OnWalifNeighborHoodsItemClickListener {
    private static final String TAG = "NearSuggestionFragment";

    LinearLayout detectLL, headerLL;
    TextView selectDistrictTV;
    RecyclerView recyclerView;
    ProgressBar loadingSpinner;
    WalifSerpField lookingForTF;
    TextView cancelLabelTV;

    /**
     * Coordinates are kept as strings because they are passed that way to the parent and the user
     * service; these hard-coded values are the fallback whenever no configured default location
     * exists.
     */
    private String place, latitude = String.valueOf(25.197255);
    private String longitude = String.valueOf(55.274387);
    private String sortBy = "";
    /**
     * Stays null until a neighborhood is resolved or clicked; onDetectedNearestNeighborhood treats
     * null as "nothing to apply".
     */
    private String nbhid;

    GPSUtils.GPSState currentGPSState;

    public enum PlaceTFState {
        LOCATION_DUBAI,
        LOCATION_ME,
        LOCATION_USER_INPUT,
        LOCATION_EMPTY
    }

    UserService userService;

    /**
     * Created lazily in getAutocompletePlaces; searchPlaceLatLon uses it without a null check, so
     * it relies on a prediction request having run first.
     */
    PlacesClient placesClient;
    /**
     * Receives every selection; it is dereferenced without a null check everywhere except
     * onWalifNeighborItemClick.
     */
    GlobalSearchFragment parentFragment;
    public enum UserPosition {
        POSITION_DUBAI_CENTER,
        POSITION_ME,
        POSITION_OTHER
    }

    /**
     * The spinner is shown before the synchronous neighborhood fetch, and getSearchByNeighborHoods
     * hides it again when that fetch ends. Places setup failures are only printed, so the page
     * still works with its neighborhood list.
     */
    public void initUI() {
        initSearchField();
        this.loadingSpinner.setVisibility(View.VISIBLE);
        getSearchByNeighborHoods();

        try {
            // Initialize Places.
            if (!Places.isInitialized()) {
                // Places.initialize is process-wide, so the isInitialized guard keeps later page
                // openings from initializing it again.
                Places.initialize(getActivity().getApplicationContext(), getContext().getString(R.string.googleApiKey));
            }
            // Create a new Places client instance.
            Places.createClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last because it reads the header's layout params, which must already be attached to
        // a RelativeLayout parent or the cast fails.
        setNotchFriendlyChanges();
    }

    /**
     * Pushes the header below the status area: on Android P and later it uses the cutout's safe
     * top inset and leaves the margins unchanged when there is no cutout or no insets yet.
     */
    private void setNotchFriendlyChanges() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLL.getLayoutParams();
        float topMargin = 30f;
        // Converts 30dp to pixels; for example a density of 3.0 gives 90px. The value is only
        // applied below Android P.
        int pixels = (int) (topMargin * getContext().getResources().getDisplayMetrics().density);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null)
                    layoutParams.setMargins(0, displayCutout.getSafeInsetTop(), 0, 0);
            }
        } else {
            layoutParams.setMargins(0, pixels, 0, 0);
        }
        headerLL.setLayoutParams(layoutParams);
    }

    /**
     * Typing drives the page state: starting to edit hides the neighborhood list header and detect
     * row, non-blank text fetches predictions, and blank text empties the list.
     */
    private void initSearchField() {
        lookingForTF.setHintText(getString(R.string.search_location));
        lookingForTF.setListener(new WalifSerpField.WalifSerpFieldListener() {
            Timer timer = new Timer();

            @Override
            public void onStartEditing() {
                cancelLabelTV.setVisibility(View.VISIBLE);
                selectDistrictTV.setVisibility(View.GONE);
                detectLL.setVisibility(View.GONE);
                // Replaces whatever adapter is showing, including the neighborhood list, with an
                // empty prediction adapter.
                clearSuggestions();
            }

            @Override
            public void onEndEditing() {

            }

            @Override
            public void onTextChanged(String text) {
                // Each non-blank change starts a new prediction request; there is no debounce, so
                // answers to older queries can arrive after newer ones.
                if (text != null && !text.trim().isEmpty()) {
                    getAutocompletePlaces(text);
                } else {
                    clearSuggestions();
                }
            }

            @Override
            public void onSearchPressed() {
                // Pressing search only leaves the page; the typed text is not stored or reported.
                goSearchPage();
            }

            @Override
            public void onIconPressed() {
                WalifUtils.hideKeyboard(getActivity());
            }
        });
    }

    /**
     * Passing null makes setSuggestions install an empty map, so the recycler view shows no rows.
     */
    private void clearSuggestions() {
        setSuggestions(null,listener,"", SuggestionAdapter.SuggestionItemStyle.DARKGREY);
    }

    /**
     * Kept as a field so both the lambdas and clearSuggestions hand the same click listener to
     * each new adapter.
     */
    GoogleSuggestionAdapter.OnGoogleSuggestionItemClickListener listener= this;
    /**
     * Runs only when location permission is granted and the provider is on. Three outcomes: no fix
     * gives the default area, a fix inside the Dubai radius resolves the nearest neighborhood, and
     * a fix outside it gives the default area plus a toast.
     */
    private void checkMyPosition() {

        Location location = GPSUtils.getCurrentLocation(getActivity());
        boolean currentLocationAvailable = location != null;
        String defaultDubaiName = getString(R.string.burj_kalhifa);
        String defaultDubaiLatitude = this.latitude;
        String defaultDubailongitude = this.longitude;

        // The server configuration's default location overrides both the fallback name and the
        // current coordinate fields when it is present.
        if(AppPreferences.getWsConfig() != null && AppPreferences.getWsConfig().getSerpDefaultLocation() != null) {
            defaultDubaiName = WalifUtils.getStringFromLocalized(AppPreferences.getWsConfig().getSerpDefaultLocation().getLabel());
            defaultDubaiLatitude = AppPreferences.getWsConfig().getSerpDefaultLocation().getLatitude().toString();
            defaultDubailongitude = AppPreferences.getWsConfig().getSerpDefaultLocation().getLongitude().toString();
        }


        // The parent receives the configured default name and coordinates, while this fragment's
        // own fields receive the hard-coded coordinates and the Dubai string.
        if (!currentLocationAvailable) {
            showToast(getString(R.string.location_not_available));

            Log.d(TAG, "checkSearchParams - location not available");

            // set Location as a Dubai as a defult value
            lookingForTF.setText(defaultDubaiName);
            // inform the parent fragment about the use selection ( AllOfDubai )
            parentFragment.setAllOfDubai(true);
            parentFragment.setNeighBorhoodPicked(defaultDubaiName, defaultDubaiLatitude, defaultDubailongitude,"");
            parentFragment.toggleCurrentLocationIcon(false);
            // Storing these values also leaves the page, because setServiceCallLocationParams ends
            // with goSearchPage.
            setServiceCallLocationParams(String.valueOf(25.197255), String.valueOf(55.274387), getString(R.string.dubai), "");

        } else {
            //check the distance between user's and Dubai
            boolean userInDubai = GPSUtils.checkDistanceFromDubaiCenter(location);
            // The distance check is done in GPSUtils; only a location within its limit is looked
            // up against the user service.
            if (userInDubai) {
                //look up the nearest neighborhood for the user's latitude and longitude
                String lat = String.valueOf(location.getLatitude());
                String lng = String.valueOf(location.getLongitude());
                // Synchronous call; the rest of the flow continues inside
                // onDetectedNearestNeighborhood.
                getNearestNeighBorHood(lat, lng);

            } else {
                //user is too far from Dubai

                showToast(getString(R.string.too_far_from_dubai));
                Log.d(TAG, "checkSearchParams - user too far from Dubai");

                lookingForTF.setText(getString(R.string.dubai));
                recyclerView.setVisibility(View.VISIBLE);

                //inform the parent fragment about the user selection ( AllOfDubai )
                parentFragment.setAllOfDubai(true);
                parentFragment.setNeighBorhoodPicked(defaultDubaiName, defaultDubaiLatitude, defaultDubailongitude,"");
                parentFragment.toggleCurrentLocationIcon(false);

                //set latitude and longitude as Dubai's
                setServiceCallLocationParams(String.valueOf(25.197255), String.valueOf(55.274387), getString(R.string.dubai), "");
            }
        }
    }

    /**
     * Runs the user service lookup on the calling thread. On success the name becomes place and
     * nbhid becomes empty; on any exception place becomes empty and nbhid keeps its earlier value.
     */
    public void getNearestNeighBorHood(String latitude, String longitude) {
        try {
            NeighborhoodResource neighborhoodResource = this.userService.getNearestNeighborhood(latitude, longitude);
            place = WalifUtils.getStringFromLocalized(neighborhoodResource.getName());
            nbhid = "";
        }catch (Exception exp){
            place = "";
            exp.printStackTrace();
        }finally {
            // The finally block makes the detection step run on both success and failure, so a
            // failed lookup can still apply the coordinates with an empty name.
            onDetectedNearestNeighborhood(latitude, longitude);
        }
    }

    /**
     * Applies a detected position: it shows the name, hides the list, marks the parent as not
     * whole-area, shows the current location icon and requests distance ordering.
     */
    public void onDetectedNearestNeighborhood(String latitude, String longitude) {
        // Skips all work when the fragment is no longer on screen, so no view or parent update
        // happens after leaving.
        if (!isVisible()) return;


        // nbhid is null only when the lookup failed and no neighborhood was ever picked; in that
        // case the detection is dropped.
        if(nbhid == null ) return;

        lookingForTF.setText(place);
        recyclerView.setVisibility(View.GONE);

        //inform the parent fragment about the user position
        parentFragment.setAllOfDubai(false);
        parentFragment.setNeighBorhoodPicked(place,latitude,longitude,nbhid);
        parentFragment.toggleCurrentLocationIcon(true);

        //use the detected location, sorted by distance
        setServiceCallLocationParams(latitude, longitude, place, FilterOption.RetailsOrderingTypes.DISTANCE.toString());
    }

    /**
     * Sends the query to Places autocomplete, limited to the fixed rectangle given by its two
     * corner points, and shows the primary text of each prediction keyed by place id.
     */
    private void getAutocompletePlaces(String query) {

        // A LinkedHashMap keeps the predictions in the order Places returns them, and duplicate
        // place ids collapse into one row.
        LinkedHashMap<String, String> placePredictions = new LinkedHashMap<>();

      // Use the builder to create a FindAutocompletePredictionsRequest.
      // Create a new token for the autocomplete session. Pass this to FindAutocompletePredictionsRequest,
      // and once again when the user makes a selection (for example when calling fetchPlace()).
      AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Create a RectangularBounds object.
        RectangularBounds bounds = RectangularBounds.newInstance(
                new LatLng(24.801386, 54.866884),
                new LatLng(25.353647, 55.542543));

      // setLocationRestriction drops results outside the bounds, rather than only ranking them
      // lower.
      FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                        // Call either setLocationBias() OR setLocationRestriction().
                        .setLocationRestriction(bounds)
                        .setSessionToken(token)
                        .setQuery(query)
                        .build();

        // Empties the list before the asynchronous call, so an old prediction set is not shown
        // while the new one loads.
        clearSuggestions();

        if(placesClient == null) {
            placesClient = Places.createClient(getContext());
        }

        // The callbacks run later; on failure the list stays empty and only ApiException status
        // codes are logged.
        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                Log.i(TAG, prediction.getPlaceId());
                Log.i(TAG, prediction.getPrimaryText(null).toString());
                // The map value becomes the row label, and the click handler later receives it
                // back as the neighborhood name.
                placePredictions.put(prediction.getPlaceId(),String.valueOf(prediction.getPrimaryText(null)));
            }
            setSuggestions(placePredictions, listener, query, SuggestionAdapter.SuggestionItemStyle.DARKGREY);

        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                Log.e(TAG, "Place not found: " + apiException.getStatusCode());
            }
        });
   }

    /**
     * Always holds the map behind the current prediction adapter; it is never null after
     * setSuggestions runs.
     */
    LinkedHashMap<String, String> suggestions = new LinkedHashMap<>();

    /**
     * Builds a new adapter on every call instead of updating the old one, so each result set fully
     * replaces the previous rows.
     */
    private void setSuggestions(LinkedHashMap<String, String> _predicts, GoogleSuggestionAdapter.OnGoogleSuggestionItemClickListener listener, String searchQuery, SuggestionAdapter.SuggestionItemStyle suggestionItemStyle) {
        suggestions = _predicts;

        if (suggestions == null) {
            suggestions = new LinkedHashMap<>();
        }

        //reload suggestions
        if (suggestionItemStyle == null)
            suggestionItemStyle = SuggestionAdapter.SuggestionItemStyle.DARKGREY;

        // The adapter is created even without a view, so suggestions always matches it.
        this.adapter = new GoogleSuggestionAdapter(suggestions, suggestionItemStyle, getContext(), searchQuery);

        if (recyclerView == null) {
            return;
        }
        this.recyclerView.setAdapter(adapter);
        // The listener is attached after setAdapter; a click can only come from a bound row, so
        // setting it afterwards still works.
        adapter.setOnItemClickListener(listener);
    }

    GoogleSuggestionAdapter adapter;

    /**
     * Size of the current prediction map; it is zero after clearSuggestions.
     */
    private int getSuggestionsCount() {
        return this.suggestions.size();
    }

    /**
     * Fetches only the id and coordinates of the clicked prediction, then reports the name shown
     * in the row together with those coordinates.
     */
    private void searchPlaceLatLon(String placeId, String neighBorHoodName) {

        // Specify the fields to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG);

        // Construct a request object, passing the place ID and fields array.
        FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);

        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            // The answer can come after the user has left the page. Telling the parent or closing
            // the page then would act on a page the user no longer sees.
            if (!isVisible()) return;
            Place place = response.getPlace();
            // Get the lat lon of the place
            LatLng latLng = place.getLatLng();
            // The parent is marked as not whole-area even when no coordinates come back; in that
            // case the earlier picked neighborhood is kept.
            parentFragment.setAllOfDubai(false);
            if (latLng != null) {
                parentFragment.setNeighBorhoodPicked(neighBorHoodName, Double.toString(latLng.latitude), Double.toString(latLng.longitude),"");
                Log.i(TAG, "Place found: " + place.getName());
            }

            // Leaves the page on success only; a failed fetch keeps the user on the list.
            getActivity().onBackPressed();
        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                int statusCode = apiException.getStatusCode();
                Log.e(TAG, "Place not found: " + exception.getMessage());
            }
        });
    }

    /**
     * Picks the configured default location, or the "all of Dubai" label with the current
     * coordinate fields. Those fields can already hold an earlier selection, not only the
     * hard-coded defaults.
     */
    void onClickAllOfDubai() {

        String defaultDubaiName = getString(R.string.all_of_dubai);
        String defaultDubaiLatitude = this.latitude;
        String defaultDubailongitude = this.longitude;

        if(AppPreferences.getWsConfig() != null && AppPreferences.getWsConfig().getSerpDefaultLocation() != null) {
            defaultDubaiName = WalifUtils.getStringFromLocalized(AppPreferences.getWsConfig().getSerpDefaultLocation().getLabel());
            defaultDubaiLatitude = AppPreferences.getWsConfig().getSerpDefaultLocation().getLatitude().toString();
            defaultDubailongitude = AppPreferences.getWsConfig().getSerpDefaultLocation().getLongitude().toString();
        }

        // Stores the choice locally before reporting it, so the parent and this fragment hold the
        // same values.
        this.place = defaultDubaiName;
        this.latitude = defaultDubaiLatitude;
        this.longitude = defaultDubailongitude;

        parentFragment.setAllOfDubai(true);
        parentFragment.setNeighBorhoodPicked(this.place,this.latitude, this.longitude,"");
        getActivity().onBackPressed();
    }

    void onClickCancel(){
        getActivity().onBackPressed();
    }

    void onMyPositionClick() {
        getMyPosition();
    }

    /**
     * Denied permission and disabled provider each show a dialog and stop; only an enabled
     * provider goes on to read the position.
     */
    private void getMyPosition() {
        this.currentGPSState = checkCurrentGPSState();

        switch (this.currentGPSState) {
            case S_NO_PERMISSION:
                GPSUtils.showNoGPSPermissionsDialog(getActivity());
                break;
            case S_PERMISSION_PROVIDER_DISABLED:
                GPSUtils.showNoGPSEnabledDialog(getActivity());
                break;
            case S_PERMISSION_PROVIDER_ENABLED:
                checkMyPosition();
                break;
            default:
                break;
        }
    }

    // Stores the non-null location params, then leaves the page
    private void setServiceCallLocationParams(String latitude, String longitude, String placeConst, String sortby) {

        // Null arguments leave the earlier values in place; for example a null sortby keeps the
        // empty default ordering.
        if (latitude != null) this.latitude = latitude;
        if (longitude != null) this.longitude = longitude;
        if (placeConst != null) this.place = placeConst;
        if (sortby != null) this.sortBy = sortby;

        Log.d(TAG, "latitude = "+ this.latitude + "; longitude = "+ this.longitude + "; place = "+ this.place+ "; sortBy = "+ this.sortBy );

        goSearchPage();
    }

    /**
     * Every path that finishes a selection ends here or calls onBackPressed directly, so the
     * parent reads its picked values after this page closes.
     */
    public void goSearchPage() {
        getActivity().onBackPressed();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Show toast messages
     */
    public void showToast(String msg) {
        // Toasts are skipped once the fragment is off screen, which covers callbacks that arrive
        // after the user has left.
        if (!isVisible()) return ;
        WalifUtils.showToast(getActivity(), msg);
    }

    //  search By neighborhoods
    NeighborhoodsSuggstionAdapter neighborhoodsSuggstionAdapter;

    /**
     * Loads the neighborhood list synchronously. An empty list or an exception leaves the recycler
     * view as it was, and the spinner is hidden in every case.
     */
    public void getSearchByNeighborHoods() {
        try {
            List<NeighborhoodResource> suggestions = this.userService.getNeighborhoodsSuggestions();

            if (!suggestions.isEmpty())
                initSearchByNeighborhoodsAdapter(suggestions);

        } catch (Exception e) {
            e.printStackTrace();
        }
        hideSpinner();
    }

    /**
     * Fills the recycler view with the given neighborhood suggestions
     */
    public void initSearchByNeighborhoodsAdapter(List<NeighborhoodResource> suggestions) {
        // Called during initUI; if the fragment is not yet visible the list is not installed.
        if (!isVisible()) return;
        //reload suggestions
        neighborhoodsSuggstionAdapter = new NeighborhoodsSuggstionAdapter(suggestions, getContext(), this);

        if (recyclerView != null) {
            recyclerView.setAdapter(neighborhoodsSuggstionAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tag shared with the AndroidAnnotations executors so that onDetach can cancel this page's
     * pending tasks.
     */
    private static final String cancelNearSuggestionTag = "cancelNearSuggestionTag";


    /**
     * Hides the spinner only while the fragment is visible, so the view is not touched after it
     * has gone.
     */
    public void hideSpinner() {
        if (loadingSpinner != null && isVisible()) {
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        // Cancels pending background work with interruption, then queued UI work, before the
        // fragment loses its activity.
        BackgroundExecutor.cancelAll(cancelNearSuggestionTag, true);
        UiThreadExecutor.cancelAll(cancelNearSuggestionTag);
        super.onDetach();
    }

    public void setParentFragment(GlobalSearchFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onGoogleItemClick(String placeId, String neighBorHoodName) {
        // Exceptions raised while starting the place fetch are caught here and the page closes
        // instead.
        try {
            // A null or empty place id is ignored and the user stays on the list.
            if (placeId != null && !placeId.isEmpty()) {
                searchPlaceLatLon(placeId, neighBorHoodName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onWalifNeighborItemClick(NeighborhoodResource neighborHood) {


        // A neighborhood pick sets all four location fields, including nbhid, which the parent
        // receives together with the name and coordinates.
        if(neighborHood!=null){
            place = WalifUtils.getStringFromLocalized(neighborHood.getName());
            latitude = neighborHood.getLatitude().toString();
            longitude = neighborHood.getLongitude().toString();
            nbhid = neighborHood.getId();
            // This is the only selection path that checks parentFragment for null before using it.
            if(parentFragment!=null){
                parentFragment.setAllOfDubai(false);
                parentFragment.setNeighBorhoodPicked(place,latitude,longitude,nbhid);
            }

            //send analytic action
            Bundle bundle = new Bundle();
            // The analytics event uses the localized neighborhood name both as its label and as
            // the selected value.
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_NEAR_FILTER_SELECTED.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_NEAR_FILTER_SELECTED.getCategoryID());
            bundle.putString("event_label", place);
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("selected", place);
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_SEARCH_NEAR_FILTER_SELECTED.getActionID(), bundle, getContext() );



            // Closes the page after the event is sent, whether or not a parent was notified.
            getActivity().onBackPressed();
        }
    }

    /**
     * The state comes from GPSUtils, which checks both permission and provider availability for
     * getMyPosition.
     */
    private GPSUtils.GPSState checkCurrentGPSState() {
        return GPSUtils.getGPSState(getActivity());
    }

}
