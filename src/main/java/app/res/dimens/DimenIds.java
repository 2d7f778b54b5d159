/*
 * Holds a fixed dimension resource ID as a named integer constant.
 */
package app.res.dimens;

public final class DimenIds
{
  public static final int dimenRes = 2132017361;
}
