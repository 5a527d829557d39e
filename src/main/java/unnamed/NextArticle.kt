package unnamed

/** Row of StateArticle.sq:getNextArticle: the next non-notice article on the same page. */
data class NextArticle(
    val url: String,
    val title: String,
)
