/*
 * A Spinner that tells its item-selected listener again when setSelection is called twice in a row
 * with the same position.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class AlikeSpinner extends Spinner {

    /**
     * Starts at -1, so the first setSelection call can never count as a repeat.
     */
    int lastPosition = -1;

    public AlikeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Notify the listener again when the same position is selected twice
        if (position == getSelectedItemPosition() && lastPosition == position)
            getOnItemSelectedListener().onItemSelected(null, null, position, 0);
        lastPosition = position;
    }

}
