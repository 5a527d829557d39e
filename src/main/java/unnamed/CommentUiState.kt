package unnamed

/**
 * The write-comment dialog: the site's or the last error's message, whether a file may be attached,
 * the attached files and the upload under way.
 */
data class CommentUiState(
    val message: String?,
    val canAttach: Boolean,
    val attachments: List<AttachedFile>,
    val uploadStatus: UploadStatus,
)
