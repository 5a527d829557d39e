@file:JvmName("LoaderHelpersDamoang")

package unnamed

import com.fleeksoft.ksoup.Ksoup
import io.ktor.http.Url
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime

private val instantFormat = LocalDateTime.Format {
    year(); char('-'); monthNumber(Padding.ZERO); char('-'); day(Padding.ZERO)
    char(' '); hour(Padding.ZERO); char(':'); minute(Padding.ZERO)
}

/** "yyyy-MM-dd HH:mm" in the device's time zone, seconds dropped. */
fun formatInstant(instant: Instant): String =
    instant.toLocalDateTime(TimeZone.currentSystemDefault()).format(instantFormat)

/** Parses an HTML fragment and gives it back as well-formed body HTML (unclosed tags closed). */
fun cleanHtml(html: String): String = Ksoup.parseBodyFragment(html).body().html()

/**
 * Undoes one level of JavaScript string escaping (\" \\ \/ \n \r \t \uXXXX), for JSON that a page
 * embeds inside a script string. Any other escaped character is kept without its backslash.
 */
fun unescape(text: String): String = buildString(text.length) {
    var i = 0
    while (i < text.length) {
        val ch = text[i]
        if (ch != '\\' || i + 1 >= text.length) {
            append(ch)
            i++
            continue
        }
        val next = text[i + 1]
        when (next) {
            'n' -> append('\n')
            'r' -> append('\r')
            't' -> append('\t')
            'u' -> {
                val code = text.substring(i + 2, minOf(i + 6, text.length)).toIntOrNull(16)
                if (code != null && i + 6 <= text.length) {
                    append(code.toChar())
                    i += 6
                    continue
                }
                append(next)
            }
            else -> append(next)
        }
        i += 2
    }
}

/** A Damoang list URL whose first path segment is "empathy" is the empathy list; any other is a board. */
fun boardKindOf(url: Url): BoardKind =
    if (url.segments.firstOrNull() == "empathy") BoardKind.EMPATHY else BoardKind.BOARD

/**
 * The JSON array a list page's scripts hold under `posts:` (board) or `items:` (empathy list),
 * cut out with its brackets balanced; null when no script has one. The array may also sit
 * escaped inside a script string (`\"posts\":[{\"id\":1}]`); it is then returned still escaped.
 */
fun findListJson(kind: BoardKind, scripts: List<String>): String? {
    val key = when (kind) {
        BoardKind.BOARD -> "posts"
        BoardKind.EMPATHY -> "items"
    }
    val regex = Regex("\\b$key(?:\\\\?\")?\\s*:\\s*\\[")
    for (script in scripts) {
        val match = regex.find(script) ?: continue
        return extractJsonArray(script, match.range.last)
    }
    return null
}

// Copies from the opening bracket to its matching closing one. Brackets inside strings are
// ignored; a string opened by an escaped quote (\") ends at the next escaped quote that is not
// itself escaped.
private fun extractJsonArray(source: String, startIndex: Int): String {
    var depth = 0
    var inString = false
    var escapedQuotes = false
    var i = startIndex
    while (i < source.length) {
        val ch = source[i]
        val next = source.getOrNull(i + 1)
        if (inString) {
            if (ch == '\\') {
                if (escapedQuotes && next == '"') inString = false
                // An escaped backslash escapes the unit after it (\\\" is a quote inside the string).
                else if (escapedQuotes && next == '\\') i += if (source.getOrNull(i + 2) == '\\') 2 else 1
                i += 2
                continue
            }
            if (ch == '"' && !escapedQuotes) inString = false
        } else when {
            ch == '"' -> { inString = true; escapedQuotes = false }
            ch == '\\' && next == '"' -> { inString = true; escapedQuotes = true; i++ }
            ch == '[' -> depth++
            ch == ']' -> if (--depth == 0) return source.substring(startIndex, i + 1)
        }
        i++
    }
    return source.substring(startIndex)
}
