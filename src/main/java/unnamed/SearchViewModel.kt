/*
 * Holds search text and a category index for browsing history and exposes one combined UI state. A
 * change to either input switches which repository query feeds the suggestions, and the latest
 * suggestions are paired with the repository's items in result.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: HistoryRepository,
) : ViewModel() {
    private val queryState = MutableStateFlow("")
    val query: StateFlow<String> = queryState.asStateFlow()

    fun setQuery(
        value: String,
    ) {
        // The raw text is kept, spaces included; trimming happens only when the query reaches the
        // repository.
        queryState.value = value
    }

    /**
     * -1 means no category is selected.
     */
    private val selectedIndex = MutableStateFlow(-1)

    fun refresh() {
        viewModelScope.launch {
            repository.refresh()
        }
    }

    /**
     * flatMapLatest drops the previous repository flow on each change; e.g. index -1 with "  lens
     * " trims to "lens" and uses searchAll("lens"), while index 2 with a blank query uses
     * observeCategory(2).
     */
    private val suggestions =
        combine(
            selectedIndex,
            queryState,
        ) { index: Int, query: String ->
            index to query.trim()
        }.flatMapLatest { (index: Int, query: String) ->
            if (index > -1 && query.length > 0) {
                repository.searchInCategory(index, query)
            } else if (index > -1) {
                repository.observeCategory(index)
            } else if (query.length > 0) {
                repository.searchAll(query)
            } else {
                repository.observeAll()
            }
        }

    /**
     * Loading stays until both flows have emitted; upstream collection continues for 5 seconds
     * after the last subscriber leaves.
     */
    val result: StateFlow<HistoryUiState> =
        combine(
            repository.observeItems(),
            suggestions,
        ) { items, groups ->
            HistoryUiState.Content(groups, items)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HistoryUiState.Loading)

    /**
     * The name of the site with this id; null for an id no site has.
     */
    fun labelAt(index: Int): String? = UrlRouter.getSiteNames()[index]
}
