package unnamed

/** Outcome of a request sent to the site, with the site's message or the page text. */
data class ApiResult(
    val success: Boolean,
    val message: String,
)
