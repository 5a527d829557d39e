/*
 * Sends HTTP requests through a Ktor client and handles the responses in several ways. It can
 * return page text wrapped in a NetworkResponse, stream a download to disk with progress
 * callbacks, or fetch raw source with one manual redirect. Text responses go through
 * readTextResponseBody, which prefers the charset declared by the response over the caller's.
 * Browser-like headers come from the two user-agent constants and the helpers near the end.
 * Download files first get a random name from randomId, then an extension once their MIME type is
 * detected.
 */
@file:JvmName("HttpDownloader")

package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.discardRemaining
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserException
import io.ktor.http.Url
import io.ktor.http.charset
import io.ktor.http.contentLength
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.http.takeFrom
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.discard
import io.ktor.utils.io.readAvailable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.io.Source
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * Map keys are unique, so each name gets exactly one value, in the map's iteration order.
 */
fun toParameters(map: Map<String, String>): Parameters {
    return parameters {
        for ((key, value) in map) {
            append(key, value)
        }
    }
}

suspend fun sendPageRequest(response: HttpResponse, charset: String): NetworkResponse {
    return readTextResponseBody(response, charset)
}

/**
 * The Content-Type charset wins over the argument, which is only a fallback: a response declaring
 * ISO-8859-1 is decoded as ISO-8859-1 even when "utf-8" is passed.
 */
suspend fun readTextResponseBody(response: HttpResponse, charset: String = "utf-8"): NetworkResponse {
    val responseCharset = response.charset()?.name()
    val url = response.request.url.toString()
    val status = response.status.value
    val headers = response.headers.toMap()
    val source = response.body<Source>()
    val text = source.readText(responseCharset ?: charset)

    return NetworkResponse(url, status, headers, text)
}

/**
 * entries() yields each header name once with all its values, so associate drops nothing.
 */
fun Headers.toMap(): Map<String, List<String>> = entries().associate { it.key to it.value }

fun headerContentLength(response: HttpResponse): Long {
    val value = response.headers["Content-Length"]
    if (value != null) {
        // A non-numeric header makes toLong throw NumberFormatException instead of returning -1.
        return value.toLong()
    }
    return -1L
}

/**
 * Builds "k1=v1&k2=v2" with no leading "?". Keys are never encoded, and an empty map gives "". The
 * separator stays empty only for the first pair.
 */
fun withQueryParams(params: Map<String, String>, encodeValues: Boolean = true): String {
    val builder = StringBuilder()
    var separator = ""
    params.forEach { (key, value) ->
        builder.append("$separator$key=")
        var paramValue = value
        if (encodeValues) {
            try {
                paramValue = urlEncode(value)
            } catch (ex: Exception) {
                // keep the raw value when it can't be encoded
            }
        }
        builder.append(paramValue)
        separator = "&"
    }
    return builder.toString()
}

suspend fun downloadFile(
    client: HttpClient,
    url: String,
    headers: Map<String, String>,
    dir: String,
    onFileGenerated: (suspend (Long, Long, Float) -> Unit)?
) : Pair<Path, MimeType>? {
    val request = HttpRequestBuilder()
    request.url(url)
    headers.forEach { (key, value) ->
        request.headers.append(key, value)
    }
    request.method = HttpMethod.Get

    // Executing with a block keeps the response open only until the block ends, so all body
    // streaming has to happen inside it.
    val statement = HttpStatement(request, client)
    return statement.execute { response ->
        var fileSize: Long = -1
        try {
            val contentLengthVal = response.contentLength()
            // A missing header leaves fileSize at -1, which later disables progress callbacks.
            if (contentLengthVal != null) fileSize = contentLengthVal
        } catch (ex: Exception) {
            // unknown size, progress is not reported
        }
        // The random name has no extension yet; one is added after MIME detection.
        val filePath = Path("$dir/${generateId()}")
        Logger.debug { "(downloadFile) url: $url" }
        //create the directory if it doesn't exist
        val dirPath = Path(dir)
        if (!SystemFileSystem.exists(dirPath)) {
            SystemFileSystem.createDirectories(dirPath)
        }

        //copy the file to the file system while tracking progress
        try {
            SystemFileSystem.sink(filePath).buffered().use { sink ->
                val bufferSize = 8192
                var bytesRead: Int
                var totalBytesRead: Long = 0

                val buffer = ByteArray(bufferSize)
                val channel: ByteReadChannel = response.bodyAsChannel()
                // The loop stops once the client's coroutine job is no longer active, or once the
                // channel is closed and drained.
                while (client.isActive && !channel.isClosedForRead) {
                    bytesRead = channel.readAvailable(buffer, 0, buffer.size)
                    // readAvailable returns -1 at the end of the channel. A read may also return
                    // fewer bytes than the buffer holds.
                    if (bytesRead < 0) break

                    sink.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead

                    // Progress is reported only when the length is known and positive, so the
                    // fraction cannot divide by zero. Example: with fileSize 20000 and reads of
                    // 8192, 8192 and 3616, the calls get fractions of about 0.41, 0.82 and then
                    // 1.0.
                    if (fileSize > 0)
                        onFileGenerated?.invoke(totalBytesRead, fileSize, totalBytesRead.toFloat() / fileSize)
                }
            }
        } catch (ce: CancellationException) {
            // The cancellation is rethrown after draining so coroutine cancellation still
            // propagates to the caller.
            Logger.debug { "(download canceled) ${ce.message}" }
            try {
                response.discardRemaining()
            } catch (ex: Exception) {
                Logger.error(ex) { "Error discarding remaining" }
            }
            throw ce
        } catch (ex: Exception) {
            // Any other failure also drains the body and then rethrows, so the caller sees the
            // original exception.
            Logger.warn(ex) { "Error during file download from $url, attempting to discard channel." }
            try {
                response.discardRemaining()
            } catch (ex2: Exception) {
                Logger.error(ex2) { "Error discarding channel for $url after download exception." }
            }
            throw ex
        }

        val contentType = response.contentType()
        val mime = if (contentType?.toString() == ContentType.Application.OctetStream.toString()) {
            MimeTypeDetector.detect(filePath)
        } else {
            MimeTypeDetector.detect(filePath)
        }

        //rename file with proper extension
        when (val fileExtension = mime.extension) {
            // No extension is known, so the file keeps its random name.
            null -> {
                return@execute Pair(filePath, mime)
            }

            else -> {
                // A dot is inserted between the name and the extension: "dir/abc" with "pdf"
                // becomes "dir/abc.pdf".
                val newFilePath = Path("$filePath.$fileExtension")

                SystemFileSystem.atomicMove(filePath, newFilePath)

                return@execute Pair(newFilePath, mime)
            }
        }
    }
}

/**
 * Matches an http(s) URL; group 1 is an optional "www." prefix and group 2 the host.
 */
val DOMAIN_REGEX = Regex("https?://(www\\.)?([A-Za-z0-9.-]+)")

fun extractDomain(url: String): String? {
    return DOMAIN_REGEX.find(url)?.groups?.get(2)?.value
}

suspend fun requestPage(
    client: HttpClient,
    url: String,
    query: Map<String, String>,
    referer: String?,
    headers: Map<String, String> = mapOf(),
    xhr: Boolean = true,
    gzip: Boolean = true
): NetworkResponse {
    // submitForm sends the parameters as a URL-encoded POST body by default.
    val response = client.submitForm(
        url,
        toParameters(query)
    ) {
        configureRequest(gzip, referer, xhr, headers)
    }

    // Uses the default "utf-8" fallback when the response declares no charset.
    return readTextResponseBody(response)
}

private fun HttpRequestBuilder.configureRequest(
    gzip: Boolean,
    referer: String?,
    xhr: Boolean,
    headers: Map<String, String>
) {
    headers {
        applyBrowserHeaders(gzip, referer, xhr, headers)
    }
}

suspend fun fetchPage(
    client: HttpClient,
    url: String,
    referer: String? = null,
    headers: Map<String, String> = mapOf(),
    mobile: Boolean = false,
    xhr: Boolean = true,
    charset: String = "utf-8",
    gzip: Boolean = true
): NetworkResponse {
    // execute() without a block returns a response whose body is already read, so it can still be
    // read after withContext returns.
    val response = withContext(Dispatchers.IO) {
        val request = HttpRequestBuilder().apply {
            url(url)
            headers {
                // Set replaces earlier values, but the caller's headers are appended afterwards,
                // so a caller User-Agent adds a second value. X-Requested-With is handled after
                // the caller's headers, so xhr overrides or removes any value the caller gave.
                this["User-Agent"] = if (mobile) MOBILE_USER_AGENT else DESKTOP_USER_AGENT
                append("Accept-Encoding", if (gzip) "gzip, deflate" else "identity")
                if (referer != null) this["Referer"] = referer
                headers.forEach { (k, v) -> append(k, v) }
                if (xhr) {
                    this["X-Requested-With"] = "XMLHttpRequest"
                } else {
                    remove("X-Requested-With")
                }
            }
        }
        request.method = HttpMethod.Get
        HttpStatement(request, client).execute()
    }
    return readTextResponseBody(response, charset)
}

private const val DESKTOP_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36"
private const val MOBILE_USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"

/**
 * Returns the body decoded as UTF-8 on 2xx, follows at most one redirect on 301 to 399, and
 * returns null on other statuses or on errors. Accept-Encoding identity asks for an uncompressed
 * body.
 */
suspend fun fetchSource(client: HttpClient, url: String, referer: String? = null): String? {
    val response = withContext(Dispatchers.IO) {
        val request = HttpRequestBuilder().apply {
            url(url)
            headers {
                append("User-Agent", DESKTOP_USER_AGENT)
                append("Accept-Encoding", "identity")
                if (referer != null) append("Referer", referer)
            }
        }
        request.method = HttpMethod.Get
        HttpStatement(request, client).execute()
    }

    val source = response.body<Source>()
    try {
        if (response.status.isSuccess()) {
            return source.readText("utf-8")
        } else if (response.status.value in 301..399) {
            val location = response.headers["Location"]
            source.discard()
            Logger.debug { "Redirect to '$location'" }
            if (location != null) {
                // follows a single redirect only
                val redirectRequest = HttpRequestBuilder().apply {
                    // Starting from the original URL without its query means a relative Location
                    // such as "/q" keeps the original scheme and host, while an absolute Location
                    // replaces them.
                    this.url.takeFrom(response.request.url)
                    this.url.parameters.clear()
                    this.url.takeFrom(location)
                    headers {
                        configureRefererHeaders(location)
                    }
                }
                redirectRequest.method = HttpMethod.Get
                val redirectResponse = HttpStatement(redirectRequest, client).execute()
                if (redirectResponse.status.isSuccess()) {
                    return redirectResponse.body<Source>().readText("utf-8")
                }
                // A failed redirect's body is drained before null is returned.
                redirectResponse.discardRemaining()
            }
            return null
        }
        source.discard()
        return null
    } catch (ce: CancellationException) {
        // Rethrown so cancellation is not swallowed by the generic catch below.
        throw ce
    } catch (ex: Exception) {
        // the remaining body is discarded below
        Logger.warn(ex) { "Error fetching source from $url" }
    }
    try {
        // Reached only after a non-cancellation error. Whatever is left of the body is drained
        // here.
        if (!source.exhausted()) source.discard()
    } catch (ex: Exception) {
        Logger.error(ex) { "Error discarding bodyChannel for $url after an exception" }
    }
    return null
}

fun HeadersBuilder.configureRefererHeaders(referer: String) {
    append("User-Agent", DESKTOP_USER_AGENT)
    append("Accept-Encoding", "identity")
    append("Referer", referer)
}

fun HeadersBuilder.applyBrowserHeaders(
    gzip: Boolean,
    referer: String?,
    xhr: Boolean,
    extraHeaders: Map<String, String>
) {
    // Unlike fetchPage, the caller's headers are appended last, so they are added next to these
    // values; a caller X-Requested-With survives even when xhr is false.
    this["User-Agent"] = DESKTOP_USER_AGENT
    append("Accept-Encoding", if (gzip) "gzip, deflate" else "identity")
    referer?.let { this["Referer"] = it }

    if (xhr) {
        this["X-Requested-With"] = "XMLHttpRequest"
    } else {
        remove("X-Requested-With")
    }

    extraHeaders.forEach { (k, v) -> append(k, v) }
}

fun String.parseUrl(): Url? {
    // Empty input and strings Url cannot parse both give null rather than an exception.
    if (this.isEmpty()) return null
    return try {
        Url(this)
    } catch (_: URLParserException) {
        null
    }
}

fun Url.withQueryParam(key: String, value: String): String {
    return URLBuilder(this).apply { parameters.append(key, value) }.buildString()
}

fun generateId(): String {
    return randomId()
}

fun randomId(): String {
    val time = System.currentTimeMillis().toString()
    // Takes 8 random characters plus the millisecond clock from its seventh digit on. With millis
    // "1234567890123" the suffix is "7890123", giving 15 characters in all.
    return randomString(8) + time.substring(6)
}

// Letters and digits, each drawn at random.
private fun randomString(length: Int): String {
    // 26 lowercase, 26 uppercase and 10 digits make 62 candidates, and each position is drawn
    // independently.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return (1..length).map { chars.random() }.joinToString("")
}
