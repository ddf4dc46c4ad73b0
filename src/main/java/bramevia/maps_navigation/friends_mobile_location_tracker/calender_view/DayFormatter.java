package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * Turns a CalendarDay into the text drawn for that day.
 */
public interface DayFormatter {

    /**
     * Format a day for display
     *
     * @param calendarDay The day to be formatted.
     * @return a label that represents the day
     */
    CharSequence format(CalendarDay calendarDay);
}
