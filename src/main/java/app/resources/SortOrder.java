/*
 * Enum whose toString returns the short forms asc and desc rather than the constant names.
 */
package app.resources;

public enum SortOrder {
    Ascending("asc"),
    Descending("desc");

    private final String sortOrder;

    SortOrder(final String s) {
        sortOrder = s;
    }

    @Override
    public String toString() {
        return sortOrder;
    }
}
