package resources;

import com.olo.pritavel.R;

/**
 * Holds the string ids that the preference list and detail screens show.
 */
public final class Strings {
    public static final int empty_domain_list = R.string.empty_domain_list;
    public static final int preferences_screen_name = R.string.preferences_screen_name;
    public static final int saving_preferences = R.string.saving_preferences;
}
