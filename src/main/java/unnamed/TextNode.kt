/*
 * Holds the parameters of a text layout node and compares them by value. h builds a fresh
 * TextLayoutNode from them, and i passes them all to updateAll on an existing one. Both pass null
 * for the autosize slot. equals and hashCode decide when two instances count as the same.
 */
package unnamed

class TextNode(
    val text: RichText,
    val style: FontFamilyType,
    val fontResolver: FontResolver,
    val onTextLayout: ((Any?) -> Unit)?,
    val overflow: Int,
    val softWrap: Boolean,
    val maxLines: Int,
    val minLines: Int,
    val placeholders: List<*>?,
    val onPlaceholderLayout: ((Any?) -> Unit)?,
    val selectionController: SelectionHandler?,
    val colorProducer: ColorSource?,
    // Accepted but not kept; nodes are always built without it.
    autoSize: AutoSizing?,
) : n36<TextLayoutNode>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextNode) return false
        if (colorProducer != other.colorProducer) return false
        if (text != other.text) return false
        if (style != other.style) return false
        if (placeholders != other.placeholders) return false
        if (fontResolver != other.fontResolver) return false
        // Callbacks compare by identity, so a new lambda instance with the same body counts as a
        // change.
        if (onTextLayout !== other.onTextLayout) return false
        if (overflow != other.overflow) return false
        if (softWrap != other.softWrap) return false
        if (maxLines != other.maxLines) return false
        if (minLines != other.minLines) return false
        if (onPlaceholderLayout !== other.onPlaceholderLayout) return false
        if (selectionController != other.selectionController) return false
        return true
    }

    /**
     * Hashes fields in constructor order with multiplier 31, with colorProducer folded in last;
     * every field equals compares is hashed, so equal nodes hash alike.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + fontResolver.hashCode()
        result = 31 * result + (onTextLayout?.hashCode() ?: 0)
        result = 31 * result + overflow.hashCode()
        result = 31 * result + softWrap.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + minLines
        result = 31 * result + (placeholders?.hashCode() ?: 0)
        result = 31 * result + (onPlaceholderLayout?.hashCode() ?: 0)
        result = 31 * result + (selectionController?.hashCode() ?: 0)
        // Slot of an always-absent value, hashed as 0.
        result = 31 * result
        result = 31 * result + (colorProducer?.hashCode() ?: 0)
        return result
    }

    override fun h(): TextLayoutNode {
        return TextLayoutNode(text, style, fontResolver, onTextLayout, overflow, softWrap, maxLines, minLines, placeholders, onPlaceholderLayout, selectionController, colorProducer, null)
    }

    override fun i(node: TextLayoutNode) {
        // updateAll takes the values in a different order from the constructor, with placeholders
        // and line counts before softWrap and fontResolver, so arguments here must follow its
        // signature.
        node.updateAll(text, style, placeholders, minLines, maxLines, softWrap, fontResolver, overflow, onTextLayout, onPlaceholderLayout, selectionController, colorProducer, null)
    }
}
