package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The memo list screen: every memo the user keeps on other users, and edits made from the list. */
class LocalUserMemoViewModel(
    private val memoRepository: MemoRepository,
) : ViewModel() {

    val memoState: StateFlow<LocalUserMemoState> =
        memoRepository.observeMemos()
            .map { LocalUserMemoState(it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), LocalUserMemoState(emptyList()))

    /** As in the memo editor, a blank memo that does not block the user removes the stored memo. */
    fun save(memo: UserMemo.Local) {
        viewModelScope.launch {
            if (memo.content.isNullOrBlank() && !memo.isBlock) {
                memoRepository.removeMemo(memo)
            } else {
                memoRepository.updateMemo(memo)
            }
        }
    }
}
