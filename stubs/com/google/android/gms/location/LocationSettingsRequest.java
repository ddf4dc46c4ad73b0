/*
 * Stand-in for Google Play services' LocationSettingsRequest (com.google.android.gms.location): the real
 * client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.location;

/**
 * The location requests whose settings SettingsApi.checkLocationSettings checks. The app asks only for
 * high accuracy, so the check asks only for GPS and the requests themselves are not kept.
 */
public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        /** The stand-in's resolution is always the settings screen, shown whatever this says. */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
