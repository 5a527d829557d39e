package unnamed

import kotlinx.coroutines.Job

class SplitNavigationDisposable(
    private val job: Job,
) : rt2 {
    override fun dispose() {
        // Logs before cancelling, so the entry is written even if cancellation has no effect.
        Logger.log(message = DisposeMessageProvider)
        job.cancel()
    }
}
