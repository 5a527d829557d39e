/*
 * Attaches a BuilderNode that runs the given suspend builder; when recomposition supplies a
 * different lambda instance, Compose calls update, which passes that lambda to the existing node
 * instead of recreating it.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class BuilderElement(
    private val builder: suspend BuilderNode.() -> Unit,
) : ModifierNodeElement<BuilderNode>() {
    override fun create(): BuilderNode = BuilderNode(builder)

    override fun update(node: BuilderNode) {
        applyBuilder(node = node)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuilderElement) return false
        // Lambda identity decides equality, so a lambda rebuilt on each recomposition always
        // counts as changed and triggers update.
        return builder === other.builder
    }

    override fun hashCode(): Int = builder.hashCode()

    private fun applyBuilder(node: BuilderNode) {
        node.updateBuilder(builder = builder)
    }
}
