/*
 * Converts base64 data-URI images inside HTML into URLs produced by a caller-supplied store.
 * inlineImages parses the document off the caller's thread and sends each img src through
 * parseDataImage. parseDataImage first bounds the encoded length and padding with
 * isValidBase64Data, then maps the MIME type to an extension, decodes the payload and hashes the
 * bytes. buildEmbeddedUrl turns such a hash into an embedded-image URL, which isEmbeddedImageUrl
 * recognizes.
 */
@file:JvmName("EmbeddedImageUtils")

package unnamed

import com.fleeksoft.ksoup.Ksoup as DocumentParser
import java.security.MessageDigest
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Only metadata of the exact form data:image/<subtype>;base64 matches, so a charset or any other
 * parameter makes parseDataImage reject the URI.
 */
private val DATA_URI_PATTERN = Regex(
    pattern = "^data:(image/[a-zA-Z0-9.+-]+);base64$",
    option = RegexOption.IGNORE_CASE,
)

// Matches a "data:" scheme whose letters may be separated by whitespace.
private val DATA_PREFIX_PATTERN = Regex("""^\s*d\s*a\s*t\s*a\s*:""", RegexOption.IGNORE_CASE)

internal fun startsWithDataScheme(value: String): Boolean {
    return value.trim().startsWith("data:", ignoreCase = true) || hasSpacedDataScheme(value)
}

/**
 * True when whitespace sits inside or before the scheme letters, as in "d a t a:"; this catches
 * spaced forms that the plain prefix check in startsWithDataScheme misses.
 */
private fun hasSpacedDataScheme(value: String): Boolean {
    val match = DATA_PREFIX_PATTERN.find(value) ?: return false
    return match.value.substringBefore(":").any { it.isWhitespace() }
}

internal fun isEmbeddedImageUrl(url: String): Boolean {
    return url.startsWith("embedded-image://", ignoreCase = true)
}

// Replaces each data-URI image source with the URL returned by [store]; images that
// [store] rejects and data URIs that cannot be parsed are removed.
internal suspend fun inlineImages(
    html: String,
    maxImageBytes: Int,
    dispatcher: CoroutineDispatcher,
    store: suspend (EmbeddedImageData) -> String?,
): String = withContext(dispatcher) {
    val doc = DocumentParser.parse(html)
    val images = doc.body().select("img[src]")
    images.forEach { img ->
        val src = img.attr("src")
        val data = parseDataImage(src, maxImageBytes)
        if (data != null) {
            val replacement = store(data)
            if (replacement != null) img.attr("src", replacement) else img.remove()
        } else if (src.isDataUrl()) {
            img.remove()
        }
    }
    // Only the body's inner HTML is returned, so head content and the body tag itself are dropped
    // from the result.
    doc.body().html()
}

internal fun String.isDataUrl(): Boolean {
    return startsWithDataScheme(this)
}

@OptIn(ExperimentalEncodingApi::class)
internal fun parseDataImage(value: String, maxImageBytes: Int): EmbeddedImageData? {
    // A zero or negative limit turns off embedding for every image.
    if (maxImageBytes <= 0) return null

    val trimmed = value.trim()
    if (!trimmed.startsWith("data:", ignoreCase = true)) return null

    val parts = trimmed.split(",", limit = 2)
    if (parts.size != 2) return null

    val meta = parts[0].trim()
    val data = parts[1].trim()

    // The length check runs before the regex and decoding, so an oversized payload is refused
    // without allocating its decoded bytes.
    if (!isValidBase64Data(data, maxImageBytes)) return null

    val match = DATA_URI_PATTERN.matchEntire(meta) ?: return null

    val mimeType = match.groupValues.getOrNull(1)?.lowercase() ?: return null
    val extension = when (mimeType) {
        "image/jpeg", "image/jpg" -> "jpg"
        "image/png" -> "png"
        "image/gif" -> "gif"
        "image/webp" -> "webp"
        "image/avif" -> "avif"
        "image/bmp" -> "bmp"
        else -> return null
    }

    val bytes = try {
        Base64.decode(data)
    } catch (_: Exception) {
        return null
    }

    // The estimate may be off, so the real decoded size is checked against the limit again, and
    // empty output is refused.
    if (bytes.isEmpty() || bytes.size > maxImageBytes) return null

    val hash = bytes.contentHash()
    return EmbeddedImageData(
        mimeType,
        extension,
        bytes,
        hash,
    )
}

// Rejects base64 payloads whose length or padding cannot decode to at most [maxDecodedBytes].
private fun isValidBase64Data(data: String, maxDecodedBytes: Int): Boolean {
    if (data.isEmpty() || maxDecodedBytes <= 0) return false

    // For maxDecodedBytes 3 this gives ((3+2)/3)*4+2 = 6 characters; the Long arithmetic keeps
    // limits near Int.MAX_VALUE from overflowing.
    val maxEncodedLen = ((maxDecodedBytes.toLong() + 2) / 3) * 4 + 2
    if (data.length > maxEncodedLen) return false

    val paddingCount = data.countPaddingChars()

    if (paddingCount > 2) return false
    if (paddingCount == data.length) return false

    val paddingIndex = data.indexOf('=')
    val bodyLength = data.length - paddingCount
    // An '=' that comes before the trailing padding run means padding in the middle: for "QQ=A"
    // the padding count is 0, so paddingIndex 2 is less than bodyLength 4 and the data is
    // rejected.
    if (paddingIndex != -1 && paddingIndex < bodyLength) return false

    // "QUJD" estimates 4*3/4 - 0 = 3 bytes; "QQ==" estimates 3 - 2 = 1 byte.
    val decodedLen = data.estimateDecodedSize(paddingCount)
    return decodedLen <= maxDecodedBytes.toLong()
}

private fun String.countPaddingChars(): Int {
    var index = lastIndex
    var count = 0
    // Only the trailing run of '=' is counted, so "QQ==" gives 2 and "Q=Q" gives 0.
    while (index >= 0 && this[index] == '=') {
        count++
        index--
    }
    return count
}

private fun String.estimateDecodedSize(paddingCount: Int): Long {
    return ((length.toLong() * 3) / 4 - paddingCount).coerceAtLeast(0L)
}

// The SHA-256 of the bytes as lowercase hex, naming the cached file after its content.
internal fun ByteArray.contentHash(): String =
    MessageDigest.getInstance("SHA-256").digest(this).joinToString("") { "%02x".format(it) }

internal fun buildEmbeddedUrl(hash: String, extension: String): String {

    return "embedded-image://$hash.$extension"
}
