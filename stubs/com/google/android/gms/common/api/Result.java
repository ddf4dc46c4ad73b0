/*
 * Stand-in for Google Play services' Result (com.google.android.gms.common.api): the real client library
 * needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.common.api;

/** The answer of a call to Google Play services. */
public interface Result {
    Status getStatus();
}
