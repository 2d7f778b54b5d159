/*
 * Holds fixed color resource IDs as named integer constants.
 */
package app.res.ids;

public final class ColorIds
{
  public static final int redemptionPrimary = 2131100816;
  public static final int requiredAttributeOptionText = 2131100817;
}
