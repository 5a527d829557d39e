/*
 * Handles one press gesture. It fires the callback on the first down and treats a press that ends
 * before touch slop as a dismiss. Otherwise it streams each horizontal drag step to the open
 * callback, then passes their sum to the close callback once the pointer lifts or disappears. Each
 * callback is fetched fresh from AppContent through its state at the moment it is called.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

class ProgressFlowCollector(
	private val callbackState: AnimatedFloatState,
	private val openState: AnimatedFloatState,
	private val closeState: AnimatedFloatState,
	private val dismissState: AnimatedFloatState,
) {
	suspend operator fun invoke(progress: PointerInputScope) {
		progress.awaitPointerEventScope {
			// Passing true waits for a down that no other handler has consumed yet.
			val first = awaitFirstDown(true)
			AppContent.currentCallbackCopy(callbackState).invoke()
			// Consuming the slop changes keeps them from other handlers. The result is null when
			// the pointer lifts or another handler consumes the move first.
			val dragStart = awaitTouchSlopOrCancellation(first.id) { change, _ ->
				change.consume()
			}

			if (dragStart == null) {
				AppContent.currentOnDismiss(dismissState).invoke()
				return@awaitPointerEventScope
			}

			// Follow the same pointer while it stays pressed, reporting each horizontal step
			var total = 0.0f
			while (true) {
				val event = awaitPointerEvent()
				// Only the pointer that crossed slop is followed, so other fingers are ignored.
				val match = event.changes.find { it.id == dragStart.id }

				if (match == null || !match.pressed) {
					break
				}

				val delta = match.positionChange().x
				// The movement made before slop was crossed is not included. For example, later
				// steps of 5 and -2 give a total of 3.
				total += delta
				AppContent.currentOnOpen(openState).invoke(delta)
				match.consume()
			}

			AppContent.currentOnClose(closeState).invoke(total)
		}
	}
}
