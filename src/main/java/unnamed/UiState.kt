package unnamed

import com.torvolio.slrclub.core.model.AppColorScheme

/** State of the settings dialog and the colour-scheme list: nothing yet, or all three parts loaded. */
sealed interface UiState {
    data object Initial : UiState

    data class Loaded(
        val settings: Settings,
        val cacheStatus: SyncStatus,
        val schemes: List<AppColorScheme>,
    ) : UiState
}
