package unnamed

import unnamed.TimelineItem.TimelineTrack

/** State of the favorites screen (TrackViewModel.uiState). */
sealed interface FavoritesUiState {
    /** Headers or header names have not loaded yet. */
    data object Initial : FavoritesUiState

    /**
     * The groups in order, each with its pages, and the names of all groups (to check a new
     * name against).
     */
    data class Success(
        val groups: List<TimelineTrack>,
        val selected: Boolean,
        val keys: List<String>,
    ) : FavoritesUiState
}
