package app.ids4;

/**
 * Dimension ids are compile-time constants that callers inline when compiled.
 */
public final class DimenIds {
    public static final int dimenPrimary = 2131165966;
    public static final int dimenSecondary = 2131165967;
}
