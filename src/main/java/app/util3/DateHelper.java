package app.util3;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.DatePicker;

import androidx.appcompat.view.ContextThemeWrapper;

import app.resids.StringResources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parsing and formatting helpers for display dates, ISO 'yyyy-MM-dd' dates, HTTP dates and
 * relative times, plus a date picker.
 */
public class DateHelper {

    /**
     * TimeZone returns GMT, not an error, for an ID it does not recognize.
     */
    public final static TimeZone pdtZone = TimeZone.getTimeZone("America/Los_Angeles");

    /**
     * Tries to parse a Display Date with the device's short, medium and long date formats
     * and with the date format from the system settings, in that order.
     *
     * @param dateAsString Date in display format.
     * @param context      Context.
     * @return the parsed {@link Date} or <i>null</i> if this {@link Date} format is not supported.
     */
    public static Date parseDate(String dateAsString, Context context) {

        //list of possible DateFormats
        List<java.text.DateFormat> dateFormats = new ArrayList<>();

        // Order matters because the first format that parses wins. DateFormat.parse may stop
        // before the end of the string, so an earlier format can accept text meant for a later
        // one.
        dateFormats.add(DateFormat.getDateFormat(context));
        dateFormats.add(DateFormat.getMediumDateFormat(context));
        dateFormats.add(DateFormat.getLongDateFormat(context));

        // In the shown branches getDateFormat always returns a format, so the settings format is
        // always tried last.
        java.text.DateFormat dateFormat = getDateFormat(context);

        if (dateFormat != null) {
            dateFormats.add(dateFormat);
        }

        Date parsedDate = null;
        // Stops at the first success. parsedDate stays null only when every format throws
        // ParseException.
        for (int i = 0; i < dateFormats.size(); i++) {

            try {
                parsedDate = dateFormats.get(i).parse(dateAsString);
            } catch (ParseException ignored) {
                continue;
            }

            break;
        }

        if (parsedDate == null) {
            Log.e("DateHelper", "Unable to parse the given Date String: '" + dateAsString + "'");
        }

        return parsedDate;

    }


    private static DatePickerDialog createDatePicker(Context context,
                                                     int style,
                                                     int year,
                                                     int month,
                                                     int day,
                                                     DatePickerDialog.OnDateSetListener dateSetListener) {

        // Samsung devices on API 22 or lower get a Holo light dialog theme wrapper. All other
        // devices use the context unchanged.
        Context fixedContext = isSamsungOldDevice() ? new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog) : context;

        return new DatePickerDialog(fixedContext, style, dateSetListener, year, month, day);
    }

    /**
     * Formats a date range with the device date format.
     *
     * @param context   Context.
     * @param startDate Date object for start.
     * @param endDate   Date object for end.
     * @return both dates formatted into the range string if the end date is set, only the start
     * date formatted into the single date string otherwise, or an empty string if there is no
     * start date.
     */
    public static String formatDateRange(Context context, Date startDate, Date endDate) {

        // A null start gives "" whatever the end date is. A null end gives the single-date text.
        if (startDate != null) {

            if (endDate != null) {
                return String.format(context.getString(StringResources.dateRangeFormat),
                        formatDate(context, startDate),
                        formatDate(context, endDate));
            } else {
                return String.format(context.getString(StringResources.singleDateFormat), formatDate(context, startDate));
            }

        }

        return "";
    }

    /**
     * Method that converts a {@link Date} in String format (usually coming form the backend) to
     * a display Date.
     * If parsing the input date is not possible then we'll return <i>null</i>
     * <p/>
     * The {@link Date} will have the Date format of the date of the device.
     *
     * @param dateAsString Date in {@link String} format. The format must follow 'yyyy-MM-dd'. If
     *                     it does not an error message will logged.
     * @param context      Context.
     * @return Display Date (String) with date format of the device if the String is parsed
     * successfully, <i>null</i> otherwise.
     */
    public static String formatServerDate(String dateAsString, Context context) {
        Date sdf;
        try {
            // parseIsoDate is lenient, so an out-of-range month such as 13 rolls into the next
            // year instead of failing.
            sdf = parseIsoDate(dateAsString);
        } catch (ParseException e) {
            Log.e("DateHelper", "Unable to parse Input String from Server: '" + dateAsString + "'.\n" +
                    "Make sure it follows the format 'yyyy-MM-dd'");
            return null;
        }
        return formatDisplayDate(sdf, context);
    }

    /**
     * Counts the days from now until the given date.
     *
     * @param targetDate  the target date
     * @return number of days from today to the target date
     */
    public static int daysFromToday(Date targetDate) {
        // The millisecond difference is truncated toward zero to whole days. For a future target
        // one day is added when its time of day is earlier than now, and for a past target one is
        // subtracted when its time of day is later. For example, now at 18:00 and a target
        // tomorrow at 09:00: 15 h truncates to 0, then 09:00 < 18:00 makes it 1.
        Calendar today = Calendar.getInstance();
        today.getTime();

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(targetDate);
        targetCalendar.getTime();

        long targetMillis = targetCalendar.getTimeInMillis();
        long todayMillis = today.getTimeInMillis();
        // 1000 * 60 * 60 * 24 = 86,400,000 fits in an int. The subtraction is done in long.
        int diffInDays = (int) ((targetMillis - todayMillis) / (1000 * 60 * 60 * 24));

        long todayTime = toMillisOfDay(today);
        long targetTime = toMillisOfDay(targetCalendar);
        if (targetMillis >= todayMillis && targetTime < todayTime) {
            diffInDays += 1;
        } else if (targetMillis < todayMillis && targetTime > todayTime) {
            diffInDays -= 1;
        }
        return diffInDays;
    }

    /**
     * Convenience method equal to {@code DateHelper.formatDateInZone(context, date, null)}.
     */
    public static String formatDate(Context context, Date date) {
        // A null zone leaves the formatter in the device's default zone.
        return formatDateInZone(context, date, null);
    }

    /**
     * Format a display Date.
     *
     * @param date Date input.
     * @param tz String with the TimeZone.
     * <p/>
     * @return Date with given time zone in the date format from the system settings, or in the
     * long date format of the device if none is set or it is invalid.
     */
    public static String formatDateInZone(Context context, Date date, String tz) {

        java.text.DateFormat sdf;

        final ContentResolver cr = context.getContentResolver();
        final String FORMAT = Settings.System.DATE_FORMAT;
        final String dateFormat = Settings.System.getString(cr, FORMAT);
        // An empty settings pattern, or one SimpleDateFormat rejects, falls back to the device's
        // long date format. The settings pattern uses the configuration locale.
        if (TextUtils.isEmpty(dateFormat)) {
            sdf = DateFormat.getLongDateFormat(context);
        } else {
            try {
                sdf = new SimpleDateFormat(dateFormat,
                        context.getResources().getConfiguration().locale);
            } catch (IllegalArgumentException e) {
                Log.w("DateHelper", "Date format of device contains an invalid pattern character");
                sdf = DateFormat.getLongDateFormat(context);
            }
        }

        if (!TextUtils.isEmpty(tz)) {
            // An unrecognized zone ID formats in GMT.
            sdf.setTimeZone(TimeZone.getTimeZone(tz));
        }

        return sdf.format(date);
    }

    /**
     * Same result as formatDateInZone with the same arguments.
     */
    public static String formatDateZoned(Context context, Date date, String tz) {
        return DateHelper.formatDateInZone(context, date, tz);
    }

    /**
     * Method that converts a {@link Date} to the correct Date {@link String}.
     * <p/>
     * The {@link Date} will have the Date format of the date of the device if we support that format.
     * If not we'll format the Date with {@link android.text.format.DateFormat#getMediumDateFormat(Context)}
     *
     * @param dateAsSE Date in {@link Date} format.
     * @param context    Context.
     * @return Display Date (String) with date format of the device if parsed correctly, {@link
     * android.text.format.DateFormat#getMediumDateFormat(Context)} otherwise.
     */
    public static String formatDisplayDate(Date dateAsSE, Context context) {
        java.text.DateFormat dateFormat = getDateFormat(context);

        if (dateFormat != null) {
            return dateFormat.format(dateAsSE);
        } else {
            return getMediumDateFormat(context).format(dateAsSE);
        }
    }

    /**
     * Convenience method equal to {@code DateHelper.formatTimeInZone(context, date, null)}.
     */
    public static String formatTime(Context context, Date date) {
        return formatTimeInZone(context, date, null);
    }

    /**
     * getTimeFormat follows the device's 12/24-hour setting. A non-empty tz switches the zone and
     * a null or empty one keeps the default.
     */
    public static String formatTimeInZone(Context context, Date date, String tz) {
        java.text.DateFormat sdf = DateFormat.getTimeFormat(context);

        if (!TextUtils.isEmpty(tz)) {
            sdf.setTimeZone(TimeZone.getTimeZone(tz));
        }

        return sdf.format(date);
    }

    public static String getRelativeTime(Context context, long unixDate) {

        // Times are relative to now at minute resolution. Spans under a minute are detected by
        // comparing with string resources, so those resources must equal DateUtils' text in the
        // current locale.
        CharSequence charSequence = DateUtils.getRelativeTimeSpanString(unixDate,
                new Date().getTime(), DateUtils.MINUTE_IN_MILLIS);

        String relativeTime = charSequence.toString();

        // spans under a minute are replaced with a single text
        if (relativeTime.equalsIgnoreCase(context.getString(StringResources.relativeTimeNowPast)) ||
               relativeTime.equalsIgnoreCase(context.getString(StringResources.relativeTimeNowFuture))) {

            return context.getString(StringResources.relativeTimeNow);

        }

        return relativeTime;
    }


    /**
     *
     * @param context {@link Context}
     * @return medium {@link java.text.DateFormat} of the device.
     */
    public static java.text.DateFormat getMediumDateFormat(Context context) {
        return DateFormat.getMediumDateFormat(context);
    }

    /**
     * For example, 13:05:07.250 gives 13 * 3600000 + 5 * 60000 + 7 * 1000 + 250 = 47,107,250. The
     * date part is ignored.
     */
    public static long toMillisOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L
                + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Formats a date for the API.
     *
     * @param date Date to format as 'yyyy-MM-dd'.
     * @return {@link String} with the newly created format.
     */
    public static String formatIsoDate(Date date) {
        // Uses a fixed locale with ASCII digits and the device's default time zone.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return isoDateFormat.format(date);
    }

    /**
     * Method that converts a Display Date in String format to an ISO Date
     * in String.
     * <p/>
     * The input String for this to work needs to be in the Display
     * Date format of the device or a 'compatible' Date format like
     * the ones within {@link #parseDate(String, Context)}.
     *
     * @param displayDateAsString Display Date in {@link String} format.
     * @param context             Context.
     * @return ISO Date (String) following the format 'yyyy-MM-dd' if
     * parsing is successful, <i>null</i> otherwise.
     */
    public static String toIsoDate(String displayDateAsString, Context context) {
        // Null or empty input gives null without logging.
        if (TextUtils.isEmpty(displayDateAsString)) return null;

        java.text.DateFormat simpleDateFormat = getDateFormat(context);
        Date parsedDate = null;

        // When a format comes back from the settings, only it is tried. parseDate's list is used
        // only when it is null.
        if (simpleDateFormat != null) {
            try {
                parsedDate = simpleDateFormat.parse(displayDateAsString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            parsedDate = parseDate(displayDateAsString, context);
        }
        if (parsedDate == null) {
            Log.e("DateHelper", "Unable to parse Display String: '" + displayDateAsString + "'.\n" +
                    "Make sure it follows the format specified in attemptParseDate() method.");
            return null;
        }

        return formatIsoDate(parsedDate);
    }

    /**
     * Gets the Date format you use on your phone.
     * @return 'DateFormat' of the phone from the system settings, or the long date format of
     * the device if none is set or it is invalid.
     */
    @SuppressLint("SimpleDateFormat")
    public static java.text.DateFormat getDateFormat(Context context) {
        // A missing, empty or invalid settings pattern all fall back to the device's long date
        // format. A valid pattern uses the configuration locale.
        ContentResolver contentResolver = context.getContentResolver();
        String dateFormatKey = Settings.System.DATE_FORMAT;
        String userDateFormat = Settings.System.getString(contentResolver, dateFormatKey);

        //userDateFormat can still be null or empty
        if (userDateFormat != null) {
            if (!TextUtils.isEmpty(userDateFormat)) {
                try {
                    return new SimpleDateFormat(userDateFormat, context.getResources().getConfiguration
                            ().locale);
                } catch (IllegalArgumentException e) {
                    Log.w("DateHelper", "Date format of device contains an invalid pattern character");
                    return DateFormat.getLongDateFormat(context);
                }
            } else {
                Log.w("DateHelper", "Unable to get current DateFormat from Settings. Please use a different DateFormat.");
                return DateFormat.getLongDateFormat(context);
            }
        } else {
            return DateFormat.getLongDateFormat(context);
        }
    }

    /**
     * True only for Samsung devices with SDK_INT of 22 or lower.
     */
    private static boolean isSamsungOldDevice() {
        final int API_VERSION = Build.VERSION.SDK_INT;
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && API_VERSION <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static Date parseHttpDate(String httpDateStr) throws ParseException {
        final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
        // Day and month names are matched in English, as HTTP dates require. The zone is fixed to
        // GMT to match the literal.
        SimpleDateFormat inputDateFormat =
                new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return inputDateFormat.parse(httpDateStr);
    }

    public static Date parseIsoDate(String dateAsString) throws ParseException {
        // No explicit locale, default time zone, and lenient parsing.
        return new SimpleDateFormat("yyyy-MM-dd").parse(dateAsString);
    }

    public static void showDatePicker(
            Context context,
            int year,
            int month,
            int day,
            long maxDate,
            DatePickerDialog.OnDateSetListener onDateSetListener) {

        // A style of 0 lets the dialog take its theme from the context.
        final int STYLE_FOR_USE_IN_APP = 0;
        DatePickerDialog datePicker = createDatePicker(
                context,
                STYLE_FOR_USE_IN_APP, // style
                year, month, day, onDateSetListener);
        DatePicker datePickerView = datePicker.getDatePicker();
        // maxDate is in epoch milliseconds. Later dates cannot be selected.
        datePickerView.setMaxDate(maxDate);
        datePicker.show();
    }


}
