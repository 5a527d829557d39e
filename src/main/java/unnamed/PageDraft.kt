package unnamed

/** A board page about to be added to a favorites group. */
data class PageDraft(
    val pageName: String,
    val domainName: String,
    val url: String,
)
