/*
 * Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.formats): the ad service can't be
 * reached here, so this small replacement is used.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Parts shared by native ads. */
public abstract class NativeAd {

    /** One image of an ad. */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
