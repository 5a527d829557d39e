/*
 * Ends a decode coroutine when its DisposableEffect leaves composition or restarts, logging before
 * it cancels.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

internal class DecodeDisposable(
    private val decodeJob: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        // This reads the shared state at dispose time, so it cancels whichever job was stored
        // last, not the one present at creation.
        val j = decodeJob.value
        if (j != null && j.isActive) {
            Logger.e(message = CancelDecodeMessage)
            j.cancel()
        }
    }
}
