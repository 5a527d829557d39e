package unnamed

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollBackJob(
    private val first: PagerState,
    private val second: PagerState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only one of the two is changed, and the first takes precedence whenever its current
        // page is positive.
        if (first.currentPage > 0) {
            first.animateScrollToPage(first.currentPage - 1)
        } else if (second.currentPage > 0) {
            second.animateScrollToPage(second.currentPage - 1)
        }
    }
}
