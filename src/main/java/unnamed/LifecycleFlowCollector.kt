/*
 * Keeps a pager in step with the pages the host emits while the owner's lifecycle is at least
 * STARTED. The pager scrolls only when an entry's saved index differs from the flow's current
 * value.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

class LifecycleFlowCollector(
	private val owner: LifecycleOwner,
	private val screen: DeferMessageHost,
	private val flow: Flow<Int>,
	private val pager: PagerState,
) {
	suspend operator fun invoke(scope: CoroutineScope) {
		// repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and starts
		// it again on return, so pageFlow is collected afresh each time.
		owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
			// collectLatest cancels an unfinished scroll when a newer entry arrives.
			screen.pageFlow().collectLatest { entry ->
				val savedIndex = entry.index<Int>()
				// first() suspends until the flow yields a value. For example, saved 2 and flow 2
				// cause no scroll, while saved 3 and flow 1 animate to page 3.
				val nextIndex = flow.first()
				if (nextIndex != savedIndex) {
					pager.animateScrollToPage(savedIndex)
				}
			}
		}
	}
}
