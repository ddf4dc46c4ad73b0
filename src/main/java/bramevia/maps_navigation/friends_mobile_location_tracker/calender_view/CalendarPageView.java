/*
 * Lays out one month page as a vertical stack: the title at child 0, the weekday header at child
 * 1, and from child 2 on the week rows that setVisibleWeeks builds. Every setter that touches day
 * cells stores its value and calls update. update reapplies visibility, enabled state, text
 * colour, text and background to all cells, so the setters may come in any order. Taps on enabled
 * cells go back to the owning CustomCalendarView.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import bramevia.maps_navigation.friends_mobile_location_tracker.R;

/**
 * One month: a title, a row of weekday headers and rows of day cells from the Sunday on or before
 * the first of the month. Only days of this month inside the minimum and maximum dates can be
 * picked; the others are disabled, and days of other months are hidden unless the calendar shows
 * other dates.
 */
@SuppressLint("ViewConstructor")
public class CalendarPageView extends LinearLayout implements View.OnClickListener {

    private final CustomCalendarView calendarView;
    private final CalendarDay firstDay;
    private final TextView title;
    private final List<WeekdayView> weekdayViews = new ArrayList<>();
    /**
     * Cells in display order, seven per week row, rebuilt by setVisibleWeeks.
     */
    private final List<DayView> dayViews = new ArrayList<>();
    private boolean selectionEnabled = true;
    /**
     * null here and in dayFormatter leaves the cells' own colour and text untouched.
     */
    private Integer dayTextColor = null;
    private DayFormatter dayFormatter = null;
    private int selectionColor;
    private CalendarDay minDate = null;
    private CalendarDay maxDate = null;
    /**
     * Starts empty, so until setSelectedDays no cell gets the selection background.
     */
    private Collection<CalendarDay> selectedDays = Collections.emptyList();
    private List<DecoratedDay> decorations = null;

    public CalendarPageView(CustomCalendarView calendarView, CalendarDay firstDay) {
        super(calendarView.getContext());
        this.calendarView = calendarView;
        this.firstDay = firstDay;
        setOrientation(VERTICAL);
        // The default selection colour comes from resources until setSelectionColor replaces it.
        selectionColor = ContextCompat.getColor(getContext(), R.color.calendar_selection);
        title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        addView(title);
        LinearLayout header = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            // Headers run from Sunday to Saturday, matching the day rows.
            WeekdayView view = new WeekdayView(getContext(), Calendar.SUNDAY + i);
            weekdayViews.add(view);
            // Width 0 with weight 1 shares the width equally among the seven headers.
            header.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header);
    }

    public CalendarDay getFirstDay() {
        return firstDay;
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        update();
    }

    /**
     * Header setters skip update because only the weekday views change.
     */
    public void setWeekdayFormatter(WeekdayFormatter formatter) {
        for (WeekdayView view : weekdayViews) {
            view.setFormatter(formatter);
        }
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        // The title is formatted from firstDay, which never changes, so one call is enough.
        title.setText(formatter.format(firstDay));
    }

    public void setDayTextColor(int color) {
        dayTextColor = color;
        update();
    }

    public void setDayFormatter(DayFormatter formatter) {
        dayFormatter = formatter;
        update();
    }

    public void setWeekdayTextColor(int color) {
        for (WeekdayView view : weekdayViews) {
            view.setTextColor(color);
        }
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        update();
    }

    /**
     * Rebuild the day cells as that many rows of seven days.
     */
    public void setVisibleWeeks(int weeks) {
        // Keeps the title and header and drops any earlier week rows before rebuilding.
        removeViews(2, getChildCount() - 2);
        dayViews.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDay.getDate());
        // Steps back to the Sunday on or before firstDay: if the first is a Wednesday (DAY_OF_WEEK
        // 4), SUNDAY 1 minus 4 moves the date 3 days back.
        calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        for (int week = 0; week < weeks; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                // Each cell's day is fixed here; update later decides whether it shows and whether
                // it can be picked.
                DayView view = new DayView(getContext(), CalendarDay.from(calendar.getTime()));
                view.setOnClickListener(this);
                dayViews.add(view);
                row.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                calendar.add(Calendar.DATE, 1);
            }
            // Rows have height 0 and weight 1, so the given number of weeks share the page height
            // equally.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // New cells start unstyled, so the current state is applied at once.
        update();
    }

    public void setMinimumDate(CalendarDay day) {
        minDate = day;
        update();
    }

    public void setMaximumDate(CalendarDay day) {
        maxDate = day;
        update();
    }

    public void setSelectedDays(Collection<CalendarDay> days) {
        selectedDays = days;
        update();
    }

    public void setDecorations(List<DecoratedDay> decorations) {
        this.decorations = decorations;
        update();
    }

    @Override
    public void onClick(View v) {
        // performClick reaches here even on a disabled view, so the check is made here.
        if (v.isEnabled()) {
            calendarView.onDayClicked(((DayView) v).day);
        }
    }

    /**
     * Set every day cell from the current state. A decoration's background wins over the
     * selection's.
     */
    private void update() {
        for (DayView view : dayViews) {
            CalendarDay day = view.day;
            boolean inMonth = day.getMonth() == firstDay.getMonth();
            view.setVisibility(inMonth || calendarView.showOtherDates != 0 ? VISIBLE : INVISIBLE);
            // Both bounds are inclusive: a day equal to minDate is not after it, so it stays
            // enabled.
            view.setEnabled(selectionEnabled && inMonth
                    && (minDate == null || !minDate.isAfter(day)) && (maxDate == null || !maxDate.isBefore(day)));
            if (dayTextColor != null) {
                view.setTextColor(dayTextColor);
            }
            if (dayFormatter != null) {
                view.setText(dayFormatter.format(day));
            }
            // Recomputed from scratch each time, so a day dropped from selectedDays loses its
            // background.
            Drawable background = inMonth && selectedDays.contains(day) ? new ColorDrawable(selectionColor) : null;
            if (inMonth && decorations != null) {
                for (DecoratedDay decorated : decorations) {
                    // Decorators are checked in list order, and the last match sets the
                    // background.
                    if (decorated.decorator.shouldDecorate(day)) {
                        // newDrawable gives each cell its own drawable built from the shared
                        // constant state.
                        background = decorated.attributes.getBackgroundDrawable().getConstantState().newDrawable();
                    }
                }
            }
            view.setBackground(background);
        }
    }
}
