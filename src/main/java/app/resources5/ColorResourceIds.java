/*
 * Holds one color resource id as a compile-time constant.
 */
package app.resources5;

public final class ColorResourceIds {
    public static final int colorResId = 2131099750;
}
