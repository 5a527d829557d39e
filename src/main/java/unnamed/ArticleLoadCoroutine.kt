/*
 * Looks up a post by a normal item's id and hands its plain text to onResult.
 */
package unnamed

internal suspend fun articleLoadCoroutine(
    viewModel: PostDetailViewModel,
    item: CommentItem,
    onResult: (String) -> Unit,
) {
    // Any item other than NormalItem throws here.
    val s = viewModel.fetchPostByUrl((item as CommentItem.NormalItem).id)
    if (s != null) {
        onResult(toPlainText(s))
    }
}
