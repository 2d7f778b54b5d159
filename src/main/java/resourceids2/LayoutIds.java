/*
 * Holds a single layout resource id, assigned once in a static initializer.
 */
package resourceids2;

public final class LayoutIds {
  public static final int layout;
  static {
    layout = 2131558500;
  }
}
