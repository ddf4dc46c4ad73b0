/*
 * Stand-in for Google Play services' CameraUpdate (com.google.android.gms.maps): the real client library
 * needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory and done by GoogleMap.moveCamera / animateCamera. */
public final class CameraUpdate {
    interface Move {
        /** The camera after the move from camera, on a map of the given size in pixels. */
        CameraPosition apply(CameraPosition camera, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
