/*
 * Keeps the block rules as a StateFlow for the dialogs and forwards adds and removes to
 * BlockRepository.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The media block rules as the rule dialogs show and change them. */
class BlockRuleState(private val repository: BlockRepository) : ViewModel() {
    /**
     * WhileSubscribed(5000) keeps the table query alive for five seconds after the last collector
     * leaves.
     */
    val rules: StateFlow<List<BlockRule>> =
        repository.observeRules().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Nothing is returned. Callers see the new rule only through the rules flow.
     */
    fun add(rule: BlockRule) {
        viewModelScope.launch { repository.addRule(rule) }
    }

    fun remove(rule: BlockRule) {
        viewModelScope.launch { repository.removeRule(rule) }
    }
}
