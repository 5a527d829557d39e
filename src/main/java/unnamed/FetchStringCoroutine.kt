/*
 * Fetches a feed and returns its message on success, otherwise "[실패]".
 */
package unnamed

class FetchStringCoroutine {
    suspend fun fetchString(
        request: ArticleActionParam,
        api: DefaultDataSource,
    ): String {
        val result = api.fetchFeed(request) as ApiResult
        return if (result.success) result.message else "[실패]"
    }
}
