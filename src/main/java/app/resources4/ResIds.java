package app.resources4;

public final class ResIds {
    /**
     * Compile-time constant, so callers inline the value and need recompiling if it changes.
     */
    public static final int resIdsAResource = 2131034152;

    /**
     * Compile-time constant, so callers inline the value and need recompiling if it changes.
     */
    public static final int resIdsBResource = 2131230834;

    /**
     * All three are compile-time constants inlined into callers; changing one needs recompiling them.
     */
    public static final int resIdsDFirst = 2131558429;

    public static final int resIdsDSecond = 2131558628;

    public static final int resIdsDThird = 2131558886;

    /**
     * Compile-time constant, so callers inline the value and need recompiling if it changes.
     */
    public static final int resIdsEResource = 2131755008;

    /**
     * Compile-time constant, so callers inline the value and need recompiling if it changes.
     */
    public static final int resIdsFResource = 2131886091;

    /**
     * Compile-time constant, so callers inline the value and need recompiling if it changes.
     */
    public static final int resIdsGResource = 2132019244;
}
