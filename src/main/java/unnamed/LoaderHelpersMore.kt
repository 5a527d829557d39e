@file:JvmName("LoaderHelpersMore")

package unnamed

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime

private val timeFormat = LocalDateTime.Format {
    year(); char('-'); monthNumber(Padding.ZERO); char('-'); day(Padding.ZERO)
    char(' '); hour(Padding.ZERO); char(':'); minute(Padding.ZERO)
}

/** A Unix time stamp in seconds as "yyyy-MM-dd HH:mm" in the device's time zone. */
fun Long.formatTime(): String =
    Instant.fromEpochSeconds(this).toLocalDateTime(TimeZone.currentSystemDefault()).format(timeFormat)
