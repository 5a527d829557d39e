/*
 * Checks that the cookie jar persists through CookieStorage2. Each test builds fresh CookieStorage
 * objects over the same prefs to prove stored cookies are read back from it. The tests cover host
 * scope, names that are dropped, and deletion by the value 'deleted'.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: the cookie jar needs only a Context.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CookieStorageTest {
    /**
     * Every CookieStorage in a test is built over this one store, which is how a reopened jar
     * finds cookies stored earlier.
     */
    private val prefs = CookieStorage2(ApplicationProvider.getApplicationContext())

    @Test
    fun cookiesAreSharedAcrossSubdomainsAndSurviveANewJar() = runBlocking {
        CookieStorage(prefs).storeCookies("https://www.example.co.kr/login", listOf("session=abc; Path=/", "_ga=1; Path=/"))

        val reopened = CookieStorage(prefs)
        // Stored from the www host but read from the m host of the same domain.
        assertEquals("abc", reopened.getCookieValue(Url("https://m.example.co.kr/board"), "session"))
        // Names starting with "_" are never kept.
        assertNull(reopened.getCookieValue(Url("https://m.example.co.kr/board"), "_ga"))

        // Clearing through the www host must also remove the cookie for a jar opened afterwards.
        reopened.clearForHost(Url("https://www.example.co.kr/"))
        assertNull(CookieStorage(prefs).getCookieValue(Url("https://www.example.co.kr/"), "session"))
    }

    @Test
    fun aCookieWithoutADomainGoesOnlyToItsHost() = runBlocking {
        CookieStorage(prefs).storeCookies("https://www.example.net/login", listOf("sid=1; Path=/"))

        val reopened = CookieStorage(prefs)
        assertEquals(listOf("sid"), reopened.get(Url("https://www.example.net/board")).map { it.name })
        // Without a Domain attribute, the sibling host gets nothing.
        assertEquals(emptyList<String>(), reopened.get(Url("https://m.example.net/board")).map { it.name })
    }

    @Test
    fun deletedValueRemovesTheCookie() = runBlocking {
        val jar = CookieStorage(prefs)
        jar.storeCookies("https://www.example.com/", listOf("member_no=7; Path=/"))
        assertEquals("7", jar.getCookieValue(Url("https://www.example.com/"), "member_no"))

        // A Set-Cookie header whose value is 'deleted' acts as a removal rather than storing that
        // string.
        jar.storeCookieHeader("https://www.example.com/", "member_no=deleted; Path=/")

        assertNull(jar.getCookieValue(Url("https://www.example.com/"), "member_no"))
        // getStats counts the cookies kept for the host, so zero shows the deleted one left
        // nothing behind.
        assertEquals(0, jar.getStats("https://www.example.com/").count)

        // a new jar that has not loaded the host yet removes the stored cookie too
        jar.storeCookies("https://www.example.com/", listOf("member_no=8; Path=/"))
        CookieStorage(prefs).storeCookieHeader("https://www.example.com/", "member_no=deleted; Path=/")
        assertNull(CookieStorage(prefs).getCookieValue(Url("https://www.example.com/"), "member_no"))
    }
}
