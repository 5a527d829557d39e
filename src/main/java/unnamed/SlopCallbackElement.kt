/*
 * Modifier element that passes a slop-exceeded callback to a SlopNode, building the node with it
 * and swapping it in place on update.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

private class SlopCallbackElement(
    private val onHandwritingSlopExceeded: () -> Unit,
) : ModifierNodeElement<SlopNode>() {
    override fun create(): SlopNode = SlopNode(
        onHandwritingSlopExceeded = onHandwritingSlopExceeded,
    )

    override fun update(node: SlopNode) {
        node.onHandwritingSlopExceeded = onHandwritingSlopExceeded
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlopCallbackElement) return false
        // Lambdas are compared by identity, so a lambda recreated on recomposition makes the
        // elements unequal and triggers update.
        return onHandwritingSlopExceeded === other.onHandwritingSlopExceeded
    }

    override fun hashCode(): Int = onHandwritingSlopExceeded.hashCode()
}
