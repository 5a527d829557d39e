package unnamed

/** A file upload or removal of the write-article form: none, under way, or under way at a percentage (0-100). */
sealed interface UploadState {
    data object Idle : UploadState

    data object Uploading : UploadState

    data class Progress(val progress: Int) : UploadState
}
