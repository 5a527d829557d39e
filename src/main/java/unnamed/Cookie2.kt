package unnamed

/** A cookie a loaded page holds: name, value, and the domain and path it belongs to. */
data class Cookie2(
    val name: String,
    val value: String,
    val domain: String?,
    val path: String?,
)
