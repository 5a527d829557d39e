/*
 * Forwards memo saves, updates, removals and loads to the local memo data source, one data source
 * call per method, with no caching or added checks. The three observe methods skip the dispatcher
 * switch and return the data source's result as is.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 메모 데이터를 담당하는 저장소(Repository).
 *
 * 데이터 소스 호출을 지정된 디스패처에서 실행한다.
 */
class MemoRepository(private val dataSource: MemoLocalDataSource,
                     private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun saveMemo(memo: com.torvolio.slrclub.core.model.UserMemo.Local) {
        withContext(dispatcher) {
            dataSource.saveMemo(memo)
        }
    }

    suspend fun updateMemo(memo: com.torvolio.slrclub.core.model.UserMemo.Local) {
        withContext(dispatcher) {
            dataSource.updateMemo(memo)
        }
    }

    suspend fun removeMemo(memo: com.torvolio.slrclub.core.model.UserMemo.Local) {
        withContext(dispatcher) {
            dataSource.removeMemo(memo)
        }
    }

    suspend fun loadMemos() = withContext(dispatcher) {
        dataSource.loadMemos()
    }

    /**
     * The whole list goes to the data source in one call, inside a single dispatcher switch rather
     * than one switch per memo.
     */
    suspend fun deleteMemos(memos: List<com.torvolio.slrclub.core.model.UserMemo.Local>) {
        withContext(dispatcher) {
            dataSource.deleteMemos(memos)
        }
    }

    /**
     * The key may be null and is passed on unchanged with the account id, so the data source
     * decides how null is treated.
     */
    suspend fun loadByKey(accountId: Int,
                          key: String?) = withContext(dispatcher) {
        dataSource.loadByKey(accountId, key)
    }

    fun observeMemos() = dataSource.observeMemos()

    fun observeLocals() = dataSource.observeLocals()

    /**
     * The limit is forwarded unchecked, so zero or negative values are not rejected here.
     */
    fun observeRecent(limit: Int) =
            dataSource.observeRecent(limit)
}
