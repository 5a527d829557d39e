/*
 * Starts SiteServer over the samples folder on a free port and points LOCAL_SITES_PROPERTY at it.
 * An OkHttp-backed Ktor client with routeToLocalSites then sends requests for the real site's URLs
 * to that server. The test reads a page served from the sample files, posts a form, and checks the
 * host, path and body the server recorded. The property is cleared and the server stopped after
 * each test.
 */
package unnamed

import android.app.Application
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.parameters
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sites.SiteServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalSitesRoutingTest {
    private lateinit var server: SiteServer

    @Before
    fun start() {
        // Port 0 lets the system choose a free port; url() reports the chosen one.
        server = SiteServer.start(Paths.get("stubs/sites/samples"), 0)
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
    }

    @After
    fun stop() {
        System.clearProperty(LOCAL_SITES_PROPERTY)
        server.stop()
    }

    @Test
    fun requestsGoToTheLocalServerAndPostsAreRecorded() = runBlocking {
        // The routing is installed in the client's configuration, so every request it makes is
        // redirected.
        val client = HttpClient(OkHttp) { routeToLocalSites() }

        val page = client.get("https://m.slrclub.com/l/free").bodyAsText()
        assertTrue(page, page.contains("샘플 첫 글입니다"))

        client.submitForm("https://www.slrclub.com/bbs/comment_ok.php", parameters { append("memo", "안녕") })
        val posted = server.posts().single()
        assertEquals("www.slrclub.com", posted.host())
        assertEquals("/bbs/comment_ok.php", posted.path())
        // The form body is URL-encoded, with the value in UTF-8 percent form.
        assertEquals("memo=%EC%95%88%EB%85%95", posted.body())
    }
}
