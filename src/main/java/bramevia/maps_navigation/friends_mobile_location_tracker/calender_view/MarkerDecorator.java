/*
 * A RangeDecorator that only swaps the colour resource. Days in the collection get a
 * calendar_marker background, whose colour is resolved once when the decorator is constructed.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.content.Context;

import java.util.Collection;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;

/**
 * Gives the days of a collection the marker colour. The collection is read, not copied.
 */
public class MarkerDecorator extends RangeDecorator {

    public MarkerDecorator(Context context, Collection<CalendarDay> days) {
        super(context, days, R.color.calendar_marker);
    }
}
