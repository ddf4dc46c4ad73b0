/*
 * Stand-in for Google Play services' ResultCallback (com.google.android.gms.common.api): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.common.api;

/** Receives a PendingResult's answer on the main thread. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
