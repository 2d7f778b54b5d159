/*
 * Holds a fixed style resource ID as a named integer constant.
 */
package app.res.styles;

public final class StyleIds
{
  public static final int styleRes = 2132083956;
}
