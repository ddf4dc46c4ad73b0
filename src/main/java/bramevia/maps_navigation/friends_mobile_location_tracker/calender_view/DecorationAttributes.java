/*
 * A mutable holder that a decorator fills through setBackgroundDrawable. The calendar code reads
 * the background back and treats the day as decorated only when one is set.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.graphics.drawable.Drawable;

/**
 * What a decorator gives its days: a background.
 */
public class DecorationAttributes {

    private Drawable backgroundDrawable = null;

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    /**
     * Setting null makes the day undecorated again.
     */
    boolean isDecorated() {
        return backgroundDrawable != null;
    }
}
