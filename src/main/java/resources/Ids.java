package resources;

import com.olo.pritavel.R;

/**
 * Holds the view ids that the preference screens look up.
 */
public final class Ids {
    public static final int fragment_container = R.id.fragment_container;
    public static final int preference_switch = R.id.preference_switch;
    public static final int toolbar = R.id.toolbar;
}
