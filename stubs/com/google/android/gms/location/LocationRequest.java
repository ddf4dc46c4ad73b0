/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.location;

/** How often and how exactly location fixes are wanted. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60 * 60 * 1000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Fixes come from the GPS provider whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Fixes come at the request's interval: a faster one is not asked of the provider. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
