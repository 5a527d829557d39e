/*
 * Runs block in a coroutine scope whose exception handler is this object; g cancels any running
 * job and relaunches block, while b and d cancel it and clear the reference.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ScopedExceptionHandler(
    val context: CoroutineContext,
    val block: suspend CoroutineScope.() -> Unit,
) : wk7, CoroutineExceptionHandler {
    private var job: Job? = null

    /**
     * Since key is CoroutineExceptionHandler, adding this replaces any handler from context inside
     * scope, yet the constructor's context keeps the original for handleException.
     */
    val scope: CoroutineScope =
        (context + this).let { CoroutineScope(if (fq1.b) it + d75.c else it) }

    override fun g() {
        job?.cancel("Old job was still running!")
        job = scope.launch(block = block)
    }

    override fun b() {
        job?.cancel(ih5())
        job = null
    }

    override fun d() {
        job?.cancel(ih5())
        job = null
    }

    override val key: CoroutineContext.Key<*> get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        context[hr1]?.a(exception, this)
        // With no handler in the constructor's context, the exception is rethrown after hr1 has
        // seen it.
        val handler = this.context[CoroutineExceptionHandler] ?: throw exception
        handler.handleException(context, exception)
    }
}
