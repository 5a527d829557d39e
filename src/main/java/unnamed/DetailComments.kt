package unnamed

import app.cash.sqldelight.ColumnAdapter

/** The DetailComments table; only its column adapters are used. */
object DetailComments {
    /** page_index, comment_page, depth and author_domain_id are Int. */
    class Adapter(
        val pageIndexAdapter: ColumnAdapter<Int, Long>,
        val commentPageAdapter: ColumnAdapter<Int, Long>,
        val depthAdapter: ColumnAdapter<Int, Long>,
        val authorDomainIdAdapter: ColumnAdapter<Int, Long>,
    )
}
