/*
 * Restores a lazy grid or list to a saved scroll position and reports the current position back
 * for saving. Each wrapper turns its state into a Boolean flow that is true once the layout has
 * items and visible items. It also supplies lambdas that scroll and that read the first visible
 * index and offset, then passes everything to RestoreLazyState. That function waits for the first
 * true value, scrolls once and marks the key as restored. Saves happen on isActive turning false
 * or on ON_STOP, and only after restoring and while enabled.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.torvolio.slrclub.core.model.ScrollPosition
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/**
 * Lifecycle callback body that runs the function only for ON_STOP and ignores the source owner.
 */
private fun invokeOnStop(
    function: () -> Unit,
    source: LifecycleOwner,
    event: Lifecycle.Event
) {
    if (event == Lifecycle.Event.ON_STOP) {
        function()
    }
}

private fun readState(state: MutableState<Boolean>): Boolean = state.value

private fun writeState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
fun RestoreLazyGridState(
    key: Any?,
    state: LazyGridState,
    position: ScrollPosition?,
    isActive: Boolean,
    isEnabled: Boolean,
    onSave: (ScrollPosition) -> Unit
) {
    // Remembered per state so the same flow instance reaches RestoreLazyState, where it is a
    // LaunchedEffect key; a fresh instance on every recomposition would restart the restore.
    val flow = remember(state) {
        snapshotFlow {
            state.layoutInfo.totalItemsCount > 0 && state.layoutInfo.visibleItemsInfo.isNotEmpty()
        }
    }
    val scroll: suspend (Int, Int) -> Unit = { index, offset ->
        state.scrollToItem(index, offset)
    }
    val getIndex: () -> Int = { state.firstVisibleItemIndex }
    val getOffset: () -> Int = { state.firstVisibleItemScrollOffset }
    RestoreLazyState(key, position, isActive, isEnabled, flow, scroll, getIndex, getOffset, onSave)
}

@Composable
fun RestoreLazyListState(
    key: Any?,
    state: LazyListState,
    position: ScrollPosition?,
    isActive: Boolean,
    isEnabled: Boolean,
    onSave: (ScrollPosition) -> Unit
) {
    val flow = remember(state) {
        snapshotFlow {
            state.layoutInfo.totalItemsCount > 0 && state.layoutInfo.visibleItemsInfo.isNotEmpty()
        }
    }
    val scroll: suspend (Int, Int) -> Unit = { index, offset ->
        state.scrollToItem(index, offset)
    }
    val getIndex: () -> Int = { state.firstVisibleItemIndex }
    val getOffset: () -> Int = { state.firstVisibleItemScrollOffset }
    RestoreLazyState(key, position, isActive, isEnabled, flow, scroll, getIndex, getOffset, onSave)
}

/**
 * Scrolls to [position] once [flow] reports content, and reports the current position
 * through [onSave] when [isActive] turns false or the lifecycle stops.
 */
@Composable
fun RestoreLazyState(
    key: Any?,
    position: ScrollPosition?,
    isActive: Boolean,
    isEnabled: Boolean,
    flow: Flow<Boolean>,
    scroll: suspend (Int, Int) -> Unit,
    getIndex: () -> Int,
    getOffset: () -> Int,
    onSave: (ScrollPosition) -> Unit
) {
    // Starts as true when there is no position to restore, so saving is allowed at once; a new key
    // resets it.
    val restored = remember(key) { mutableStateOf(position == null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Read through a State so the observer, which is kept across recompositions, sees the latest
    // isEnabled.
    val flag = rememberUpdatedState(isEnabled)
    val saveScrollPosition: () -> Unit = {
        if (readState(restored) && flag.value) {
            onSave(ScrollPosition(getIndex(), getOffset()))
        }
    }
    
    LaunchedEffect(key, flow, isEnabled) {
        // Exits if already restored, if there is nothing to restore, or if disabled; isEnabled is
        // a key, so enabling it later reruns this block.
        if (readState(restored) || position == null || !isEnabled) {
            return@LaunchedEffect
        }
        // Suspends until the layout first reports content; the value itself is discarded.
        FilteredFlow(flow).firstOrNull()
        delay(17L)
        // Negative saved values are clamped; for example, index -3 and offset -10 scroll to item 0
        // at offset 0.
        val index = position.index.coerceAtLeast(0)
        val offset = position.offset.coerceAtLeast(0)
        scroll(index, offset)
        // Set only after the scroll returns, so no save before then can replace the stored
        // position with the unrestored one.
        writeState(restored, true)
    }
    
    // Runs again whenever isActive changes, so each switch to false saves once; a first
    // composition with isActive false also saves.
    LaunchedEffect(key, isActive) {
        if (!isActive) {
            saveScrollPosition()
        }
    }
    
    // Re-registered when the owner or key changes; the returned handle removes the old observer.
    DisposableEffect(lifecycleOwner, key) {
        val observer = LifecycleEventObserver { source, event ->
            invokeOnStop(saveScrollPosition, source, event)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        
        return@DisposableEffect LifecycleObserverHandle(lifecycleOwner, observer)
    }
}
