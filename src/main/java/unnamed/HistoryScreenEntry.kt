@file:JvmName("HistoryScreenEntry")

package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.ScrollPosition

/**
 * The history screen as Kotlin callers call it. Its body, HistoryScreenKt (Java), takes the
 * composer and the change flags as parameters; 0 leaves every argument to be compared there.
 * [edgeToEdge] pads the search row by the status bar.
 */
@Composable
fun HistoryScreenRoot(
    key: String,
    isCurrentPage: Boolean,
    listState: LazyListState,
    viewModel: SearchViewModel,
    edgeToEdge: Boolean,
    scrollPosition: ScrollPosition?,
    onScrollPositionChange: (ScrollPosition) -> Unit,
    onOpenEntry: (HistoryEntry) -> Unit,
    showPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
) {
    HistoryScreenKt.HistoryScreenRoot(
        key, isCurrentPage, listState, viewModel, edgeToEdge, scrollPosition, onScrollPositionChange, onOpenEntry,
        showPopup, onEvent, currentComposer, 0,
    )
}
