package unnamed

/**
 * The write form a site prepares for a new article: a message, the category picker, the files
 * already attached, the default content and the form values to send back with the article.
 */
data class UnsupportedResult(
    val message: String? = null,
    val categories: SelectField? = null,
    val files: List<AttachedFile> = emptyList(),
    val content: String? = null,
    val params: Map<String, String> = emptyMap(),
)
