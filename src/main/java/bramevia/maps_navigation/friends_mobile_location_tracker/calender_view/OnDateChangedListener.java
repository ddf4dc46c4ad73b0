/*
 * One callback carrying the calendar view, the affected day and whether that day is now selected.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * Told when a day is selected by a tap, or dropped from the selection by a new date range.
 */
public interface OnDateChangedListener {

    void onDateChanged(CustomCalendarView widget, CalendarDay date, boolean selected);
}
