package unnamed

import com.torvolio.slrclub.core.model.DbUser

/**
 * Kotlin form of Article's defaults constructor, for named arguments: every argument but id, url
 * and author has the default that constructor gives. dbId is 0 for a row not stored yet.
 */
fun Article(
    type: ArticleType = ArticleType.FORUM,
    id: String,
    url: String,
    thumbnailUrl: String = "",
    category: String = "",
    title: String = "",
    preview: String = "",
    time: String? = null,
    viewCount: String? = null,
    likeCount: Int = 0,
    dislikeCount: Int = 0,
    commentCount: Int = 0,
    isNotice: Boolean = false,
    hasImage: Boolean = false,
    isClose: Boolean = false,
    author: DbUser,
): Article = Article(type, 0L, id, url, thumbnailUrl, category, title, preview, time, viewCount, likeCount, dislikeCount, commentCount, isNotice, hasImage, isClose, author)
