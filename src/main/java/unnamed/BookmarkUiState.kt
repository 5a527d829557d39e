package unnamed

import com.torvolio.slrclub.core.model.BookmarkData

/** The bookmark screen's list: nothing to show yet, or the bookmarks (search results while a query is set). */
sealed interface BookmarkUiState {
    data object Empty : BookmarkUiState

    data class Success(val items: List<BookmarkData>) : BookmarkUiState
}
