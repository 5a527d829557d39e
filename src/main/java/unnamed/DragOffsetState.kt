/*
 * Holds a single animated offset that jumps opposite to a drag and then springs back to zero.
 * dragBy replaces the animation state and launches a spring in the caller's scope, cancelling the
 * previous job so that only one animation drives the value. reset cancels that job and restores
 * zero. offset reads the live animation value, so callers see it change as it settles.
 */
package unnamed

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.spring
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DragOffsetState {
    private var animationJob: Job? = null // 이전 애니메이션 작업을 추적

    private var offsetAnimatable: AnimationState<Float, AnimationVector1D> = AnimationState(
        typeConverter = Float.VectorConverter,
        initialValue = 0f,
        initialVelocity = 0f,
    )

    val offset: Float
        get() = offsetAnimatable.value

    val isOffsetNonZero: Boolean
        get() = offset != 0f

    fun reset() {
        animationJob?.cancel()
        offsetAnimatable = AnimationState(Float.VectorConverter, 0f)
    }

    /**
     * 드래그 중 화면의 오프셋을 변경합니다.
     */
    fun dragBy(
        delta: Float,
        density: Density,
        coroutineScope: CoroutineScope,
    ) {
        // 드래그 거리가 일정 임계값 이하인 경우 무시
        val minThreshold: Float = with(density) { MinDragThreshold.toPx() }
        // Only deltas greater than the pixel threshold get past this check, so zero and every
        // negative delta return here.
        if (delta <= minThreshold) {
            return
        }

        Snapshot.withoutReadObservation {
            val currentOffset: Float = offset
            animationJob?.cancel()

            // If a spring is still running, the new push adds to where the offset is now: an
            // offset of -4 and a delta of 10 give -14. Otherwise the animation starts fresh at
            // -10.
            offsetAnimatable = if (offsetAnimatable.isRunning) {
                offsetAnimatable.copy(value = currentOffset - delta)
            } else {
                AnimationState(Float.VectorConverter, -delta)
            }

            // 오프셋 애니메이션 시작
            animationJob = coroutineScope.launch {
                offsetAnimatable.animateTo(
                    targetValue = 0f,
                    animationSpec = spring(
                        stiffness = 400f,
                        visibilityThreshold = 0.5f,
                    ),
                    sequentialAnimation = true,
                )
            }
        }
    }
}
