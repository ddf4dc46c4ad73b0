package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import java.util.List;

/**
 * Told when a second tap in range mode selects a range.
 */
public interface OnRangeSelectedListener {

    /**
     * @param dates every day of the range, in date order
     */
    void onRangeSelected(CustomCalendarView widget, List<CalendarDay> dates);
}
