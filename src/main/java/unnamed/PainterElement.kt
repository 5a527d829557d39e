/*
 * Describes a modifier that draws a painter: create builds a PainterNode2 from the six properties,
 * and update copies them onto an existing node, re-measuring it only when the sizing inputs change
 * and redrawing it on every update.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement

data class PainterElement(
    val painter: Painter,
    val sizeToIntrinsics: Boolean,
    val alignment: Alignment,
    val contentScale: ContentScale,
    val alpha: Float,
    val colorFilter: ColorFilter?
) : ModifierNodeElement<PainterNode2>() {
    override fun create() = PainterNode2(painter, sizeToIntrinsics, alignment, contentScale, alpha, colorFilter)

    override fun update(node: PainterNode2) {
        // Computed before the node's fields are overwritten, because it compares the old painter's
        // intrinsic size with the new one. A size change matters only while sizing to intrinsics.
        val shouldInvalidateMeasure =
            node.sizeToIntrinsics != sizeToIntrinsics ||
                (sizeToIntrinsics && node.painter.intrinsicSize != painter.intrinsicSize)

        node.painter = painter
        node.sizeToIntrinsics = sizeToIntrinsics
        node.alignment = alignment
        node.contentScale = contentScale
        node.alpha = alpha
        node.colorFilter = colorFilter

        if (shouldInvalidateMeasure) {
            node.invalidateMeasurement()
        }
        // The node is redrawn on every update, even when no property changed.
        node.invalidateDraw()
    }
}
