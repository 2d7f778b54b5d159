package app.res;

/**
 * These are set in the static block, so they are not compile-time constants and cannot be switch
 * labels.
 */
public final class ColorIds {

    public static final int firstId;
    public static final int secondId;

    static {
        firstId = 2131689487;
        secondId = 2131689494;
    }
}
