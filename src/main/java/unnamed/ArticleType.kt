package unnamed

/** How a list row is laid out: a forum line, a gallery tile or a line with a thumbnail. */
enum class ArticleType {
    FORUM,
    GALLERY,
    THUMBNAIL,
}
