/*
 * Exposes layout resource ids from R as constants. Most keep their layout's name, while the
 * question layouts get shorter camel-case names.
 */
package resourceids;

import com.olo.pritavel.R;

/**
 * Holds the layout ids that the preference and profile-attribute challenge screens inflate.
 */
public final class LayoutIds {
    /**
     * activity_preference_detail and activity_preferences_detail are two different layouts whose
     * names differ by one letter, so picking the wrong constant inflates the other screen.
     */
    public static final int activity_preference_detail = R.layout.activity_preference_detail;
    public static final int activity_preferences_detail = R.layout.activity_preferences_detail;
    public static final int dialog_add_preference = R.layout.dialog_add_preference;
    public static final int fragment_profile_attribute = R.layout.fragment_profile_attribute;
    public static final int fragment_update_preferences = R.layout.fragment_update_preferences;
    /**
     * This item_preference is R.layout.item_preference, while resources.Layouts uses the same
     * constant name for item_preference_list.
     */
    public static final int item_preference = R.layout.item_preference;
    public static final int item_profile_attribute_boolean = R.layout.item_profile_attribute_boolean;
    public static final int item_profile_attribute_text = R.layout.item_profile_attribute_text;
    public static final int checkBoxItem = R.layout.item_question_check_box;
    public static final int checkBoxOtherItem = R.layout.item_question_check_box_other;
    public static final int questionContent = R.layout.fragment_question_content;
    public static final int questionFragment = R.layout.fragment_question;
    public static final int radioButtonItem = R.layout.item_question_radio_button;
    public static final int radioButtonOtherItem = R.layout.item_question_radio_button_other;
}
