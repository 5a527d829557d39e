package unnamed

/**
 * The write-article form: not ready (loading, or sending), ready with the site's title, content
 * and category choices ([attachments]) and the chosen category, or sent with the site's message.
 */
sealed interface WriteArticleUiState {
    data object Initial : WriteArticleUiState

    data class Content(
        val title: String?,
        val content: String?,
        val attachments: SelectField?,
        val selectedIndex: Int,
    ) : WriteArticleUiState

    data class Submitted(val message: String) : WriteArticleUiState
}
