/*
 * Stand-in for Google Mobile Ads' VideoController (com.google.android.gms.ads): the ad service can't be
 * reached here, so this small replacement is used. It plays no video.
 */
package com.google.android.gms.ads;

/** The video of one ad. */
public final class VideoController {

    /** No video is played here, so no ad has video content. */
    public boolean hasVideoContent() {
        return false;
    }

    /** No video plays, so no event comes to the callbacks. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** Hears the video's events; each method does nothing unless overridden. */
    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
