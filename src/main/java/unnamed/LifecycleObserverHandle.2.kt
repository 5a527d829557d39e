/*
 * Disposing detaches the given observer from the owner's lifecycle.
 */
package unnamed

import androidx.lifecycle.LifecycleObserver

class LifecycleObserverHandle(
    private val owner: zi5,
    private val observer: LifecycleObserver,
) : rt2 {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
