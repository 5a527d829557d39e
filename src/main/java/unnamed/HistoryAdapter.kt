package unnamed

import app.cash.sqldelight.ColumnAdapter

/** Column adapters of the History table: domain_id is an Int. */
class HistoryAdapter(val domainIdAdapter: ColumnAdapter<Int, Long>)
