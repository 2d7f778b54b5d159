package app.text;

/**
 * String helpers that StringUtils calls: only repeat.
 */
public final class Strings {

    private Strings() {
    }

    /** The string written count times in a row; "" for a count of 0 or less. */
    public static String repeat(String string, int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(string);
        }
        return out.toString();
    }
}
