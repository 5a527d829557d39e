package unnamed

class SendOrFailCoroutine {
    suspend fun sendOrFail(
        request: DeleteRequest,
        api: DefaultDataSource,
    ): String {
        val result = api.deleteArticle(request)
        // Every failure becomes the same fixed placeholder string.
        return if (result.isSuccess) result.value else "[실패]"
    }
}
