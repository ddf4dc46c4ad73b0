package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
class WeekdayView extends TextView {

    /**
     * Kept so setFormatter can redraw the same day with the new formatter.
     */
    private int dayOfWeek;
    private WeekdayFormatter formatter = WeekdayFormatter.DEFAULT_FORMATTER;

    public WeekdayView(Context context, int dayOfWeek) {
        super(context);
        setGravity(Gravity.CENTER);
        // setTextAlignment exists only from API 17; centering gravity covers older versions.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setDayOfWeek(dayOfWeek);
    }

    /**
     * Set the day of the week to show
     *
     * @param dayOfWeek The day of the week
     */
    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        setText(formatter.format(dayOfWeek));
    }

    /**
     * Set the formatter used to make text for this view
     *
     * @param formatter new formatter to use
     */
    public void setFormatter(WeekdayFormatter formatter) {
        // Null falls back to the default, so format is never called on a null formatter.
        this.formatter = formatter == null ? WeekdayFormatter.DEFAULT_FORMATTER : formatter;
        setDayOfWeek(dayOfWeek);
    }
}
