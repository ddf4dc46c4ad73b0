/*
 * Marks days by membership in a caller's collection and paints them one solid colour. The public
 * constructor uses calendar_range, and the package constructor lets subclasses pick another colour
 * resource.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import java.util.Collection;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;

/**
 * Gives the days of a collection the range colour. The collection is read, not copied.
 */
public class RangeDecorator implements CalendarDecorator {

    private final int color;
    private final Collection<CalendarDay> days;

    public RangeDecorator(Context context, Collection<CalendarDay> days) {
        this(context, days, R.color.calendar_range);
    }

    RangeDecorator(Context context, Collection<CalendarDay> days, int colorId) {
        color = ContextCompat.getColor(context, colorId);
        this.days = days;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Relies on CalendarDay's equals, and on hashCode for hashed sets. Later changes to the
        // caller's collection are seen here.
        return days.contains(day);
    }

    @Override
    public void decorate(DecorationAttributes attributes) {
        // Makes a new ColorDrawable on every call, so no two attribute sets share one drawable.
        attributes.setBackgroundDrawable(new ColorDrawable(color));
    }
}
