/*
 * Describes a draggable element as a value. h builds a new sy2 from the eight constructor values
 * plus the shared canDrag predicate, and i passes the same nine values to an existing sy2 through
 * L3. equals and hashCode cover the same eight constructor values, so elements built from equal
 * arguments compare equal and hash alike.
 */
package unnamed

internal class DraggableElement(
    private val state: ty2,
    private val orientation: ul6,
    private val enabled: Boolean,
    private val interactionSource: u76?,
    private val startDragImmediately: Boolean,
    private val onDragStarted: (Any?, Any?, Any?) -> Any?,
    private val onDragStopped: (Any?, Any?, Any?) -> Any?,
    private val reverseDirection: Boolean
) : n36<sy2>() {
    override fun h(): sy2 =
        sy2(
            state,
            canDrag,
            orientation,
            enabled,
            interactionSource,
            startDragImmediately,
            onDragStarted,
            onDragStopped,
            reverseDirection
        )

    override fun i(node: sy2) {
        node.L3(
            state,
            canDrag,
            orientation,
            enabled,
            interactionSource,
            startDragImmediately,
            onDragStarted,
            onDragStopped,
            reverseDirection
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DraggableElement

        if (state != other.state) return false
        if (orientation != other.orientation) return false
        if (enabled != other.enabled) return false
        if (interactionSource != other.interactionSource) return false
        if (startDragImmediately != other.startDragImmediately) return false
        if (onDragStarted != other.onDragStarted) return false
        if (onDragStopped != other.onDragStopped) return false
        if (reverseDirection != other.reverseDirection) return false
        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + orientation.hashCode()
        // Boolean hash codes are 1231 for true and 1237 for false, so two elements that differ
        // only in enabled get different results.
        result = 31 * result + enabled.hashCode()
        // interactionSource may be null, and Kotlin's nullable hashCode gives 0 for null, so a
        // missing source still hashes.
        result = 31 * result + interactionSource.hashCode()
        result = 31 * result + startDragImmediately.hashCode()
        result = 31 * result + onDragStarted.hashCode()
        result = 31 * result + onDragStopped.hashCode()
        result = 31 * result + reverseDirection.hashCode()
        return result
    }

    companion object {
        /**
         * This predicate accepts every input. All instances pass this one companion value, so
         * leaving it out of equals and hashCode cannot make unequal elements compare equal.
         */
        val canDrag: (k37) -> Boolean = { true }
    }
}
