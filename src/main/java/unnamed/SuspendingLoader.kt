/*
 * Enqueues one block, built from the drag state, onto the load queue.
 */
package unnamed

class SuspendingLoader(
    private val queue: LoadQueue,
    private val drag: DragState,
) {
    suspend operator fun invoke() {
        queue.enqueue(block = SwipeDragEndCollector(drag))
    }
}
