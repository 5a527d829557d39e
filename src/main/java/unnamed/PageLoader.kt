/*
 * Fetches one comment page of an article through the loader of the article's site, on the IO
 * dispatcher. It then writes that page into the comment cache and exposes a flag that is true
 * while the work runs.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** Loads one more comment page of an article and adds it to the cached comments. */
class PageLoader(
    private val store: RepositoryFactory,
    private val cache: CommentRepository,
) {
    private val loading = MutableStateFlow(false)

    fun isLoading(): StateFlow<Boolean> = loading

    suspend fun loadPage(id: Int, page: Int, article: ArticleDetail) {
        loading.value = true
        try {
            val fetcher = store.getLoader(article.url)
            val result = withContext(Dispatchers.IO) { fetcher.fetchBatch(article, page) }
            cache.insertDetailComments(
                id,
                fetcher.maxCount,
                article.url,
                result.comments,
                CommentPageInfo(result.commentCount, result.nextPage, result.canSubmitComment, result.canReloadComment, result.page),
            )
        } finally {
            // This runs in finally so that a failed fetch or insert cannot leave the flag stuck at
            // true. The exception still reaches the caller.
            loading.value = false
        }
    }
}
