/*
 * Stand-in for the Places (compat) library's AutocompletePredictionBufferResponse
 * (com.google.android.libraries.places.compat): the real library needs the Play services host program and
 * the Places server, so this small replacement is used here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

import java.util.List;

/** The predictions of GeoDataClient.getAutocompletePredictions. */
public final class AutocompletePredictionBufferResponse {
    private final List<AutocompletePrediction> predictions;

    /**
     * Unlike the library's response, which the library builds itself, this one wraps whatever list
     * it is given and reads nothing from a server.
     */
    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public AutocompletePrediction get(int index) {
        return predictions.get(index);
    }

    public int getCount() {
        return predictions.size();
    }

    /** Lets go of the predictions; read what is needed first. */
    public void release() {
        predictions.clear();
    }
}
