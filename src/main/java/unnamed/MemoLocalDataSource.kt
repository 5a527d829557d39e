package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * The user's own memos and blocks on other users, over the usermemo table: at most one per
 * (domain, user).
 */
class MemoLocalDataSource(
    private val userMemoDao: UserMemoQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private val toMemo = { id: Long, domainId: Int, userId: String, userName: String?, isBlock: Boolean?, _: Int?, content: String? ->
        UserMemo.Local(id, domainId, userId, userName, isBlock ?: false, content)
    }

    /** A memo already stored for the same domain and user is replaced. */
    fun saveMemo(memo: UserMemo.Local) {
        userMemoDao.insertOrReplace(memo.domainId, memo.userId, memo.userName, memo.isBlock, null, memo.content)
    }

    fun updateMemo(memo: UserMemo.Local) {
        userMemoDao.updateContent(memo.isBlock, null, memo.content, memo.id)
    }

    fun removeMemo(memo: UserMemo.Local) {
        userMemoDao.deleteForUser(memo.domainId, memo.userId)
    }

    fun loadMemos(): List<UserMemo.Local> = userMemoDao.getAllAppUserMemos(toMemo).executeAsList()

    /** Replaces all stored memos with the given ones (a restored backup), in one transaction. */
    fun deleteMemos(memos: List<UserMemo.Local>) {
        userMemoDao.transaction {
            userMemoDao.deleteAll()
            memos.forEach { saveMemo(it) }
        }
    }

    /** The memo on one user of one site, or null. */
    fun loadByKey(domainId: Int, userId: String?): UserMemo.Local? =
        userMemoDao.getAppUserMemo(domainId, userId, toMemo).executeAsOneOrNull()

    fun observeMemos(): Flow<List<UserMemo.Local>> = userMemoDao.getAllAppUserMemos(toMemo).asFlow().mapToList(dispatcher)

    /** The sites that have memos. */
    fun observeLocals(): Flow<List<Int>> = userMemoDao.getAllDomainIds().asFlow().mapToList(dispatcher)

    /** The memos of one site. */
    fun observeRecent(domainId: Int): Flow<List<UserMemo.Local>> =
        userMemoDao.getAllAppUserMemosByDomainId(domainId, toMemo).asFlow().mapToList(dispatcher)
}
