package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.MotionDurationScale
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Animates [value] down to zero frame by frame, passing the change of every frame to the caller.
 */
private class FloatAnimatable(spec: AnimationSpec<Float>) {
    var value: Float = 0f

    private val animationSpec = spec.vectorize(Float.VectorConverter)

    private var animating = false
    private var startTime = Long.MIN_VALUE
    private var velocity: AnimationVector1D = ZERO_VELOCITY

    suspend fun animateToZero(
        updateValue: (Float) -> Unit,
        onCancel: () -> Unit
    ) {
        // The flag is reset in finally, so a cancelled run does not block the next call.
        if (animating) {
            error("animateToZero called while previous animation is running")
        }
        // Falls back to a scale of 1 when the coroutine context has no MotionDurationScale element.
        val scale = coroutineContext[MotionDurationScale]?.scaleFactor ?: InitialAnimationScale
        animating = true
        try {
            // Stops once |value| < 0.01. For example, 0.004 ends the loop and is then handed over
            // whole below.
            while (!value.isNearZero()) {
                withFrameNanos { frameTime -> stepAnimation(scale, updateValue, frameTime) }
                onCancel()
                // a zero scale reaches the end of the animation in a single step
                if (scale == 0f) break
            }
            // A remainder under the threshold is passed on in one last frame, so value ends at
            // exactly 0.
            if (abs(value) != 0f) {
                withFrameNanos { drainValue(updateValue) }
                onCancel()
            }
        } finally {
            startTime = Long.MIN_VALUE
            velocity = ZERO_VELOCITY
            animating = false
        }
    }

    private fun stepAnimation(
        scale: Float,
        updateValue: (Float) -> Unit,
        frameTime: Long
    ) {
        if (startTime == Long.MIN_VALUE) {
            startTime = frameTime
        }

        val previousValue = AnimationVector1D(value)
        // A zero scale never divides frame time; playTime comes from getDurationNanos instead.
        val playTime = if (scale == 0f) {
            animationSpec.getDurationNanos(AnimationVector1D(value), ZERO_VELOCITY, velocity)
        } else {
            // Frame interval divided by scale. For example, 16 at scale 0.5 counts as 32.
            ((frameTime - startTime) / scale).roundToLong()
        }
        val newValue = animationSpec.getValueFromNanos(playTime, previousValue, ZERO_VELOCITY, velocity).value
        velocity = animationSpec.getVelocityFromNanos(playTime, previousValue, ZERO_VELOCITY, velocity)
        // Each step starts from the current value and covers only the last frame's interval.
        startTime = frameTime

        // Positive while value falls from above. For example, 1.0 to 0.8 passes 0.2.
        val delta = value - newValue
        value = newValue

        updateValue(delta)
    }

    private fun drainValue(updateValue: (Float) -> Unit) {
        val remaining = value
        value = 0f
        updateValue(remaining)
    }

    companion object {
        private fun Float.isNearZero(): Boolean = abs(this) < 0.01f
        private val ZERO_VELOCITY = AnimationVector1D(0f)

        private const val InitialAnimationScale = 1f
    }
}
