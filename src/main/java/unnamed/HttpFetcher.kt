package unnamed

import io.ktor.client.HttpClient
import kotlinx.io.files.Path

/**
 * The app's HTTP client for plain fetches: a page as text (fetchSource) and a file downloaded into
 * the cache directory (downloadFile), both from HttpDownloader.kt.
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
}
