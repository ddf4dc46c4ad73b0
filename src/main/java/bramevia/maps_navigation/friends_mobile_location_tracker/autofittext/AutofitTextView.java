/*
 * Refits the text size whenever the view's size or text changes, measuring with a copy of the
 * view's paint and applying the result in pixels.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.autofittext;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text size shrinks, from the size the layout gives, until the text
 * fits the view's width.
 */
public class AutofitTextView extends TextView {
    float maxTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's size, in pixels, becomes the ceiling for every refit.
        maxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    /**
     * Steps down one pixel at a time, not below 1 px. Does nothing before the view has a width.
     */
    void refitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so calls made then change nothing.
        if (width <= 0)
            return;
        // A copy, so stepping the size never touches the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: starting at 40 px, a text that measures 300 px in 240 px of room shrinks to
        // about 32 px, where its width falls to about 240.
        while (size > 1 && paint.measureText(getText().toString()) > width) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
