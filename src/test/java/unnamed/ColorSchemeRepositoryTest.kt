/*
 * Tests ColorSchemeRepository and SettingsRepository over one preferences store from TestStores.
 * The main test runs in order: add a copy of a built-in scheme, change one colour through
 * ColorSettingCatalog, apply the scheme, export its colours to JSON and import them as a second
 * scheme, then delete the first. The other tests check that an unreadable stored value reads as an
 * empty list, and that the built-in schemes have distinct ids.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.torvolio.slrclub.core.model.AppColorDefinition
import com.torvolio.slrclub.core.model.AppColorScheme
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
class ColorSchemeRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Lazy so tmp.root is read only after the rule has created it.
     */
    private val stores by lazy { TestStores(tmp.root) }

    @After fun tearDown() = stores.close()

    @Test
    fun schemeIsAddedEditedAppliedExportedAndImported() = runBlocking {
        val store = stores.open()
        val schemes: SchemeRepository = ColorSchemeRepository(store, JsonConfig.json)
        // Both repositories share one store, so the settings below and the schemes live side by
        // side.
        val settings = SettingsRepository(store, JsonConfig.json, "/downloads")

        // Add a copy of a built-in scheme, then edit one colour through the catalog.
        val added = AppColorScheme(id = "mine", name = "Mine", colors = AppColorSchemes.NORD_DARK.colors)
        schemes.saveScheme(added)
        // Picks the catalog item whose current value equals the highlight background and that
        // accepts alpha; single fails if no item or more than one item matches.
        val item = ColorSettingCatalog.groups.flatMap { it.items }.single { it.valueOf(added.colors) == added.colors.highlightBackground && it.withAlpha }
        // withValue returns the colour set with only that item's colour replaced by the
        // eight-digit value.
        val edited = added.copy(colors = item.withValue(added.colors, "#80112233"))
        schemes.saveScheme(edited)
        // Saving under the same id replaces the entry, so the list holds only the edited scheme.
        assertEquals(listOf(edited), schemes.observeSchemes().first())
        assertEquals("#80112233", edited.colors.highlightBackground)
        // The edit changed only highlightBackground.
        assertEquals(added.colors.copy(highlightBackground = "#80112233"), edited.colors)

        // Apply it as the single scheme.
        settings.setAutoColorScheme(false)
        // Automatic scheme switching is turned off first, and the id is then stored for single
        // mode.
        settings.setColorSchemeId(ColorSchemeMode.SINGLE, edited.id)
        assertEquals("mine", settings.getCurrentSettings().colorSchemeId)

        // Export the colours to a file and import them back as a new scheme.
        val file = File(tmp.root, "mine.json")
        ExportAppColorDefinitionUseCase(JsonConfig.json).exportToFile(PlatformFile(file), edited.colors)
        val imported = JsonConfig.json.decodeFromString(AppColorDefinition.serializer(), file.readText())
        // The exported JSON writes the field as highlight_background.
        assertTrue(file.readText().contains("\"highlight_background\":\"#80112233\""))
        schemes.saveScheme(AppColorScheme(id = "imported", name = "mine", colors = imported))

        val stored = schemes.observeSchemes().first()
        // Schemes are listed in the order they were saved.
        assertEquals(listOf("mine", "imported"), stored.map { it.id })
        assertEquals(edited.colors, stored[1].colors)

        // Deleting by id removes only that scheme.
        schemes.deleteScheme("mine")
        assertEquals(listOf("imported"), schemes.observeSchemes().first().map { it.id })
    }

    @Test
    fun unreadableStoredSchemesReadAsEmpty() = runBlocking {
        val store = stores.open()
        // The malformed JSON is written under the key the repository reads from.
        store.edit { it[stringPreferencesKey("user_color_schemes")] = "{broken" }
        assertEquals(emptyList<AppColorScheme>(), ColorSchemeRepository(store, JsonConfig.json).observeSchemes().first())
    }

    @Test
    fun defaultSchemeIdsNameBuiltInSchemes() {
        val ids = AppColorSchemes.ALL_SCHEMES.map { it.id }
        // The built-in list has five distinct ids.
        assertEquals(5, ids.toSet().size)
        assertTrue("nord_light" in ids && "nord_dark" in ids)
        assertTrue(AppColorSchemes.ALL_SCHEMES.all { it.isSystemScheme })
    }
}
