package app.ids4;

/**
 * String ids are compile-time constants, so their values are copied into callers.
 */
public final class StringIds {
    public static final int stringPrimary = 2131099714;
    public static final int stringSecondary = 2131099890;
}
