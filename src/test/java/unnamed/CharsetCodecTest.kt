/*
 * For UTF-8 and EUC-KR, a limit of 3 yields the two Hangul characters and 'a', returns 3, and
 * leaves exactly the bytes of "bc" in the source, so each multibyte character counts once.
 */
package unnamed

import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import org.junit.Assert.assertEquals
import org.junit.Test

class CharsetCodecTest {
    @Test
    fun aLimitDecodesThatManyCharactersAndLeavesTheRest() {
        for (charset in listOf(Charsets.UTF_8, charset("EUC-KR"))) {
            val source = Buffer().apply { write("한글abc".toByteArray(charset)) }
            val out = StringBuilder()
            assertEquals(3, CharsetCodec.decodeInto(charset.newDecoder(), source, out, 3))
            assertEquals("한글a", out.toString())
            assertEquals("bc", String(source.readByteArray(), charset))
        }
    }
}
