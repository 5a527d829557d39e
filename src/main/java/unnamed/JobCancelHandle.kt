/*
 * Ends a Compose disposable effect by logging the dispose message and then cancelling the job it
 * was given.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class JobCancelHandle(private val job: Job) : DisposableEffectResult {
	override fun dispose() {
		Logger.e(message = DisposeNavigationLog)
		job.cancel()
	}
}
