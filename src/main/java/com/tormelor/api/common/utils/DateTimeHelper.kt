/*
 * Converts between timestamps in the fixed "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" text pattern, Date
 * objects and caller-chosen output patterns. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls. Because 'Z' is quoted, it is a literal character, and only
 * the formatter's timeZone decides how the clock time is read or written.
 */
package com.tormelor.api.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTimeHelper {
    companion object {
        /**
         * Input is always read as UTC. For example, "…T10:00:00.000Z" with outputFormat "HH:mm" on
         * a UTC+2 device gives "12:00", or "10:00" when returnUTC is true.
         */
        fun formatStringDateTo(date: String, outputFormat: String, returnUTC: Boolean = false): String {
            try {
                if (date.isNotEmpty()) {
                    val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                    utcFormat.timeZone = TimeZone.getTimeZone("UTC")

                    val fromTimeZone = TimeZone.getDefault().id
                    val to = SimpleDateFormat(outputFormat, Locale.getDefault())
                    to.timeZone = if (returnUTC) (TimeZone.getTimeZone("UTC")) else TimeZone.getTimeZone(fromTimeZone);

                    val dateUTC = utcFormat.parse(date)

                    if (dateUTC != null) {
                        return to.format(dateUTC)
                    }
                }
            } catch (ex: java.lang.Exception) {
                //empty
            }
            // Empty input, a parse failure or a bad outputFormat all end here and return an empty
            // string.
            return ""
        }

        fun parseDateToString(date: Date): String {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
        }

        /**
         * With inUTC false, the same text is read as device-local clock time, so the resulting
         * instant shifts by the device offset.
         */
        fun parseStringToDate(dateStr: String, inUTC: Boolean = false): Date {
            return try {
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                format.timeZone = if (inUTC) (TimeZone.getTimeZone("UTC")) else TimeZone.getDefault()
                format.parse(dateStr)

            } catch (ex: ParseException) {
                // Only a ParseException falls back to the current time. Other exceptions
                // propagate.
                Date()
            }
        }
    }
}
