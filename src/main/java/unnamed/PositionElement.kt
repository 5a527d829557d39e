/*
 * Modifier element that carries an x and y Dp position into a PositionNode. create builds a node
 * from both values and update copies them onto an existing node. Equality on both values lets
 * Compose skip update when neither has changed.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

private class PositionElement(
    private val xPosition: Dp,
    private val yPosition: Dp,
) : ModifierNodeElement<PositionNode>() {
    override fun create(): PositionNode = PositionNode(
        xPosition,
        yPosition,
    )

    override fun update(node: PositionNode) {
        node.xPosition = xPosition
        node.yPosition = yPosition
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PositionElement) {
            return false
        }
        return xPosition == other.xPosition &&
            yPosition == other.yPosition
    }

    override fun hashCode(): Int {
        var result = xPosition.hashCode()
        result = 31 * result + yPosition.hashCode()
        return result
    }
}
