/*
 * Downloads a remote JSON payload with conditional HTTP requests and keeps it, along with its
 * cache validators, in local storage. fetchPayload reads the URL and minimum app version from the
 * config and loads the previously saved metadata. It sends the saved ETag and Last-Modified values
 * so the server can answer 304. A 200 body goes to the payload store, then refreshed metadata goes
 * to the metadata store; a 304 only refreshes the metadata. Thrown requests, failed body reads and
 * other statuses are retried for up to three attempts with growing delays, and each outcome maps
 * to a RefreshResult.
 */
package unnamed

import com.torvolio.slrclub.core.common.storage.RemoteMetadata
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * appVersionProvider defaults to Int.MAX_VALUE, so without a custom provider the minimum-version
 * gate always passes.
 */
class RemoteJsonLoader2(
    private val client: HttpClient,
    private val config: RemoteUrl,
    private val metadataStorage: PayloadMetadataStore,
    private val payloadWriter: PayloadStore,
    private val appVersionProvider: () -> Int = { defaultAppVersion() },
) {

    // Runs on the IO dispatcher and returns Disabled only when no URL is configured, Updated only
    // after a 200 body was written, and Unchanged in every other handled case.
    suspend fun fetchPayload(): RefreshResult = withContext(Dispatchers.IO) {
        val url = config.url()
        if (url.isNullOrBlank()) {
            Logger.d { "remote_json: payload disabled" }
            return@withContext RefreshResult.Disabled
        }

        if (!isAppVersionSupported()) {
            Logger.i { "remote_json: minAppVersion gate hit" }
            // An unsupported app version is reported as Unchanged rather than Disabled, and no
            // request is made.
            return@withContext RefreshResult.Unchanged
        }

        // Null on a first run, so that request carries no conditional headers.
        val previousMetadata = metadataStorage.read()

        var attemptCount = 0

        while (attemptCount < MAX_ATTEMPTS) {
            attemptCount++

            // Only the request itself is retried on exceptions; failures after it propagate.
            val response = try {
                client.get {
                    url(url)
                    previousMetadata?.etag?.let { header(HttpHeaders.IfNoneMatch, it) }
                    previousMetadata?.lastModified?.let { header(HttpHeaders.IfModifiedSince, it) }
                }
            } catch (t: Throwable) {
                Logger.e(t) { "remote_json: payload request threw (attempt=$attemptCount)" }
                if (attemptCount >= MAX_ATTEMPTS) {
                    return@withContext RefreshResult.Unchanged
                }
                backoffDelay(attemptCount)
                continue
            }

            when (response.status) {
                HttpStatusCode.NotModified -> {
                    Logger.d { "remote_json: payload not modified (attempt=$attemptCount)" }
                    // Even on 304 the metadata is rewritten, picking up any new validators or
                    // request ID the server sent while keeping earlier values it omitted.
                    val metadata = buildMetadata(response, previousMetadata)
                    metadataStorage.save(metadata)
                    return@withContext RefreshResult.Unchanged
                }
                HttpStatusCode.OK -> {
                    val body = try {
                        response.bodyAsText()
                    } catch (t: Throwable) {
                        Logger.e(t) { "remote_json: failed to read body (attempt=$attemptCount)" }
                        if (attemptCount >= MAX_ATTEMPTS) {
                            return@withContext RefreshResult.Unchanged
                        }
                        backoffDelay(attemptCount)
                        continue
                    }
                    // The body is stored before the metadata, so the saved validators describe a
                    // body that was actually written.
                    payloadWriter.write(body)
                    val metadata = buildMetadata(response, previousMetadata)
                    metadataStorage.save(metadata)
                    Logger.i { "remote_json: payload updated (attempt=$attemptCount)" }
                    return@withContext RefreshResult.Updated
                }
                else -> {
                    Logger.w { "remote_json: payload request failed status=${response.status.value} (attempt=$attemptCount)" }
                    if (attemptCount >= MAX_ATTEMPTS) {
                        return@withContext RefreshResult.Unchanged
                    }
                    backoffDelay(attemptCount)
                }
            }
        }

        return@withContext RefreshResult.Unchanged
    }

    private fun isAppVersionSupported(): Boolean {
        val requiredVersion = config.minAppVersion() ?: return true
        val currentVersion = appVersionProvider()
        return currentVersion >= requiredVersion
    }

    private fun buildMetadata(
        response: HttpResponse,
        previous: RemoteMetadata?,
    ): RemoteMetadata {
        // The request ID is looked up under two header spellings, then falls back to the
        // previously stored one.
        val requestId = response.headers["X-Request-ID"]
            ?: response.headers["X-Request-Id"]
            ?: previous?.requestId
        // Each validator prefers the response header and falls back to the stored value; version
        // always comes from the previous metadata.
        return RemoteMetadata(
            etag = response.headers[HttpHeaders.ETag] ?: previous?.etag,
            lastModified = response.headers[HttpHeaders.LastModified] ?: previous?.lastModified,
            version = previous?.version,
            requestId = requestId,
        )
    }

    suspend fun backoffDelay(attempt: Int) {
        // The delay doubles from 200 ms per attempt and is capped at 2000 ms. Attempt 1 waits 200
        // ms and attempt 2 waits 400 ms; attempt 5 would compute 3200 ms and be capped to 2000 ms.
        // Within fetchPayload the cap is never reached, because a third failure returns before any
        // backoff.
        val capped = min(200 shl (attempt - 1), 2000)
        val delayMs = capped.toLong()
        Logger.d { retryMessage(delayMs.toInt(), attempt) }
        delay(delayMs)
    }

    private companion object {
        const val MAX_ATTEMPTS = 3

        private fun defaultAppVersion(): Int = Int.MAX_VALUE

        private fun retryMessage(delayMs: Int, attempt: Int): String {
            return "remote_json: retrying in ${delayMs}ms (attempt=$attempt)"
        }
    }
}
