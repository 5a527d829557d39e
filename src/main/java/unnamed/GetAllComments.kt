package unnamed

/**
 * Row of StateDetail.sq:getAllComments: one stored comment without its content, with the author's
 * local and remote memo (null when there is none).
 */
data class GetAllComments(
    val pageIndex: Int,
    val commentPage: Int,
    val id: String,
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
    val localMemoId: Long?,
    val localMemoIsBlock: Boolean?,
    val localMemoContent: String?,
    val remoteMemoIsBlock: Boolean?,
    val remoteMemoContent: String?,
)
