package unnamed

/** Opens a link that belongs to another app rather than to the browser. */
fun interface AppLinkHandler {
    fun open(link: String)
}

/**
 * The link to hand to another app, or null for a web page (http or https), which goes to the
 * browser instead.
 */
fun extractAppLink(url: String): String? {
    val scheme = url.substringBefore(':', missingDelimiterValue = "").lowercase()
    return if (scheme.isEmpty() || scheme == "http" || scheme == "https") null else url
}
