package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun showDeferMessage(
    host: DeferMessageHost,
    action: suspend () -> String,
    onComplete: suspend () -> Unit
) {
    val step = Step.DeferStep(resultMessage = null, action = action, onComplete = onComplete)
    host.navigationChannel.update { it + step }

    var finalMessage: String? = null

    try {
        // An empty result becomes a default message, so the step never shows a blank result.
        val finalMsg = withContext(Dispatchers.IO) { action() }.ifEmpty { "완료" }
        finalMessage = finalMsg

        host.navigationChannel.update { steps ->
            steps.map {
                // Only this call's step is matched by id; other steps pass through unchanged.
                if (it is Step.DeferStep && it.id == step.id) {
                    it.copy(resultMessage = finalMsg)
                } else {
                    it
                }
            }
        }

        // Runs only after the result is shown; if it throws, the catch overwrites the step's
        // message with an error.
        onComplete()
    } catch (e: Exception) {
        Logger.error(e) { "Error in showDeferMessage: ${e.message}" }
        val errorMessage = "Error: ${e.message ?: "Unknown error"}"
        finalMessage = errorMessage

        host.navigationChannel.update { steps ->
            steps.map {
                if (it is Step.DeferStep && it.id == step.id) {
                    it.copy(resultMessage = errorMessage)
                } else {
                    it
                }
            }
        }
    } finally {
        // Keep the result visible for a while before the step is removed.
        if (finalMessage != null) {
            delay(5000L)
            // Removal happens only after a message was set.
            host.eventBus(step.id)
        }
    }
}
