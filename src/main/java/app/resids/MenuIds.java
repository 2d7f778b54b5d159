/*
 * Two hard-coded integer resource ids, assigned once when the class initializes.
 */
package app.resids;

public final class MenuIds {

    public static final int delayButtonTheme;
    public static final int sdkToolbarTheme;

    static {
        delayButtonTheme = 2132082994;
        sdkToolbarTheme = 2132083000;
    }
}
