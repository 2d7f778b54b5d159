/*
 * Holds string resource ids in one class. Two are fixed integer literals. The rest are copied one
 * for one from the generated R.string class, so callers can reach them here under the same names.
 */
package app.ids4;

import com.olo.pritavel.R;

public final class StringIds {
    /**
     * These two are plain literals, so unlike the fields below they are not tied to the generated
     * R class at compile time.
     */
    public static final int resendCodeEnabled = 2131099714;
    public static final int resendCodeDisabled = 2131099890;

    /**
     * String ids read by ShippingDetailsActivity.
     */
    public static final int award_confirmation_message = R.string.award_confirmation_message;
    /**
     * Like award_confirmation_message above, each field from here on mirrors the R.string entry of
     * the same name, so renaming or removing that resource stops this class compiling.
     */
    public static final int award_confirmation_title = R.string.award_confirmation_title;
    public static final int city_required_error = R.string.city_required_error;
    public static final int country_required_error = R.string.country_required_error;
    public static final int first_name_required_error = R.string.first_name_required_error;
    public static final int last_name_required_error = R.string.last_name_required_error;
    public static final int negative_button = R.string.negative_button;
    public static final int phone_number_required_error = R.string.phone_number_required_error;
    public static final int positive_button = R.string.positive_button;
    public static final int shipping_confirmation_message = R.string.shipping_confirmation_message;
    public static final int shipping_confirmation_title = R.string.shipping_confirmation_title;
    public static final int state_required_error = R.string.state_required_error;
    public static final int street_address_required_error = R.string.street_address_required_error;
    public static final int unsaved_changes_message = R.string.unsaved_changes_message;
    public static final int unsaved_changes_title = R.string.unsaved_changes_title;
    public static final int zip_code_required_error = R.string.zip_code_required_error;
}
