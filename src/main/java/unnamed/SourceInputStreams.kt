/*
 * Adapts a BufferedSource into a blocking InputStream. When the source's buffer is empty, each
 * read blocks the calling thread on awaitBytes and then reads from that buffer. Closing the stream
 * closes the source.
 */
package unnamed

import java.io.InputStream
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Returns a input stream that reads from this buffered source.
 */
fun BufferedSource.asInputStream(job: Job? = null): InputStream {
    return object : InputStream() {
        private fun readAhead() = runBlocking { this@asInputStream.awaitBytes() }

        override fun close() = close(this@asInputStream)

        override fun read(): Int {
            if (this@asInputStream.isClosed()) return -1
            if (this@asInputStream.buffer.exhausted()) readAhead()
            // A second check catches a source that closed while waiting, so the stream returns -1
            // instead of reading from an empty buffer.
            if (this@asInputStream.isClosed()) return -1
            // Masking maps the signed byte into 0..255, so -1 becomes 255.
            return this@asInputStream.buffer.readByte().toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (this@asInputStream.isClosed()) return -1
            if (this@asInputStream.buffer.exhausted()) readAhead()
            return min(bufferedSize(), len).let { count ->
                buffer.readAtMostTo(b, off, count + off)
                    .takeIf { it >= 0 } ?: if (this@asInputStream.isClosed()) return -1 else 0
            }
        }
    }
}
