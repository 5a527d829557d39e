/*
 * Upserts one remote user memo off the main thread: run switches to the IO dispatcher, then a
 * private worker logs the memo's domain id and hands the memo to the host's remote memo
 * repository.
 */
package unnamed

import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddOrUpdateMemoCoroutine(
    private val memo: UserMemo.Remote,
    private val host: ScreenStackViewModel,
) {
    suspend fun run() =
        withContext(Dispatchers.IO) {
            AddOrUpdateMemoWorker(
                memo = memo,
                host = host,
            ).run()
        }

    private class AddOrUpdateMemoWorker(
        private val memo: UserMemo.Remote,
        private val host: ScreenStackViewModel,
    ) {
        suspend fun run() {
            val domainId = memo.domainId
            Logger.log { buildAddLog(domainId = domainId) }
            // Logging comes first, so the line is written even when this call throws.
            host.remoteMemoRepository.upsert(memo)
        }

        companion object {
            private fun buildAddLog(domainId: Int): String = "(Add or update remote user memo) domainId: $domainId"
        }
    }
}
