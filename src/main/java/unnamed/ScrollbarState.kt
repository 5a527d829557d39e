package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

/** Where the thumb of a list's scrollbar sits, as fractions of the track, read from the list state. */
@Stable
class ScrollbarState(val listState: LazyListState) {
    val isScrollInProgress: Boolean
        get() = listState.isScrollInProgress

    /** Visible part of the list, 0..1; 1 when everything fits. */
    val thumbSize: Float
        get() {
            val info = listState.layoutInfo
            val total = info.totalItemsCount
            if (total == 0) return 1f
            return (info.visibleItemsInfo.size.toFloat() / total).coerceIn(0.05f, 1f)
        }

    /** Start of the thumb, 0..1-thumbSize. */
    val thumbOffset: Float
        get() {
            val info = listState.layoutInfo
            val total = info.totalItemsCount
            val first = info.visibleItemsInfo.firstOrNull() ?: return 0f
            if (total == 0) return 0f
            val partial = if (first.size > 0) (-first.offset).toFloat() / first.size else 0f
            return ((first.index + partial) / total).coerceIn(0f, 1f - thumbSize)
        }
}

@Composable
fun rememberScrollbarState(listState: LazyListState): ScrollbarState = remember(listState) { ScrollbarState(listState) }
