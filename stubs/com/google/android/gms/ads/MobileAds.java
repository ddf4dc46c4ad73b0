/*
 * Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): the ad service can't be reached
 * here, so this small replacement is used.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Start-up of the ads library. */
public class MobileAds {

    /** Nothing to set up: no ad network is reached. */
    public static void initialize(Context context, String applicationCode) {
    }
}
