package unnamed

import app.cash.sqldelight.ColumnAdapter

/** Column adapters of the StateFile table: width, height, rotate and type are Int. */
class StateFileAdapter(
    val widthAdapter: ColumnAdapter<Int, Long>,
    val heightAdapter: ColumnAdapter<Int, Long>,
    val rotateAdapter: ColumnAdapter<Int, Long>,
    val typeAdapter: ColumnAdapter<Int, Long>,
)
