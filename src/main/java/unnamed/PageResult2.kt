package unnamed

/**
 * A page PageLoader2 loaded: the URL asked for, the URL it ended on after redirects, the rendered
 * HTML, the page title, its cookies (empty unless asked for) and how long the load took.
 */
data class PageResult2(
    val requestedUrl: String,
    val finalUrl: String,
    val html: String,
    val title: String?,
    val cookies: List<Cookie2>,
    val loadTimeMillis: Long,
)
