package unnamed

/** The history screen's content: visits grouped by local date ("yyyyMMdd"), and the ids of the sites that have visits. */
sealed interface HistoryUiState {
    data object Loading : HistoryUiState

    data class Content(val grouped: Map<String, List<HistoryEntry>>, val items: List<Int>) : HistoryUiState
}
