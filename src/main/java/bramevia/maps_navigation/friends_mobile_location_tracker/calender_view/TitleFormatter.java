/*
 * Callers supply their own formatter or use DEFAULT. DEFAULT builds a new SimpleDateFormat with
 * the default locale on every call and formats the day's Date.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import java.text.SimpleDateFormat;

/**
 * Turns the first day of a month into the title of its page.
 */
public interface TitleFormatter {

    /**
     * Month and year, e.g. "March 2024".
     */
    TitleFormatter DEFAULT = new TitleFormatter() {
        @Override
        public CharSequence format(CalendarDay day) {
            return new SimpleDateFormat("MMMM yyyy").format(day.getDate());
        }
    };

    CharSequence format(CalendarDay day);
}
