/*
 * Wraps an upstream BufferedSource with a local buffer. Every peekBuffer, request or
 * transferFromUpstream call copies the upstream's peeked bytes into that buffer. totalRead counts
 * the bytes consumed from it, by comparing its size with the size recorded after the last count.
 */
package unnamed

import kotlinx.io.Buffer

// Wrapper implementation
class BufferedSourceWrapper(private val upstream: BufferedSource) : BufferedSource {
    private val buffer = Buffer()

    override fun peekBuffer() = buffer.also {
        transferFromUpstream()
    }

    private var lastSize = 0L
    private var readCount = 0L
    val totalRead: Long
        get() {
            updateCounters()
            return readCount
        }

    // Adds the bytes consumed from the buffer since the last update
    private fun updateCounters() {
        // The count grows by how much the buffer shrank. For example, lastSize 10 and size 4 adds
        // 6.
        readCount += lastSize - buffer.size
        lastSize = buffer.size
    }

    fun transferFromUpstream() {
        // Count consumed bytes first, before new bytes enlarge the buffer and hide the drop.
        updateCounters()
        val transferred = buffer.transferFrom(upstream.peekBuffer())
        // Added bytes raise the baseline, so they are never counted as reads. For example, 4 plus
        // 6 transferred gives 10.
        lastSize += transferred
    }

    override fun cancel(e: Throwable?) {
        upstream.cancel(e)
        buffer.close()
    }

    override fun getError(): Throwable? = upstream.getError()

    /**
     * Returns true at once when the local buffer already holds byteCount bytes. Otherwise it asks
     * upstream and pulls the bytes in only on success.
     */
    override suspend fun request(byteCount: Int) =
        if (peekBuffer().size >= byteCount) {
            true
        } else {
            upstream.request(byteCount)
                .also {
                    if (it) transferFromUpstream()
                }
        }

    override val exhausted: Boolean
        get() = buffer.exhausted() && upstream.exhausted
}
