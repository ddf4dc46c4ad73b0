package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * MONTHS shows 6 visible weeks; the field is package-private.
 */
public enum CalendarSpan {
    MONTHS(6);

    final int visibleWeeks;

    CalendarSpan(int count) {
        this.visibleWeeks = count;
    }
}
