/*
 * Holds one integer resource id constant named GIFTCARDS_MENU.
 */
package renvanor;

public final class PrimaryDimenIds {

  public static final int GIFTCARDS_MENU = 2131689479;
}
