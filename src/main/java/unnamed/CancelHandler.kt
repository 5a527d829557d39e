/*
 * Callback that forwards any received throwable to the awaiter's cancel.
 */
package unnamed

class CancelHandler(
    private val owner: AwaitHost.Awaiter,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        owner.cancel(throwable)
    }
}
