/*
 * Provides a pointer-input helper that turns mouse-wheel scrolling, filtered by keyboard
 * modifiers, into zoom factors for the caller's callback.
 */
package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers

/**
 * Turns vertical scroll events whose keyboard modifiers pass [pointerFilter] into scale factors,
 * clamped to 0.66..1.5, and reports them with the pointer position.
 */
@OptIn(ExperimentalComposeUiApi::class)
suspend fun PointerInputScope.collectScale(
    pointerFilter: (PointerKeyboardModifiers) -> Boolean,
    onScale: (Float, Offset) -> Unit
) {
    awaitPointerEventScope {
        // Loops for the life of the pointer-input coroutine; cancellation is the only exit.
        while (true) {
            val event = awaitPointerEvent()
            if (event.type == PointerEventType.Scroll && pointerFilter(event.keyboardModifiers)) {
                // Only the first pointer change is read.
                val change = event.changes[0]
                // Negative y zooms in: y of -1 gives 1.3, y of 1 gives 0.7, and y of 2 gives 0.4,
                // which is clamped to 0.66.
                val factor = change.scrollDelta
                    .y
                    .times(-0.3f)
                    .plus(1f)
                    .coerceIn(0.66f, 1.5f)
                // A zero delta yields exactly 1 and is neither reported nor consumed, leaving the
                // event to other handlers.
                if (factor != 1f) {
                    onScale(factor, change.position)
                    change.consume()
                }
            }
        }
    }
}
