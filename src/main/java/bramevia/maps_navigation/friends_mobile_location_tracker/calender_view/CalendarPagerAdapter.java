package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maps page positions to months through MonthCollection and pushes shared display settings to
 * every attached page.
 */
public abstract class CalendarPagerAdapter<V extends CalendarPageView> extends androidx.viewpager.widget.PagerAdapter {

    protected final CustomCalendarView calendarView;

    private DayFormatter dayFormatter = null;
    private Integer dayTextColor = null;
    private Integer weekdayTextColor = null;
    private Integer selectedDayColor = null;
    private int visibleWeeks = 4;
    private CalendarDay minDate = null;
    private CalendarDay maxDate = null;
    /**
     * Static, so every adapter instance shares one selection list. The copy-on-write list lets
     * views iterate it while days are added or removed.
     */
    public static List<CalendarDay> selectedDays = new CopyOnWriteArrayList<>();
    private WeekdayFormatter weekdayFormatter = WeekdayFormatter.DEFAULT_FORMATTER;
    private TitleFormatter titleFormatter = TitleFormatter.DEFAULT;
    private List<CalendarDecorator> decorators = new ArrayList<>();
    private List<DecoratedDay> decorations = null;
    private boolean selectable = true;
    private MonthCollection months;

    private final CalendarDay today;
    /**
     * Pages currently attached. The setters loop over these so already-built pages update without
     * being recreated.
     */
    private final ArrayDeque<V> activeViews;

    CalendarPagerAdapter(CustomCalendarView mcv) {
        this.calendarView = mcv;
        today = CalendarDay.today();
        activeViews = new ArrayDeque<>();
        activeViews.iterator();
        // This calls the abstract createMonths from the constructor, so a subclass createMonths
        // cannot rely on the subclass's own constructor having run.
        setDateRange(null, null);
    }

    private void removeOutOfRangeDays(){
        int i = 0;
        while(i<selectedDays.size()){
            final CalendarDay day = selectedDays.get(i);
            final CalendarDay min = minDate;
            final CalendarDay max = maxDate;

            if((min != null && min.isAfter(day)) ||
                    (max != null && max.isBefore(day))){
                selectedDays.remove(i);
                // Removal shifts later items left, so the index steps back. Removing index 2 from
                // [a,b,c,d] moves d to index 2, and i goes 2, 1, 2.
                i -= 1;

                // Each dropped day is reported as deselected.
                calendarView.onDateDeselected(day);
            }
            i += 1;
        }
    }

    @Override
    public int getCount() {
        return months.getCount();
    }


    public int getPosition(CalendarDay day) {
        if (day == null) {
            // A null day maps to the middle page.
            return getCount() / 2;
        } else if (minDate != null && day.isBefore(minDate)) {
            // Days outside the range clamp to the first or last page.
            return 0;
        } else if (maxDate != null && day.isAfter(maxDate)) {
            return getCount() - 1;
        } else {
            return months.indexOf(day);
        }
    }

    protected abstract int getViewPosition(V view);

    @Override
    public int getItemPosition(Object object) {
        if (isCalendarView(object)) {
            V pageView = (V) object;
            // POSITION_NONE makes the ViewPager discard and recreate the page after
            // notifyDataSetChanged.
            if (pageView.getFirstDay() == null) return POSITION_NONE;
            int position = getViewPosition(pageView);
            if (position < 0 ){
                return POSITION_NONE;
            }
            return position;
        }
        return POSITION_NONE;
    }

    /**
     * Copy the current state into another adapter
     *
     * @return the copied adapter
     */
    public CalendarPagerAdapter<?> copyStateTo(CalendarPagerAdapter<?> adapter) {
        adapter.dayFormatter = dayFormatter;
        adapter.dayTextColor = dayTextColor;
        adapter.weekdayTextColor = weekdayTextColor;
        adapter.selectedDayColor = selectedDayColor;
        adapter.visibleWeeks = visibleWeeks;
        adapter.minDate = minDate;
        adapter.maxDate = maxDate;
        // selectedDays is static, so this keeps the same shared list. The decorator and decoration
        // lists are shared by reference. months and activeViews are not copied; the target keeps
        // its own.
        adapter.selectedDays = selectedDays;
        adapter.weekdayFormatter = weekdayFormatter;
        adapter.titleFormatter = titleFormatter;
        adapter.decorators = decorators;
        adapter.decorations = decorations;
        adapter.selectable = selectable;
        return adapter;
    }

    protected abstract MonthCollection createMonths(CalendarDay min, CalendarDay max);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = createView(position);
        view.setContentDescription(calendarView.getCalendarContentDescription());
        view.setAlpha(0.0f);
        view.setSelectionEnabled(selectable);
        view.setWeekdayFormatter(weekdayFormatter);
        view.setDayFormatter(dayFormatter);
        view.setTitleFormatter(titleFormatter);
        if (dayTextColor != null) {
            view.setDayTextColor(dayTextColor);
        }
        if (weekdayTextColor != null) {
            view.setWeekdayTextColor(weekdayTextColor);
        }
        if (selectedDayColor != null) {
            view.setSelectionColor(selectedDayColor);
        }
        view.setVisibleWeeks(visibleWeeks);
        view.setMinimumDate(minDate);
        view.setMaximumDate(maxDate);
        view.setSelectedDays(selectedDays);
        container.addView(view);
        activeViews.add(view);
        view.setDecorations(decorations);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the page from activeViews keeps later setters from updating a detached view.
        V view = (V) object;
        activeViews.remove(view);
        container.removeView(view);
    }

    /**
     * Select or deselect a day and refresh the views
     *
     * @param day the day to change
     * @param selected whether the day should be selected
     */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            // Adding a day already present, or removing one that is absent, returns early without
            // refreshing.
            if (selectedDays.contains(day)) return;
            selectedDays.add(day);
        } else {
            if (!selectedDays.contains(day)) return;
            selectedDays.remove(day);
        }
        refreshSelection();
    }

    /**
     * Adapter takes responsibility for creating and attaching decorators
     *
     * @param decorators decorators to add to the calendar
     */
    public void setDecorators(List<CalendarDecorator> decorators) {
        this.decorators = decorators;
        buildDecorations();
    }

    /**
     * Enable or disable date selection in the calendar
     *
     * @param enable Should dates in calendar be selectable or not
     */
    public void setSelectable(boolean enable) {
        selectable = enable;
        for (V view : activeViews) {
            view.setSelectionEnabled(selectable);
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Construct the view for a calendar month
     *
     * @param position position of calendar month
     * @return A view
     */
    protected abstract V createView(int position);

    /**
     * Set the maximum an minimum dates that can be browsed
     *
     * @param min min allowed date
     * @param max max allowed date
     */
    public void setDateRange(CalendarDay min, CalendarDay max) {
        minDate = min;
        maxDate = max;
        for (V view : activeViews) {
            view.setMinimumDate(min);
            view.setMaximumDate(max);
        }
        //now apply dates for months to show
        months = createMonths(
                min == null ? CalendarDay.from(today.getYear() - 200, today.getMonth(), today.getDay()) : min,
                max == null ? CalendarDay.from(today.getYear() + 200, today.getMonth(), today.getDay()) : max
        );
        notifyDataSetChanged();
        // Re-applying the selection after a range change drops selected days that fall outside the
        // new bounds.
        refreshSelection();
    }

    protected abstract boolean isCalendarView(Object obj);

    /**
     * Set the formatter for the day of month numbers in the calendar.
     *
     * @param formatter new formatter.
     */
    public void setDayFormatter(DayFormatter formatter) {
        dayFormatter = formatter;
        for (V view : activeViews) {
            view.setDayFormatter(formatter);
        }
    }

    /**
     * Set the default text color for days in calendar views
     *
     * @param color new default color
     */
    public void setDayTextColor(int color) {
        dayTextColor = color;
        for (V view : activeViews) {
            view.setDayTextColor(color);
        }
    }

    /**
     * Each decorator fills fresh attributes; only those that set something are kept. The new list
     * replaces the old one on every attached page.
     */
    public void buildDecorations() {
        decorations = new ArrayList<>();
        for (CalendarDecorator decorator : decorators) {
            DecorationAttributes attributes = new DecorationAttributes();
            decorator.decorate(attributes);
            if (attributes.isDecorated()) {
                decorations.add(new DecoratedDay(decorator, attributes));
            }
        }
        for (V view : activeViews) {
            view.setDecorations(decorations);
        }
    }

    /**
     * Set the default text color for all the weekday labels at the top of the calendar
     *
     * @param color new default color
     */
    public void setWeekdayTextColor(int color) {
        // 0 is ignored, so this cannot clear a color; 0 is also what getWeekdayTextColor reports
        // when none is set.
        if (color == 0) return;
        weekdayTextColor = color;
        for (V view : activeViews) {
            view.setWeekdayTextColor(color);
        }
    }

    public int getVisibleWeeks() {
        return visibleWeeks;
    }

    /**
     * Set how many weeks should be displayed on a month view
     *
     * @param visibleWeeks number of weeks
     */
    public void setVisibleWeeks(int visibleWeeks) {
        this.visibleWeeks = visibleWeeks;
        for (V view : activeViews) {
            view.setVisibleWeeks(visibleWeeks);
        }
    }

    public CalendarDay getDayAt(int position) {
        return months.getItem(position);
    }

    public MonthCollection getMonths() {
        return months;
    }

    public void clearSelectedDays(){
        selectedDays.clear();
        refreshSelection();
    }

    public void refreshSelection(){
        removeOutOfRangeDays();
        for (V view : activeViews) {
            view.setSelectedDays(selectedDays);
        }
    }

    /**
     * Returns the live static list, so changes made by callers reach every adapter.
     */
    public List<CalendarDay> getSelectedDays(){
        return selectedDays;
    }

    protected int getWeekdayTextColor() {
        // 0 stands for no color set.
        return weekdayTextColor == null ? 0 : weekdayTextColor;
    }

    protected int getSelectedDayColor() {
        return selectedDayColor == null ? 0 : selectedDayColor;
    }

}
