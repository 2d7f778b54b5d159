/*
 * One hard-coded resource id, set in a static initializer.
 */
package app.resids;

public final class IntegerIds {

    public static final int carouselDelayMillis;

    static {
        carouselDelayMillis = 2131427333;
    }
}
