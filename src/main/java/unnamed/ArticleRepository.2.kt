/*
 * Passes article reads and writes through to the article data source. Every suspend method
 * switches to the injected dispatcher, which is Dispatchers.IO unless another is given, before
 * calling the data source. The observe methods hand back the data source's result directly on the
 * caller's thread.
 */
package unnamed

import com.torvolio.slrclub.core.model.BookmarkData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticleRepository(private val articleDao: ArticleDataSource,
                        private val keyResolver: RepositoryFactory,
                        private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun fetchRecent() = withContext(dispatcher) {
        articleDao.fetchRecent()
    }

    /**
     * This is not wrapped in withContext, so the data source call runs wherever this method is
     * invoked.
     */
    fun observeRecent() = articleDao.observeRecent()

    /**
     * getLoader runs on the caller's thread, outside the dispatcher, before the stream is built.
     */
    fun observeByKey(key: String) =
            articleDao.observeByKey(keyResolver.getLoader(key).maxCount, key)

    fun observeBoard(key: String) = articleDao.observeBoard(key)

    suspend fun deleteArticle(id: Long) {
        withContext(dispatcher) {
            articleDao.deleteArticle(id)
        }
    }

    /**
     * The item is unpacked into its article id, domain id, title and url, in that order, as
     * separate arguments for the data source.
     */
    suspend fun saveArticle(item: BookmarkData) {
        withContext(dispatcher) {
            articleDao.saveArticle(item.articleId, item.domainId, item.title, item.url)
        }
    }

    suspend fun upsertArticles(items: List<BookmarkData>) {
        withContext(dispatcher) {
            articleDao.upsertArticles(items)
        }
    }

    suspend fun removeArticles(ids: Set<Long>) {
        withContext(dispatcher) {
            articleDao.removeArticles(ids)
        }
    }
}
