package resourceids;

import com.olo.pritavel.R;

/**
 * Holds the layout ids that the preference and profile-attribute challenge screens inflate.
 */
public final class LayoutIds {
    public static final int activity_preference_detail = R.layout.activity_preference_detail;
    public static final int activity_preferences_detail = R.layout.activity_preferences_detail;
    public static final int dialog_add_preference = R.layout.dialog_add_preference;
    public static final int fragment_profile_attribute = R.layout.fragment_profile_attribute;
    public static final int fragment_update_preferences = R.layout.fragment_update_preferences;
    public static final int item_preference = R.layout.item_preference;
    public static final int item_profile_attribute_boolean = R.layout.item_profile_attribute_boolean;
    public static final int item_profile_attribute_text = R.layout.item_profile_attribute_text;
}
