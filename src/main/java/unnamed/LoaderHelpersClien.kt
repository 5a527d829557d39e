package unnamed

import com.fleeksoft.ksoup.nodes.Element
import com.torvolio.slrclub.core.network.model.clien.ClienAttachedFile

// Helpers the clien loader uses that HtmlExtensions.kt lacks.

/** The value for key, or "" when it is absent. */
fun Map<String, String>.getOrEmpty(key: String): String = this[key] ?: ""

/**
 * Trimmed text of the first match of selector, "" on no match. strict reads the normalised text,
 * otherwise the raw text with its line breaks (wholeText), as selectTextOrNull's isValue does.
 */
fun Element.findText(selector: String, strict: Boolean = false): String =
    HtmlUtils.selectTextOrNull(this, selector, strict) ?: ""

/** Runs of whitespace collapsed to one space: "2010-01-01\n  (5000일)" gives "2010-01-01 (5000일)". */
fun String.cleanText(): String = replace(Regex("\\s+"), " ").trim()

/** Adds the text to list unless it is empty. */
fun String.addTo(list: MutableList<String>) {
    if (isNotEmpty()) list.add(this)
}

/** An uploaded file as the write screens show it; fileSn and fileKey go back when it is removed. */
fun ClienAttachedFile.toAttachment(): AttachedFile =
    AttachedFile(url(), "", originName, mapOf("fileSn" to fileSn.toString(), "fileKey" to fileKey))
