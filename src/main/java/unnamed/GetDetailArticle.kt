package unnamed

/**
 * Row of StateDetail.sq:getDetailArticle: a stored article without its content, with the author's
 * local and remote memo (null when there is none).
 */
data class GetDetailArticle(
    val pageIndex: Int,
    val articleId: String,
    val url: String,
    val title: String,
    val category: String?,
    val time: String?,
    val viewCount: String?,
    val likeCount: String?,
    val dislikeCount: String?,
    val authorDomainId: Int,
    val authorId: String,
    val authorName: String?,
    val authorImageUrl: String?,
    val authorIpAddress: String?,
    val contentParam: String,
    val canLike: Boolean?,
    val canDislike: Boolean?,
    val canScrap: Boolean?,
    val canDelete: Boolean?,
    val canModify: Boolean?,
    val modifyUrl: String?,
    val commentCount: Int,
    val hasMoreComments: Boolean,
    val canSubmitComments: Boolean,
    val canReloadComments: Boolean,
    val currentCommentPage: Int,
    val localMemoId: Long?,
    val localMemoIsBlock: Boolean?,
    val localMemoContent: String?,
    val remoteMemoIsBlock: Boolean?,
    val remoteMemoContent: String?,
)
