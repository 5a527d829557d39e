/*
 * Tracks a vertical drag of one row in a LazyListState-driven list and turns it into swaps and
 * auto-scroll requests. onDragStart records the row's key and its offset at that moment. Each
 * onDrag adds to the running drag distance and works out where the row should be drawn. It swaps
 * the row with the visible row under its midpoint when canSwap allows, or else sends scroll
 * amounts through scrollChannel near the viewport edges. onDragStop resets the drag state and
 * springs the leftover displacement to zero through animatable.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ReorderController(
    private val layoutState: LazyListState,
    headerHeight: Int,
    private val density: Density,
    private val scope: CoroutineScope,
    private val onSwap: (key1: String, key2: String) -> Unit,
    private val canSwap: (key1: String, key2: String) -> Boolean,
) {

    // --------------------------------------------------------------------------------------------
    // PUBLIC MUTABLE
    // --------------------------------------------------------------------------------------------
    var selectedKey by mutableStateOf<Any?>(null)
        private set

    /**
     * A rendezvous channel: trySend only succeeds while a collector is suspended waiting, so
     * scroll requests made with no receiver are dropped.
     */
    val scrollChannel = Channel<Float>()

    /**
     * Total vertical finger movement since the drag began, in pixels; its sign also picks the
     * scroll direction.
     */
    var dragOffset by mutableFloatStateOf(0f)
        private set

    /**
     * The row's offset when the drag began; adding dragOffset gives where the row should be drawn,
     * however far the list has moved it.
     */
    var scrollOffset by mutableIntStateOf(0)
        private set

    /**
     * Key of the row still springing back after a drop; it is cleared when that animation ends.
     */
    var draggingKey by mutableStateOf<Any?>(null)
        private set

    val animatable = Animatable(0f)

    /**
     * headerHeight is scaled by density, e.g. 48 at density 2.75 gives 132 px.
     */
    private val headerPx = (headerHeight * density.density).toInt()

    // --------------------------------------------------------------------------------------------
    // LOGIC
    // --------------------------------------------------------------------------------------------
    private fun findSelectedItem(): LazyListItemInfo? {
        return layoutState.layoutInfo.visibleItemsInfo.firstOrNull { it.dragKey == selectedKey }
    }

    fun getDragDelta(): Float {
        val currentDraggedItem = findSelectedItem()
        return if (currentDraggedItem != null) {
            // Example: start offset 100 and dragged 30, with the row now laid out at 160 after a
            // swap, gives -30, which keeps it drawn at 130.
            scrollOffset + dragOffset - currentDraggedItem.offset
        } else {
            0f
        }
    }

    private fun getItemEnd(itemInfo: LazyListItemInfo): Int {
        return itemInfo.offset + itemInfo.size
    }

    fun onDrag(offset: Offset) {
        dragOffset = dragOffset + offset.y
        val currentDraggedItem = findSelectedItem() ?: return
        val startItem = currentDraggedItem.offset + getDragDelta()
        val endItem = startItem + currentDraggedItem.size
        // startItem reduces to scrollOffset + dragOffset, and middle is that plus half the row's
        // size, truncated to Int in the match below.
        val middle = (endItem - startItem) / 2 + startItem

        val item = layoutState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            // Header items only start matching below the header area
            val delta = if (item.dragKey.startsWith("Header")) headerPx else 0
            val itemStart = item.offset + delta
            val itemEnd = getItemEnd(item)
            // Items are compared and handed on by their drag keys (see dragKey below).
            middle.toInt() in itemStart..itemEnd &&
                    currentDraggedItem.index != item.index &&
                    currentDraggedItem.key != item.key
        }

        // When no row qualifies or canSwap refuses, the edge-scroll check runs instead.
        if (item != null && canSwap(currentDraggedItem.dragKey, item.dragKey)) {
            onSwap(currentDraggedItem.dragKey, item.dragKey)
        }
        else {
            val canScroll = when {
                dragOffset > 0 -> {
                    // Scrolls once the row is within one row height of the bottom, e.g. a row of
                    // size 80 ending at 950 in a 1000 viewport asks for 20 px.
                    val isBottomReached = endItem + (endItem - startItem) > layoutState.layoutInfo.viewportSize.height
                    if (isBottomReached) (endItem - startItem) / 4f else 0f
                }

                dragOffset < 0 -> {
                    val isTopReached = startItem - (endItem - startItem) < 0
                    if (isTopReached) -((endItem - startItem) / 4f) else 0f
                }

                else -> 0f
            }

            // No scroll request is sent mid-list or when dragOffset is zero.
            if (canScroll == 0f) return

            scrollChannel.trySend(canScroll)
        }
    }

    fun onDragStart(key: String) {
        val item = layoutState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            item.dragKey == key
        }

        // A key that is not among the visible rows is ignored, so no drag starts.
        item?.let {
            selectedKey = key
            scrollOffset = it.offset
        }
    }

    fun onDragStop() {
        selectedKey?.let {
            draggingKey = it
            // The delta is read before the state below is reset, since getDragDelta needs
            // selectedKey to find the row.
            val delta = getDragDelta()
            scope.launch {
                animatable.snapTo(delta)
                animatable.animateTo(
                    targetValue = 0f,
                    animationSpec = spring(stiffness = 400f, visibilityThreshold = 1f),
                )
                draggingKey = null
            }
        }
        // The reset runs at once, while the launched spring continues from the snapped delta.
        dragOffset = 0f
        selectedKey = null
        scrollOffset = 0
    }
}

/**
 * The key an item is dragged and moved by: a favorites group's list key is its id (a Long, which
 * FavoritesScreen reports as the top item), and its drag handle names it "Header_<id>" like
 * TimelineTrack.key; every other list key is that String already.
 */
private val LazyListItemInfo.dragKey: String
    get() = (key as? Long)?.let { "Header_$it" } ?: key as String
