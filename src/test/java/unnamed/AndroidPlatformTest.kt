package unnamed

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links that leave the app go to the platform. */
@RunWith(RobolectricTestRunner::class)
class AndroidPlatformTest {
    // The app (SlrclubApp) starts Koin for every test; the global context must not outlive it.
    @After
    fun stopGraph() {
        stopKoin()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val platform = AndroidPlatform(app)

    @Test
    fun openUrlStartsViewIntentWithLowercasedScheme() {
        platform.openUrl("HTTPS://Example.com/Board?id=1")
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull(intent)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://Example.com/Board?id=1", intent.dataString)
        // started from the application, so it needs a new task
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun normalizeUrlKeepsOtherSchemes() {
        assertEquals("intent://x#Intent;end", platform.normalizeUrl("intent://x#Intent;end"))
        assertEquals("http://a.b/C", platform.normalizeUrl("Http://a.b/C"))
    }

    @Test
    fun reportsAndroidAndNotDesktop() {
        assertEquals(PlatformType.Android, platform.type)
        assertEquals(false, platform.isDesktop)
    }
}
