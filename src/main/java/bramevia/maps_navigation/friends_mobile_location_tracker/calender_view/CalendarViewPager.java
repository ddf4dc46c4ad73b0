/*
 * A ViewPager subclass that only adds a constructor taking a Context.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.content.Context;

public class CalendarViewPager extends androidx.viewpager.widget.ViewPager {
    public CalendarViewPager(Context context) {
        super(context);
    }
}
