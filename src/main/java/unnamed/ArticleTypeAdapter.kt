package unnamed

import app.cash.sqldelight.ColumnAdapter

/**
 * Stores an ArticleType in the INTEGER column StateArticle.article_type as its ordinal.
 */
class ArticleTypeAdapter : ColumnAdapter<ArticleType, Long> {
    override fun decode(databaseValue: Long): ArticleType = ArticleType.entries[databaseValue.toInt()]

    override fun encode(value: ArticleType): Long = value.ordinal.toLong()
}
