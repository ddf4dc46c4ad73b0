/*
 * Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.common.api;

/** An answer still to come from Google Play services. */
public abstract class PendingResult<R extends Result> {
    /** The answer reaches the callback on the main thread. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
