package unnamed

import app.cash.sqldelight.ColumnAdapter

/**
 * Column adapters of the DetailEntries table: page_index, comment_page, start_position,
 * partial_height, region_top, total_size and part_index are Int.
 */
class DetailEntriesAdapter(
    val pageIndexAdapter: ColumnAdapter<Int, Long>,
    val commentPageAdapter: ColumnAdapter<Int, Long>,
    val startPositionAdapter: ColumnAdapter<Int, Long>,
    val partialHeightAdapter: ColumnAdapter<Int, Long>,
    val regionTopAdapter: ColumnAdapter<Int, Long>,
    val totalSizeAdapter: ColumnAdapter<Int, Long>,
    val partIndexAdapter: ColumnAdapter<Int, Long>,
)
