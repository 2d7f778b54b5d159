/*
 * Stateless static helpers that format numbers and reshape or clean strings for display.
 */
package app.util3;

import android.text.Html;
import android.text.TextUtils;

import app.text.Strings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    private static final String[] UNITS = new String[]{"", "K", "M", "B", "T", "P", "E"};

    public static String formatNumber(double number) {
        // Whole values print without ".0": 12.0 gives "12", while 12.5 stays "12.5". Whole values
        // of any size print in full.
        return number % 1 == 0 ? new BigDecimal(number).toPlainString() : String.valueOf(number);
    }

    public static String parseNumericString(String value) {
        double number = 0;
        try {
            // Text that doesn't parse leaves number at 0, so "abc" formats as "0".
            number = Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
        }

        return formatNumber(number);
    }

    public static boolean isBlank(String string) {
        if (TextUtils.isEmpty(string)) {
            return true;
        } else {
            // Whitespace-only text such as "  " also counts as blank.
            return string.trim().isEmpty();
        }
    }

    public static String maskCardNumber(String data) {
        int length = data.length();
        // "1234567890" gives "XXXXXX7890", and four or fewer characters are masked entirely, so
        // "123" gives "XXX". The argument must not be null.
        if (length > 4) {
            return Strings.repeat("X", length - 4) + data.substring(length - 4, length);
        } else {
            return Strings.repeat("X", length);
        }
    }

    public static CharSequence trimTrailingNewlines(CharSequence text) {
        // Removes only '\n' characters at the end: "ab\n\n" becomes "ab", and text made only of
        // newlines becomes empty.
        while (!TextUtils.isEmpty(text) && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Group a string by chunks of 4 characters seperated by whitespace.
     */
    public static String groupIntoChunks(String input) {
        int size = 4;
        List<String> output = new ArrayList<>();
        String text = String.valueOf(input);
        for (int i = 0, length = text.length(), chunkSize = size, start = 0; i < length; ) {
            // The last chunk is clipped to the length: "123456789" gives "1234", "5678" and "9",
            // joined as "1234 5678 9".
            output.add(text.substring(start, start + chunkSize > length ? length : start + chunkSize));
            i += size;
            start = i;
        }

        return TextUtils.join(" ", output);
    }

    public static String stripHtml(String htmlString) {
        // Null or empty input returns an empty string without calling the parser.
        return TextUtils.isEmpty(htmlString) ? "" : Html.fromHtml(htmlString).toString();
    }

}
