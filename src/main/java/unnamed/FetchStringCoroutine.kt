package unnamed

class FetchStringCoroutine {
    suspend fun fetchString(
        request: ArticleActionParam,
        api: DefaultDataSource,
    ): String {
        val result = api.performArticleAction(request)
        // Every failure becomes the same fixed placeholder string.
        return if (result.isSuccess) result.value else "[실패]"
    }
}
