package unnamed

import app.cash.sqldelight.ColumnAdapter

/** Column adapters of the PageParam table: page_index is an Int. */
class PageParamAdapter(val pageIndexAdapter: ColumnAdapter<Int, Long>)
