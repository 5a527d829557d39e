/*
 * Hands the negated distance to the swipe state through the caller's scroll scope.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollScope

class SwipeEndCollector(private val swipe: SwipeState, private val distance: Float) {
	suspend fun invokeWith(scope: ScrollScope) {
		swipe.dragBy(scope, -distance)
	}
}
