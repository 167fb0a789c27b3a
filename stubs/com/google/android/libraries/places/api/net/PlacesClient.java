// Stand-in for the Places SDK (not served by Maven): answers predictions and lookups from the city's neighbourhoods (those of the stand-in server's seed).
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

    /** The neighbourhoods of the stand-in server's seed data. */
    private static final List<Place> PLACES = Arrays.asList(
            new Place("n1", "Lantern Bay", new LatLng(25.231, 55.262)),
            new Place("n2", "Coral Heights", new LatLng(25.225, 55.255)),
            new Place("n3", "Spice Market", new LatLng(25.205, 55.275)),
            new Place("n4", "Palm Walk", new LatLng(25.199, 55.281)),
            new Place("n5", "Cedar Park", new LatLng(25.18, 55.3)),
            new Place("n6", "Mill Gardens", new LatLng(25.172, 55.312)));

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
