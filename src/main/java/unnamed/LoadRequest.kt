package unnamed

/**
 * One page for PageLoader2 to load: its URL and request headers, how long to wait in all, how long
 * to let the page settle after it finished loading before its HTML is read, whether scripts run,
 * the user agent (null: the loader's own) and whether the page's cookies are returned.
 */
data class LoadRequest(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val timeoutMillis: Long = 30_000L,
    val settleDelayMillis: Long = 1_000L,
    val enableJavaScript: Boolean = true,
    val userAgent: String? = null,
    val captureCookies: Boolean = false,
)
