/*
 * Stand-in for the Places (compat) library's Places (com.google.android.libraries.places.compat): the real
 * library needs the Play services host program and the Places server, so this small replacement is used
 * here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {
    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context);
    }
}
