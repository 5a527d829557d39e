/*
 * Builds ConfigModule.configModule in its own Koin application, with test definitions for the
 * storage root, the HTTP client, the bundled source and the parser address of LocalJsonServer. The
 * tests check the order the parser config falls back through: a fetched payload, then the one
 * stored under remote-config/parser, then the bundled asset. clients and apps record what each
 * koin() call creates, so tearDown can close them all. server.answer sets each response, and
 * server.requests and server.header show what was sent.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The config module's wiring against a local server: remote, then stored payload, then the bundled asset. */
@RunWith(RobolectricTestRunner::class)
class ConfigModuleTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Each test sets answer, and the requests made are recorded in order.
     */
    private val server = LocalJsonServer()
    private val clients = mutableListOf<HttpClient>()
    private val apps = mutableListOf<KoinApplication>()

    private val bundled = object : ConfigSource {
        override suspend fun loadParserConfig() = File("src/main/assets/parser.json").readText()
        // Navigation reads "[]" from here.
        override suspend fun loadNavConfig() = "[]"
    }

    // The module's singles live in the shared module object until its application is closed.
    private fun closeApps() = apps.onEach { it.close() }.clear()

    private fun koin(): Koin = koinApplication {
        // Lets the test module's definitions replace the module's own ones of the same type and
        // qualifier.
        allowOverride(true)
        modules(
            ConfigModule.configModule,
            module {
                // Keeps stored payloads inside the temporary folder.
                single<Path>(named("remoteConfigRoot")) { Path(tmp.root.absolutePath, "remote-config") }
                // Every client the graph creates is recorded so tearDown can close it.
                single<HttpClient> { HttpClient(OkHttp).also { clients += it } }
                single<ConfigSource> { bundled }
                // the module's own address is a placeholder host; point the parser at the local server
                single<RemoteConfig> { RemoteConfig(parserUrl = RemoteUrl(server.url)) }
            },
        )
    }.also { apps += it }.koin

    @After
    fun tearDown() {
        stopKoin()
        closeApps()
        // Clients are closed after the applications that hold them.
        clients.forEach { it.close() }
        server.close()
    }

    @Test
    fun failedFetchWithNothingStoredFallsBackToTheAsset() = runBlocking {
        // Every request gets a 500 response.
        server.answer = { LocalJsonServer.Answer(500) }
        val container = koin().get<ParserConfigContainer>()

        container.refreshConfig()

        // The bundled asset provides version 1 and the row selector of group 17.
        assertEquals(1, container.version)
        assertEquals("ul.list > li", container.versionView(17).lookup("list_row"))
        // With every answer a 500, one refresh makes three requests.
        assertEquals(3, server.requests.size)
        // the fallback is not written to the store
        assertTrue(!File(tmp.root, "remote-config/parser/parser.json").exists())
    }

    @Test
    fun fetchedPayloadIsStoredAndOutlivesALaterFailedFetch() = runBlocking {
        server.answer = {
            LocalJsonServer.Answer(200, """{"version":7,"groups":[{"id":17,"entries":[{"key":"list_row","value":"ol > li"}]}]}""", mapOf("ETag" to "\"e7\""))
        }
        val first = koin().get<ParserConfigContainer>()
        first.refreshConfig()
        assertEquals(7, first.version)
        assertEquals("ol > li", first.versionView(17).lookup("list_row"))
        // A successful fetch writes the payload and a meta file that holds the ETag.
        assertTrue(File(tmp.root, "remote-config/parser/parser.json").readText().contains("ol > li"))
        assertTrue(File(tmp.root, "remote-config/parser/parser.meta").readText().contains("e7"))

        // next start: the server is down, the stored payload is loaded, then kept by the refresh
        server.answer = { LocalJsonServer.Answer(500) }
        // Closes the first application so that the next koin() builds new singles, as on a fresh
        // start.
        closeApps()
        val next = koin().get<ParserConfigContainer>()
        // Reads the stored payload, not the asset.
        next.loadConfig(fromAsset = false)
        assertEquals("ol > li", next.versionView(17).lookup("list_row"))
        next.refreshConfig()
        assertEquals(7, next.version)
        // Request 0 was the first fetch; request 1 is this refresh, and it sends the stored ETag.
        // The 500 leaves version 7 in place.
        assertEquals("\"e7\"", server.header(1, "If-None-Match"))
    }

    @Test
    fun refreshThatThrowsIsEmptyAndKeepsTheStoredPayload() = runBlocking {
        val dir = File(tmp.root, "remote-config/parser").apply { mkdirs() }
        File(dir, "parser.json").writeText("""{"version":5}""")
        // The payload is readable but its meta file is not JSON.
        File(dir, "parser.meta").writeText("not json")
        val gateway = koin().get<RemoteJsonLoader>(named("parserRemoteGateway"))

        // With an unreadable meta file the refresh returns Empty without a request, and the stored
        // payload stays readable.
        assertEquals(RefreshResult.Empty, gateway.refresh())
        assertEquals("""{"version":5}""", gateway.loadCached())
        assertEquals(0, server.requests.size)
    }

    @Test
    fun navigationHasNoRemoteAddressAndReadsTheBundledJson() = runBlocking {
        val koin = koin()
        assertEquals("[]", koin.get<RawFileReader>().read())
        // The navigation gateway has no remote address, so its refresh returns Disabled and makes
        // no request.
        assertEquals(RefreshResult.Disabled, koin.get<RemoteJsonLoader>(named("navRemoteGateway")).refresh())
        assertEquals(0, server.requests.size)
    }
}
