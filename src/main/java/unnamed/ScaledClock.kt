/*
 * Adapts a float mapping function and a suspend block to the rb6 interface. J1 hands the value
 * paa.i makes from the velocity to block and wraps the block's result as a float. P1 and b1 read
 * the low 32-bit float of available and pass it through mapper only when enabled and source
 * matches zb6.a.b(): P1 when that value is positive, b1 when it is negative.
 */
package unnamed

class ScaledClock(
    private val mapper: (Float) -> Float,
    private val block: suspend (Float) -> Number,
    private val enabled: Boolean,
) : rb6 {
    override suspend fun J1(velocity: Long): paa =
        block(paa.i(velocity)).toFloat()
            .let { paa.b(qaa.a(0f, it)) }

    // Offsets are packed as x in the high and y in the low 32 bits.
    override fun P1(
        consumed: Long,
        available: Long,
        source: Int,
    ): Long =
        if (enabled) {
            if (zb6.d(source, zb6.a.b()) && Float.fromBits((available and 0xFFFFFFFFL).toInt()) > 0) {
                mapper(Float.fromBits((available and 0xFFFFFFFFL).toInt())).let {
                    // The packed result keeps x at 0 and puts the mapped value in the low 32 bits;
                    // in every other case ih6.b.c() is returned.
                    ih6.e((0f).toRawBits().toLong() shl 32 or (it.toRawBits().toLong() and 0xFFFFFFFF))
                }
            } else {
                ih6.b.c()
            }
        } else {
            ih6.b.c()
        }

    override fun b1(
        available: Long,
        source: Int,
    ): Long =
        if (enabled) {
            if (zb6.d(source, zb6.a.b()) && Float.fromBits((available and 0xFFFFFFFFL).toInt()) < 0) {
                mapper(Float.fromBits((available and 0xFFFFFFFFL).toInt())).let {
                    ih6.e((0f).toRawBits().toLong() shl 32 or (it.toRawBits().toLong() and 0xFFFFFFFF))
                }
            } else {
                ih6.b.c()
            }
        } else {
            ih6.b.c()
        }
}
