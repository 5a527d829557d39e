/*
 * Drives the settings' backup and restore, and the colour scheme export and import, through the
 * running app, with the file dialogs answered from the PICK_PROPERTY and SAVE_DIR_PROPERTY system
 * properties. Each test seeds repositories taken from Koin, sets the properties and taps through
 * the menus. It then waits with settle until files or stored data change and checks the
 * repositories. tearDown clears both properties. A companion logger collects the logged messages
 * so that the refusal test can count them.
 */
package com.torvolio.slrclub

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.torvolio.slrclub.core.model.AppData
import com.torvolio.slrclub.core.model.BookmarkData
import com.torvolio.slrclub.core.model.SimpleFavorite
import com.torvolio.slrclub.core.model.UserMemo
import io.github.vinceglb.filekit.dialogs.compose.PICK_PROPERTY
import io.github.vinceglb.filekit.dialogs.compose.SAVE_DIR_PROPERTY
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AppColorSchemes
import unnamed.ArticleRepository
import unnamed.FavoriteRepository2
import unnamed.JsonConfig
import unnamed.LogSeverity
import unnamed.LogWriter
import unnamed.Logger
import unnamed.MemoRepository
import unnamed.SchemeRepository
import unnamed.SearchRepositoryViewModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Files picked and saved through the running program (the FileKit stand-in set by its system
 * properties): a backup from the settings restored after the data changed, files that are no backup
 * refused, a colour scheme exported and imported back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class FilePickerJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()
    private val app by lazy { RunningApp(rule) }

    private val park = "공원" to "https://www.clien.net/service/board/park"
    private val memo = UserMemo.Local(0, 1, "kim", "Kim", false, "sells lenses")
    private val bookmark = BookmarkData(0, 1, "1_park_7", "https://www.clien.net/service/board/park/7", "Lens deal", false)

    @After
    fun tearDown() {
        System.clearProperty(PICK_PROPERTY)
        System.clearProperty(SAVE_DIR_PROPERTY)
        app.close()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Taps the bottom bar's menu button (the icon beside "편집"), then [item]. */
    private fun openAppMenu(item: String) {
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasTestTag("edit_button")) and !hasText("", substring = true))
            .onFirst().performClick()
        app.tap(item)
    }

    /** Taps the settings item [text] (exact), scrolled into view. */
    private fun tapSetting(text: String) {
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.waitForIdle()
    }

    /** Waits until [condition] holds, running the main thread's queued work (the view models' coroutines) meanwhile. */
    private fun settle(condition: () -> Boolean) = rule.waitUntil(WAIT) { rule.waitForIdle(); condition() }

    @Test
    fun backupIsRestoredAfterTheDataChanged() {
        val saved = tmp.newFolder("saved")
        // Backups and exports are written into this temporary folder, and the test reads them from
        // there.
        System.setProperty(SAVE_DIR_PROPERTY, saved.path)
        val memos = koin<MemoRepository>()
        val bookmarks = koin<ArticleRepository>()
        val keywords = koin<SearchRepositoryViewModel>()
        // Each kind of data in a backup is seeded before the app starts: a memo, a bookmark, a
        // search query and the suggestion list.
        runBlocking {
            memos.saveMemo(memo)
            bookmarks.saveArticle(bookmark)
            keywords.saveSearchQuery("spam")
            keywords.replaceAll(listOf("LENS"))
        }
        app.start(park)

        openAppMenu("환경설정")
        tapSetting("백업")
        // singleOrNull stays null while the folder holds no file or more than one, and the closing
        // brace shows the JSON has been written out. The backup is therefore read only once it is
        // complete.
        settle { saved.listFiles()!!.singleOrNull()?.readText()?.endsWith("}") == true }
        val backup = saved.listFiles()!!.single()
        // The name must be backup_, then eight digits, an underscore, six digits and .json. The
        // file name serves as the failure message.
        assertTrue(backup.name, Regex("backup_\\d{8}_\\d{6}\\.json").matches(backup.name))
        assertEquals(listOf("sells lenses"), JsonConfig.json.decodeFromString(AppData.serializer(), backup.readText()).userMemos!!.map { it.content })

        // The favorites become one empty group named other, and the bookmarks, the search query
        // and the suggestions are removed or replaced, so the restore has something to bring back.
        runBlocking {
            koin<FavoriteRepository2>().saveHeaders(listOf(SimpleFavorite.Header("other", emptyList())))
            memos.deleteMemos(emptyList())
            bookmarks.removeArticles(bookmarks.fetchRecent().map { it.id }.toSet())
            keywords.removeSearchQuery("spam")
            keywords.replaceAll(listOf("OTHER"))
        }
        // The park favorite leaving the screen shows that the changed favorites reached the UI
        // before the restore starts.
        settle { rule.onAllNodesWithText(park.first).fetchSemanticsNodes().isEmpty() }

        System.setProperty(PICK_PROPERTY, backup.path)
        tapSetting("복원")
        app.waitFor(park.first, WAIT)
        // Seeing the favorite again does not prove the bookmarks are back, so they are awaited on
        // their own.
        settle { runBlocking { bookmarks.fetchRecent() }.isNotEmpty() }
        runBlocking {
            assertEquals(listOf("sells lenses"), memos.loadMemos().map { it.content })
            assertEquals(listOf("Lens deal"), bookmarks.fetchRecent().map { it.title })
            // The query saved as "spam" comes back as "SPAM", so the history is kept in upper
            // case.
            assertEquals(listOf("SPAM"), keywords.loadSearchHistory())
            assertEquals(listOf("LENS"), keywords.loadSuggestions())
        }
    }

    @Test
    fun emptyOrForeignFileIsRefused() {
        val picked = tmp.newFolder("picked")
        // One file is empty and the other is plain text. The picker property names their folder,
        // not a single file.
        File(picked, "a_empty.json").writeText("")
        File(picked, "b_notes.json").writeText("lenses to sell: 50mm, 85mm")
        System.setProperty(PICK_PROPERTY, picked.path)
        runBlocking { koin<MemoRepository>().saveMemo(memo) }
        app.start(park)

        openAppMenu("환경설정")
        tapSetting("복원")
        // Restore is tapped twice, and the log must show the Unknown type twice, once for each
        // refused pick.
        tapSetting("복원")
        settle { logged.count { it == "(restore app data) type: Unknown" } == 2 }

        app.waitFor(park.first, WAIT)
        // The memo seeded before the start is still stored, so neither refused file changed the
        // data.
        assertEquals(listOf("sells lenses"), runBlocking { koin<MemoRepository>().loadMemos() }.map { it.content })
    }

    @Test
    fun colourSchemeIsExportedAndImportedBackUnderItsName() {
        val saved = tmp.newFolder("saved")
        System.setProperty(SAVE_DIR_PROPERTY, saved.path)
        val scheme = AppColorSchemes.ALL_SCHEMES.first()
        val schemes = koin<SchemeRepository>()
        fun named() = runBlocking { schemes.observeSchemes().first() }.filter { it.name == scheme.name }
        // The count is taken first because a scheme of that name may already be stored, so the
        // import is measured as one more.
        val before = named().size
        app.start(park)

        openAppMenu("화면설정")
        rule.onAllNodesWithText("내보내기").onFirst().performClick()
        // The export is named after the scheme, so the file is found by that name.
        val file = File(saved, scheme.name + ".json")
        settle { file.isFile && file.readText().endsWith("}") }

        System.setProperty(PICK_PROPERTY, file.path)
        rule.onNodeWithText("가져오기").performClick()
        settle { named().size == before + 1 }
        val imported = named().last()
        assertEquals(scheme.colors, imported.colors)
        // The imported copy is not a system scheme, even though its colours match the first of
        // ALL_SCHEMES.
        assertTrue(!imported.isSystemScheme)
        app.waitFor("삭제", WAIT)
    }

    companion object {
        /** Long enough for a loaded machine. */
        const val WAIT = 30_000L

        /** The messages the program logs, from every test of this class. */
        val logged = CopyOnWriteArrayList<String>()

        init {
            // The writer is planted once, when the companion is first loaded, so it collects
            // messages for every test in the class. Null messages are skipped.
            Logger.plant(object : LogWriter() {
                override fun log(priority: LogSeverity, tag: String?, t: Throwable?, message: String?) {
                    message?.let { logged += it }
                }
            })
        }
    }
}
