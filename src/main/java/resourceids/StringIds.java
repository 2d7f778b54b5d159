/*
 * Collects string ids: one fixed int assigned in a static block, which is therefore not a
 * compile-time constant, and a group of aliases that copy ids from the app's R.string.
 */
package resourceids;

import com.olo.pritavel.R;

public final class StringIds {

    static {
        stringValue = 2131886088;
    }

    public static final int stringValue;

    // The preference detail screen and its add-value dialog.
    public static final int add_preference_cancel = R.string.add_preference_cancel;
    public static final int add_preference_confirm = R.string.add_preference_confirm;
    public static final int add_preference_screen_name = R.string.add_preference_screen_name;
    public static final int add_preference_title = R.string.add_preference_title;
    public static final int delete_preference_cancel = R.string.delete_preference_cancel;
    public static final int delete_preference_confirm = R.string.delete_preference_confirm;
    public static final int delete_preference_message = R.string.delete_preference_message;
    public static final int delete_preference_title = R.string.delete_preference_title;
    public static final int known_preference_error = R.string.known_preference_error;
    public static final int known_preference_error_message = R.string.known_preference_error_message;
    public static final int preference_detail_screen_name = R.string.preference_detail_screen_name;
}
