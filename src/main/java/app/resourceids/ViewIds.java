/*
 * Fixed integer constants for three views, declared without any logic.
 */
package app.resourceids;

// View resource ids.
public final class ViewIds {
    public static final int itemView = 2131362339;
    public static final int avatar = 2131362349;
    public static final int ownerName = 2131364035;
}
