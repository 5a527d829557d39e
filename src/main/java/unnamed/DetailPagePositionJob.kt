/*
 * Collects every page position from the flow and forwards it to the callback, tagged as the detail
 * pane and paired with the list's size.
 */
package unnamed

import com.torvolio.slrclub.core.model.PagerPane
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DetailPagePositionJob(
    private val flow: Flow<Int>,
    private val onPosition: (PagerPane, Int, Int) -> Unit,
    private val list: List<*>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val items = list
        flow.collect(object : FlowCollector<Int> {
            suspend fun emitPosition(position: Int) {
                // The size is read on each emission, so a three-item list reports 3 with every
                // position.
                onPosition.invoke(PagerPane.Detail, position, items.size)
            }

            override suspend fun emit(value: Int) {
                emitPosition(value)
            }
        })
    }
}
