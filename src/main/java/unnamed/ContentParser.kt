/*
 * Turns an HTML fragment into a flat list of ContentEntry values: text runs, media files, YouTube
 * clips, links, article lists, tables and tweet embeds. parseContent parses the markup and walks
 * its top-level nodes, and the recursive Element.parse sends each tag either to a dedicated
 * builder or into a text buffer that is cut into Text entries. Afterwards, entries with empty
 * text, non-http media or blank video ids are dropped. The remaining list then runs through three
 * passes in a fixed order: tweet expansion, text merging, then linkifying.
 */
package unnamed

import com.torvolio.slrclub.core.model.ContentEntry
import com.torvolio.slrclub.core.model.SimpleArticle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element
import com.fleeksoft.ksoup.nodes.TextNode

object ContentParser {
    private val dataUriPattern = Regex("^\\s*d\\s*a\\s*t\\s*a\\s*:", RegexOption.IGNORE_CASE)
    private val youtubePattern = Regex(
        "youtube(?:-nocookie)?\\.com/(?:v|embed)/([^\\s/?#&\"']+)([^\\s\"']*)",
        RegexOption.IGNORE_CASE,
    )
    private val youtubeStartPattern = Regex("[?&;]start=(\\d+)", RegexOption.IGNORE_CASE)
    private val mp4Pattern = Regex("https?://\\S+\\.mp4(?:\\?\\S*)?", RegexOption.IGNORE_CASE)
    private val videoFilePattern = Regex(
        "https?://\\S+\\.(?:mov|avi|wmv|flv|webm|mkv|mpeg|mpg)(?:\\?[^\\s]*)?",
        RegexOption.IGNORE_CASE,
    )
    private val twitterPattern = Regex("https?://(?:www\\.)?(?:twitter|x)\\.com/\\w+/status/\\d+")

    /**
     * Runs on the Default dispatcher because parsing and the regex passes are CPU work; baseUri is
     * both the parser's base for resolving relative src and url attributes and the value stored
     * with each MediaFile.
     */
    suspend fun parseContent(html: String, baseUri: String): List<ContentEntry> = withContext(Dispatchers.Default) {
        val doc = DocumentParser.parse(html, baseUri)
        val root = doc.root()
        val entries = mutableListOf<ContentEntry>()
        for (child in root.childNodesCopy()) {
            when (child) {
                is Element -> entries.addAll(child.parse(baseUri))
                is TextNode -> {
                    val text = child.getWholeText().trim()
                    if (text.isNotEmpty()) entries.add(ContentEntry.Text(text))
                }
            }
        }
        // Filters after the walk so every branch of Element.parse can emit freely; MediaFile urls
        // are checked again with isPlainUrl, so an entry survives only with an http(s) or
        // embedded-image url.
        entries.retainAll {
            when (it) {
                is ContentEntry.Text -> it.text.isNotBlank()
                is ContentEntry.MediaFile -> it.url.isPlainUrl()
                is ContentEntry.Youtube -> it.videoId.isNotBlank()
                else -> true
            }
        }
        // Tweets are expanded before merging, so a TwitterOEmbed sits right after its text and
        // splits the merge there; linkifying runs last, on the already-merged text.
        entries.expandTwitterLinks().mergeText().linkifyTexts()
    }

    /**
     * Joins each run of adjacent Text entries into one, separated by "\n"; for example Text("a"),
     * Text("b"), Media, Text("c") becomes Text("a\nb"), Media, Text("c").
     */
    private fun List<ContentEntry>.mergeText(): List<ContentEntry> {
        if (isEmpty()) return this
        val result = mutableListOf<ContentEntry>()
        val sb = StringBuilder()
        fun flush() {
            if (sb.isNotEmpty()) {
                result.add(ContentEntry.Text(sb.toString()))
                sb.clear()
            }
        }
        for (entry in this) {
            if (entry is ContentEntry.Text) {
                if (sb.isNotEmpty()) sb.append("\n")
                sb.append(entry.text)
            } else {
                flush()
                result.add(entry)
            }
        }
        flush()
        return result
    }

    /**
     * Returns this element's entries in document order: special tags return at once from the when
     * block, and any other tag falls through to walk its children. Inline children build up in sb,
     * and the buffer is flushed before anything that emits entries of its own, so text keeps its
     * position between media.
     */
    private fun Element.parse(baseUri: String): List<ContentEntry> {
        val entries = mutableListOf<ContentEntry>()
        val sb = StringBuilder()
        // Built on every call; used only at the end to tell whether a p or div holds nothing but a
        // single br tag.
        val linebreakPattern = Regex("<\\s*(/?\\s*br\\s*|\\s*br\\s*/?)\\s*>", RegexOption.IGNORE_CASE)
        val hiddenPattern = Regex("(display\\s*:\\s*none\\s*;?)|(visibility\\s*:\\s*hidden\\s*;?)", RegexOption.IGNORE_CASE)
        fun flushText() {
            if (sb.isNotEmpty()) {
                val t = sb.toString().trim()
                if (t.isNotEmpty()) entries.add(ContentEntry.Text(t))
                sb.clear()
            }
        }
        when (tagName()) {
            "br" -> {
                flushText()
                // The br is kept as raw markup in a Text entry, so mergeText and the renderer see
                // it as a line break.
                entries.add(ContentEntry.Text(outerHtml()))
                return entries
            }
            "a" -> {
                // A link that wraps media yields only the media entries; the href itself is not
                // kept.
                val mediaElements = select("img, video, embed, iframe, object")
                val mediaChildren = mediaElements
                if (mediaChildren.isNotEmpty()) {
                    flushText()
                    for (child in mediaChildren) entries.addAll(child.parse(baseUri))
                    return entries
                }
                flushText()
                if (outerHtml().isNotBlank()) {
                    // A text-only link is kept as its raw outer HTML, so the anchor survives and
                    // linkifyHtml later leaves it untouched.
                    entries.add(ContentEntry.Text(outerHtml()))
                }
                return entries
            }
            "img" -> {
                flushText()
                val src = getSrc()
                val style = attr("style")
                // An image hidden by an inline display:none or visibility:hidden style gives no
                // entry at all.
                val hidden = hiddenPattern.containsMatchIn(style)
                if (src != null && !hidden) entries.add(ContentEntry.MediaFile(src, baseUri))
                return entries
            }
            "video" -> {
                flushText()
                // Try the first source child, then fall back to direct src
                var src: String? = select("source").firstOrNull()?.getSrc()
                if (src == null) src = getSrc()
                if (src != null) entries.add(ContentEntry.MediaFile(src, baseUri))
                return entries
            }
            "iframe", "embed", "object" -> {
                flushText()
                addEmbed(entries, baseUri, this)
                return entries
            }
            "my-youtube" -> {
                flushText()
                val id = attr("id")
                if (id.isNotEmpty()) {
                    // attr returns "" when start is missing, so the result depends on how
                    // parseIntOrDefault treats empty text.
                    val start = attr("start").parseIntOrDefault()
                    entries.add(ContentEntry.Youtube(id, start))
                }
                return entries
            }
            "my-video" -> {
                flushText()
                val src = getSrc()
                if (src != null) entries.add(ContentEntry.MediaFile(src, baseUri))
                return entries
            }
            "my-link" -> {
                flushText()
                addLink(entries, this)
                return entries
            }
            "my-articles" -> {
                flushText()
                addArticles(entries, this)
                return entries
            }
            "my-table" -> {
                flushText()
                addTable(entries, this)
                return entries
            }
        }

        for (child in childNodesCopy()) {
            when (child) {
                is TextNode -> sb.append(child.getWholeText().escapeHtmlText())
                is Element -> {
                    val tag = child.tagName()
                    when {
                        tag == "strong" || tag == "b" || tag == "i" || tag == "u" ||
                            tag == "em" || tag == "font" -> {
                            // Inline formatting tags are copied as raw markup into the buffer,
                            // unlike TextNode content, which is escaped.
                            sb.append(child.outerHtml())
                        }
                        tag == "br" -> {
                            flushText()
                            // The buffer is cut before the br and the br then starts the next
                            // buffer, so the break becomes the head of the following Text entry.
                            sb.append(child.outerHtml())
                        }
                        tag == "span" -> {
                            val mediaElements = child.select("img, video, embed, iframe, object")
                            val mediaChildren = mediaElements
                            if (mediaChildren.isNotEmpty()) {
                                if (sb.isNotEmpty()) flushText()
                                entries.addAll(child.parse(baseUri))
                            } else {
                                flushText()
                                val t = child.text().trim()
                                // A span without media is reduced to its plain text, which drops
                                // any inner markup, and is escaped before it becomes its own
                                // entry.
                                if (t.isNotEmpty()) entries.add(ContentEntry.Text(t.escapeHtmlText()))
                            }
                        }
                        else -> {
                            val flush = child.tag().isBlock() || child.tagName() in listOf(
                                "img", "video", "embed", "iframe", "object",
                                "my-youtube", "my-video", "my-link", "my-table",
                            ) || (child.tagName() == "a" &&
                                child.select("img, video, embed, iframe, object").isNotEmpty())
                            // Any other child (a link, say) gives entries of its own, so the text before
                            // it is cut first.
                            if (sb.isNotEmpty()) flushText()
                            entries.addAll(child.parse(baseUri))
                            if (flush && sb.isNotEmpty()) flushText()
                        }
                    }
                }
            }
        }
        flushText()
        val tag = tagName()
        if (tag == "p" || tag == "div") {
            // The paragraph gets a trailing "<br/>" entry unless its whole inner HTML is one br
            // tag, for example "<br>" or "< br / >".
            var brFlag = !linebreakPattern.matches(html())
            // A lone link, image or video child also gets no trailing break, because it already
            // renders as its own entry.
            // Only media render as entries of their own: a paragraph whose link is text (alone or
            // inside a sentence) keeps its break.
            if (childrenSize() == 1 && select("img, video, embed, iframe, object").isNotEmpty()) {
                val c = children().first()!!
                val ct = c.tagName()
                if (ct == "a" || ct == "img" || ct == "video")
                    brFlag = false
            }
            // A block that holds media but no visible text gets no break either, for example a div
            // with two images.
            if (brFlag && select("img, video, embed, iframe, object").isNotEmpty() && text().isBlank())
                brFlag = false
            // A div next to block-level siblings is already separated by them, so its break is
            // dropped too.
            if (brFlag && tag == "div"
                && siblingElements().any { it.tag().isBlock() }
            ) {
                brFlag = false
            }
            if (brFlag) entries.add(ContentEntry.Text("<br/>"))
        }
        return entries
    }

    /**
     * Only iframe, embed and object reach this from parse, since video is handled there. A YouTube
     * url wins first, and otherwise a video-file url is kept with a possibly encoded last path
     * segment.
     */
    private fun addEmbed(entries: MutableList<ContentEntry>, baseUri: String, element: Element) {
        val url = when (element.tagName()) {
            "iframe" -> element.getSrc()
            "object" -> element.getSrc()
            "embed" -> element.getSrc()
            "video" -> {
                val src = element.select("source").firstOrNull()?.getSrc()
                if (src != null) src else element.getSrc()
            }
            else -> null
        }
        if (url == null) return

        val youtubeMatch = youtubePattern.find(url)
        if (youtubeMatch != null) {
            val videoId = youtubeMatch.groupValues[1]
            val extra = youtubeMatch.groupValues[2]
            val start = youtubeStartPattern.find(extra)?.groupValues?.get(1)?.toIntOrNull() ?: 0
            entries.add(ContentEntry.Youtube(videoId, start))
            return
        }

        // The mp4 pattern may match anywhere in the url, whereas the other video extensions must
        // match the whole url.
        if (mp4Pattern.find(url) != null || videoFilePattern.matches(url)) {
            var safeUrl = url
            try {
                val lastSlash = url.lastIndexOf('/')
                val protocolEnd = url.indexOf("://")
                var host = ""
                var path: String = url
                if (lastSlash > 0 && protocolEnd > -1 && lastSlash > (protocolEnd + 2)) {
                    host = url.substring(0, lastSlash + 1)
                    path = url.substring(lastSlash + 1)
                }
                for (i in path.indices) {
                    val c = path[i]
                    // Encoding is triggered by any non-ASCII char or a space. The first hit
                    // encodes the segment before any query string once.
                    if (c.code > 127 || c == ' ') {
                        val q = path.indexOf('?')
                        // In the example above the space triggers urlEncode on "my clip.mp4" only,
                        // and "?x=1" is appended unchanged.
                        path = if (q < 0) urlEncode(path) else urlEncode(path.substring(0, q)) + path.substring(q)
                        break
                    }
                }
                safeUrl = host + path
            } catch (_: Exception) {
                // use original url
            }
            // When encoding throws, the original url is checked and stored as is.
            if (safeUrl.isPlainUrl()) {
                entries.add(ContentEntry.MediaFile(safeUrl, baseUri))
            }
        }
    }

    /**
     * Appends one TwitterOEmbed per distinct tweet url after the text that holds it; the same
     * status url written twice yields a single embed. The text is kept, and matching is
     * case-sensitive.
     */
    private fun List<ContentEntry>.expandTwitterLinks(): List<ContentEntry> = flatMap { entry ->
        when (entry) {
            is ContentEntry.Text -> {
                // Check if this text contains known twitter URLs
                val urls = twitterPattern.findAll(entry.text).map { it.value }.distinct().toList()
                if (urls.isEmpty()) {
                    listOf(entry)
                } else {
                    listOf(entry) + urls.map { ContentEntry.TwitterOEmbed(it) }
                }
            }
            else -> listOf(entry)
        }
    }

    /**
     * Only Text entries change; every other entry is passed through as the same object.
     */
    private fun List<ContentEntry>.linkifyTexts(): List<ContentEntry> = map { entry ->
        when (entry) {
            is ContentEntry.Text -> ContentEntry.Text(linkifyHtml(entry.text))
            else -> entry
        }
    }

    private fun addLink(entries: MutableList<ContentEntry>, element: Element) {
        // The abs: prefix makes the parser resolve the url attribute against the base uri; a link
        // whose url resolves to empty is dropped.
        val url = element.attr("abs:url")
        val name = element.attr("name").ifEmpty { null }
        val text = element.attr("text").ifEmpty { null }
        if (url.isNotEmpty()) {
            entries.add(ContentEntry.Link(url, name, text))
        }
    }

    private fun addArticles(entries: MutableList<ContentEntry>, element: Element) {
        val title = element.attr("title").ifEmpty { null }
        // Each item's url and title are taken as they are, even when empty; only category and time
        // become null when missing.
        val items = element.select("item").map { item ->
            SimpleArticle(
                url = item.attr("url"),
                category = item.attr("category").ifEmpty { null },
                title = item.attr("title"),
                time = item.attr("time").ifEmpty { null },
            )
        }
        if (items.isNotEmpty()) {
            entries.add(ContentEntry.Articles(title, items))
        }
    }

    private fun addTable(entries: MutableList<ContentEntry>, element: Element) {
        val title = element.attr("title").ifEmpty { null }
        val columnSize = element.attr("column-size").parseIntOrDefault()
        val items = element.select("item").map { it.text().escapeHtmlText() }
        // A table needs at least one item and a positive column size, otherwise nothing is added.
        if (items.isNotEmpty() && columnSize > 0) {
            entries.add(ContentEntry.Table(items, columnSize, title))
        }
    }

    private val linkTextPattern = Regex(
        "(?i)\\b(?:https?://|ftp://|www\\.)[^\\s<>\"']+[^\\s<>\"'.,;:!?)]",
    )

    private val anchorTagPattern = Regex("<a\\b[^>]*>[\\s\\S]*?</a>", RegexOption.IGNORE_CASE)
    private val htmlTagPattern = Regex("<[^>]+>", RegexOption.IGNORE_CASE)

    private fun linkifyHtml(text: String): String {
        // Existing anchors and tags are swapped for placeholders so that only plain text gets linkified
        val anchors = mutableListOf<String>()
        var safe = anchorTagPattern.replace(text) { match ->
            val i = anchors.size
            anchors.add(match.value)
            "___ANCHOR_TAG_${i}___"
        }

        val tags = mutableListOf<String>()
        safe = htmlTagPattern.replace(safe) { match ->
            val i = tags.size
            tags.add(match.value)
            "<${i}>"
        }

        safe = linkTextPattern.replace(safe) { match ->
            val value = match.value
            val url = if (value.startsWith("www.")) "http://$value" else value
            "<a href=\"$url\">$value</a>"
        }

        tags.forEachIndexed { i, tag ->
            safe = safe.replace("<${i}>", tag)
        }
        anchors.forEachIndexed { i, anchor ->
            safe = safe.replace("___ANCHOR_TAG_${i}___", anchor)
        }

        return safe
    }

    // Text read from the page goes into entries rendered as HTML, so its markup characters are escaped.
    private fun String.escapeHtmlText() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * Trims first, then requires valid text plus either an embedded-image form or an http(s)
     * scheme; ftp or relative urls fail.
     */
    private fun String.isPlainUrl(): Boolean {
        val trimmed = trim()
        return trimmed.isValidText() && (
            isEmbeddedImageUrl(trimmed) ||
            trimmed.startsWith("http://", ignoreCase = true) ||
            trimmed.startsWith("https://", ignoreCase = true))
    }

    private fun String.isValidText(): Boolean {
        val trimmed = trim()
        // Rejects blank text, text over 16,384 characters and anything that starts with a data:
        // scheme, even when spaces or mixed case are put between its letters.
        return trimmed.isNotEmpty() && trimmed.length <= 16_384 && !trimmed.contains(dataUriPattern)
    }

    /**
     * An embedded-image src is returned untouched, and any other src is resolved against the base
     * uri and kept only when the result is an http(s) url; otherwise it returns null.
     */
    private fun Element.getSrc(): String? {
        val raw = attr("src").trim()
        if (!raw.isValidText()) return null
        if (isEmbeddedImageUrl(raw)) return raw

        val absolute = absUrl("src")
        return if (absolute.isPlainUrl()) absolute else null
    }
}
