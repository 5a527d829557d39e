package unnamed

/** The detail screen's state: loading, a load error, or the cached article with its flags. */
sealed interface Result2 {
    data object Loading : Result2

    data class Error(val error: Throwable) : Result2

    data class Success(
        val element: StoredArticle,
        val isLoading: Boolean,
        val state: Throwable?,
        val isPromo: Boolean,
    ) : Result2
}
