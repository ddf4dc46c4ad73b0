/*
 * Stand-in for Google Play services' old Places entry (com.google.android.gms.location.places): the real
 * client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    /** Added to a GoogleApiClient; the places themselves come from the Places (compat) stand-in. */
    public static final Api GEO_DATA_API = new Api();

    private Places() {
    }
}
