/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the ad service can't be reached
 * here, so this small replacement is used.
 */
package com.google.android.gms.ads;

/** Hears what becomes of an ad; each method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
