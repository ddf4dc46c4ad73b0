/*
 * Stand-in for Google Play services' MapsInitializer (com.google.android.gms.maps): the real client library
 * needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** The stand-in maps draw with Android's own views, so there is nothing to load. */
    public static int initialize(Context context) {
        // Always SUCCESS in this stub; the real initializer can return an error code, such as when
        // Play services is missing.
        return ConnectionResult.SUCCESS;
    }
}
