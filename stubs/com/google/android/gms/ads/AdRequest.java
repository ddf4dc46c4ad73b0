/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the ad service can't be reached
 * here, so this small replacement is used.
 */
package com.google.android.gms.ads;

/** One request for ads. */
public class AdRequest {
    /** The error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        /** The device is not told apart: no ad network sees the request. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
