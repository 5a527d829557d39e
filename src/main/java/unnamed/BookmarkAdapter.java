package unnamed;

import app.cash.sqldelight.ColumnAdapter;

/**
 * Column adapters of the Bookmark table: domain_id, extra_int1 and extra_int2 are read as Int.
 */
public record BookmarkAdapter(ColumnAdapter<Integer, Long> domainIdAdapter, ColumnAdapter<Integer, Long> extraInt1Adapter, ColumnAdapter<Integer, Long> extraInt2Adapter) {
}
