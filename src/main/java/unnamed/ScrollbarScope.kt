/*
 * Draws a fading scrollbar thumb over a list. ScrollbarBox fills its space and runs its content in
 * a ScrollbarScope that carries the ScrollbarState. Scrollbar, called from that scope, pins a 6 dp
 * track to the top-end corner and sizes and places the thumb from the state's fractions at layout
 * time.
 */
package unnamed

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp

/** Inside ScrollbarBox: a box that knows the scrollbar state of its list. */
class ScrollbarScope(private val boxScope: BoxScope, val state: ScrollbarState) : BoxScope by boxScope

/** A box around a list that can show the list's scrollbar on its trailing edge. */
@Composable
fun ScrollbarBox(
    state: ScrollbarState,
    modifier: Modifier = Modifier,
    content: @Composable ScrollbarScope.() -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        ScrollbarScope(this, state).content()
    }
}

/** A thin thumb along the trailing edge, shown while the list scrolls and faded out after. */
@Composable
fun ScrollbarScope.Scrollbar(modifier: Modifier = Modifier) {
    val state = state
    // The duration follows the current target. The thumb fades in within 100 ms when scrolling
    // starts and fades out over 800 ms once it stops.
    val alpha by animateFloatAsState(
        targetValue = if (state.isScrollInProgress) 1f else 0f,
        animationSpec = tween(durationMillis = if (state.isScrollInProgress) 100 else 800),
    )
    Box(
        modifier = modifier
            .align(Alignment.TopEnd)
            .fillMaxHeight()
            .width(6.dp)
            .padding(vertical = 2.dp, horizontal = 1.dp)
            .alpha(alpha),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    val track = constraints.maxHeight
                    // The thumb height is the track height times the visible fraction. For
                    // example, a 1000 px track with thumbSize 0.25 gives a fixed 250 px thumb.
                    val height = (track * state.thumbSize).toInt().coerceAtLeast(0)
                    val placeable = measurable.measure(constraints.copy(minHeight = height, maxHeight = height))
                    // The box reports the full track height, so the offset is measured along the
                    // whole track. With thumbOffset 0.5 on a 1000 px track, the thumb starts at
                    // 500 px.
                    layout(placeable.width, track) {
                        placeable.place(0, (track * state.thumbOffset).toInt())
                    }
                }
                .background(AppTheme.colors.onSurface.copy(alpha = 0.4f), RoundedCornerShape(3.dp)),
        )
    }
}
