/*
 * On disposal, logs a fixed message and then cancels the wrapped job.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class SplitNavigationDisposable(
    private val job: Job,
) : DisposableEffectResult {
    override fun dispose() {
        Logger.log(message = DisposeMessageProvider)
        job.cancel()
    }
}
