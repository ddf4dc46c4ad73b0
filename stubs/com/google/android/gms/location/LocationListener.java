/*
 * Stand-in for Google Play services' LocationListener (com.google.android.gms.location): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.location;

import android.location.Location;

/** Receives the fixes asked for with FusedLocationApi.requestLocationUpdates. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
