/*
 * Gathers view and menu item ids from the generated R class as constants, so screens can look
 * views up through these names instead of through R.
 */
package renvanor;

import com.olo.pritavel.R;

/**
 * View and menu item ids read by the older gift-card screens.
 */
public final class InputIds {
    public static final int ACTION_MENU_ITEM = R.id.giftcards_action_add;
    public static final int TAB_LAYOUT = R.id.tab_layout;
    public static final int VIEW_PAGER = R.id.view_pager;
    public static final int EMPTY_VIEW = R.id.empty_view;
    public static final int ADD_BUTTON = R.id.add_button;
    public static final int PURCHASE_BUTTON = R.id.purchase_button;
    public static final int AMOUNT_INPUT = R.id.custom_amount_input;
    /**
     * AMOUNT_INPUT and custom_amount_input hold the same id, so either name finds the same view.
     */
    public static final int custom_amount_input = R.id.custom_amount_input;
    /**
     * From here down, the constants keep the names of their R ids, while the upper-case ones above
     * rename them.
     */
    public static final int card_balance = R.id.card_balance;
    public static final int card_number = R.id.card_number;
    public static final int response_date = R.id.response_date;
    public static final int card_image = R.id.card_image;
    public static final int card_detail_container = R.id.card_detail_container;
    public static final int balance_button = R.id.balance_button;
    public static final int redeem_button = R.id.redeem_button;
    public static final int details_button = R.id.details_button;
    public static final int firstInput = R.id.giftcard_number_input;
    public static final int secondInput = R.id.giftcard_pin_input;
}
