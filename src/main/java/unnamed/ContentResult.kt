package unnamed

/**
 * Result of an upload or removal: the file just uploaded (null after a removal), the files now
 * attached, a status message, form values to send with the article or comment, and the text to
 * put into the body for the new file.
 */
data class ContentResult(
    val uploadedFile: AttachedFile?,
    val files: List<AttachedFile> = emptyList(),
    val message: String? = null,
    val params: Map<String, String> = emptyMap(),
    val contentText: String? = null,
)
