package unnamed

/** A comment's file upload, removal or sending: none, under way, or an upload at a percentage (0-100). */
sealed interface UploadStatus {
    data object Idle : UploadStatus

    data object Loading : UploadStatus

    data class Progress(val fraction: Int) : UploadStatus
}
