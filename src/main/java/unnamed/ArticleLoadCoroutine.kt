package unnamed

private suspend fun articleLoadCoroutine(
    viewModel: ArticleViewModel,
    item: CommentItem,
    onResult: (Any) -> Unit,
) {
    // Throws ClassCastException unless item is a NormalItem; a null post reports nothing.
    val s = viewModel.fetchPostByUrl((item as CommentItem.NormalItem).id)
    if (s != null) {
        onResult(ArticleAction.ShowText(toPlainText(s)))
    }
}
