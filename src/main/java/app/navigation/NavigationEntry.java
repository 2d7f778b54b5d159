/*
 * Pairs a navigation item with a title and subtitle, all set once in the constructor. Only the
 * subtitle has a getter.
 */
package app.navigation;

public class NavigationEntry {
    private final NavigationItem fragment;
    private final String title;
    private final String subtitle;

    public NavigationEntry(NavigationItem fragment, String title, String subtitle) {
        this.fragment = fragment;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
