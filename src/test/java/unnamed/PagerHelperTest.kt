package unnamed

import com.torvolio.slrclub.core.model.PagerPane
import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Restoring the pager page of the screen stack from the saved snapshot. */
@RunWith(RobolectricTestRunner::class)
class PagerHelperTest {
    // The app (SlrclubApp) starts Koin for every test; the global context must not outlive it.
    @After
    fun stopGraph() {
        stopKoin()
    }

    private val stack = listOf(
        Screen.Favorites(),
        Screen.List(pageIndex = 1, url = "https://example.com/board", title = "Board"),
        Screen.Detail(pageIndex = 2, url = "https://example.com/board/1", showImage = true),
    )

    @Test
    fun singlePaneSnapshotRestoresItsPage() {
        val snapshot = copyWithPage(PagerSnapshot(), PagerPane.Single, 2, stack.size)
        assertEquals(2, findPagePosition(snapshot, stack))
    }

    @Test
    fun lastActiveDetailPaneWinsOverListPane() {
        val snapshot = PagerSnapshot(singlePanePage = 0, listPanePage = 1, detailPanePage = 0, lastActivePane = PagerPane.Detail)
        // detail page 0 is the first Detail entry, stack index 2
        assertEquals(2, findPagePosition(snapshot, stack))
    }

    @Test
    fun listPanePageIsClampedToTheListEntries() {
        // a stale list page 5 falls back to the last non-Detail entry
        val snapshot = PagerSnapshot(listPanePage = 5, lastActivePane = PagerPane.List)
        assertEquals(1, findPagePosition(snapshot, stack))
    }

    @Test
    fun pageIsClampedWhenSaved() {
        val snapshot = copyWithPage(PagerSnapshot(), PagerPane.Detail, 7, 2)
        assertEquals(PagerSnapshot(detailPanePage = 1, lastActivePane = PagerPane.Detail), snapshot)
        assertEquals(0, findPagePosition(PagerSnapshot(singlePanePage = 3), emptyList()))
    }
}
