/*
 * Forwards each emitted page index to onChange, paired with the Single pane and the size of
 * pageItems read at that moment.
 */
package unnamed

import com.torvolio.slrclub.core.model.PagerPane
import kotlinx.coroutines.flow.FlowCollector

class PagerPaneCollector(
	private val onChange: (PagerPane, Int, Int) -> Unit,
	private val pageItems: List<Any?>,
) : FlowCollector<Int> {
	private fun emitPage(page: Int) {
		onChange(PagerPane.Single, page, pageItems.size)
	}
	override suspend fun emit(value: Int) = emitPage(value)
}
