/*
 * Verifies SettingsRepository over a Preferences DataStore file that TestStores opens in a
 * temporary folder. Each test writes through the repository and then reads settingsFlow or
 * getCurrentSettings. Several tests read from a second store opened on the same file, so values
 * must reach disk and not only memory. The tests cover defaults for an empty file, migration from
 * SharedPreferences, toggles, the double-tap and snap-back zoom rule, and the order, deduplication
 * and cap of the recent-keyword list.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: these tests build their own stores and need no Koin graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * This is lazy because field initialisers run before JUnit applies the TemporaryFolder rule,
     * and tmp.root is only usable once the rule has created the folder.
     */
    private val stores by lazy { TestStores(tmp.root) }

    private fun repository(store: androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>) =
        SettingsRepository(store, JsonConfig.json, "/downloads")

    /**
     * Ends the last store opened, so its coroutine scope does not outlive the test.
     */
    @After fun tearDown() = stores.close()

    @Test
    fun settingsWrittenSurviveANewStoreInstance() = runBlocking {
        val first = repository(stores.open())
        first.setDisplayOrientation(DisplayOrientation.Landscape)
        first.setDownloadImagePolicy(DownloadImagePolicy.NEVER)
        first.setColorSchemeId(ColorSchemeMode.AUTO_DARK, "default_black_theme")
        first.setNickImageMode(ColorSchemeMode.SINGLE, NickImageMode.HIDE)
        first.setPagerThreshold(0.5f)
        first.toggleVideoLoop()
        first.addRecentSearchKeyword("lens")

        // TestStores.open closes the previous store first, so this second repository reads every
        // value back from the file on disk.
        val settings = repository(stores.open()).settingsFlow.first()

        assertEquals(DisplayOrientation.Landscape, settings.displayOrientation)
        assertEquals(DownloadImagePolicy.NEVER, settings.downloadImagePolicy)
        // Each ColorSchemeMode keeps its own keys. Setting the AUTO_DARK scheme leaves
        // colorSchemeId at "nord_light". Setting the SINGLE nick-image mode leaves
        // autoDarkShowNickImage at SHOW.
        assertEquals("default_black_theme", settings.autoDarkColorSchemeId)
        assertEquals("nord_light", settings.colorSchemeId)
        assertEquals(NickImageMode.HIDE, settings.showNickImage)
        assertEquals(NickImageMode.SHOW, settings.autoDarkShowNickImage)
        assertEquals(0.5f, settings.pagerThreshold)
        // One toggleVideoLoop on an unset value reads false, so the flipped default is true.
        assertFalse(settings.useVideoLoop)
        assertEquals(listOf("lens"), settings.recentSearchKeywords)
    }

    @Test
    fun oldSharedPreferencesValuesAreMigrated() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit()
            .putInt("download_image_policy", DownloadImagePolicy.ALWAYS.value)
            .putInt("checked_changes_version_code", 42)
            .putInt("left_pane_width", 500)
            .commit()
        // Only the two keys in the set are copied into the new store. SharedPreferencesMigration
        // then removes each migrated key from the old file, which the assertions below check.
        val migration = SharedPreferencesMigration(
            context, "pref_app", setOf("download_image_policy", "checked_changes_version_code"),
        )

        // The migration runs on the store's first read, which getCurrentSettings triggers here.
        val settings = repository(stores.open(listOf(migration))).getCurrentSettings()

        assertEquals(DownloadImagePolicy.ALWAYS, settings.downloadImagePolicy)
        assertEquals(42, settings.checkedChangesVersionCode)
        // Only the listed keys move; the others stay behind in the old file.
        assertEquals(360, settings.leftPaneWidth)
        val old = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE)
        assertFalse(old.contains("download_image_policy"))
        assertTrue(old.contains("left_pane_width"))
    }

    @Test
    fun emptyStoreGivesDefaults() = runBlocking {
        val settings = repository(stores.open()).getCurrentSettings()
        assertEquals(DownloadImagePolicy.ONLY_WIFI, settings.downloadImagePolicy)
        assertEquals(MediaMenuType.BUTTON, settings.mediaMenuType)
        assertEquals("/downloads", settings.saveImagePath)
        assertEquals(10, settings.lineHeightSupplement)
        assertTrue(settings.useAutoColorScheme)
    }

    @Test
    fun toggleFlipsTheDefaultWhenNothingIsStored() = runBlocking {
        val repository = repository(stores.open())
        // With nothing stored, each toggle flips that setting's default. highlightSelectedFavorite
        // goes from true to false, and highlightSelectedArticle goes from false to true.
        repository.toggleHighlightSelectedFavorite()
        repository.toggleHighlightSelectedArticle()
        val settings = repository.getCurrentSettings()
        assertFalse(settings.highlightSelectedFavorite)
        assertTrue(settings.highlightSelectedArticle)
    }

    @Test
    fun enablingDoubleTapZoomTurnsSnapBackZoomOff() = runBlocking {
        val repository = repository(stores.open())
        // From an empty store, the rule turns double-tap zoom on and snap-back zoom off.
        repository.applyDoubleTapZoomRule()
        var settings = repository.getCurrentSettings()
        assertTrue(settings.useDoubleTapZoom)
        assertFalse(settings.useSnapBackZoom)

        // After snap-back is switched back on, applying the same rule leaves double-tap off and
        // snap-back on. The two settings end up exclusive either way.
        repository.toggleSnapBackZoom()
        repository.applyDoubleTapZoomRule()
        settings = repository.getCurrentSettings()
        assertFalse(settings.useDoubleTapZoom)
        assertTrue(settings.useSnapBackZoom)
    }

    @Test
    fun recentKeywordsAreNewestFirstWithoutRepeatsAndCappedAt30() = runBlocking {
        val repository = repository(stores.open())
        (1..31).forEach { repository.addRecentSearchKeyword("k$it") }
        // Re-adding an existing keyword moves it to the front and does not create a second copy,
        // so the size stays 30.
        repository.addRecentSearchKeyword("k20")
        var keywords = repository.getCurrentSettings().recentSearchKeywords
        assertEquals(30, keywords.size)
        assertEquals(listOf("k20", "k31", "k30"), keywords.take(3))
        assertEquals(1, keywords.count { it == "k20" })
        assertFalse("k1" in keywords)

        repository.removeRecentSearchKeyword("k31")
        assertFalse("k31" in repository.getCurrentSettings().recentSearchKeywords)
        repository.clearRecentSearchKeywords()
        keywords = repository.getCurrentSettings().recentSearchKeywords
        assertEquals(emptyList<String>(), keywords)
    }
}
