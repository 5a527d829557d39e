/*
 * Carries a single-axis alignment, building an AlignmentNode on create and pushing the alignment
 * into an existing node on update.
 */
package unnamed

class AlignmentElement(
    private val alignment: LayoutAlignment.SingleAxis,
) : NodeElement<AlignmentNode>() {
    override fun create(): AlignmentNode = AlignmentNode(alignment)
    override fun update(node: AlignmentNode) {
        node.updateAlignment(alignment)
    }

    /**
     * Equality and hashCode rest only on alignment.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? AlignmentElement ?: return false
        return alignment == otherModifier.alignment
    }

    override fun hashCode(): Int = alignment.hashCode()
}
