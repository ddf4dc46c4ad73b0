/*
 * An immutable day value used across the calendar, built from year, month and day or from a Date
 * in the default time zone. Ordering and equality both go through the packed number from hashCode.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import java.util.Calendar;
import java.util.Date;

/**
 * A date without time. Months count from 0 as in java.util.Calendar; two days are equal when their
 * dates are.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(new Date());
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Reads the fields in the device's default time zone and drops the time of day.
        return from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * @return local midnight of this day
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear resets the time fields, so the result is midnight rather than the current time of
        // day.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public boolean isBefore(CalendarDay other) {
        return hashCode() < other.hashCode();
    }

    public boolean isAfter(CalendarDay other) {
        return hashCode() > other.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && hashCode() == o.hashCode();
    }

    /**
     * yyyymmdd, so it also orders the days.
     */
    @Override
    public int hashCode() {
        // For year Y this is Y*10000 + month*100 + day. Month 11, day 31 gives Y*10000+1131, which
        // is below the next year's month 0, day 1 at (Y+1)*10000+1.
        return (year * 100 + month) * 100 + day;
    }
}
