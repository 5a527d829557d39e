package unnamed

import com.torvolio.slrclub.core.model.Comment

/** An item of a comment's menu: its label, the action key, and the article and comment it acts on. */
data class CommentAction(
    val title: String,
    val action: String,
    val article: ArticleDetail,
    val comment: Comment,
)
