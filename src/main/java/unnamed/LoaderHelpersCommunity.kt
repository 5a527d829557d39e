package unnamed

import com.fleeksoft.ksoup.nodes.Element

// Text and HTML helpers the community-site loaders share (dogdrip, theqoo, quasarzone, ruliweb, humoruniv).

/** Text with runs of whitespace collapsed to one space and trimmed: " 12\n " gives "12". */
fun String.clean(): String = replace(Regex("\\s+"), " ").trim()

/**
 * A count as shown on a page, read as an Int: "1,234" gives 1234, "[12]" gives 12 and "-3" gives -3.
 * Null or text without digits gives 0.
 */
fun String?.toNormalizedInt(): Int = this?.filter { it.isDigit() || it == '-' }?.toIntOrNull() ?: 0

/** The digits of the text read as an Int, as parseIntOrDefault does, or null when there are none. */
fun String.parseIntOrNull(): Int? = filter { it.isDigit() }.toIntOrNull()

/** Drops the script and style elements under this element, so only the content markup is left. */
fun Element.cleanContent() {
    select("script, style").remove()
}
