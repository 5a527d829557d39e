/*
 * Shows a pending defer step in the host's memo state, runs the action on the IO dispatcher and
 * writes its result or an error text into that step. Cancellation removes the step at once and
 * rethrows; otherwise the message stays five seconds before the step is removed.
 */
package unnamed

import kotlin.uuid.Uuid
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun showDeferMessage(
    host: ScreenStackViewModel,
    action: suspend () -> String,
    onComplete: suspend () -> Unit
) {
    @Suppress("UNCHECKED_CAST")
    val step = Step.DeferStep(Uuid.random().toString(), null, action as Function1<Any?, Any?>, onComplete as Function1<Any?, Any?>)
    host.memoState.update { it + step }

    var finalMessage: String? = null

    try {
        // An empty result is replaced by the fixed fallback text.
        val finalMsg = withContext(Dispatchers.IO) { action() }.ifEmpty { "완료" }
        finalMessage = finalMsg

        host.memoState.update { steps ->
            steps.map {
                if (it is Step.DeferStep && it.id == step.id) {
                    it.copy(it.id, finalMsg, it.action, it.onComplete)
                } else {
                    it
                }
            }
        }

        onComplete()
    } catch (e: CancellationException) {
        // Clearing the message skips the delayed removal in finally, because the step is removed
        // right here.
        finalMessage = null
        host.removeMemo(step.id)
        throw e
    } catch (e: Exception) {
        Logger.error(e) { "Error in showDeferMessage: ${e.message}" }
        val errorMessage = "Error: ${e.message ?: "Unknown error"}"
        finalMessage = errorMessage

        host.memoState.update { steps ->
            steps.map {
                if (it is Step.DeferStep && it.id == step.id) {
                    it.copy(it.id, errorMessage, it.action, it.onComplete)
                } else {
                    it
                }
            }
        }
    } finally {
        // Keep the result visible for a while before the step is removed.
        if (finalMessage != null) {
            delay(5000L)
            host.removeMemo(step.id)
        }
    }
}
