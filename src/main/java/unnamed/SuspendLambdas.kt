package unnamed

import kotlinx.coroutines.CoroutineScope

object SuspendLambdas {

    val longSuspendAction: suspend CoroutineScope.(PackedValue) -> Unit = {
    }

    val floatSuspendAction: suspend CoroutineScope.(Float) -> Unit = {
    }

    fun sanitize(v: Long): Long {
        return sanitizeOffset(v)
    }

    // Replaces NaN components with 0
    fun sanitizeOffset(v: Long): Long {
        // Only NaN is replaced; infinities and every other value pass through unchanged, so (NaN,
        // 3f) becomes (0f, 3f).
        return PackedOffsets.of(
            PackedOffset.x(v).let { if (it.isNaN()) 0f else it },
            PackedOffset.y(v).let { if (it.isNaN()) 0f else PackedOffset.y(v) },
        )
    }
}
