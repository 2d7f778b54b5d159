/*
 * Exposes layout resource ids from R as constants named after each layout.
 */
package resources;

import com.olo.pritavel.R;

/**
 * Holds the layout ids that the preference list and detail screens inflate.
 */
public final class Layouts {
    public static final int activity_preferences = R.layout.activity_preferences;
    public static final int fragment_preferences = R.layout.fragment_preferences;
    public static final int item_domain_multi_select = R.layout.item_domain_multi_select;
    public static final int item_domain_single_select = R.layout.item_domain_single_select;
    public static final int item_empty = R.layout.item_empty;
    /**
     * This constant inflates item_preference_list, not R.layout.item_preference, which
     * resourceids.LayoutIds exposes under the same name.
     */
    public static final int item_preference = R.layout.item_preference_list;
    public static final int item_preference_switch = R.layout.item_preference_switch;
}
