/*
 * Suspend methods store and read the cached article, its content entries and its comments, all
 * keyed by article id. observeArticle and updateEntryData are the only members that are not
 * suspend functions. observeArticle streams the stored article and can emit null. appendComments
 * and replaceComments both take a batch, a page and a CommentPageInfo, which getCommentPageInfo
 * reads back for the next page load.
 */
package unnamed

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.ContentEntry
import com.torvolio.slrclub.core.model.PostElement
import kotlinx.coroutines.flow.Flow

/** The article and comment cache of the detail pages (implemented by ArticleCacheRepository). */
interface CommentDao {
    suspend fun saveArticle(articleId: Int, pageIndex: Int, title: String, xzData: ArticleDetail, entries: List<ContentEntry>)

    suspend fun getArticleUrl(articleId: Int): String?

    suspend fun getArticle(articleId: Int): ArticleDetail?

    suspend fun toggleVideoFlag(entryId: Long)

    suspend fun getCommentUrl(articleId: Int, commentId: String): String?

    suspend fun saveArticleWithComments(articleId: Int, pageIndex: Int, title: String, xzData: ArticleDetail, entries: List<ContentEntry>, comments: List<Pair<Comment, List<ContentEntry>>>, hi: CommentPageInfo)

    suspend fun replaceMediaEntries(s: String, data: List<PostElement>)

    suspend fun clearAll()

    suspend fun getCommentPageInfo(articleId: Int): CommentPageInfo?

    suspend fun appendComments(articleId: Int, batch: Int, page: Int, comments: List<Pair<Comment, List<ContentEntry>>>, hi: CommentPageInfo)

    suspend fun getCommentIds(articleId: Int): List<String>

    suspend fun deleteArticle(articleId: Int)

    fun updateEntryData(entryId: Long, s: String)

    fun observeArticle(articleId: Int): Flow<StoredArticle?>

    suspend fun getComment(articleId: Int, commentId: String): Comment?

    suspend fun replaceComments(articleId: Int, batch: Int, page: Int, comments: List<Pair<Comment, List<ContentEntry>>>, hi: CommentPageInfo)
}
