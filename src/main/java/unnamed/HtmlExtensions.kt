package unnamed

import com.fleeksoft.ksoup.nodes.Element
import kotlinx.io.Source
import kotlinx.io.readByteArray
import java.net.URLEncoder
import java.nio.charset.Charset

// Kotlin forms of the HtmlUtils statics, with their defaults, for the loaders. Each one gives ""
// where the static gives null for an empty selector list.

/**
 * Trimmed text of the first match of selector, "" on no match. dropCss = false reads the raw
 * text with its line breaks (wholeText) instead of the normalised text.
 */
fun Element.selectText(selector: String, dropCss: Boolean = true): String =
    HtmlUtils.selectTextOrNull(this, selector, dropCss) ?: ""

/**
 * Trimmed text of the first element the earliest matching selector finds, "" on no match.
 * dropCss = false reads the raw text (wholeText).
 */
fun Element.selectText(selectors: Array<String>, dropCss: Boolean = true): String =
    HtmlUtils.selectFirst(this, selectors)?.let { if (dropCss) it.text() else it.wholeText() }?.trim() ?: ""

/** Inner HTML of the first match of selector, "" on no match. */
fun Element.selectHtml(selector: String): String = HtmlUtils.selectText(this, selector)

/** Trimmed, unescaped text of the first element the earliest matching selector finds. */
fun Element.selectEscapedText(vararg selectors: String, isValue: Boolean = true): String =
    HtmlUtils.selectEscapedText(this, arrayOf(*selectors), isValue) ?: ""

@JvmName("selectEscapedTextOf")
fun Element.selectEscapedText(selectors: Array<String>, isValue: Boolean = true): String =
    HtmlUtils.selectEscapedText(this, selectors, isValue) ?: ""

fun Element.selectInt(vararg selectors: String, defaultValue: Int = 0): Int =
    HtmlUtils.selectInt(this, arrayOf(*selectors), defaultValue)

@JvmName("selectIntOf")
fun Element.selectInt(selectors: Array<String>, defaultValue: Int = 0): Int =
    HtmlUtils.selectInt(this, selectors, defaultValue)

fun Element.selectTextOrNull(selector: String, isValue: Boolean = false): String? =
    HtmlUtils.selectTextOrNull(this, selector, isValue)

fun Element.selectOwnText(selector: String): String = HtmlUtils.selectOwnText(this, selector) ?: ""

fun Element.selectAbsHref(vararg selectors: String): String = HtmlUtils.selectAbsHref(this, *selectors) ?: ""

fun Element.selectAbsSrc(vararg selectors: String): String = HtmlUtils.selectAbsSrc(this, *selectors) ?: ""

fun Element.selectFirst(selectors: Array<String>): Element? = HtmlUtils.selectFirst(this, selectors)

fun Element.hasElement(vararg selectors: String): Boolean = HtmlUtils.hasElement(this, *selectors)

fun Element?.replaceYoutubeLinks() = HtmlUtils.replaceYoutubeLinks(this)

@Suppress("UNCHECKED_CAST")
fun Element.getDataAttributes(): Map<String, String> = HtmlUtils.getDataAttributes(this) as Map<String, String>

/** Group 1 of the first match in input, or default. */
fun Regex.findGroupOrDefault(input: CharSequence, default: String = ""): String =
    HtmlUtils.findGroupOrDefault(this, input, default)

/** Group 1 of the first match in input, or null. */
fun Regex.findGroup(input: CharSequence): String? = HtmlUtils.findGroup(this, input)

fun String.unescapeHtml(): String = HtmlUtils.unescapeHtml(this)

/** Reads the rest of the source and decodes it with the named charset ("utf-8", "euc-kr" …). */
fun Source.readText(charset: String): String = String(readByteArray(), Charset.forName(charset))

/** Form encoding of value in UTF-8 ("a b" gives "a+b"). */
fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")
