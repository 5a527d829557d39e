/*
 * Replaces the stored remote memos with a given list on the IO dispatcher: a private worker logs
 * the first memo's domain id and the list size, then passes the whole list to the host's remote
 * memo repository.
 */
package unnamed

import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReplaceRemoteMemoCoroutine(
    private val memos: List<UserMemo.Remote>,
    private val host: ScreenStackViewModel,
) {
    suspend fun run() =
        withContext(Dispatchers.IO) {
            ReplaceRemoteMemoWorker(
                memos = memos,
                host = host,
            ).run()
        }

    private class ReplaceRemoteMemoWorker(
        private val memos: List<UserMemo.Remote>,
        private val host: ScreenStackViewModel,
    ) {
        suspend fun run() {
            // The list must be non-empty, because first() throws NoSuchElementException otherwise.
            val domainId = memos.first().domainId
            Logger.log { buildReplaceLog(domainId = domainId, memos = memos) }
            host.remoteMemoRepository.replace(memos)
        }

        companion object {
            private fun buildReplaceLog(
                domainId: Int,
                memos: List<UserMemo.Remote>,
            ) = "(Replace remote user memo) domainId: $domainId, memo size: ${memos.size}"
        }
    }
}
