package unnamed

import app.cash.sqldelight.ColumnAdapter

/** Column adapters of the usermemo table: domain_id and color are Int. */
class UserMemoAdapter(
    val domainIdAdapter: ColumnAdapter<Int, Long>,
    val colorAdapter: ColumnAdapter<Int, Long>,
)
