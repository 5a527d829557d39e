package unnamed

import app.cash.sqldelight.ColumnAdapter

/** Column adapters of the RemoteUserMemo table: domain_id is an Int. */
class RemoteUserMemoAdapter(val domainIdAdapter: ColumnAdapter<Int, Long>)
