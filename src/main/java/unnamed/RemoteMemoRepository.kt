package unnamed

import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The member memos a site keeps (RemoteUserMemo table), as lists and sessions report them. */
class RemoteMemoRepository(
    private val repository: UserMemoRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /** Stores the memos a list page came with; one without text that is no block is removed. */
    suspend fun saveMemos(memos: List<UserMemo.Remote>) {
        withContext(dispatcher) { repository.saveMemoSet(memos.toSet()) }
    }

    /** Forgets every memo of the site, e.g. after its session ends. */
    suspend fun reset(domainId: Int) {
        withContext(dispatcher) { repository.deleteMemo(domainId) }
    }

    /** The memo a site keeps on one of its users, or null. */
    suspend fun fetchUserMemo(domainId: Int, userId: String): UserMemo.Remote? =
        withContext(dispatcher) { repository.findMemo(domainId, userId) }

    /** Stores one memo, replacing the one kept for the same site and user. */
    suspend fun upsert(memo: UserMemo.Remote) {
        withContext(dispatcher) { repository.upsertMemo(memo) }
    }

    suspend fun remove(domainId: Int, userId: String) {
        withContext(dispatcher) { repository.removeMemo(domainId, userId) }
    }

    /** Replaces the memos of the first memo's site with the list; an empty list changes nothing. */
    suspend fun replace(memos: List<UserMemo.Remote>) {
        withContext(dispatcher) { repository.replaceMemoList(memos) }
    }
}
