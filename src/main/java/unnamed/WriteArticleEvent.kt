package unnamed

/** Text the write-article form puts into or takes out of the body: a file's tag after it was uploaded or removed. */
sealed interface WriteArticleEvent {
    data class FileUploaded(val text: String) : WriteArticleEvent

    data class FileRemoved(val text: String) : WriteArticleEvent
}
