/*
 * Describes text drawing settings as an immutable modifier element, which Compose compares with
 * equals to decide whether an existing TextNode must be updated. create builds a node from all
 * eight properties once. Later, when a new element is unequal to the old one, update pushes the
 * values into the existing node and passes the node's change flags to its invalidation step.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow

class TextElement(
    val text: String,
    val style: TextStyle,
    val fontFamilyResolver: FontFamily.Resolver,
    val overflow: TextOverflow,
    val softWrap: Boolean,
    val maxLines: Int,
    val minLines: Int,
    val color: Color?,
) : ModifierNodeElement<TextNode>() {

    override fun create(): TextNode {
        return TextNode(
            text,
            style,
            fontFamilyResolver,
            overflow,
            softWrap,
            maxLines,
            minLines,
            color,
        )
    }

    override fun update(node: TextNode) {
        // All three update calls run before invalidation, each returning whether its group of
        // values changed; style feeds both the draw check and the layout check.
        val textColorChanged = node.updateDraw(color, style)
        val textChanged = node.updateText(text)
        val layoutChanged = node.updateLayoutRelatedArgs(
            style,
            minLines,
            maxLines,
            softWrap,
            fontFamilyResolver,
            overflow,
        )
        node.doInvalidations(
            textColorChanged,
            textChanged,
            layoutChanged,
        )
    }

    /**
     * Combines every field with multiplier 31, with a null color counting as 0, so elements that
     * are equal under equals always hash alike.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + fontFamilyResolver.hashCode()
        result = 31 * result + overflow.hashCode()
        result = 31 * result + softWrap.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + minLines
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is TextElement &&
            color == other.color &&
            text == other.text &&
            style == other.style &&
            fontFamilyResolver == other.fontFamilyResolver &&
            overflow == other.overflow &&
            softWrap == other.softWrap &&
            maxLines == other.maxLines &&
            minLines == other.minLines
    }
}
