package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * Maps a day-of-week number to header text.
 */
public interface WeekdayFormatter {

    /**
     * Default generator of number to label
     */
    WeekdayFormatter DEFAULT_FORMATTER = new LocaleWeekdayFormatter(LocaleProvider.getDefault());

    /**
     * Format a day of week number as a label
     *
     * @param dayOfWeek day of week
     * @return a label to represent the day of week
     */
    CharSequence format(int dayOfWeek);
}
