/*
 * Drives the settings view model and checks its writes through repositories opened on the same
 * store. It covers settings changes read back by a freshly opened store, a reset of one setting,
 * and colour schemes: applying one, exporting its colours to a file, and importing them back as a
 * new scheme. Each view model call finishes asynchronously, so the tests poll with waitUntil
 * before reading. A file that holds no colour definition must import nothing.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppColorDefinition
import com.torvolio.slrclub.core.model.AppColorScheme
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.SettingsTestWorld.Companion.waitUntil
import java.io.File

/** Settings and colour schemes changed through the settings view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppSettingsViewModelTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The world is lazy because tmp.root exists only after the TemporaryFolder rule has run.
     */
    private val world by lazy { SettingsTestWorld(tmp.root) }

    @After fun tearDown() = world.close()

    @Test
    fun settingsChangedThroughTheViewModelAreReadByANewStore() {
        val store = world.openStore()
        val settings = SettingsRepository(store, world.json, "/downloads")
        val viewModel = world.settingsViewModel(store)

        viewModel.applyLayout(DisplayOrientation.Landscape)
        viewModel.applyFilter(DownloadImagePolicy.NEVER)
        viewModel.toggleVideoAutoPlay()
        // setScale(0.5f) shows up in the stored settings as pagerThreshold 0.5.
        viewModel.setScale(0.5f)
        // Double-tap zoom on switches snap-back zoom off.
        viewModel.applyDoubleTapZoomRule()
        // The wait covers the last two calls, the scale and the double-tap rule.
        waitUntil { runBlocking { settings.getCurrentSettings().let { it.pagerThreshold == 0.5f && !it.useSnapBackZoom } } }

        // A second store opened from the world reads the values, so they were written to disk and
        // not only held by the first store.
        val reread = runBlocking { SettingsRepository(world.openStore(), world.json, "/downloads").getCurrentSettings() }
        assertEquals(DisplayOrientation.Landscape, reread.displayOrientation)
        assertEquals(DownloadImagePolicy.NEVER, reread.downloadImagePolicy)
        assertFalse(reread.useVideoAutoPlay)
        assertEquals(0.5f, reread.pagerThreshold)
        // The rule also leaves double-tap zoom itself on.
        assertTrue(reread.useDoubleTapZoom)
        assertFalse(reread.useSnapBackZoom)
    }

    @Test
    fun resetReturnsOneSettingToItsDefault() {
        val store = world.openStore()
        val settings = SettingsRepository(store, world.json, "/downloads")
        val viewModel = world.settingsViewModel(store)
        viewModel.applyLayout(DisplayOrientation.Portrait)
        // setLimit(3) is stored as fontSizeSupplement 3.
        viewModel.setLimit(3)
        waitUntil { runBlocking { settings.getCurrentSettings().fontSizeSupplement == 3 } }

        viewModel.resetDisplayOrientation()
        waitUntil { runBlocking { settings.getCurrentSettings().displayOrientation == DisplayOrientation.System } }
        // Resetting the orientation leaves the font supplement set just before it untouched.
        assertEquals(3, runBlocking { settings.getCurrentSettings().fontSizeSupplement })
    }

    @Test
    fun editedSchemeIsAppliedExportedAndImportedBack() {
        val store = world.openStore()
        val settings = SettingsRepository(store, world.json, "/downloads")
        val schemes = ColorSchemeRepository(store, world.json)
        val viewModel = world.settingsViewModel(store)
        // A user scheme: the Nord dark colours with only the background changed.
        val edited = AppColorScheme(name = "Sunset", colors = AppColorSchemes.NORD_DARK.colors.copy(background = "#FF102030"))
        // What the app view model does with the editor's result (applyColorScheme).
        runBlocking { schemes.saveScheme(edited) }

        // In SINGLE mode, applying a preset stores the scheme's id as colorSchemeId.
        viewModel.applyPreset(ColorSchemeMode.SINGLE, edited.id)
        waitUntil { runBlocking { settings.getCurrentSettings().colorSchemeId == edited.id } }

        val file = File(tmp.root, "Sunset.json")
        viewModel.exportScheme(PlatformFile(file), edited)
        waitUntil { file.length() > 0 }
        // The exported file holds only the colour definition, so it decodes as AppColorDefinition,
        // without the name or id.
        assertEquals(edited.colors, world.json.decodeFromString(AppColorDefinition.serializer(), file.readText()))

        // The file carries no name, so the imported scheme is named after the file without its
        // extension, Sunset. It gets a new id and becomes a second, non-system scheme.
        viewModel.importScheme(PlatformFile(file))
        waitUntil { runBlocking { schemes.observeSchemes().first().size == 2 } }
        // The imported scheme is read as the last of the two, after the saved original.
        val imported = runBlocking { schemes.observeSchemes().first() }.last()
        assertEquals("Sunset", imported.name)
        assertEquals(edited.colors, imported.colors)
        assertNotEquals(edited.id, imported.id)
        assertFalse(imported.isSystemScheme)
    }

    @Test
    fun fileThatIsNoSchemeImportsNothing() {
        val store = world.openStore()
        val schemes = ColorSchemeRepository(store, world.json)
        val viewModel = world.settingsViewModel(store)
        // Valid JSON with none of the colour fields.
        val notes = File(tmp.root, "notes.json").apply { writeText("""{"title":"not colours"}""") }
        val nord = File(tmp.root, "Nord.json")
        viewModel.exportScheme(PlatformFile(nord), AppColorSchemes.NORD_LIGHT)
        waitUntil { nord.length() > 0 }

        // The bad file is imported first. Its failure must not stop the valid Nord file that
        // follows.
        viewModel.importScheme(PlatformFile(notes))
        viewModel.importScheme(PlatformFile(nord))
        waitUntil { runBlocking { schemes.observeSchemes().first().isNotEmpty() } }
        // Extra polls with short sleeps, about 200 ms, give any late import from notes.json time
        // to show up before the check.
        repeat(20) { waitUntil { true }; Thread.sleep(10) }

        // Only the exported file became a scheme, named after Nord.json.
        assertEquals(listOf("Nord"), runBlocking { schemes.observeSchemes().first() }.map { it.name })
    }
}
