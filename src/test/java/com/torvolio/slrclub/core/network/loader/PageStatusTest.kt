package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.UserMemo
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.CacheStore2
import unnamed.CookieStats
import unnamed.UserMemoStore
import unnamed.json
import java.io.IOException

/** HttpLoader's page request: an error status fails the article load instead of being parsed as the article. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PageStatusTest {
    private val site = LocalSite()

    @After
    fun tearDown() = site.close()

    private val noCookies = object : CacheStore2 {
        override suspend fun getCookieValue(url: Url, name: String): String? = null
        override suspend fun clearForHost(url: Url) = Unit
        override suspend fun storeCookies(url: String, headers: List<String>) = Unit
        override suspend fun clearForUrl(url: String) = Unit
        override suspend fun getStats(url: String) = CookieStats(0, 0)
    }

    @Test
    fun errorStatusesFailTheArticleLoad() {
        val loader = ClienLoader(site.client, LocalSite.parserConfig(), noCookies, json, object : UserMemoStore {
            override fun replaceMemos(memos: List<UserMemo.Remote>) = Unit
        })
        for (status in listOf(404, 500)) {
            site.serve("/service/board/park/$status", "<html><body><p>없는 글</p></body></html>", status)
            val error = assertThrows(IOException::class.java) { runBlocking { loader.fetchDetail("${site.base}/service/board/park/$status") } }
            assertTrue(error.message, error.message!!.startsWith("HTTP $status"))
        }
    }
}
