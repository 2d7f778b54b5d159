package app.resources4;

/**
 * All three are compile-time constants inlined into callers; changing one needs recompiling them.
 */
public final class ResIdsD {
    public static final int firstResourceId = 2131558429;

    public static final int secondResourceId = 2131558628;

    public static final int thirdResourceId = 2131558886;
}
