package unnamed

/** Row of StateDetail.sq:getRawContent: a stored article with its content. */
data class GetRawContent(
    val articleId: String,
    val url: String,
    val title: String,
    val category: String?,
    val content: String?,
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
    val canSubmitComments: Boolean,
)
