/*
 * Enum whose toString gives a layout key string. Detail and Default share mobile_detail, so the
 * string alone cannot tell them apart.
 */
package app.resources;

public enum LayoutStyle {

    Carousel("mobile_carousel"),
    List("mobile_list"),
    Detail("mobile_detail"),
    Default("mobile_detail");

    private final String text;

    LayoutStyle(final String s) {
        text = s;
    }

    @Override
    public String toString() {
        return text;
    }
}
