package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * Marks some days of the calendar.
 */
public interface CalendarDecorator {

    /**
     * @return whether the day gets this decorator's attributes
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Fill the attributes the marked days show.
     */
    void decorate(DecorationAttributes attributes);
}
