/*
 * Scrolls the caller's scroll scope by the negated vertical part of the drag offset.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.ui.geometry.Offset

class SwipeDragEndCollector(private val drag: Offset) {
	suspend fun invokeWith(scope: ScrollScope) {
		val offset = drag.y
		scope.scrollBy(-offset)
	}
}
