package unnamed

/** How a block rule's pattern is compared with a media URL. */
enum class MatchType { EXACT_URL, DOMAIN, PATH_PREFIX, WILDCARD, REGEX }

/** A rule that blocks media whose URL matches its pattern (a row of the BlockRule table). */
data class BlockRule(
    val id: Long,
    val matchType: MatchType,
    val pattern: String,
)
