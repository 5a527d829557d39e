/*
 * On dispose, passes the stored observer to d on the owner's lifecycle.
 */
package unnamed

import androidx.lifecycle.j

private class LifecycleObserverDisposable(
    private val owner: zi5,
    private val observer: j,
) : rt2 {
    override fun dispose() {
        (owner.lifecycle).d(observer)
    }
}
