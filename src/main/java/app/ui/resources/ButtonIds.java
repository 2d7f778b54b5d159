/*
 * Holds two named int constants, which are inlined into callers at compile time.
 */
package app.ui.resources;

public final class ButtonIds {
    public static final int offerBackgroundHeight = 2131427446;
    public static final int offerBackgroundWidth = 2131427447;
}
