package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Stores an article the reader chose to open after the site's confirmation (restricted article). */
class CommentSubmitter(private val cacheStore: CommentRepository) {
    suspend fun submit(id: Int, detail: ArticleDetail) = withContext(Dispatchers.IO) {
        cacheStore.translateArticle(id, detail)
    }
}
