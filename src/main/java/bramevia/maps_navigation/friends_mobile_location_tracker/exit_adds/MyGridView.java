/*
 * Lets a caller switch the grid to full height. setExpanded stores the flag and requests a new
 * layout, and onMeasure then replaces the height constraint before GridView measures.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.exit_adds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, is as tall as all its rows, so it can sit inside a scrolling
 * layout without scrolling itself.
 */
public class MyGridView extends GridView {
    boolean expanded = false;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest AT_MOST size a measure spec can hold lets every row be measured.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        }
        // Under AT_MOST, GridView adds up the heights of its rows instead of filling a fixed
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
