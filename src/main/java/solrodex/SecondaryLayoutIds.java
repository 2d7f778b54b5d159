/*
 * Holds two integer layout resource id constants.
 */
package solrodex;

public final class SecondaryLayoutIds {

  public static final int ACTIVITY_SHARE_REFERRAL = 2131558524;

  public static final int LAYOUT_B = 2131558731;
}
