/*
 * A centred TextView cell whose text is the day number of its CalendarDay. The day is kept in a
 * final field so that a cell can be mapped back to its date.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A day cell showing the day of the month.
 */
@SuppressLint("ViewConstructor")
class DayView extends TextView {

    final CalendarDay day;

    DayView(Context context, CalendarDay day) {
        super(context);
        this.day = day;
        setGravity(Gravity.CENTER);
        setText(String.valueOf(day.getDay()));
    }
}
