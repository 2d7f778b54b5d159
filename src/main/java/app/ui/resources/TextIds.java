/*
 * Holds named int constants; OPTIONS_MENU is an alias with the same value as
 * offerResponseDetailsMenu.
 */
package app.ui.resources;

public final class TextIds {
    public static final int offerResponseDetailsMenu = 2131689481;
    public static final int offersListMenu = 2131689482;
    public static final int OPTIONS_MENU = offerResponseDetailsMenu;
}
