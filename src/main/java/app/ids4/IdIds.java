/*
 * Holds a single integer constant named profile_menu.
 */
package app.ids4;

public final class IdIds {
    public static final int profile_menu = 2131689490;
}
