package app.ui.resources;

/**
 * Inlined compile-time constants, so a change here needs callers recompiled too.
 */
public final class ButtonIds {
    public static final int primaryButton = 2131427446;
    public static final int secondaryButton = 2131427447;
}
