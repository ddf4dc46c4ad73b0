/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (com.google.android.gms.ads.formats): the ad service
 * can't be reached here, so this small replacement is used. No ad arrives from a network; a test may
 * subclass it to hand the app an ad.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** A native ad: its assets, which the app binds to its own views. */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract VideoController getVideoController();

    public abstract void destroy();

    /** Hears each native ad that is loaded. */
    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
