/*
 * Calls deleteItem, casts the result to ApiResult and returns its message on success, else "[실패]".
 */
package unnamed

class SendOrFailCoroutine {
    suspend fun sendOrFail(
        request: CommentAction,
        api: DefaultDataSource,
    ): String {
        val result = api.deleteItem(request) as ApiResult
        return if (result.success) result.message else "[실패]"
    }
}
