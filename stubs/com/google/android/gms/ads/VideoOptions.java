/*
 * Stand-in for Google Mobile Ads' VideoOptions (com.google.android.gms.ads): the ad service can't be
 * reached here, so this small replacement is used.
 */
package com.google.android.gms.ads;

/** How an ad's video plays. */
public final class VideoOptions {

    public static final class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
