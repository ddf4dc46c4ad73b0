package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomCalendarViewTest {

    private CustomCalendarView calendar;
    private final List<Object> events = new ArrayList<>();

    /** As the history page sets it up: 1 to 20 March 2024, range mode. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new CustomCalendarView(activity, null);
        activity.setContentView(calendar);
        calendar.setSelectionMode(3);
        calendar.setShowOtherDates(2);
        calendar.state().edit()
                .setMinimumDate(CalendarDay.from(2024, 2, 1).getDate())
                .setMaximumDate(CalendarDay.from(2024, 2, 20).getDate())
                .commit();
        calendar.setOnDateChangedListener((widget, date, selected) -> events.add(date));
        calendar.setOnRangeSelectedListener((widget, dates) -> events.add(dates));
        calendar.setSelectedDate(CalendarDay.from(2024, 2, 20));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoTapsSelectTheDaysBetweenInOrder() {
        tap(CalendarDay.from(2024, 2, 8));
        tap(CalendarDay.from(2024, 2, 5));
        assertEquals(Arrays.asList(CalendarDay.from(2024, 2, 8), Arrays.asList(CalendarDay.from(2024, 2, 5),
                CalendarDay.from(2024, 2, 6), CalendarDay.from(2024, 2, 7), CalendarDay.from(2024, 2, 8))), events);
    }

    @Test
    public void aDayPastTheMaximumCannotBePicked() {
        tap(CalendarDay.from(2024, 2, 21));
        assertTrue(events.isEmpty());
        assertEquals(CalendarDay.from(2024, 2, 20), calendar.getSelectedDate());
    }

    private void tap(CalendarDay day) {
        assertTrue(find(calendar, day).performClick());
    }

    private static DayView find(View view, CalendarDay day) {
        if (view instanceof DayView && ((DayView) view).day.equals(day)) return (DayView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            DayView found = find(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }
}
