package unnamed

/** Asks the detail view model to store an article the reader confirmed (a restricted article). */
data class CommentRequest(val detail: ArticleDetail?)
