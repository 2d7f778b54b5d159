/*
 * Declares a single no-argument refresh() hook with no result, for implementers to act on when
 * called.
 */
package app.attr;

public interface Refreshable {
    void refresh();
}
