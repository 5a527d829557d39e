/*
 * Runs the remote JSON loader against a local HTTP server through a real Ktor OkHttp client. The
 * payload and its metadata are kept as files in a temporary folder. The tests check that a 200
 * stores the body and validators, and that the next request sends them conditionally. A 304 keeps
 * the payload while updating the headers it carries. Server errors are retried three times, and a
 * blank URL or a too-low app version sends no request at all.
 */
package unnamed

import com.torvolio.slrclub.core.common.storage.RemoteMetadata
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteJsonLoader2Test {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The test sets server.answer to build each response. server.requests records the incoming
     * calls, and header(i, name) reads a header of the i-th request.
     */
    private val server = LocalJsonServer()
    private val client = HttpClient(OkHttp)

    @After
    fun tearDown() {
        // Stops the global Koin context so the next test can start it again, then closes the
        // client and the server.
        stopKoin()
        client.close()
        server.close()
    }

    /**
     * Payload and metadata share one directory under different file names, and both start absent.
     */
    private fun stores(): Pair<FileStorage, JsonMetadataStore> {
        val dir = Path(tmp.root.absolutePath, "parser")
        return FileStorage(dir, "parser.json") to JsonMetadataStore(FileStorage(dir, "parser.meta"), json)
    }

    @Test
    fun okStoresPayloadAndEtagThenNotModifiedKeepsThePayload() = runBlocking {
        val (payloads, metadata) = stores()
        val loader = RemoteJsonLoader2(client, RemoteUrl(server.url), metadata, payloads)
        server.answer = {
            LocalJsonServer.Answer(200, """{"version":2}""", mapOf("ETag" to "\"v2\"", "Last-Modified" to "Tue, 15 Dec 2026 10:00:00 GMT", "X-Request-Id" to "r1"))
        }

        assertEquals(RefreshResult.Updated, loader.fetchPayload())
        assertEquals("""{"version":2}""", payloads.read())
        // The stored metadata takes the ETag, Last-Modified and X-Request-Id of the 200 answer.
        assertEquals(RemoteMetadata("\"v2\"", "Tue, 15 Dec 2026 10:00:00 GMT", null, "r1"), metadata.read())
        // the first request had nothing to send conditionally
        assertNull(server.header(0, "If-None-Match"))

        server.answer = { LocalJsonServer.Answer(304, headers = mapOf("X-Request-Id" to "r2")) }
        assertEquals(RefreshResult.Unchanged, loader.fetchPayload())
        // The second request sends the stored ETag and Last-Modified as If-None-Match and
        // If-Modified-Since.
        assertEquals("\"v2\"", server.header(1, "If-None-Match"))
        assertEquals("Tue, 15 Dec 2026 10:00:00 GMT", server.header(1, "If-Modified-Since"))
        assertEquals("""{"version":2}""", payloads.read())
        // headers a 304 leaves out keep their stored values
        assertEquals(RemoteMetadata("\"v2\"", "Tue, 15 Dec 2026 10:00:00 GMT", null, "r2"), metadata.read())
    }

    @Test
    fun serverErrorsAreRetriedThreeTimesAndStoreNothing() = runBlocking {
        val (payloads, metadata) = stores()
        // Every request is answered 503.
        server.answer = { LocalJsonServer.Answer(503) }

        // After three attempts the result is Unchanged rather than an error, and neither file is
        // written.
        assertEquals(RefreshResult.Unchanged, RemoteJsonLoader2(client, RemoteUrl(server.url), metadata, payloads).fetchPayload())
        assertEquals(3, server.requests.size)
        assertNull(payloads.read())
        assertNull(metadata.read())
    }

    @Test
    fun blankUrlIsDisabledAndVersionGateSkipsTheRequest() = runBlocking {
        val (payloads, metadata) = stores()
        assertEquals(RefreshResult.Disabled, RemoteJsonLoader2(client, RemoteUrl(" "), metadata, payloads).fetchPayload())
        // minAppVersion 30 with app version 29 gives Unchanged without a request. The request
        // count of 0 below covers both this loader and the blank-URL one.
        val gated = RemoteJsonLoader2(client, RemoteUrl(server.url, minAppVersion = 30), metadata, payloads, appVersionProvider = { 29 })
        assertEquals(RefreshResult.Unchanged, gated.fetchPayload())
        assertEquals(0, server.requests.size)
    }
}
