/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api): the real client library needs
 * the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.common.api;

/** Names a service that a GoogleApiClient is built for; the stand-in client serves them all. */
public final class Api {
}
