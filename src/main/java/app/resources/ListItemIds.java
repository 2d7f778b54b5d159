/*
 * Holds a single named int constant, which is inlined into callers at compile time.
 */
package app.resources;

public final class ListItemIds {
    public static final int supportedLanguages = 2130903069;
}
