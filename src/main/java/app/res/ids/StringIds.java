/*
 * Holds a fixed string resource ID as a named integer constant.
 */
package app.res.ids;

public final class StringIds
{
  public static final int appNameRes = 2132082710;
}
