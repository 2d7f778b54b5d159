/*
 * Holds one fixed int identifier, themeId, as a compile-time constant.
 */
package app.ids3;

public final class ThemeIds {
  public static final int themeId = 2132083208;
}
