/*
 * Scrolls the pager within one scroll session by the opposite of the drag's horizontal offset.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.Offset

class SwipeCommandRunner(private val pager: PagerState, private val drag: Offset) {
	suspend operator fun invoke() {
		pager.scroll {
			// Negated, so a drag of +30 on x scrolls by -30.
			val dx = -drag.x

			scrollBy(dx)
		}
	}
}
