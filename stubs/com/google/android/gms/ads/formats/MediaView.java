/*
 * Stand-in for Google Mobile Ads' MediaView (com.google.android.gms.ads.formats): the ad service can't be
 * reached here, so this small replacement is used.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place of an ad's main image or video. */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
