/*
 * Fetches a batch of comments for an article on the IO dispatcher and replaces the stored comments
 * and paging info for the given id. When history is enabled in the current settings, it also
 * updates the article's history label with the new comment count. isLoading stays true for the
 * whole call.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class ContentLoader (
    private val store: RepositoryFactory,
    private val service: SettingsRepository,
    private val cache: CommentRepository,
    private val notifier: HistoryRepository,
) {
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    suspend fun loadAndStore(id: Int, pageCount: Int, article: ArticleDetail) {
        _isLoading.value = true
        // The finally block clears the loading flag even when fetching or storing throws, so
        // observers are never left showing a load in progress.
        try {
        val fetcher = store.getLoader(article.url)
        val result = withContext(Dispatchers.IO) {
            fetcher.fetchBatch(article, pageCount)
        }

        val type = fetcher.maxCount
        cache.replaceDetailComments(
            id,
            type,
            article.url,
            result.comments,
            CommentPageInfo(
                result.commentCount,
                result.nextPage,
                result.canSubmitComment,
                result.canReloadComment,
                result.page
            )
        )
        val commentCount = result.commentCount.toString()
        service.getCurrentSettings().takeIf { it.useHistory }?.let {
            notifier.updateLabel(article, commentCount)
        }
        } finally {
        _isLoading.value = false
        }
    }



}
