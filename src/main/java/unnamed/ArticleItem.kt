package unnamed

import com.torvolio.slrclub.core.model.Author

/**
 * One row of a board list, laid out by its kind: a forum line, a line with a thumbnail, a gallery
 * tile, or an ad. isRead marks an article opened before (it is in the history) and readCommentCount
 * is its comment count at that visit; highlight marks a title holding a highlight keyword.
 */
sealed interface ArticleItem {
    val key: String
    val url: String
    val title: String
    val time: String?
    val commentCount: String?
    val author: Author

    data class ForumArticle(
        override val key: String,
        override val url: String,
        override val title: String,
        val category: String?,
        override val time: String?,
        val viewCount: String?,
        val likeCount: String?,
        override val commentCount: String?,
        val isNotice: Boolean,
        val hasImage: Boolean,
        val isClose: Boolean,
        val isRead: Boolean,
        val readCommentCount: String?,
        override val author: Author,
        val highlight: Boolean = false,
    ) : ArticleItem

    data class ThumbnailArticle(
        override val key: String,
        override val url: String,
        override val title: String,
        val category: String?,
        val thumbnailUrl: String?,
        override val time: String?,
        val viewCount: String?,
        val likeCount: String?,
        override val commentCount: String?,
        val isClose: Boolean,
        val isRead: Boolean,
        val readCommentCount: String?,
        override val author: Author,
        val market: String? = null,
        val highlight: Boolean = false,
    ) : ArticleItem

    data class GalleryArticle(
        override val key: String,
        override val url: String,
        override val title: String,
        val thumbnailUrl: String?,
        val preview: String?,
        override val time: String?,
        val viewCount: String?,
        val likeCount: String?,
        override val commentCount: String?,
        val isRead: Boolean,
        val readCommentCount: String?,
        override val author: Author,
        val highlight: Boolean = false,
    ) : ArticleItem

    /** A place for a native ad between the rows. */
    data class AdArticle(
        override val key: String,
        val content: String,
        override val time: String?,
        override val commentCount: String?,
        override val author: Author,
    ) : ArticleItem {
        override val url: String get() = ""
        override val title: String get() = content
    }
}
