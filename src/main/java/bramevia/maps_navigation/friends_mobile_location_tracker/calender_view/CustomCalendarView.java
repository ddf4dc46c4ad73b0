/*
 * Wraps a lockable ViewPager whose MonthPagerAdapter supplies the month pages, and opens on
 * today's month. Day taps arrive from the pages in onDayClicked, which updates the selection in
 * the adapter and reports to the date or range listener. In range mode the first tap waits in
 * rangeStart until the second. Decorators are kept here and handed to the adapter as a whole list
 * after each change.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Month calendar: a pager of month pages from the minimum to the maximum date set through
 * state().edit()...commit(). A tap selects one day; in range mode the tap after it selects every
 * day from that day to the tapped one.
 */
public class CustomCalendarView extends FrameLayout {

    /**
     * The only mode value the code checks; any other value gives single-day selection.
     */
    public static final int SELECTION_MODE_RANGE = 3;

    /**
     * The calendar made last.
     */
    public static CustomCalendarView instance;

    private final LockableCalendarPager pager;
    private final MonthPagerAdapter adapter;
    private final List<CalendarDecorator> decorators = new ArrayList<>();
    private OnDateChangedListener dateChangedListener;
    private OnRangeSelectedListener rangeSelectedListener;
    /**
     * Read only when a tap starts a selection, so changing it mid-range leaves a pending
     * rangeStart in place.
     */
    private int selectionMode;
    /**
     * 0 hides the days of the neighbouring months on a page; any other value shows them disabled.
     */
    int showOtherDates;
    /**
     * In range mode, the day of the first tap while the second is awaited.
     */
    private CalendarDay rangeStart;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each construction overwrites it, so only the newest calendar is reachable through it.
        instance = this;
        pager = new LockableCalendarPager(context);
        adapter = new MonthPagerAdapter(this);
        adapter.setVisibleWeeks(CalendarSpan.MONTHS.visibleWeeks);
        pager.setAdapter(adapter);
        // Pages are added transparent (instantiateItem); the pager shows each once it places it.
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(1f);
            }
        });
        // Opens on the page holding today, without a scroll animation.
        pager.setCurrentItem(adapter.getPosition(CalendarDay.today()), false);
        addView(pager);
    }

    public State state() {
        return new State();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateChangedListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeSelectedListener = listener;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        // The value is stored before the refresh because the pages read showOtherDates directly in
        // their update.
        adapter.refreshSelection();
    }

    /**
     * Make the day the only selected one (none when null).
     */
    public void setSelectedDate(CalendarDay day) {
        // Dropping rangeStart means a direct call also cancels a half-made range.
        rangeStart = null;
        adapter.clearSelectedDays();
        if (day != null) {
            adapter.setDateSelected(day, true);
        }
    }

    /**
     * @return the last of the selected days, null when none is selected
     */
    public CalendarDay getSelectedDate() {
        List<CalendarDay> days = adapter.getSelectedDays();
        return days.isEmpty() ? null : days.get(days.size() - 1);
    }

    public void addDecorators(CalendarDecorator... decorators) {
        // Adds to the kept list and hands the whole list over, so earlier decorators stay.
        this.decorators.addAll(Arrays.asList(decorators));
        adapter.setDecorators(this.decorators);
    }

    public void removeDecorators() {
        decorators.clear();
        adapter.setDecorators(decorators);
    }

    CharSequence getCalendarContentDescription() {
        return getContentDescription();
    }

    void onDateDeselected(CalendarDay day) {
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, day, false);
        }
    }

    /**
     * A tap on a day that can be picked.
     */
    void onDayClicked(CalendarDay day) {
        if (rangeStart == null) {
            // The first tap always clears any earlier selection, whether a range or a single day.
            setSelectedDate(day);
            if (selectionMode == SELECTION_MODE_RANGE) {
                rangeStart = day;
            }
            if (dateChangedListener != null) {
                dateChangedListener.onDateChanged(this, day, true);
            }
            return;
        }
        // The two days are ordered whichever was tapped first.
        CalendarDay first = rangeStart.isAfter(day) ? day : rangeStart;
        CalendarDay last = rangeStart.isAfter(day) ? rangeStart : day;
        // Cleared before the loop so that the next tap starts a new selection.
        rangeStart = null;
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(first.getDate());
        // Selects every day from first to last inclusive. Example: rangeStart day 10 and a tap on
        // day 7 give first 7, last 10 and the days 7, 8, 9, 10; tapping the same day twice gives
        // just that day.
        for (CalendarDay next = first; !next.isAfter(last); next = CalendarDay.from(calendar.getTime())) {
            days.add(next);
            adapter.setDateSelected(next, true);
            calendar.add(Calendar.DATE, 1);
        }
        // Completing a range reports only to the range listener, not to the date listener.
        if (rangeSelectedListener != null) {
            rangeSelectedListener.onRangeSelected(this, days);
        }
    }

    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {

        private CalendarDay minimumDate = null;
        private CalendarDay maximumDate = null;

        public StateBuilder setMinimumDate(Date date) {
            minimumDate = CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            maximumDate = CalendarDay.from(date);
            return this;
        }

        /**
         * Page from the minimum to the maximum date, staying on the shown month where it is still
         * one of them.
         */
        public void commit() {
            // The shown month is read before the range changes, since page positions shift with
            // it.
            CalendarDay shown = adapter.getDayAt(pager.getCurrentItem());
            // Dates not set on this builder are passed as null.
            adapter.setDateRange(minimumDate, maximumDate);
            pager.setCurrentItem(adapter.getPosition(shown), false);
        }
    }
}
