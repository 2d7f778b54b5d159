/*
 * Holds one fixed int set in a static block, so it is not a compile-time constant.
 */
package resourceids;

public final class DimenIds {

    static {
        dimenValue = 2131166008;
    }

    public static final int dimenValue;
}
