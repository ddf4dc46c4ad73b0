/*
 * A calendar pager whose scrolling and swiping are all gated by one flag, checked in each scroll
 * and touch hook before the ViewPager logic runs.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.content.Context;
import android.view.MotionEvent;

public class LockableCalendarPager extends CalendarViewPager {

    /**
     * When false, each override below returns false at once without asking the ViewPager.
     */
    private boolean scrollEnabled = true;

    public LockableCalendarPager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return scrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scrollEnabled && super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here while locked means the pager never takes touches away from its
        // child views.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }
}
