package unnamed

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ResumeAfterDelay(
    private val timeMillis: Long,
    private val owner: AwaitHost.Awaiter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The last 8 ms are waited out as a separate delay before the awaiter is resumed.
        delay(timeMillis - 8L)
        delay(8L)
        // When no continuation is held, the timeout does nothing.
        owner.takeContinuation()?.resumeWithException(TimeoutSignal(timeMillis))
    }
}
