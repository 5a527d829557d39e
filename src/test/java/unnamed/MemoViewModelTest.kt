/*
 * Drives the memo editor view model and the memo list view model over a real in-memory database.
 * Dispatchers.Main is swapped for an unconfined test dispatcher, so view model coroutines start at
 * once. The helpers block the test thread until the state flow reaches an Editing or Idle state,
 * so each step reads the database only after the work it started has settled. The tests cover
 * writing a memo, blocking, clearing with blank text, and the error reported when a site keeps no
 * memos of its own.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A memo written and a user blocked in the memo editor, then shown and cleared in the memo list. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemoViewModelTest {
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val database = FavoriteSetup.createFs(driver)
    private val memos = MemoRepository(MemoLocalDataSource(database.userMemoDao))
    /**
     * The site memo repository wraps the remote store over the same database. The last test reads
     * it to show that a failed remote save stored nothing.
     */
    private val siteMemos = RemoteMemoRepository(UserMemoRepository(database.remoteMemoDao))
    private val kim = User("kim", "Kim")

    /**
     * viewModelScope runs on Dispatchers.Main, which has no dispatcher on the plain JVM. Main is
     * set before each test and reset in tearDown.
     */
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        driver.close()
    }

    /**
     * Each call builds a fresh editor for the same user in domain 5, as the expected memo shows. A
     * second editor therefore starts from whatever the first one stored.
     */
    private fun editor() = MemoViewModel("https://site/park/1", kim, TestRouter(TestSite(5)), memos, siteMemos)

    /**
     * withTimeout turns a state that never arrives into a failure after 5 s instead of a test that
     * hangs.
     */
    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(5_000) { block() } }

    /**
     * Skips any earlier states and returns the memo held by the first Editing state.
     */
    private fun MemoViewModel.editing(): UserMemo =
        await { (stateFlow.first { it.localState is MemoUiState.Editing }.localState as MemoUiState.Editing).local }

    /**
     * Reaching Idle after a submit is taken as the end of the save, so later database reads see
     * its result.
     */
    private fun MemoViewModel.saved() = await { stateFlow.first { it.localState is MemoUiState.Idle } }

    @Test
    fun memoIsWrittenThenUserBlockedAndTheListShowsIt() {
        val first = editor()
        // With nothing stored, the editor starts from id 0, no block and empty text.
        assertEquals(UserMemo.Local(0, 5, "kim", "Kim", false, ""), first.editing())
        // A site without a memo of its own gets no server section.
        assertNull(first.stateFlow.value.serverState)
        // The database is read only after saved() has seen Idle, so the check comes after the
        // write the submit started.
        first.submitLocalUserMemo(kim, "sells lenses", false)
        first.saved()
        assertEquals("sells lenses", await { memos.loadByKey(5, "kim") }!!.content)

        // A new editor loads the memo the first one saved, and the second submit turns it into a
        // block.
        val second = editor()
        assertEquals("sells lenses", second.editing().content)
        second.submitLocalUserMemo(kim, "do not buy", true)
        second.saved()

        val list = LocalUserMemoViewModel(memos)
        // The list fills asynchronously, so the wait is for a non-empty emission; single() also
        // asserts that exactly one memo is listed.
        val shown = await { list.memoState.first { it.memos.isNotEmpty() }.memos }.single()
        assertEquals(Triple("kim", true, "do not buy"), Triple(shown.userId, shown.isBlock, shown.content))

        // Clearing the memo from the list's editor (no text, no block) removes it.
        list.save(shown.copy(isBlock = false, content = ""))
        assertTrue(await { list.memoState.first { it.memos.isEmpty() }.memos }.isEmpty())
        assertNull(await { memos.loadByKey(5, "kim") })
    }

    @Test
    fun blankMemoWithoutBlockDeletesTheStoredMemo() {
        await { memos.saveMemo(UserMemo.Local(-1, 5, "kim", "Kim", true, "old")) }
        val vm = editor()
        assertEquals("old", vm.editing().content)
        // Text of spaces only counts as blank. With the block flag false, the stored memo is
        // deleted even though it had been a block.
        vm.submitLocalUserMemo(kim, "   ", false)
        vm.saved()
        assertNull(await { memos.loadByKey(5, "kim") })
    }

    @Test
    fun savingToASiteWithoutSiteMemosReportsAnError() {
        val vm = editor()
        vm.editing()
        vm.submitRemoteUserMemo(kim, "spam", true)
        // A non-null domainName in the state is what this test treats as the error report. Its
        // text must not be empty.
        val error = await { vm.stateFlow.first { it.domainName != null }.domainName }
        assertTrue(error!!.isNotEmpty())
        assertNull(await { siteMemos.fetchUserMemo(5, "kim") })
    }
}
