package unnamed

/** What a sheet that loads a list of key-value pairs shows: loading, the pairs, or the failure. */
sealed class ArticleState {
    object Loading : ArticleState()

    data class Success(val items: List<Pair<String, String>>) : ArticleState()

    data class Error(val throwable: Throwable) : ArticleState()
}
