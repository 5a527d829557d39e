/*
 * Converts between text and bytes in a given charset for kotlinx-io Sinks and Sources. encodeTo
 * goes through encodeBytes, which encodes Strings directly and hands other CharSequences to
 * encodeToBytes. decodeInto picks a path by limit and charset and returns the number of characters
 * appended.
 */
package unnamed

import io.ktor.utils.io.charsets.Charsets
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder

import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.bytestring.decodeToString
import kotlinx.io.readByteString
import kotlinx.io.readString

object CharsetCodec {
    fun nameOf(cs: Charset): String = cs.name()

    /**
     * Only name is used; an unknown name throws, as Charset.forName does.
     */
    fun charsetFor(charsets: Charsets, name: String): Charset = Charset.forName(name)

    fun charsetOf(decoder: CharsetDecoder): Charset = decoder.charset()

    fun encodeBytes(
        encoder: CharsetEncoder,
        sequence: CharSequence,
        startIndex: Int = 0,
        endIndex: Int = sequence.length,
    ): ByteArray {
        // A whole String is encoded without slicing.
        if (sequence is String && startIndex == 0 && endIndex == sequence.length) {
            return sequence.toByteArray(encoder.charset())
        }
        if (sequence is String) {
            return sequence.substring(startIndex, endIndex).toByteArray(encoder.charset())
        }
        return encodeToBytes(encoder, sequence, startIndex, endIndex)
    }

    fun encodeToBytes(encoder: CharsetEncoder, input: CharSequence, startIndex: Int, endIndex: Int): ByteArray {
        val buf = encoder.encode(CharBuffer.wrap(input, startIndex, endIndex))
        // Reuses the backing array only when it begins at offset 0 and holds exactly the encoded
        // bytes; 5 bytes in an 8-byte array are copied.
        val direct = buf.takeIf { it.hasArray() && it.arrayOffset() == 0 }
            ?.array()
            ?.takeIf { it.size == buf.remaining() }
        if (direct != null) return direct
        val copy = ByteArray(buf.remaining())
        buf.get(copy)
        return copy
    }

    /**
     * Returns the number of bytes written, not characters.
     */
    fun encodeTo(encoder: CharsetEncoder, input: CharSequence, startIndex: Int, endIndex: Int, sink: Sink): Int {
        val bytes = encodeBytes(encoder, input, startIndex, endIndex)
        sink.write(bytes)
        return bytes.size
    }

    fun decodeInto(decoder: CharsetDecoder, source: Source, out: Appendable, limit: Int): Int {
        if (limit < Int.MAX_VALUE) {
            // At most limit characters; only the bytes they take are read from the source.
            val text = source.peek().readByteString().decodeToString(charsetOf(decoder)).take(limit)
            // Skips the re-encoded length of the kept text; limit 2 on UTF-8 "héllo" keeps "hé"
            // and skips 3 bytes.
            source.skip(text.toByteArray(charsetOf(decoder)).size.toLong())
            out.append(text)
            return text.length
        }
        // Without a limit, UTF-8 reads the rest of the source as one string.
        if (charsetOf(decoder) == Charsets.UTF_8) {
            val s = source.readString()
            out.append(s)
            return s.length
        }
        // Other charsets: read the whole source and decode it with the decoder's charset.
        val bytes = source.readByteString().decodeToString(charsetOf(decoder))
        out.append(bytes)
        // Reports characters appended, like the UTF-8 branch; 4 bytes of UTF-16 give 2 chars and
        // return 2.
        return bytes.length
    }
}
