package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

/** What a screen shows: its window laid out as a frame would, and the texts a user sees. */
public final class Views {

    private Views() {
    }

    /** Lays the view's window out at 1080 x 1920, as a frame would; returns the view. */
    public static <V extends View> V laidOut(V view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return view;
    }

    /**
     * Asserts that a user sees the view, and returns it: in its window laid out at 1080 x 1920, it is
     * shown, has a size and lies inside the window, once the scrolling containers around it have
     * brought it there as a user scrolls; a button shows a word.
     */
    public static <V extends View> V drawn(V view) {
        laidOut(view);
        String name = (view.getId() >>> 24) != 0x7f ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        laidOut(view);
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        assertFalse(name + " has no size", r.isEmpty());
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            r.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
            assertTrue(name + " lies outside the screen", r.intersect(0, 0, parent.getWidth(), parent.getHeight()));
        }
        if (view instanceof Button) {
            assertFalse(name + " shows no word", ((Button) view).getText().toString().trim().isEmpty());
        }
        return view;
    }

    /** Asserts that a user sees the views one below the other, in this order, as the page lays them out. */
    public static void inOrder(View... views) {
        int bottom = 0;
        for (View view : views) {
            int top = drawn(view).getTop();
            for (View p = view; p.getParent() instanceof View; p = (View) p.getParent()) {
                top += ((View) p.getParent()).getTop();
            }
            assertTrue(view.getResources().getResourceEntryName(view.getId()) + " is above the view before it", top >= bottom);
            bottom = top + view.getHeight();
        }
    }

    /** A tap on an enabled view that a user sees, then the main looper runs. */
    public static void tap(View view) {
        assertTrue("a tap on a disabled view", drawn(view).isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into a field that a user sees once, with its label: the field's own hint, or that of the
     * TextInputLayout around it, whose field it must be.
     */
    public static void type(EditText field, String text) {
        drawn(field);
        CharSequence label = field.getHint();
        for (View p = field; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof TextInputLayout) {
                TextInputLayout layout = (TextInputLayout) p.getParent();
                assertEquals("the field of its TextInputLayout", layout.getEditText(), field);
                label = layout.getHint();
            }
        }
        assertFalse("a field with no label", label == null || label.toString().trim().isEmpty());
        field.setText(text);
    }

    /** The row at a position, scrolled into the list's window as a user would. */
    public static View row(RecyclerView list, int position) {
        laidOut(list);
        list.scrollToPosition(position);
        laidOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    /** The texts of the shown TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
