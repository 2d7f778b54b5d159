/*
 * Holds two named int constants, which are inlined into callers at compile time.
 */
package app.ui.resources;

public final class ColorIds {
    public static final int primaryColor = 2131231670;
    public static final int listDivider = 2131231735;
}
