@file:JvmName("LoaderHelpersMore")

package unnamed

import com.fleeksoft.ksoup.Ksoup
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

/** A value that changes on every call, for a query parameter that keeps a request out of caches. */
fun cacheBuster(): Long = System.currentTimeMillis()

/** A category label as shown in a list or article, without its surrounding brackets: "[잡담]" gives "잡담". */
fun String.cleanCategory(): String = trim().removePrefix("[").removeSuffix("]").trim()

/** An HTML fragment re-serialised as well-formed body HTML (unclosed tags closed, entities normalised). */
fun String.normalizeHtml(): String =
    Ksoup.parseBodyFragment(this).apply { outputSettings().prettyPrint(false) }.body().html()

