/*
 * Stand-in for Google Play services' BitmapDescriptorFactory (com.google.android.gms.maps.model): the real
 * client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The default pin, red. */
    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(0);
    }

    /** The default pin in a colour hue from 0 to 360 (120 green, 180 cyan). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
