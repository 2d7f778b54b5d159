package resourceids;

/**
 * Holds one resource id, assigned once when the class loads.
 */
public final class StringIds {

    static {
        stringValue = 2131886088;
    }

    /**
     * Final, so the static block is its only assignment.
     */
    public static final int stringValue;
}
