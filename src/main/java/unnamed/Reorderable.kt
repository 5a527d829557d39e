package unnamed

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.zIndex

/**
 * A ReorderController for the list, kept across recompositions; it scrolls the list by what the
 * controller asks for while an item is dragged near an edge.
 */
@Composable
fun rememberReorderController(
    listState: LazyListState,
    headerHeight: Int,
    density: Density,
    onMove: (String, String) -> Unit,
    canMove: (String, String) -> Boolean,
): ReorderController {
    val scope = rememberCoroutineScope()
    val currentOnMove by rememberUpdatedState(onMove)
    val currentCanMove by rememberUpdatedState(canMove)
    val controller = remember(listState, headerHeight, density) {
        ReorderController(
            listState,
            headerHeight,
            density,
            scope,
            { from, to -> currentOnMove(from, to) },
            { from, to -> currentCanMove(from, to) },
        )
    }
    LaunchedEffect(controller) {
        for (delta in controller.scrollChannel) {
            listState.scrollBy(delta)
        }
    }
    return controller
}

/**
 * A lazy item that can be dragged: while dragged (and while it springs back after the drop) it is
 * drawn above the others at the offset the controller gives. content gets whether it is dragged.
 */
@Composable
fun LazyItemScope.ReorderableItem(
    controller: ReorderController,
    key: Any,
    modifier: Modifier = Modifier,
    content: @Composable (Boolean) -> Unit,
) {
    val isDragging = key == controller.selectedKey
    val isSettling = !isDragging && key == controller.draggingKey
    val itemModifier = when {
        isDragging -> Modifier.zIndex(1f).graphicsLayer { translationY = controller.getDragDelta() }
        isSettling -> Modifier.zIndex(1f).graphicsLayer { translationY = controller.animatable.value }
        else -> Modifier.animateItem()
    }
    Column(modifier = modifier.then(itemModifier)) {
        content(isDragging)
    }
}

/** Starts dragging the item with this key when the element is dragged, with haptic feedback. */
fun Modifier.dragHandle(
    controller: ReorderController,
    key: String,
    haptic: HapticFeedback,
): Modifier = pointerInput(controller, key) {
    detectDragGestures(
        onDragStart = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            controller.onDragStart(key)
        },
        onDrag = { change, dragAmount ->
            change.consume()
            controller.onDrag(dragAmount)
        },
        onDragEnd = { controller.onDragStop() },
        onDragCancel = { controller.onDragStop() },
    )
}
