package unnamed

import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User

/**
 * An article as a loader parsed it. id is the article key ("<domain id>_<board>_<number>"), url
 * the page it was read from. commentResult holds the comments parsed inside the page, or null when
 * comments are loaded separately through fetchBatch. extras carries site values later requests
 * need (tokens, board ids …).
 */
data class ArticleDetail(
    val id: String,
    val url: String,
    val categories: List<String> = emptyList(),
    val title: String = "",
    val time: String? = null,
    val viewCount: String? = null,
    val likeCount: Int = 0,
    val dislikeCount: Int = 0,
    val author: User,
    val content: String = "",
    val extras: Map<String, String> = emptyMap(),
    val commentResult: CommentResult? = null,
    val canReport: Boolean = false,
    val canLike: Boolean = false,
    val canDislike: Boolean = false,
    val canReply: Boolean = false,
    val canDelete: Boolean = false,
    val canModify: Boolean = false,
    val link: String = "",
)
