/*
 * Holds two fixed int identifiers, firstId and secondId, as compile-time constants.
 */
package app.ids3;

public final class TitleIds {
  public static final int firstId = 2132019483;

  public static final int secondId = 2132019484;
}
