/*
 * Gathers string resource ids from the generated R class as constants, some under upper-case
 * aliases and some under names close to the resource names. Several resources appear under more
 * than one constant. Pointing one constant at a new resource leaves its aliases unchanged, so each
 * group of aliases has to be edited together.
 */
package renvanor;

import com.olo.pritavel.R;

/**
 * String ids read by the older gift-card screens and amount fields.
 */
public final class StringResIds {
    public static final int LINK_SUCCESS = R.string.giftcard_link_success;
    public static final int AMOUNT_PREFIX = R.string.giftcard_amount_prefix;
    public static final int RELOAD_TITLE = R.string.giftcard_reload_title;
    public static final int PURCHASE_TITLE = R.string.giftcard_purchase_title;
    public static final int ADD_GIFTCARD = R.string.giftcard_add;
    public static final int PURCHASE_GIFTCARD = R.string.giftcard_purchase;
    public static final int ADD_OPTIONS_TITLE = R.string.giftcard_add_options_title;
    /**
     * CUSTOM_AMOUNT_TITLE and CUSTOM_AMOUNT_MESSAGE appear again further down as
     * custom_amount_title and custom_amount_message.
     */
    public static final int CUSTOM_AMOUNT_TITLE = R.string.giftcard_custom_amount_title;
    public static final int CUSTOM_AMOUNT_MESSAGE = R.string.giftcard_custom_amount_message;
    /**
     * POSITIVE_BUTTON and custom_amount_confirm both point at giftcard_ok, while NEGATIVE_BUTTON,
     * negativeButton and custom_amount_cancel all point at giftcard_cancel.
     */
    public static final int POSITIVE_BUTTON = R.string.giftcard_ok;
    public static final int NEGATIVE_BUTTON = R.string.giftcard_cancel;
    /**
     * INVALID_AMOUNT and error_amount_invalid are the same resource.
     */
    public static final int INVALID_AMOUNT = R.string.giftcard_invalid_amount;
    public static final int balance_label = R.string.giftcard_balance_label;
    public static final int balance_description = R.string.giftcard_balance_description;
    public static final int card_number_description = R.string.giftcard_card_number_description;
    public static final int card_image_description = R.string.giftcard_card_image_description;
    public static final int response_date_text = R.string.giftcard_response_date_text;
    public static final int screen_name = R.string.giftcard_screen_name;
    public static final int date_format = R.string.giftcard_date_format;
    /**
     * screenName points at giftcard_add_screen_name and screen_name above points at
     * giftcard_screen_name, so the two names are not interchangeable despite looking alike.
     */
    public static final int screenName = R.string.giftcard_add_screen_name;
    public static final int dialogTitle = R.string.giftcard_add_title;
    public static final int dialogMessage = R.string.giftcard_add_message;
    public static final int positiveButton = R.string.giftcard_add_confirm;
    public static final int negativeButton = R.string.giftcard_cancel;
    public static final int emptyFieldError = R.string.giftcard_empty_field;
    public static final int custom_amount_title = R.string.giftcard_custom_amount_title;
    public static final int custom_amount_message = R.string.giftcard_custom_amount_message;
    public static final int custom_amount_confirm = R.string.giftcard_ok;
    public static final int custom_amount_cancel = R.string.giftcard_cancel;
    public static final int amount_picker_title = R.string.giftcard_amount_picker_title;
    public static final int error_amount_empty = R.string.giftcard_amount_empty;
    public static final int error_amount_invalid = R.string.giftcard_invalid_amount;
}
