/*
 * Fetches the post record and, only when it is non-null, submits it wrapped as a comment target.
 */
package unnamed

internal suspend fun articleFetchCoroutine(
    viewModel: ArticleViewModel,
    state: a96<*>,
) {
    val reply = viewModel.fetchPostRecord()
    if (reply != null) {
        submitRequest(state, CommentTarget.Record(wrapRecord(reply)))
    }
}
