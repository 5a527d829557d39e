/*
 * Lets coroutines suspend until a UI node receives its next observed event. await creates one
 * deferred that all waiting callers share, and starts observation if the WaitNode is attached;
 * otherwise onAttach starts it later. The first event completes and clears the deferred, so the
 * next await begins a fresh wait.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

class WaitQueue : NodeElement<WaitQueue.WaitNode>() {

    private var node: WaitNode? = null

    private var deferred: CompletableDeferred<Unit>? = null

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = 234

    override fun create(): WaitNode = WaitNode()

    override fun update(node: WaitNode) {
    }

    /**
     * Suspends until the attached node observes its next event.
     * Calls made while a wait is pending share the same deferred.
     */
    suspend fun await() {
        var current = deferred
        if (current == null) {
            current = CompletableDeferred()
            deferred = current
            val attachedNode = node
            if (attachedNode != null && attachedNode.isAttached) {
                attachedNode.startWaiting()
            }
        }
        current.await()
    }

    inner class WaitNode : UiModifier.Node() {

        private var handle: Observation.Handle? = null

        fun startWaiting() {
            handle = observeEvents(this, 0L, 0L) {
                // the first event ends the pending wait
                handle?.cancel()
                handle = null
                deferred?.complete(Unit)
                deferred = null
            }
        }

        override fun onAttach() {
            node = this
            if (deferred != null) {
                startWaiting()
            }
        }

        override fun onDetach() {
            // The reference is cleared only if it still points here, so a detaching node cannot
            // drop a newer attached one. The pending deferred survives detachment and is picked up
            // again by the next attach.
            if (node === this) {
                node = null
            }
            handle?.cancel()
            handle = null
        }
    }
}
