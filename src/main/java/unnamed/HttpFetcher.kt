package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.request.head
import io.ktor.client.request.header
import kotlinx.io.files.Path

/**
 * The app's HTTP client for plain fetches: a page as text (fetchSource), a file downloaded into
 * the cache directory (downloadFile), both from HttpDownloader.kt, and a file's size.
 */
class HttpFetcher(
    private val client: HttpClient,
    private val cacheDir: String,
) {
    suspend fun fetch(url: String): String? = fetchSource(client, url)

    suspend fun download(
        url: String,
        headers: Map<String, String>,
        onEvent: suspend (Long, Long, Float) -> Unit,
    ): Pair<Path, MimeType> =
        downloadFile(client, url, headers, cacheDir, onEvent)
            ?: throw java.io.IOException("(download) no file for $url")

    /** The size a HEAD request reports for the file (Content-Length), or -1 when it reports none. */
    suspend fun fetchSize(url: String, headers: Map<String, String>): Long =
        headerContentLength(client.head(url) { headers.forEach { (key, value) -> header(key, value) } })
}
