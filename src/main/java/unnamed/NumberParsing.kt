@file:JvmName("NumberParsing")

package unnamed

/**
 * Reads the digits of a count as shown on a page, so "1,234" and "[12]" give 1234 and 12. Text
 * without digits, or too long for an Int, gives default.
 */
fun String.parseIntOrDefault(default: Int = 0): Int = filter { it.isDigit() }.toIntOrNull() ?: default
