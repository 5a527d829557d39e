/*
 * Modifier element that builds a TraversablePrefetchNode for a prefetch state and passes a newer
 * state to an existing node in update. Equality and hashCode depend only on prefetchState, so two
 * elements holding an equal state count as the same element.
 */
package unnamed

private class TraversablePrefetchElement(
    private val prefetchState: PrefetchState
) : ModifierNodeElement<TraversablePrefetchNode>() {
    override fun create() = TraversablePrefetchNode(prefetchState)
    override fun update(node: TraversablePrefetchNode) {
        node.updatePrefetchState(prefetchState)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TraversablePrefetchElement) return false

        if (prefetchState != other.prefetchState) return false

        return true
    }

    override fun hashCode(): Int {
        return prefetchState.hashCode()
    }

    override fun toString(): String {
        return "TraversablePrefetchStateModifierElement(prefetchState=$prefetchState)"
    }
}
