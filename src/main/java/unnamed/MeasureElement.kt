/*
 * Compose modifier element that creates a MeasureNode holding a measure lambda, or hands a new
 * lambda to an existing node.
 */
package unnamed

private class MeasureElement(private val measure: MeasureScope.(Measurable, Constraints) -> MeasureResult) :
    ModifierNodeElement<MeasureNode>() {

    override fun hashCode(): Int {
        return measure.hashCode()
    }

    /**
     * Equal only for the same lambda instance, so a new lambda counts as a change and triggers
     * updateNode.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is MeasureElement &&
            measure === other.measure
    }

    override fun createNode(): MeasureNode {
        return MeasureNode(measure)
    }

    override fun updateNode(node: MeasureNode) {
        node.
        updateMeasure(measure)
    }
}
