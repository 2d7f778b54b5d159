package app.ids4;

/**
 * The layout id is a compile-time constant, inlined into every caller.
 */
public final class LayoutIds {
    public static final int layoutPrimary = 2131231861;
}
