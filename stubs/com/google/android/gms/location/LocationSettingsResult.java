/*
 * Stand-in for Google Play services' LocationSettingsResult (com.google.android.gms.location): the real
 * client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** The answer of SettingsApi.checkLocationSettings. */
public final class LocationSettingsResult implements Result {
    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
