/*
 * Stand-in for Google Play services' BitmapDescriptor (com.google.android.gms.maps.model): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** A marker's icon: the default pin in a colour hue. */
public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    Drawable toDrawable(Context context) {
        GradientDrawable pin = new GradientDrawable();
        // Draws a plain 32-pixel coloured circle, not the pin-shaped image of the real default
        // marker.
        pin.setShape(GradientDrawable.OVAL);
        pin.setColor(Color.HSVToColor(new float[] {hue, 1, 1}));
        pin.setSize(32, 32);
        return pin;
    }
}
