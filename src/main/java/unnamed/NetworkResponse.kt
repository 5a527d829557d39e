package unnamed

/**
 * One HTTP answer as the loaders read it: the final URL after redirects, the status code, the
 * headers in the order the server sent them and the body decoded to text.
 */
data class NetworkResponse(
    val url: String,
    val code: Int,
    val headers: Map<String, List<String>>,
    val body: String,
)
