package unnamed

import com.torvolio.slrclub.core.model.BookmarkData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The saved bookmarks as the app loads them at start, read on [dispatcher]. */
class BookmarkStore(
    private val dataSource: ArticleDataSource,
    private val dispatcher: CoroutineDispatcher,
) {
    suspend fun load(): List<BookmarkData> = withContext(dispatcher) {
        dataSource.fetchRecent()
    }
}
