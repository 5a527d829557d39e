package unnamed

/** How many cookies a site has stored and their total length in characters. */
data class CookieStats(val count: Int, val size: Int)
