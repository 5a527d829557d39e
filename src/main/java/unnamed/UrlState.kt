package unnamed

/** The check of a board URL in UrlViewModel: not started, running, failed, or a board found. */
sealed interface UrlState {
    data object Idle : UrlState

    data object Loading : UrlState

    data class Error(val message: String) : UrlState

    /** A board list page at url, titled with the board's name. */
    data class Success(val url: String, val title: String) : UrlState
}
