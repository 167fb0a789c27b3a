// Stand-in for the Places SDK (not served by Maven): answers predictions and lookups from a small list of the city's neighbourhoods.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    private static final List<Place> PLACES = Arrays.asList(
            new Place("dubai-marina", "Dubai Marina", new LatLng(25.0805, 55.1403)),
            new Place("downtown-dubai", "Downtown Dubai", new LatLng(25.1972, 55.2744)),
            new Place("business-bay", "Business Bay", new LatLng(25.1850, 55.2650)),
            new Place("deira", "Deira", new LatLng(25.2711, 55.3075)),
            new Place("bur-dubai", "Bur Dubai", new LatLng(25.2532, 55.2972)),
            new Place("jumeirah", "Jumeirah", new LatLng(25.2048, 55.2416)),
            new Place("al-barsha", "Al Barsha", new LatLng(25.1100, 55.2000)),
            new Place("jumeirah-lake-towers", "Jumeirah Lake Towers", new LatLng(25.0693, 55.1413)),
            new Place("al-karama", "Al Karama", new LatLng(25.2425, 55.3030)),
            new Place("dubai-silicon-oasis", "Dubai Silicon Oasis", new LatLng(25.1210, 55.3770)));

    public PlacesClient() {
    }

    /** The places whose name contains the query (any case), inside the location restriction when one is set. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.query == null ? "" : request.query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : PLACES) {
            if (place.getName().toLowerCase(Locale.ROOT).contains(query)
                    && (request.locationRestriction == null || request.locationRestriction.contains(place.getLatLng()))) {
                predictions.add(new AutocompletePrediction(place.getId(), place.getName()));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    /** Fails with an ApiException for an unknown id. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : PLACES) {
            if (place.getId().equals(request.placeId)) {
                return Tasks.forResult(new FetchPlaceResponse(place));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Place not found: " + request.placeId)));
    }
}
