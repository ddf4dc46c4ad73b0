/*
 * Stand-in for Google Play services' BitmapDescriptor (com.google.android.gms.maps.model): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** A marker's icon: a drawable resource, or the default pin in a colour hue. */
public final class BitmapDescriptor {
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    Drawable toDrawable(Context context) {
        if (resourceId != 0) {
            return context.getDrawable(resourceId);
        }
        GradientDrawable pin = new GradientDrawable();
        pin.setShape(GradientDrawable.OVAL);
        pin.setColor(Color.HSVToColor(new float[] {hue, 1, 1}));
        pin.setSize(32, 32);
        return pin;
    }
}
