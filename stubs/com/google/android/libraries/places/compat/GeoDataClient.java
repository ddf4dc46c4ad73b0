/*
 * Stand-in for the Places (compat) library's GeoDataClient (com.google.android.libraries.places.compat):
 * the real library needs the Play services host program and the Places server, so this small replacement is
 * used here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Finds places. The tasks end off the main thread; their listeners run on it. */
public class GeoDataClient {
    private static final int MAX_PREDICTIONS = 5;

    private final Context context;

    GeoDataClient(Context context) {
        this.context = context;
    }

    /** Geocoder's places for the typed text inside the bounds, looked up on a thread of its own. */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(final String query,
            final LatLngBounds bounds, AutocompleteFilter filter) {
        final TaskCompletionSource<AutocompletePredictionBufferResponse> source =
                new TaskCompletionSource<AutocompletePredictionBufferResponse>();
        new Thread(() -> {
            try {
                List<Address> found = new Geocoder(context).getFromLocationName(query, MAX_PREDICTIONS,
                        bounds.southwest.latitude, bounds.southwest.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude);
                List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
                // Geocoder answers null or an empty list when nothing matches.
                if (found != null) {
                    for (Address address : found) {
                        predictions.add(new AutocompletePrediction(new Place(address)));
                    }
                }
                source.setResult(new AutocompletePredictionBufferResponse(predictions));
            } catch (IOException e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    /** The places that the ids (from predictions) lead back to. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> places = new ArrayList<Place>();
        for (String id : placeIds) {
            places.add(new Place(id));
        }
        TaskCompletionSource<PlaceBufferResponse> source = new TaskCompletionSource<PlaceBufferResponse>();
        source.setResult(new PlaceBufferResponse(places));
        return source.getTask();
    }
}
