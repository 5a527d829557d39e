/*
 * Turns a lazy list or grid's scroll position into a flow that flags nearing the end, from
 * snapshots of item count and first visible index; also converts between pixels and dp by the
 * current density.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The index is null when nothing is visible, which the flows map to false.
 */
fun pageIndexPair(repository: LazyListState): Pair<Int, Int?> {
  val pages = repository.layoutInfo
  return pages.totalItemsCount to pages.visibleItemsInfo.firstOrNull()?.index
}

fun itemIndexPair(gridState: LazyGridState): Pair<Int, Int?> {
  val items = gridState.layoutInfo
  return items.totalItemsCount to items.visibleItemsInfo.firstOrNull()?.index
}

/**
 * Reads LocalDensity, so it must be called during composition.
 */
@Composable
fun Int.pxToDp() = with(LocalDensity.current) { this@pxToDp.toDp() }

@Composable
fun Float.pxToDp() = with(LocalDensity.current) { this@pxToDp.toDp() }

@Composable
fun Float.toPx() = with(LocalDensity.current) { this@toPx.dp.toPx() }

// Emits true once the tracked index comes within [threshold] of the end.
fun LazyListState.pageIndexFlow(threshold: Int): Flow<Boolean> {
  // Example: size 20, threshold 5, first visible index 16 gives 16 > 15, true; index 15 gives
  // false. Index 0 is always false. Deduplication compares pairs, so true can repeat.
  val push = this
  return snapshotFlow { pageIndexPair(push) }
    .distinctUntilChanged()
    .map { (size, index) ->
      index != null && index > 0 && index > size - threshold
    }
}

// Emits true once the tracked index comes within [threshold] of the end.
fun LazyGridState.itemIndexFlow(threshold: Int): Flow<Boolean> {
  val grid = this
  return snapshotFlow { itemIndexPair(grid) }
    .distinctUntilChanged()
    .map { (count, index) ->
      index != null && index > 0 && index > count - threshold
    }
}
