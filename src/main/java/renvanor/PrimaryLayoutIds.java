package renvanor;

/**
 * Literal layout resource ids. They stay valid only while the build assigns these same ids.
 */
public final class PrimaryLayoutIds {

  public static final int LAYOUT_A = 2131558678;

  public static final int LAYOUT_B = 2131558679;

  public static final int LAYOUT_C = 2131558835;

  public static final int LAYOUT_D = 2131558836;
  public static final int addGiftcardDialog = LAYOUT_A;
  public static final int dialog_custom_amount = LAYOUT_B;
  public static final int CUSTOM_AMOUNT_LAYOUT = LAYOUT_B;
  public static final int fragment_giftcard = LAYOUT_C;
  public static final int CONTENT_LAYOUT = LAYOUT_D;
}
