/*
 * Maps pager positions to months and back by counting months from the first one. No list is
 * stored: only the starting month and the count are kept.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * The months from that of a minimum day to that of a maximum day, each given as its first day.
 */
public class MonthCollection {

    private final CalendarDay first;
    private final int count;

    MonthCollection(CalendarDay min, CalendarDay max) {
        first = CalendarDay.from(min.getYear(), min.getMonth(), 1);
        // Inclusive month count. For min at year 10 month 10 and max at year 11 month 1 it is 12 +
        // 1 - 10 + 1 = 4.
        count = (max.getYear() - min.getYear()) * 12 + max.getMonth() - min.getMonth() + 1;
    }

    public int getCount() {
        return count;
    }

    /**
     * @return the position of the day's month, -1 when it is not one of these months
     */
    public int indexOf(CalendarDay day) {
        int index = (day.getYear() - first.getYear()) * 12 + day.getMonth() - first.getMonth();
        return index >= 0 && index < count ? index : -1;
    }

    public CalendarDay getItem(int position) {
        int month = first.getMonth() + position;
        // Months past 11 carry into the year. With first at year 10 month 10, position 3 gives
        // month 13, which becomes year 11, month 1.
        return CalendarDay.from(first.getYear() + month / 12, month % 12, 1);
    }
}
