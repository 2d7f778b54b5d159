/*
 * Holds three integer constants named for primary, secondary and tertiary colors.
 */
package app.ids4;

public final class ColorIds {
    public static final int colorPrimary = 2131034114;
    public static final int colorSecondary = 2131034137;
    public static final int colorTertiary = 2131034138;
}
