package app.res.ids;

public final class ColorIds
{
  /**
   * Resource id constants; they must match the ids in the app's compiled resources.
   */
  public static final int primaryColorRes = 2131100816;
  public static final int accentColorRes = 2131100817;
}
