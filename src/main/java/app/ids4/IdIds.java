package app.ids4;

/**
 * The view id is a compile-time constant, inlined into every caller.
 */
public final class IdIds {
    public static final int idPrimary = 2131689490;
    public static final int profile_menu = idPrimary;
}
