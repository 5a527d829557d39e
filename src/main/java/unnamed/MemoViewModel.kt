/*
 * Backs a memo editor for one user on one site, covering a local memo kept in MemoRepository and,
 * for some site loaders, a remote memo. Three mutable flows hold the local editing state, the
 * remote editing state and an error message, and stateFlow combines them with the user into one
 * MemoCombineResult for the screen. On creation the local memo is loaded first and then the remote
 * one, in the same coroutine. The submit methods write back to the matching store and set Idle on
 * success. Remote submit depends on the Editing state that loadRemoteMemo left in loadingFlow.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import com.torvolio.slrclub.core.network.loader.ClienLoader
import com.torvolio.slrclub.core.network.loader.DamoangLoader
import com.torvolio.slrclub.core.network.loader.DdanziBoardLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class MemoViewModel(
    siteName: String,
    private val user: User,
    repositoryFactory: RepositoryFactory,
    private val localRepo: MemoRepository,
    private val remoteRepo: RemoteMemoRepository,
) : ViewModel() {
    /**
     * The loader chosen by siteName supplies maxCount, which every read and write passes along
     * with the user id to locate a memo, and its type decides which remote branch runs.
     */
    private val remoteSource = repositoryFactory.getLoader(siteName)

    private val uiState = MutableStateFlow<MemoUiState>(MemoUiState.Loading)
    /**
     * Null hides the remote section, while Loading, Editing and Idle track the remote side
     * separately from uiState.
     */
    private val loadingFlow = MutableStateFlow<MemoUiState?>(null)
    private val errorMessage = MutableStateFlow<String?>(null)

    /**
     * Sharing stops five seconds after the last collector leaves, so a brief gap such as a
     * configuration change keeps the upstream flows collected. Until a value is combined,
     * collectors see Loading with no remote state or error.
     */
    val stateFlow = combine(
        uiState,
        loadingFlow,
        errorMessage
    ) { memoState, loadingState, errorMessage ->
        MemoCombineResult(
            user,
            memoState,
            loadingState,
            errorMessage
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        MemoCombineResult(user, MemoUiState.Loading, null, null)
    )

    init {
        viewModelScope.launch {
            loadLocalMemo(user)
            loadRemoteMemo(user)
        }
    }

    suspend fun loadLocalMemo(user: User) {
        val maxCount = remoteSource.maxCount
        val localMemo = localRepo.loadByKey(maxCount, user.id)
        // With nothing stored, an empty unblocked memo with id 0 is edited instead, so the editor
        // always reaches an Editing state.
        val finalMemo = localMemo ?: UserMemo.Local(0, maxCount, user.id, user.name, false, "")
        uiState.value = MemoUiState.Editing(finalMemo)
    }

    suspend fun loadRemoteMemo(user: User) {
        val maxCount = remoteSource.maxCount
        when (remoteSource) {
            is DamoangLoader -> {
                // Without a session the else branch sets loadingFlow to null, hiding the remote
                // section rather than reporting an error.
                if (remoteSource.checkSession()) {
                    loadingFlow.value = MemoUiState.Loading
                    val remoteMemo = try {
                        remoteSource.fetchUserMemo(user)
                    } catch (e: Exception) {
                        errorMessage.value = e.message ?: "load memo error"
                        // Returning here leaves loadingFlow at Loading while errorMessage carries
                        // the failure.
                        return
                    }
                    val finalMemo = UserMemo.Remote(
                        maxCount,
                        user.id,
                        false,
                        buildString {
                            // The detail is added on a new line only when it is non-empty. For
                            // example, memo "a" with detail "b" gives "a\nb", and with empty
                            // detail gives just "a".
                            append(remoteMemo.memo)
                            if (remoteMemo.detail.isNotEmpty()) {
                                append('\n')
                                append(remoteMemo.detail)
                            }
                        }
                    )
                    // The token fetched with the memo is kept in this state so that
                    // submitRemoteUserMemo can pass it to blockUser.
                    loadingFlow.value = MemoUiState.Editing(
                        finalMemo,
                        tokens = mapOf("token" to remoteMemo.token)
                    )
                } else {
                    loadingFlow.value = null
                }
            }

            is ClienLoader, is DdanziBoardLoader -> {
                if (remoteSource.checkSession()) {
                    // For these loaders the memo comes from RemoteMemoRepository instead of the
                    // site, and a missing entry becomes an empty unblocked memo.
                    val finalMemo = remoteRepo.fetchUserMemo(maxCount, user.id)
                        ?: UserMemo.Remote(maxCount, user.id, false, "")
                    loadingFlow.value = if (remoteSource is DdanziBoardLoader) {
                        MemoUiState.Editing(finalMemo, fromDdanzi = true)
                    } else {
                        MemoUiState.Editing(finalMemo)
                    }
                } else {
                    loadingFlow.value = null
                }
            }

            else -> {
                loadingFlow.value = null
            }
        }
    }

    fun submitLocalUserMemo(user: User, content: String, isBlock: Boolean) {
        // Loading is set before the coroutine starts, so the screen sees it at once.
        uiState.value = MemoUiState.Loading
        viewModelScope.launch {
            val maxCount = remoteSource.maxCount
            val localMemo = localRepo.loadByKey(maxCount, user.id)
            // A blank memo that does not block the user removes the stored entry
            if (content.isBlank() && !isBlock) {
                if (localMemo != null) {
                    localRepo.removeMemo(localMemo)
                    Logger.d("(submitLocalUserMemo) --> (Delete memo)")
                }
            } else if (localMemo != null) {
                localRepo.updateMemo(localMemo.copy(isBlock = isBlock, content = content))
                Logger.d("(submitLocalUserMemo) --> (Update memo)")
            } else {
                localRepo.saveMemo(UserMemo.Local(-1, maxCount, user.id, user.name, isBlock, content))
                Logger.d("(submitLocalUserMemo) --> (Insert memo)")
            }
            // Idle is set on every path, including a blank submit with nothing stored.
            uiState.value = MemoUiState.Idle
        }
    }

    fun submitRemoteUserMemo(user: User, content: String, isBlock: Boolean) {
        viewModelScope.launch {
            // Clearing the previous error first means a retry starts with no stale message.
            errorMessage.value = null
            val maxCount = remoteSource.maxCount
            val signed = remoteSource.checkSession()
            Logger.d("(submitRemoteUserMemo) domainId: $maxCount, signed: $signed")
            withContext(Dispatchers.IO) {
                try {
                    // Tokens come only from the Editing state that loadRemoteMemo sets. Any other
                    // value here makes the cast throw, and the catch below turns that into an
                    // error message.
                    val tokens = (loadingFlow.value as MemoUiState.Editing).tokens
                    val response = remoteSource.blockUser(user, content, isBlock, tokens)
                    if (response.success) {
                        // This test uses isNotEmpty where the local submit uses isBlank, so
                        // whitespace-only content is upserted here rather than removed.
                        if (content.isNotEmpty() || isBlock) {
                            remoteRepo.upsert(
                                UserMemo.Remote(maxCount, user.id, isBlock, content)
                            )
                        } else {
                            remoteRepo.remove(maxCount, user.id)
                        }
                        loadingFlow.value = MemoUiState.Idle
                    } else {
                        // On a failed response loadingFlow keeps its Editing state, so the tokens
                        // stay available for another attempt.
                        errorMessage.value = "submit failed"
                    }
                } catch (e: Exception) {
                    errorMessage.value = e.message ?: "Unknown error"
                }
            }
        }
    }
}
