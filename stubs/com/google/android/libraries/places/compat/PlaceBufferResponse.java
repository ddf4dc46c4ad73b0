/*
 * Stand-in for the Places (compat) library's PlaceBufferResponse
 * (com.google.android.libraries.places.compat): the real library needs the Play services host program and
 * the Places server, so this small replacement is used here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

import java.util.List;

/** The places of GeoDataClient.getPlaceById. */
public final class PlaceBufferResponse {
    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        this.places = places;
    }

    public Place get(int index) {
        return places.get(index);
    }

    public int getCount() {
        return places.size();
    }

    /** Lets go of the places; read what is needed first. */
    public void release() {
        places.clear();
    }
}
