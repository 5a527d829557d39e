package unnamed

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.Content

/** What a comment is written for: the article itself, a reply to one of its comments, or an edit of one. */
sealed interface CommentTarget {
    val content: Content

    data class NewComment(override val content: Content) : CommentTarget

    data class Reply(override val content: Content, val comment: Comment) : CommentTarget

    data class Edit(override val content: Content, val comment: Comment) : CommentTarget

    /** ArticleFetchCoroutine's name for a new comment on the article's stored record. */
    typealias Record = NewComment
}
