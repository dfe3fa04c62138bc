/*
 * Parses a date-time string to epoch milliseconds with java.time and turns every failure into an
 * IOException.
 */
package util

import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.DateTimeException
import java.time.temporal.ChronoField

object ValueParsers {
    /** Reads an xs:dateTime, with or without fraction and offset (UTC when absent), as epoch milliseconds. */
    @Throws(IOException::class)
    fun parseValue(value: String?): Long {
        try {
            // A null value throws before parsing, and this IOException passes straight out because
            // only DateTimeException is caught; surrounding whitespace is trimmed first.
            val parsed = DateTimeFormatter.ISO_DATE_TIME.parse(value?.trim() ?: throw IOException("No xs:dateTime"))
            // For example, an input ending in +01:00 gives 3600 offset seconds and an instant one
            // hour earlier than the same local time read as UTC.
            val offset = if (parsed.isSupported(ChronoField.OFFSET_SECONDS)) {
                ZoneOffset.ofTotalSeconds(parsed.get(ChronoField.OFFSET_SECONDS))
            } else {
                ZoneOffset.UTC
            }
            return LocalDateTime.from(parsed).toInstant(offset).toEpochMilli()
        } catch (e: DateTimeException) {
            throw IOException("Not an xs:dateTime: $value", e)
        }
    }
}
