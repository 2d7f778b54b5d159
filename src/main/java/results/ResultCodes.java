package results;

/**
 * Result codes of the gift-card manage screen; it returns the code plus one.
 */
public final class ResultCodes {
    public static final int LINKED_RESULT = 1;
    public static final int PURCHASE_RESULT = 2;
}
