/*
 * Stand-in for Google Play services' OnMapReadyCallback (com.google.android.gms.maps): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps;

/** Receives the map of a SupportMapFragment or MapFragment, on the main thread. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
