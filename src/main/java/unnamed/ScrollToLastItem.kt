/*
 * Animates the pager to its last page, so a pager with 5 pages goes to page 4. The check skips the
 * scroll when there are no pages, since the target would then be -1.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollToLastItem(private val pager: PagerState) {
	suspend operator fun invoke(scope: CoroutineScope) {
		if (pager.pageCount > 0) {
			val last = pager.pageCount - 1
			pager.animateScrollToPage(last)
		}
	}
}
