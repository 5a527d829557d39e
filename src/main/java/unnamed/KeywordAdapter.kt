package unnamed

import app.cash.sqldelight.ColumnAdapter

/** Column adapters of the Keyword table: type is an Int. */
class KeywordAdapter(val typeAdapter: ColumnAdapter<Int, Long>)
