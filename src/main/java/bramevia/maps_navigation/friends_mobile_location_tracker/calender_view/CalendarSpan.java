package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * MONTHS spans a monthCount of 6; the field is package-private.
 */
public enum CalendarSpan {
    MONTHS(6);

    final int monthCount;

    CalendarSpan(int count) {
        this.monthCount = count;
    }
}
