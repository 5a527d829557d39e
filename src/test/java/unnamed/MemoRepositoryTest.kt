/*
 * Exercises the local memo repository and the remote memo store against a real SQLDelight database
 * under Robolectric. Each test builds its repositories over the same database, writes memos, and
 * then checks lookup by domain and user, list order, update, removal, and how a domain's remote
 * memos are replaced.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemoRepositoryTest {
    /**
     * A null database name gives an in-memory database, so every test instance starts empty;
     * closeDriver releases it after each test.
     */
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val database = FavoriteSetup.createFs(driver)

    @After
    fun closeDriver() = driver.close()

    @Test
    fun memoIsSavedAndFoundForItsUser() = runBlocking {
        val memos = MemoRepository(MemoLocalDataSource(database.userMemoDao))
        // Two memos for the same user id in domains 5 and 7. The later save is expected to come
        // first in observeMemos, giving the list 7, 5.
        memos.saveMemo(UserMemo.Local(-1, 5, "kim", "Kim", false, "sells lenses"))
        memos.saveMemo(UserMemo.Local(-1, 7, "kim", "Kim", true, null))

        val found = memos.loadByKey(5, "kim")!!
        assertEquals("sells lenses", found.content)
        assertEquals(listOf(7, 5), memos.observeMemos().first().map { it.domainId })

        // The update goes through the loaded memo's copy, and the memo read back by the same key
        // shows both the block flag and the new text.
        memos.updateMemo(found.copy(isBlock = true, content = "blocked"))
        assertEquals(true to "blocked", memos.loadByKey(5, "kim")!!.let { it.isBlock to it.content })
        memos.removeMemo(found)
        assertNull(memos.loadByKey(5, "kim"))
        // observeLocals yields bare domain ids. After the removal only 7 is left, so the update
        // did not leave a second row for domain 5.
        assertEquals(listOf(7), memos.observeLocals().first())
    }

    @Test
    fun remoteMemosOfADomainAreReplaced() {
        val remote = UserMemoRepository(database.remoteMemoDao)
        // Both memos belong to domain 5 and differ only by user. Nothing is replaced until
        // replaceMemoList is called below.
        remote.saveMemoSet(setOf(UserMemo.Remote(5, "kim", false, "note"), UserMemo.Remote(5, "lee", true, null)))
        assertEquals(UserMemo.Remote(5, "kim", false, "note"), remote.findMemo(5, "kim"))

        // An empty memo that is no block removes the stored one.
        remote.saveMemoSet(setOf(UserMemo.Remote(5, "kim", false, "")))
        assertNull(remote.findMemo(5, "kim"))

        // Replacing domain 5's list with one memo drops the user missing from it and adds the new
        // one.
        remote.replaceMemoList(listOf(UserMemo.Remote(5, "park", false, "new")))
        assertNull(remote.findMemo(5, "lee"))
        assertEquals("new", remote.findMemo(5, "park")!!.content)
    }
}
