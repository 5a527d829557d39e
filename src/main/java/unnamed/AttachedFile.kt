package unnamed

/**
 * A file attached to an article or comment on the site: its URL, the text to put in the body for
 * it, its file name and the site's own values for it (sent back when the file is removed).
 */
data class AttachedFile(
    val url: String,
    val contentText: String,
    val fileName: String,
    val extras: Map<String, String> = emptyMap(),
)
