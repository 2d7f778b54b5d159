package app.resources4;

public final class ResIdsG {
    /**
     * Compile-time constant, so callers inline the value and need recompiling if it changes.
     */
    public static final int resourceId = 2132019244;
}
