package unnamed

/** Row of StateArticle.sq:getPreviousArticle: the previous non-notice article on the same page. */
data class PreviousArticle(
    val url: String,
    val title: String,
)
