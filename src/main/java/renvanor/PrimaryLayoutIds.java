/*
 * Layout resource id constants for the gift card dialogs and fragments.
 */
package renvanor;

public final class PrimaryLayoutIds {

  public static final int DIALOG_ADD_GIFTCARD = 2131558678;

  public static final int DIALOG_CUSTOM_AMOUNT = 2131558679;

  public static final int FRAGMENT_GIFTCARD = 2131558835;

  public static final int FRAGMENT_GIFTCARDS_PAGER = 2131558836;
  /**
   * Alias names sharing the values above, so callers may use either name.
   */
  public static final int addGiftcardDialog = DIALOG_ADD_GIFTCARD;
  public static final int dialog_custom_amount = DIALOG_CUSTOM_AMOUNT;
  public static final int CUSTOM_AMOUNT_LAYOUT = DIALOG_CUSTOM_AMOUNT;
  public static final int fragment_giftcard = FRAGMENT_GIFTCARD;
  public static final int CONTENT_LAYOUT = FRAGMENT_GIFTCARDS_PAGER;
}
