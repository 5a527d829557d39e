package unnamed

/** The files attached to the article being written, and the site's message about them. */
data class AttachmentsState(
    val files: List<AttachedFile>,
    val message: String?,
)
