/*
 * Fills CalendarPagerAdapter's hooks for a month pager. The months come from a MonthCollection
 * between the min and max days, and each page is a CalendarPageView built for the day at its
 * position. A page's position is found again by looking up the month of its first day.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * One CalendarPageView a month.
 */
class MonthPagerAdapter extends CalendarPagerAdapter<CalendarPageView> {

    MonthPagerAdapter(CustomCalendarView calendarView) {
        super(calendarView);
    }

    @Override
    protected int getViewPosition(CalendarPageView view) {
        return getMonths().indexOf(view.getFirstDay());
    }

    @Override
    protected MonthCollection createMonths(CalendarDay min, CalendarDay max) {
        return new MonthCollection(min, max);
    }

    @Override
    protected CalendarPageView createView(int position) {
        return new CalendarPageView(calendarView, getDayAt(position));
    }

    @Override
    protected boolean isCalendarView(Object obj) {
        return obj instanceof CalendarPageView;
    }
}
