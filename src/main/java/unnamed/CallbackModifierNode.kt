/*
 * Compose modifier node that hands its bounds listener to the callback on attach and null on
 * detach, so the holder can request a bounds reveal only while the node is attached.
 */
package unnamed

import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

class CallbackModifierNode(
    private var callback: (Any?) -> Unit,
) : Modifier.Node() {
    // Handed to the callback while attached; forwards each value to revealBounds.
    private val listener: (Bounds) -> Unit = { bounds ->
        if (isAttached) {
            coroutineScope.launch {
                revealBounds(this@CallbackModifierNode) { bounds }
            }
        }
    }

    fun setCallback(callback: (Any?) -> Unit) {
        this.callback = callback
        if (isAttached) {
            callback(listener)
        }
    }

    override fun onAttach() {
        callback(listener)
    }

    override fun onDetach() {
        // Passing null tells the holder to drop the listener handed over earlier.
        callback(null)
    }
}
