package unnamed

/** The comment paging state of a cached article: count, more pages, write/reload flags, current page. */
data class CommentPageInfo(
    val commentCount: Int,
    val hasMore: Boolean,
    val canSubmitComment: Boolean,
    val canReloadComment: Boolean,
    val page: Int,
)
