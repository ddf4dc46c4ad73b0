/*
 * Stand-in for Google Play services' SettingsApi (com.google.android.gms.location): the real client library
 * needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Whether the device's location settings serve a request; see LocationServices.SettingsApi. */
public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                LocationSettingsRequest request);
}
