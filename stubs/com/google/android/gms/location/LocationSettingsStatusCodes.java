/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes (com.google.android.gms.location): the
 * real client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.location;

/** Status codes of a location settings check. */
public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    /** Location is off; Status.startResolutionForResult lets the user turn it on. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
