/*
 * Holds suspend callbacks with empty bodies, and a helper that replaces NaN halves of a packed
 * two-float Long with 0.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.util.packFloats
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2
import kotlinx.coroutines.CoroutineScope

object SuspendLambdas {

    val longSuspendAction: suspend CoroutineScope.(Offset) -> Unit = {
    }

    val floatSuspendAction: suspend CoroutineScope.(Float) -> Unit = {
    }

    /**
     * Delegates unchanged to sanitizeOffset.
     */
    fun sanitize(v: Long): Long {
        return sanitizeOffset(v)
    }

    // Replaces NaN components with 0
    fun sanitizeOffset(v: Long): Long {
        // Each half is checked separately. For example, packed (NaN, 3f) becomes (0f, 3f), and a
        // value without NaN is repacked unchanged.
        return packFloats(
            unpackFloat1(v).let { if (it.isNaN()) 0f else it },
            unpackFloat2(v).let { if (it.isNaN()) 0f else unpackFloat2(v) },
        )
    }
}
