/*
 * A Compose modifier element that carries seven settings into a t68 node: create builds a node
 * from them, update hands them to an existing node through L3, and equals and hashCode let Compose
 * decide whether the element changed between recompositions, so that update runs only when it did.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class ConfigNodeElement(
    val enabled: Boolean,
    val source: u76?,
    val shape: rs4?,
    val clipToBounds: Boolean,
    val useSurface: Boolean,
    val tint: ur7?,
    val onClick: () -> Unit,
) : ModifierNodeElement<t68>() {
    override fun create() = t68(
        enabled,
        source,
        shape,
        clipToBounds,
        useSurface,
        tint,
        onClick,
    )

    override fun update(
        node: t68,
    ) {
        node.L3(
            enabled,
            source,
            shape,
            clipToBounds,
            useSurface,
            tint,
            onClick,
        )
    }

    /**
     * Fields are folded in the same order equals compares them, with a multiplier of 31 and 0 for
     * a null field, so two equal elements always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result =
            enabled.hashCode()

        result =
            31 * result +
                (source?.hashCode() ?: 0)

        result =
            31 * result +
                (shape?.hashCode() ?: 0)

        result =
            31 * result +
                clipToBounds.hashCode()

        result =
            31 * result +
                useSurface.hashCode()

        result =
            31 * result +
                (tint?.hashCode() ?: 0)

        result =
            31 * result +
                onClick.hashCode()

        return result
    }

    override fun equals(
        other: Any?,
    ): Boolean {
        if (
            this === other
        ) {
            return true
        }
        if (
            other == null
        ) {
            return false
        }
        // The class is final, so this check simply rejects any object that is not a
        // ConfigNodeElement before the cast below.
        if (
            other::class.java != this::class.java
        ) {
            return false
        }
        other as ConfigNodeElement
        if (
            enabled != other.enabled
        ) {
            return false
        }
        if (
            source != other.source
        ) {
            return false
        }
        if (
            shape != other.shape
        ) {
            return false
        }
        if (
            clipToBounds != other.clipToBounds
        ) {
            return false
        }
        if (
            useSurface != other.useSurface
        ) {
            return false
        }
        if (
            tint != other.tint
        ) {
            return false
        }
        // The click lambda is compared by reference, so a new lambda instance created on
        // recomposition makes the element unequal and triggers update even when its behaviour is
        // the same.
        if (
            onClick !== other.onClick
        ) {
            return false
        }
        return true
    }
}
