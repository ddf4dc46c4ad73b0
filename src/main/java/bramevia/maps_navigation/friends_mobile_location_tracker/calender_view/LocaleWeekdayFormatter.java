/*
 * Weekday labels are fetched once, at construction, from DateFormatSymbols for the given locale,
 * and each format call only looks one up.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Short weekday names of a locale ("Sun", "Mon", ...), for Calendar.SUNDAY to Calendar.SATURDAY.
 */
class LocaleWeekdayFormatter implements WeekdayFormatter {

    private final String[] names;

    LocaleWeekdayFormatter(Locale locale) {
        names = new DateFormatSymbols(locale).getShortWeekdays();
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        // The array is indexed by Calendar's day constants, 1 for SUNDAY to 7 for SATURDAY, so
        // format(Calendar.MONDAY) reads names[2].
        return names[dayOfWeek];
    }
}
