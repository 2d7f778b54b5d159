/*
 * Four shared SimpleDateFormat instances fixed to Locale.US, so month names and AM/PM markers do
 * not follow the device language. The patterns run from numeric dates with two-digit years to a
 * 12-hour date-time with time zone.
 */
package app.attr;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class contains formatters that can be used throughout the code.
 *
 */
public class DateFormats {
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yy",
            Locale.US);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "MM/dd/yyyy h:mma zzz", Locale.US);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy",
            Locale.US);
    public static final SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("MMM dd, yyyy",
            Locale.US);
}
