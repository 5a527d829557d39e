/*
 * Keeps a search query in Compose state and the edit mode and selected article ids in StateFlows,
 * and merges them into one bookmark list state. Each query change restarts collection of either
 * search results or recent articles, each item is marked checked when its id is in the selection,
 * and a list is published only once settings have also emitted. The other methods edit the
 * selection, switch edit mode, or remove the selected articles through the repository.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class SearchViewModel2(
    private val repository: ArticleRepository,
     settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * Compose state, so snapshotFlow in bookmarks sees each new value assigned through setQuery.
     */
    private val searchQuery: MutableState<String> = mutableStateOf("")
    val query: String get() = searchQuery.value

    private val _editMode = MutableStateFlow(false)
    val editMode: StateFlow<Boolean> = _editMode.asStateFlow()

    private val _selectedIds = MutableStateFlow<Set<Long>>(emptySet())

    /**
     * Stays Empty until both the article list and settings have emitted; upstream keeps running
     * for 5 seconds after the last subscriber leaves.
     */
    val bookmarks: StateFlow<BookmarkUiState> =
        snapshotFlow { query }
            // Search results while a query is set, otherwise the recent list
            .transformLatest { q ->
                if (q.isNotEmpty()) {
                    // transformLatest cancels this collection as soon as another query arrives, so
                    // results for an outdated query stop being emitted.
                    emitAll(repository.observeBoard(q))
                } else {
                    emitAll(repository.observeRecent())
                }
            }
            .combine(_selectedIds) { list, selectedSet ->
                list.map { it.copy(checked = it.id in selectedSet) }
            }
            .combine(settingsRepository.settingsFlow) { list, settings ->
                BookmarkUiState.Success(items = list)
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                BookmarkUiState.Empty
            )

    fun updateQuery(query: String) {
        setQuery(query)
    }


    fun deleteSelected() {
        viewModelScope.launch {
            // Skips the repository call when nothing is selected.
            if (_selectedIds.value.isNotEmpty()) {
                repository.removeArticles(_selectedIds.value)
            }
        }
    }

    fun selectAll() {
        viewModelScope.launch {
            // Selection is compared against the recent list, whatever query is set.
            val allIds = repository.fetchRecent().map { it.id }.toSet()
            // Works as a toggle: with recent ids {1, 2} and selection {1, 2, 3} the selection is
            // cleared, while {1} becomes {1, 2}.
            if (_selectedIds.value.containsAll(allIds)) {
                _selectedIds.value = emptySet()
            } else {
                _selectedIds.value = allIds
            }
        }
    }

    fun toggleEditMode() {
        // Leaving edit mode drops the selection before the flag flips.
        if (_editMode.value){
            _selectedIds.value = emptySet()
        }
        _editMode.value = !_editMode.value
        
    }

    fun toggleSelected(id: Long) {
        val isSelected = _selectedIds.value.contains(id)

        // A fresh set is assigned instead of mutating in place, so the StateFlow sees an unequal
        // value, emits it, and bookmarks recomputes the checked flags.
        _selectedIds.value =
            if (isSelected) {
                _selectedIds.value.toMutableSet()
                    .apply {
                        remove(id)
                    }
            } else {
                _selectedIds.value.toMutableSet()
                    .apply {
                        add(id)
                    }
            }
    }


    fun setQuery(newQuery: String) {
        searchQuery.value = newQuery
    }
}
