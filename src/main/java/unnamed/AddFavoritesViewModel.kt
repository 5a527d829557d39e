package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The add-favorites pop-ups of one favorites group: loads the site catalogue (nav.json) and adds
 * the boards picked from it to the group.
 */
class AddFavoritesViewModel(
    private val repository: FavoriteRepository2,
    private val groupName: String,
) : ViewModel() {
    private val _state = MutableStateFlow<DomainsState>(DomainsState.Loading)
    val state: StateFlow<DomainsState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                _state.value = DomainsState.Loaded(repository.loadCommunityDomains())
            } catch (e: Exception) {
                Logger.error("(load community domains) failed", e)
            }
        }
    }

    /**
     * Adds each catalogue board whose url is in urls to the group, named by the board's title and
     * its site's title, in catalogue order.
     */
    fun update(urls: Set<String>) {
        val domains = (_state.value as? DomainsState.Loaded)?.domains ?: return
        val pages = domains.flatMap { domain ->
            domain.items.filter { it.url in urls }.map { PageDraft(it.title, domain.title, it.url) }
        }
        viewModelScope.launch {
            repository.updateFavoritePages(groupName, pages)
        }
    }
}
