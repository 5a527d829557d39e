package unnamed

import app.cash.sqldelight.ColumnAdapter

/**
 * Column adapters of the DetailArticle table: page_index, author_domain_id, comment_count and
 * current_comment_page are Int.
 */
class DetailArticleAdapter(
    val pageIndexAdapter: ColumnAdapter<Int, Long>,
    val authorDomainIdAdapter: ColumnAdapter<Int, Long>,
    val commentCountAdapter: ColumnAdapter<Int, Long>,
    val currentCommentPageAdapter: ColumnAdapter<Int, Long>,
)
