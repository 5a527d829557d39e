package unnamed

import com.torvolio.slrclub.core.model.PagerPane
import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen

/**
 * Clamp a page number to valid range [0, pageCount-1].
 * Returns 0 for empty stacks.
 */
fun clampPage(page: Int, pageCount: Int): Int {
    // Without this guard, coerceIn would throw for the empty range 0..-1.
    if (pageCount <= 0) return 0
    return page.coerceIn(0, pageCount - 1)
}

/**
 * Get the page value from snapshot for a specific pane.
 */
fun getPageForPane(snapshot: PagerSnapshot, pane: PagerPane, pageCount: Int): Int {
    val rawPage = when (pane) {
        PagerPane.Single -> snapshot.singlePanePage
        PagerPane.List -> snapshot.listPanePage
        PagerPane.Detail -> snapshot.detailPanePage
    }
    return clampPage(rawPage, pageCount)
}

/**
 * Determine which pager page index should be shown based on snapshot + current stack.
 *
 * @param snapshot Paging state
 * @param stack Current back stack
 * @return Index into stack
 */
fun findPagePosition(snapshot: PagerSnapshot, stack: List<Screen>): Int {
    if (stack.isEmpty()) return 0

    val singlePos = clampPage(snapshot.singlePanePage, stack.size)

    // Separate non-Detail and Detail entries
    val nonDetailEntries = stack.withIndex().filter { it.value !is Screen.Detail }
    val nonDetailPages = nonDetailEntries.map { it.index }

    val detailEntries = stack.withIndex().filter { it.value is Screen.Detail }
    val detailPages = detailEntries.map { it.index }

    // Prefer last active pane, then fall back to cached pages
    when (snapshot.lastActivePane) {
        PagerPane.Single -> {
            // Fall through to single fallback
        }
        PagerPane.List -> {
            // Try list pane first, then detail pane
            findPageIndex(nonDetailPages, snapshot.listPanePage)?.let { return it }
            findPageIndex(detailPages, snapshot.detailPanePage)?.let { return it }
        }
        PagerPane.Detail -> {
            // Try detail pane first, then list pane
            findPageIndex(detailPages, snapshot.detailPanePage)?.let { return it }
            findPageIndex(nonDetailPages, snapshot.listPanePage)?.let { return it }
        }
    }

    // Single fallback
    return singlePos
}

/**
 * Clamp a cached multipane page against the entries of a specific pane.
 */
fun findPageIndex(pages: List<Int>, requestedPage: Int): Int? {
    // Null lets the caller try the other pane or fall back to the single-pane page.
    if (pages.isEmpty()) return null
    // Clamping keeps a stale cached page usable after the pane shrinks: requesting page 4 of 2
    // entries gives the last one.
    val clamped = clampPage(requestedPage, pages.size)
    return pages.getOrNull(clamped)
}

/**
 * Create updated snapshot with new page for a specific pane.
 */
fun copyWithPage(
    snapshot: PagerSnapshot,
    pane: PagerPane,
    page: Int,
    pageCount: Int
): PagerSnapshot {
    val clampedPage = clampPage(page, pageCount)
    // Recording the pane as lastActivePane makes findPagePosition try it first next time.
    return when (pane) {
        PagerPane.Single -> snapshot.copy(
            singlePanePage = clampedPage,
            lastActivePane = PagerPane.Single
        )

        PagerPane.List -> snapshot.copy(
            listPanePage = clampedPage,
            lastActivePane = PagerPane.List
        )

        PagerPane.Detail -> snapshot.copy(
            detailPanePage = clampedPage,
            lastActivePane = PagerPane.Detail
        )
    }
}
