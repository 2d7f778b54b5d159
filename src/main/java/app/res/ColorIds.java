/*
 * Two fixed integer resource ids; assigned in a static block, so not compile-time constants.
 */
package app.res;

public final class ColorIds {

    public static final int newsfeedMenu;
    public static final int secondId;

    static {
        newsfeedMenu = 2131689487;
        secondId = 2131689494;
    }
}
