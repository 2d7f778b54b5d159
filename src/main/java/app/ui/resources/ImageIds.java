/*
 * Holds one named int constant, which is inlined into callers at compile time.
 */
package app.ui.resources;

public final class ImageIds {
    public static final int offersListSpacing = 2131165938;
}
