package app.pritavel.util

import com.tormelor.api.common.utils.DateTimeHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date helpers over the API's UTC timestamp form (yyyy-MM-dd'T'HH:mm:ss.SSS'Z').
 */
object DateUtils2 {
    private const val API_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /**
     * Parses an API timestamp; the trailing Z means UTC. An unparseable string yields now.
     */
    @JvmOverloads
    fun parseDate(date: String, inUTC: Boolean = true): Date = DateTimeHelper.parseStringToDate(date, inUTC)

    /**
     * Renders the date with the pattern in the device zone, or, without a pattern, as an API
     * timestamp in UTC (the form parseDate reads back).
     */
    fun formatDate(date: Date?, pattern: String?): String {
        if (date == null) return ""
        if (pattern == null) {
            val format = SimpleDateFormat(API_FORMAT, Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(date)
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /**
     * Renders an API timestamp with the pattern in the device zone; "" when it does not parse.
     */
    fun format(date: String, pattern: String): String = DateTimeHelper.formatStringDateTo(date, pattern)

    object DateUtilsCompanion {
        fun formatDate(date: String, pattern: String): String = DateUtils2.format(date, pattern)

        fun formatDate(date: Date?, pattern: String?): String = DateUtils2.formatDate(date, pattern)
    }
}
