package app.ui.resources;

/**
 * Both values are compile-time constants that callers copy in when compiled.
 */
public final class TextIds {
    public static final int headingText = 2131689481;
    public static final int bodyText = 2131689482;
    public static final int OPTIONS_MENU = headingText;
}
