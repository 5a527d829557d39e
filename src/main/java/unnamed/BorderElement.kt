/*
 * Describes a Compose modifier element that carries colour lambdas, border width, flags, corner
 * radius, padding and shape into a BorderNode. Compose compares each new element with the previous
 * one through equals and hashCode. create builds the node the first time, and update pushes the
 * current values into the node that already exists through setParams.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

/**
 * Holds the configuration only; all drawing state lives in the BorderNode it creates or updates.
 */
private class BorderElement(
    private val containerColor: (ContentDrawScope.() -> Color),
    private val contentColor: (ContentDrawScope.() -> Color)?,
    private val borderColor: (ContentDrawScope.() -> Color)?,
    private val borderWidth: Float,
    private val enabled: Boolean,
    private val timeoutMillis: Color,
    private val cornerRadius: Dp,
    private val padding: Dp,
    private val animated: Boolean,
    private val shape: Shape,
) : ModifierNodeElement<BorderNode>() {

    /**
     * The three colour lambdas are compared by reference, so a lambda recreated on every
     * composition makes the element unequal and triggers update; the other fields use value
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderElement) return false

        if (containerColor !== other.containerColor) return false
        if (contentColor !== other.contentColor) return false
        if (borderWidth != other.borderWidth) return false
        if (enabled != other.enabled) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (cornerRadius != other.cornerRadius) return false
        if (padding != other.padding) return false
        if (animated != other.animated) return false
        if (borderColor !== other.borderColor) return false
        if (shape != other.shape) return false

        return true
    }

    /**
     * Mixes the same ten fields as equals with the usual 31 multiplier; an absent nullable lambda
     * contributes 0, so equal elements always hash alike.
     */
    override fun hashCode(): Int {
        var result = containerColor.hashCode()
        result = 31 * result + (contentColor?.hashCode() ?: 0)
        result = 31 * result + borderWidth.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + timeoutMillis.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + animated.hashCode()
        result = 31 * result + (borderColor?.hashCode() ?: 0)
        result = 31 * result + shape.hashCode()
        return result
    }

    override fun create(): BorderNode {
        return BorderNode(
            containerColor = containerColor,
            contentColor = contentColor,
            borderColor = borderColor,
            borderWidth = borderWidth,
            enabled = enabled,
            timeoutMillis = timeoutMillis,
            cornerRadius = cornerRadius,
            padding = padding,
            animated = animated,
            shape = shape
        )
    }

    /**
     * Mutates the existing node rather than recreating it; borderColor is handed over under the
     * onFocusColor parameter name.
     */
    override fun update(node: BorderNode) {
        node.setParams(
            containerColor = containerColor,
            contentColor = contentColor,
            borderWidth = borderWidth,
            enabled = enabled,
            timeoutMillis = timeoutMillis,
            cornerRadius = cornerRadius,
            padding = padding,
            animated = animated,
            onFocusColor = borderColor,
            shape = shape,
        )
    }
}
