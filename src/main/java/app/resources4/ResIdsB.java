package app.resources4;

public final class ResIdsB {
    /**
     * Compile-time constant, so callers inline the value and need recompiling if it changes.
     */
    public static final int resourceId = 2131230834;
}
