@file:JvmName("BookmarkScreenEntry")

package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.BookmarkData
import com.torvolio.slrclub.core.model.ScrollPosition

/**
 * The bookmark screen as Kotlin callers call it. Its body, BookmarkScreenKt (Java), takes the
 * composer and the change flags as parameters; 0 leaves every argument to be compared there.
 */
@Composable
fun BookmarkScreen(
    key: String,
    isCurrentPage: Boolean,
    listState: LazyListState,
    viewModel: SearchViewModel2,
    scrollPosition: ScrollPosition?,
    onScrollPositionChange: (ScrollPosition) -> Unit,
    onOpenBookmark: (BookmarkData) -> Unit,
    onSettings: () -> Unit,
    showPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit,
) {
    BookmarkScreenKt.BookmarkScreen(
        key, isCurrentPage, listState, viewModel, scrollPosition, onScrollPositionChange, onOpenBookmark, onSettings,
        showPopup, onEvent, currentComposer, 0,
    )
}
