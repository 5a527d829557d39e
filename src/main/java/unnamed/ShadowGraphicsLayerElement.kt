/*
 * Builds a Compose modifier element that draws a shadow through a graphics layer. `create` and
 * `update` both hand the node a block that sets the layer's shadow elevation, shape, clip and
 * colors.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

internal class ShadowGraphicsLayerElement(
    val elevation: Dp,
    val shape: Shape,
    val clip: Boolean,
    val ambientColor: Color,
    val spotColor: Color
) : ModifierNodeElement<GraphicsLayerNode>() {

    override fun create(): GraphicsLayerNode {
        return GraphicsLayerNode(createLayerBlock())
    }

    /**
     * The block is replaced first and then `invalidateLayer` is called. This makes the layer run
     * the new block, so the changed parameters take effect.
     */
    override fun update(node: GraphicsLayerNode) {
        node.layerBlock = createLayerBlock()
        node.invalidateLayer()
    }

    /**
     * `toPx` runs inside `GraphicsLayerScope`, which is a `Density`. The dp elevation is therefore
     * converted with the density current when the layer is applied.
     */
    fun createLayerBlock(): GraphicsLayerScope.() -> Unit = {
        shadowElevation = elevation.toPx()
        this.shape = this@ShadowGraphicsLayerElement.shape
        this.clip = this@ShadowGraphicsLayerElement.clip
        ambientShadowColor = ambientColor
        spotShadowColor = spotColor
    }

    /**
     * Compose compares elements to decide whether to call `update`. Because all five properties
     * are compared, any change among them refreshes the node.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShadowGraphicsLayerElement) return false

        if (elevation != other.elevation) return false
        if (shape != other.shape) return false
        if (clip != other.clip) return false
        if (ambientColor != other.ambientColor) return false
        if (spotColor != other.spotColor) return false

        return true
    }

    /**
     * Combines the same five properties as `equals`, so equal elements hash equally.
     */
    override fun hashCode(): Int {
        var result = elevation.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + clip.hashCode()
        result = 31 * result + ambientColor.hashCode()
        result = 31 * result + spotColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShadowGraphicsLayerElement(elevation=$elevation, shape=$shape, clip=$clip, " +
            "ambientColor=$ambientColor, spotColor=$spotColor)"
    }
}
