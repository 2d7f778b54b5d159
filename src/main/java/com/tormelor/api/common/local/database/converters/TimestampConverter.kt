/*
 * Converts between nullable millisecond Long timestamps and Date objects, passing null through
 * both ways.
 */
package com.tormelor.api.common.local.database.converters

import java.util.Date

class TimestampConverter {

    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
