package com.nornelia.android.olo.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Text and keyboard helpers shared by the ordering screens.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /**
     * Two decimals with a dot, e.g. 22.5 gives "22.50"; callers parse the result back with
     * Double.parseDouble.
     */
    public static String formatDecimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Hides the soft keyboard of the activity's focused view. A fragment's getActivity() may be
     * null once it is detached; nothing is done then.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = new View(activity);
        }
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }
}
