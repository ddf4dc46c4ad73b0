/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.common;

/** The outcome of a connection to Google Play services. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }
}
