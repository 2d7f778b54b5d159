package app.text;

/**
 * String helpers that the platform lacks on older API levels.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * The string repeated count times; "" for a count of 0 or less.
     */
    public static String repeat(String string, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(string);
        }
        return builder.toString();
    }
}
