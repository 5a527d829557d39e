package unnamed

/** How many cookies are stored for a host and how many characters they take. */
data class CookieStats(
    val count: Int,
    val size: Int,
)
