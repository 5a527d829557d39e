package unnamed

/** Row of StateDetail.sq:getRawComment: one stored comment with its content. */
data class GetRawComment(
    val pageIndex: Int,
    val commentPage: Int,
    val id: String,
    val content: String?,
    val replyToName: String?,
    val replyToCommentId: String?,
    val time: String?,
    val likeCount: String?,
    val dislikeCount: String?,
    val depth: Int,
    val isArticleAuthor: Boolean,
    val authorDomainId: Int,
    val authorId: String,
    val authorName: String?,
    val authorImageUrl: String?,
    val authorIpAddress: String?,
    val canReply: Boolean?,
    val canLike: Boolean?,
    val canDislike: Boolean?,
    val canDelete: Boolean?,
    val canModify: Boolean?,
    val deleteUrl: String?,
)
