/*
 * A single literal resource id, assigned when the class initializes.
 */
package app.resids;

public final class DimenIds {

    public static final int loadingViewItemSpacing;

    static {
        loadingViewItemSpacing = 2131165458;
    }
}
