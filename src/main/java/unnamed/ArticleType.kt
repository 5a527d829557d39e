package unnamed

/**
 * How a board lists its articles: plain rows, a gallery grid, or rows with a thumbnail. Stored in
 * StateArticle.article_type through ArticleTypeAdapter.
 */
enum class ArticleType {
    FORUM,
    GALLERY,
    THUMBNAIL,
}
