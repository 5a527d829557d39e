/*
 * A parameterless modifier element that always creates a fresh ou3 and has nothing to copy into an
 * existing one.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal object SingletonNodeElement : ModifierNodeElement<ou3>() {
    override fun create() = ou3()

    override fun update(
        node: ou3,
    ) = Unit

    override fun hashCode(): Int {
        return -1063782265
    }

    override fun equals(
        other: Any?,
    ): Boolean {
        // Identity equality suffices because this object is the only instance.
        return other === this
    }
}
