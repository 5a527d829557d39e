package unnamed

/**
 * The load state of a board list: the first page loading, a later page loading or more to come,
 * the end of the list, a next search range to open, or a load error with its message.
 */
sealed interface ListUiState {
    data object Loading : ListUiState

    data object Refreshing : ListUiState

    data object Idle : ListUiState

    data object Notice : ListUiState

    data class Error(val message: String) : ListUiState
}
