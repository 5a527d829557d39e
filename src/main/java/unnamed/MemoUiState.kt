package unnamed

import com.torvolio.slrclub.core.model.UserMemo

/** One memo in the memo editor: being loaded, loaded for editing, or saved (the editor may close). */
sealed interface MemoUiState {
    data object Loading : MemoUiState

    /** [tokens] go back to the site with the edited memo; [fromDdanzi] marks a memo of that site. */
    data class Editing(
        val local: UserMemo,
        val tokens: Map<String, String> = emptyMap(),
        val fromDdanzi: Boolean = false,
    ) : MemoUiState

    data object Idle : MemoUiState
}
