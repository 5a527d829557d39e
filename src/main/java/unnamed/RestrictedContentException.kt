package unnamed

/**
 * Thrown for an article the site shows only after the reader confirms: the article as parsed,
 * the site's notice (HTML), the question to ask, the label of the confirming button, and whether
 * the site offers the report view (loaded then by the loader's loadReportedContent).
 */
class RestrictedContentException(
    val article: ArticleDetail,
    message: String,
    val question: String,
    val confirmLabel: String,
    val hasReport: Boolean,
) : Exception(message)
