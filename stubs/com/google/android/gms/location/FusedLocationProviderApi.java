/*
 * Stand-in for Google Play services' FusedLocationProviderApi (com.google.android.gms.location): the real
 * client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Location fixes; see LocationServices.FusedLocationApi. */
public interface FusedLocationProviderApi {
    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                 LocationListener listener);
}
