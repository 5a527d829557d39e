/*
 * While the owner is at least started, reacts to each navigation signal by moving one of two
 * pagers to the target page. The wasEmpty flag picks the pager: false means the detail pager, true
 * means the list pager. Each pager's current page is read from its flow first so that no move is
 * made when it is already there.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

class LifecycleStartedCollector(
    private val owner: zi5,
    private val host: DeferMessageHost,
    private val listPages: Flow<Int>,
    private val listPager: aq6,
    private val detailPages: Flow<Int>,
    private val detailPager: aq6,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The block restarts each time the lifecycle reaches STARTED and is cancelled when it
        // drops below.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A newer signal cancels the handling of the previous one, even while that one still
            // waits in first().
            host.navigationSignals().collectLatest { (targetIndex, wasEmpty) ->
                // Moves the chosen pager to the target page unless it is already there.
                if (!wasEmpty) {
                    val latestDetailPage = detailPages.first()
                    if (latestDetailPage != targetIndex) {
                        detailPager.p(targetIndex)
                    }
                    return@collectLatest
                }
                val latestListPage = listPages.first()
                if (latestListPage != targetIndex) {
                    listPager.p(targetIndex)
                }
            }
        }
    }
}
