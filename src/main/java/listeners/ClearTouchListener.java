/*
 * The constructor puts the drawable in the end slot of a TextView's compound drawables. onTouch
 * clears the text when a finger lifts over the strip the icon occupies at the right edge. With a
 * null drawable, or a view that is not a TextView, neither does anything and touches pass through.
 */
package listeners;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Puts a clear icon at the end of a text field; a tap on the icon empties the field. Other
 * touches go on to the field.
 */
public class ClearTouchListener implements View.OnTouchListener {
    private final Drawable clearDrawable;

    public ClearTouchListener(Drawable clearDrawable, View view) {
        this.clearDrawable = clearDrawable;
        if (clearDrawable != null && view instanceof TextView) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
            // first; the start, top and bottom slots keep the view's existing drawables.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            TextView textView = (TextView) view;
            Drawable[] drawables = textView.getCompoundDrawables();
            textView.setCompoundDrawables(drawables[0], drawables[1], clearDrawable, drawables[3]);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (clearDrawable == null || !(view instanceof TextView) || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // With width 400, right padding 16 and a 48-wide icon, iconStart is 336: a lift at x 340
        // clears the text, while one at x 300 returns false.
        int iconStart = view.getWidth() - view.getPaddingRight() - clearDrawable.getBounds().width();
        if (event.getX() >= iconStart) {
            ((TextView) view).setText("");
            return true;
        }
        return false;
    }
}
