/*
 * Exposes fixed integer constants for two layouts; nothing here computes them.
 */
package app.resourceids;

// Layout resource ids.
public final class LayoutIds {
    public static final int postItem = 2131558446;
    public static final int attachmentItem = 2131558645;
}
