package app.resids;

/**
 * Assigned in the static block, so this is not a compile-time constant or a usable switch label.
 */
public final class StringIds {

    public static final int stringId;

    static {
        stringId = 2131099710;
    }
}
