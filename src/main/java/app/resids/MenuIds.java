package app.resids;

/**
 * Assigned in the static block, so these are not compile-time constants or usable switch labels.
 */
public final class MenuIds {

    public static final int firstMenuId;
    public static final int secondMenuId;

    static {
        firstMenuId = 2132082994;
        secondMenuId = 2132083000;
    }
    public static final int menuIdA = firstMenuId;
    public static final int menuIdB = secondMenuId;
}
