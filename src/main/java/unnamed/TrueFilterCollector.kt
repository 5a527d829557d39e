/*
 * Forwards only true values to the wrapped collector; each value is cast to Boolean, so null or
 * non-Boolean input throws.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class TrueFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value as Boolean) {
            collector.emit(value)
        }
    }
}
