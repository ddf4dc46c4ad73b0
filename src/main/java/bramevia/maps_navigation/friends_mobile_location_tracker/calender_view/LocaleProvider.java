/*
 * Reads Locale.getDefault() on every call, so a changed default locale shows up the next time.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import java.util.Locale;

/**
 * The locale the calendar's labels are written in.
 */
class LocaleProvider {

    static Locale getDefault() {
        return Locale.getDefault();
    }
}
