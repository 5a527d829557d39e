package unnamed

/** Row of StateDetail.sq:getCommentParam: the comment paging state of a stored article. */
data class GetCommentParam(
    val pageIndex: Int,
    val commentCount: Int,
    val hasMoreComments: Boolean,
    val canSubmitComments: Boolean,
    val canReloadComments: Boolean,
    val currentCommentPage: Int,
)
