/*
 * Holds one literal resource id, set in a static initializer.
 */
package app.resids;

public final class StringIds {

    public static final int sdkCheckedTextColor;

    static {
        sdkCheckedTextColor = 2131099710;
    }
}
