package unnamed

import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle

/**
 * An article as the detail cache keeps it for one pager page: its body elements, its comments and
 * their paging state, with the neighbouring articles of the list it was opened from.
 */
data class StoredArticle(
    val pageIndex: Int,
    val key: String,
    val title: String,
    val url: String,
    val category: String?,
    val author: Author,
    val statistics: Statistics,
    val content: List<PostElement>,
    val comments: List<CommentItem>,
    val commentCount: Int,
    val hasMoreComments: Boolean,
    val canSubmitComments: Boolean,
    val canReloadComments: Boolean,
    val currentCommentPage: Int,
    val extras: Map<String, String>,
    val canLike: Boolean,
    val canDislike: Boolean,
    val canScrap: Boolean,
    val canDelete: Boolean,
    val canModify: Boolean,
    val modifyUrl: String?,
    val previousArticle: SimpleArticle? = null,
    val nextArticle: SimpleArticle? = null,
)
