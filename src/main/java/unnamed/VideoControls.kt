/*
 * Draws a control layer over a video: a centered play/pause button, a bottom progress slider with
 * a thin custom track, and a top-end row with a toggle button and a menu button.
 * VideoControlsOverlay owns the visibility state. Taps on the full-screen catcher, the play/pause
 * button and each slider drag step all go through one showControls lambda. That lambda bumps a
 * counter, which restarts a LaunchedEffect that keeps the controls up for 3 seconds during
 * playback. VideoProgressSlider keeps its own drag position and passes it to ProgressState.seekTo
 * only when the drag ends. Long presses on the surface call onMuteToggle.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun VideoControlsOverlay(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    autoHide: Boolean = false,
    progress: ProgressState,
    showProgressSlider: Boolean,
    showPlayPause: Boolean,
    showControlsInitially: Boolean,
    onPlayPauseClick: () -> Unit,
    onSeek: () -> Unit,
    onVideoMenuClick: () -> Unit,
    onMuteToggle: () -> Unit
) {
    // These are plain aliases of the parameters, read both by the effect keys and by the click
    // lambdas below.
    val autoHideEnabled = autoHide
    val isCurrentlyPlaying = isPlaying

    // Starts true, but during auto-hide playback the first frame is still hidden because
    // hiddenUntilInteraction is false only after a tap.
    var controlsVisible by remember { mutableStateOf(true) }
    // Its value is never read for anything else; it only serves as an effect key so that each
    // showControls call restarts the hide timer.
    var tapCounter by remember { mutableIntStateOf(0) }
    // Set to true by the first tap of any kind and never set back to false here, so auto-hide
    // holds back the controls only until that first interaction.
    var userInteracting by remember { mutableStateOf(false) }

    // With auto-hide, controls stay hidden during playback until the first tap
    val hiddenUntilInteraction = isCurrentlyPlaying && autoHideEnabled && !userInteracting

    // userInteracting is read but is not a key, so the effect sees its new value only when one of
    // the three keys changes; showControls changes tapCounter for that reason.
    LaunchedEffect(isCurrentlyPlaying, autoHideEnabled, tapCounter) {
        if (!isCurrentlyPlaying) {
            controlsVisible = true
        } else if (autoHideEnabled && !userInteracting) {
            controlsVisible = false
        } else {
            controlsVisible = true
            // Cancelled and restarted whenever a key changes. Example: playing with autoHide off,
            // the user taps at 2 s, tapCounter goes from 0 to 1, and the controls then hide 3 s
            // after that tap, not at 3 s.
            delay(3000L)
            controlsVisible = false
        }
    }

    val showControls: () -> Unit = {
        userInteracting = true
        controlsVisible = true
        tapCounter++
    }

    // Hides at once during playback. When paused it only marks interaction, so the effect's paused
    // branch keeps the controls shown.
    val onBackgroundClick: () -> Unit = {
        userInteracting = true
        if (isCurrentlyPlaying) {
            controlsVisible = false
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        // The background box is declared first, so the controls box and the top row declared after
        // it lie on top and get touches first. Taps that miss a control fall through to it.
        if (controlsVisible && !hiddenUntilInteraction) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onLongClick = onMuteToggle,
                        onClick = onBackgroundClick
                    )
            )

            // showPlayPause and showProgressSlider do not gate these two controls; both are drawn
            // whenever this branch is shown.
            Box(modifier = Modifier.fillMaxSize()) {
                VideoPlayPauseButton(
                    modifier = Modifier.align(Alignment.Center),
                    isPlaying = isCurrentlyPlaying,
                    onClick = {
                        showControls()
                        onPlayPauseClick()
                    }
                )

                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.Black.copy(alpha = 0.65f))
                            )
                        )
                        .padding(horizontal = 8.dp)
                ) {
                    // Passing showControls as onSeek restarts the 3-second timer on each drag
                    // step, so the controls stay up while the user scrubs.
                    VideoProgressSlider(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        progress = progress,
                        onSeek = showControls
                    )
                }
            }
        } else {
            // While the controls are hidden, this full-screen catcher only reveals them. A long
            // press also reveals them before it toggles mute.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onLongClick = {
                            showControls()
                            onMuteToggle()
                        },
                        onClick = showControls
                    )
            )
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showProgressSlider) {
                // Shown only when showProgressSlider is true. It receives showPlayPause as its
                // state and onSeek as its click action.
                VideoToggleButton(Modifier, showPlayPause, onSeek)
            }

            if (showControlsInitially) {
                // Shown only when showControlsInitially is true. A click goes straight to
                // onVideoMenuClick without resetting the hide timer.
                VideoActionButton(Modifier, onVideoMenuClick)
            }
        }
    }
}

@Composable
fun VideoPlayPauseButton(
    modifier: Modifier,
    isPlaying: Boolean,
    onClick: () -> Unit
) {
    // A 56 dp dark circle with no ripple. A long press does nothing here, so it does not reach the
    // background's mute toggle.
    Box(
        modifier = modifier
            .size(56.dp)
            .background(Color.Black.copy(alpha = 0.55f), CircleShape)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onLongClick = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
            contentDescription = if (isPlaying) "Pause" else "Play",
            modifier = Modifier.size(32.dp),
            tint = Color.White
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoProgressSlider(
    modifier: Modifier,
    progress: ProgressState,
    onSeek: () -> Unit
) {
    val safeDuration = progress.duration
    // Clamped to at least 1 so the value range never collapses. Example: a duration of 0 gives
    // 0f..1f with the slider disabled.
    val maxValue = safeDuration.coerceAtLeast(1L).toFloat()
    var dragging by remember { mutableStateOf(false) }
    var sliderPosition by remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }
    val colors = SliderDefaults.colors(
        thumbColor = Color.White,
        activeTrackColor = Color.White,
        inactiveTrackColor = Color.White.copy(alpha = 0.35f)
    )
    // While dragging, the slider shows the dragged position instead of the playback position
    val progressValue = if (dragging) {
        // The clamp keeps a negative duration from producing an inverted range; for duration -5
        // the bounds become 0..0.
        sliderPosition.coerceIn(0L, safeDuration.coerceAtLeast(0L))
    } else {
        progress.position.coerceIn(0L, safeDuration.coerceAtLeast(0L))
    }.toFloat()
    val enabled = safeDuration > 0L

    Slider(
        value = progressValue,
        onValueChange = { value ->
            dragging = true
            sliderPosition = value.toLong()
            onSeek()
        },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        onValueChangeFinished = {
            progress.seekTo(sliderPosition)
            dragging = false
        },
        colors = colors,
        interactionSource = interactionSource,
        thumb = {
            SliderDefaults.Thumb(
                interactionSource = interactionSource,
                modifier = Modifier.offset(y = 1.dp),
                colors = colors,
                enabled = safeDuration > 0L,
                thumbSize = DpSize(12.dp, 12.dp)
            )
        },
        track = { sliderState ->
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
            ) {
                val y = size.height / 2f
                // This uses the slider state's fraction rather than progressValue, so the track
                // follows the live drag value.
                val fraction = sliderState.coercedValueAsFraction
                // In right-to-left layouts the fill grows from the right edge. Example: width 200
                // at fraction 0.25 fills 0→50 in LTR and 200→150 in RTL.
                val activeEnd = if (layoutDirection == LayoutDirection.Ltr) {
                    size.width * fraction
                } else {
                    size.width * (1f - fraction)
                }
                val activeStart = if (layoutDirection == LayoutDirection.Ltr) 0f else size.width
                val inactiveColor = if (safeDuration > 0L) {
                    Color.White.copy(alpha = 0.35f)
                } else {
                    Color.White.copy(alpha = 0.12f)
                }

                // The full-width inactive line is drawn first so the active segment paints over
                // it. Both use round caps and the canvas height as stroke width.
                drawLine(
                    color = inactiveColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = size.height,
                    cap = StrokeCap.Round
                )

                // This segment is dimmed when the duration is not positive, matching the disabled
                // slider.
                drawLine(
                    color = if (safeDuration <= 0L) Color.White.copy(alpha = 0.38f) else Color.White,
                    start = Offset(activeStart, y),
                    end = Offset(activeEnd, y),
                    strokeWidth = size.height,
                    cap = StrokeCap.Round
                )
            }
        },
        valueRange = 0f..maxValue
    )
}

/** The playback position and length (milliseconds) that the progress slider shows, and seeking. */
class ProgressState(val duration: Long, val position: Long, private val onSeek: (Long) -> Unit) {
    /**
     * The position is passed on unchanged, with no clamping here; the slider's value range is what
     * bounds it.
     */
    fun seekTo(position: Long) = onSeek(position)
}

/** The overlay's mute toggle: the body's mute button, showing whether the video is muted. */
@Composable
fun VideoToggleButton(modifier: Modifier, isMuted: Boolean, onClick: () -> Unit) = MuteButton(modifier, isMuted, onClick)

/** The overlay's media menu button (save, share, open in another app). */
@Composable
fun VideoActionButton(modifier: Modifier, onClick: () -> Unit) = MediaMenuButton(modifier, onClick)
