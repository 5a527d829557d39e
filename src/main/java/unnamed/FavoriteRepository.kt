/*
 * Stores favorite collections (headers) and their pages through SQLDelight queries, ordering both
 * by Double priorities. Reads either run a query once or expose it as a Flow that is re-queried
 * and mapped on ioDispatcher. The joined favorites query returns flat rows, which toTrackList
 * folds into collections holding their pages. Writes space new priorities by DefaultPriorityStep,
 * place an inserted header at the midpoint between its neighbours, and reorder by exchanging
 * stored priorities. Multi-statement writes run inside favoriteDao.transaction so they commit
 * together.
 */
package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * ioDispatcher is used only by mapToList in the observers, so one-shot reads and writes run on the
 * caller's thread.
 */
class FavoriteRepository(
    private val favoriteDao: FavoriteQueries,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    // region ..= Observers =..

    fun observeCollections(): Flow<List<TimelineItem.TimelineTrack>> =
        favoriteDao.getFavorites(favoritePageRowMapper)
            .asFlow()
            .mapToList(ioDispatcher)
            .map { rows -> rows.toTrackList() }

    fun observeCollectionRows() =
        favoriteDao.getHeaderNames().asFlow().mapToList(ioDispatcher)

    fun observeItem(item: TimelineItem.TimelineClip) =
        favoriteDao.deletePageById(item.id)

    // endregion

    // region ..= Reads =..
    fun loadAllCollections(): List<TimelineItem.TimelineTrack> =

        favoriteDao.getFavorites(favoritePageRowMapper).executeAsList().toTrackList()
    /**
     * Tracks built by headerRowMapper always have an empty pages list; only loadAllCollections and
     * observeCollections fill pages.
     */
    fun getCollectionByName(name: String): TimelineItem.TimelineTrack? =
        favoriteDao.getHeaderByName(name, headerRowMapper).executeAsOneOrNull()

    fun toPageItem(page: com.torvolio.slrclub.core.model.SimpleFavorite.Page): PageDraft {
        return PageDraft(
            pageName = page.pageName,
            domainName = page.domainName,
            url = page.url,
        )
    }
    /**
     * The returned clip carries headerId -1 and isLast false, because only toTrackList sets those
     * fields.
     */
    fun getItemByKey(key: String): TimelineItem.TimelineClip? =
        favoriteDao.getPageByUrl(key, itemRowMapper).executeAsOneOrNull()

    fun getCollectionById(id: Long): TimelineItem.TimelineTrack? =
        favoriteDao.getHeaderById(id, headerRowMapper).executeAsOneOrNull()

    fun getLastCollection(): TimelineItem.TimelineTrack? =
        favoriteDao.getRecentHeader(headerRowMapper).executeAsOneOrNull()

    fun getItems(header: TimelineItem.TimelineTrack): List<String> =
        favoriteDao.getUrlsByHeader(header.id).executeAsList()

    // endregion

    // region ..= Write =..


    fun importHeaders(headers: List<com.torvolio.slrclub.core.model.SimpleFavorite.Header>) {
        // Deletes all pages and headers first, so an import replaces existing data rather than
        // merging; an exception rolls back the wipe as well.
        favoriteDao.transaction {
            favoriteDao.deleteAllPages()
            favoriteDao.deleteAllHeaders()

            // Headers get priorities 100, 300, 500 and so on, in list order.
            var priority = 100.0
            headers.forEach { header ->
                favoriteDao.insertHeader(header.name, false, priority)
                // The header returned by getRecentHeader supplies the id for this header's pages;
                // if it returns nothing, !! throws and the whole import is rolled back.
                val newHeader = getLastCollection()!!
                // addPages starts after the highest page priority in the whole table, so page
                // priorities keep rising across headers during an import.
                addPages(
                    header = newHeader,
                    items = header.pages.map { page -> toPageItem(page) }
                )
                priority += DefaultPriorityStep
            }
        }
    }

    fun createCollection(name: String) {
        // Throws IllegalStateException if any header already exists.
        check(favoriteDao.getHeaderCount().executeAsOne() == 0L) {
            "'createCollection()' must be called empty state."
        }
        // With no neighbours, start is 100 and end is 300, so the first header gets priority 200.
        insertCollectionBetween(name, null, null)
    }

    fun insertCollectionAfter(name: String, header: TimelineItem.TimelineTrack) {
        // When findAfterHeader returns null, insertCollectionBetween treats the slot as one step
        // past header.
        val next = findCollectionAfter(header)
        insertCollectionBetween(name, header, next)
    }

    private fun insertCollectionBetween(
        name: String,
        header: TimelineItem.TimelineTrack?,
        next: TimelineItem.TimelineTrack?,
    ) {
        val start = header?.priority ?: 100.0
        // Example: start 100 with next 300 gives 200; with no next, end is 300 and the result is
        // 200. Each repeated insert at the same spot halves the gap.
        val end = next?.priority ?: (start + DefaultPriorityStep)
        favoriteDao.insertHeader(name, false, (start + end) / 2.0)
    }

    fun removeCollection(header: TimelineItem.TimelineTrack) {
        // Pages and their header are deleted in one transaction, so either both go or neither
        // does.
        favoriteDao.transaction {
            favoriteDao.deletePagesByHeader(header.id)
            favoriteDao.deleteHeaderById(header.id)
        }
    }

    fun renameCollection(header: TimelineItem.TimelineTrack, newName: String) {
        favoriteDao.updateHeaderName(newName, header.id)
    }

    fun toggleCollapsed(header: TimelineItem.TimelineTrack) =
        favoriteDao.toggleHeaderCollapsed(header.id)

    fun moveCollection(header: TimelineItem.TimelineTrack, newPriority: Double) =
        favoriteDao.updateHeaderPriority(newPriority, header.id)

    fun swapCollections(first: TimelineItem.TimelineTrack, second: TimelineItem.TimelineTrack) {
        // Both priority updates commit together.
        favoriteDao.transaction {
            swapCollectionOrder(first, second)
        }
    }

    fun addPage(header: TimelineItem.TimelineTrack, item: PageDraft) {
        // The highest priority is read over all pages, not only this header's, and 100 is used
        // when the table has no pages.
        val maxPriority = favoriteDao.getHighestPagePriority().executeAsOneOrNull()
        val nextPriority = if (maxPriority != null) maxPriority + DefaultPriorityStep else 100.0

        favoriteDao.insertPage(item.domainName, item.pageName, item.url, header.id, nextPriority)
    }

    fun addPages(header: TimelineItem.TimelineTrack, items: List<PageDraft>) {
        // An empty list returns before any query runs.
        if (items.isEmpty()) return

        // The starting priority is read once, before the transaction; each later item adds 200,
        // for example max 500 gives 700, 900, 1100.
        val maxPriority = favoriteDao.getHighestPagePriority().executeAsOneOrNull()
        var nextPriority =
            if (maxPriority != null) maxPriority + DefaultPriorityStep
            else 100.0

        favoriteDao.transaction {
            items.forEach { item ->
                favoriteDao.insertPage(item.domainName, item.pageName, item.url, header.id, nextPriority)
                nextPriority += DefaultPriorityStep
            }
        }
    }

    fun moveItem(header: TimelineItem.TimelineTrack, item: TimelineItem.TimelineClip) {
        // Moves the page into header while keeping the priority already set on item, so the caller
        // sets that priority first.
        favoriteDao.updatePage(header.id, item.priority, item.id)
    }

    fun swapItems(first: TimelineItem.TimelineClip, second: TimelineItem.TimelineClip) {
        favoriteDao.transaction {
            swapItemPositions(first, second)
        }
    }

    private fun findCollectionAfter(header: TimelineItem.TimelineTrack): TimelineItem.TimelineTrack? =
        favoriteDao.findAfterHeader(header.priority, headerRowMapper)
            .executeAsOneOrNull()

    // endregion

    // region ..= Mapping =..

    // Rows with a header id start a new collection; the other rows are pages of the last collection.
    private fun List<FavoriteRow>.toTrackList(): List<TimelineItem.TimelineTrack> {
        // The cast below relies on toTrack creating a mutable pages list.
        val collections = mutableListOf<TimelineItem.TimelineTrack>()

        forEach { row ->
            val headerId = row.id
            if (headerId != null) {
                collections += row.toTrack(headerId)
            } else {
                // Non-header rows must carry a URL; a null URL throws here.
                val url = row.url!!
                // Pages whose URL contains either listed substring are left out of the result but
                // stay stored.
                if (!isBlockedDomain(url)) {
                    // A page row that arrives before any header row throws
                    // IndexOutOfBoundsException, because collections is still empty.
                    val currentCollection = collections[collections.lastIndex]
                    (currentCollection.pages as MutableList<TimelineItem.TimelineClip>).add(row.toItem(url))
                }
            }
        }
        // The copy replaces the -1 headerId with the owning collection's id, and marks only the
        // final page of each collection as isLast.
        return collections.map { collection ->
            collection.copy(
                pages = collection.pages.mapIndexed { index, item ->
                    item.copy(headerId = collection.id, isLast = index == collection.pages.lastIndex)
                }
            )
        }
    }

    /**
     * Columns are nullable because each joined row holds either header fields or page fields; the
     * header priority goes into priority, and postPriority goes into pagePriority.
     */
    private val favoritePageRowMapper =
        { id: Long?, headerTitle: String?, collapsed: Boolean?, postId: Long?, postBoard: String?, postTitle: String?, postUrl: String?, postAdded: Long?, headerPriority: Double?, postPriority: Double? ->
            FavoriteRow(
                id = id,
                name = headerTitle,
                collapsed = collapsed,
                priority = headerPriority,
                pageId = postId,
                pageName = postTitle,
                domainName = postBoard,
                url = postUrl,
                pagePriority = postPriority,
            )
        }

    private val headerRowMapper =
        { id: Long, name: String, collapsed: Boolean, priority: Double ->
            TimelineItem.TimelineTrack(
                id = id,
                priority = priority,
                name = name,
                collapsed = collapsed,
                pages = emptyList(),
            )
        }

    private val itemRowMapper =
        { id: Long, board: String, title: String, url: String, addedAt: Long, priority: Double ->
            TimelineItem.TimelineClip(
                id = id,
                priority = priority,
                headerId = -1L,
                isLast = false,
                pageName = title,
                domainName = board,
                url = url,
            )
        }


    // endregion

    // region ..= Internal =..

    private fun isBlockedDomain(url: String) =
        url.contains("fmkorea.com") || url.contains("meeco.kr")

    /**
     * Header rows must have non-null priority, name and collapsed, otherwise !! throws.
     */
    private fun FavoriteRow.toTrack(headerId: Long) =
        TimelineItem.TimelineTrack(
            id = headerId,
            priority = priority!!,
            name = name!!,
            collapsed = collapsed!!,
            pages = mutableListOf(),
        )

    /**
     * Page rows must have non-null pageId, pagePriority, pageName and domainName.
     */
    private fun FavoriteRow.toItem(url: String) =
        TimelineItem.TimelineClip(
            id = pageId!!,
            priority = pagePriority!!,
            headerId = -1L,
            isLast = false,
            pageName = pageName!!,
            domainName = domainName!!,
            url = url,
        )

    private fun swapCollectionOrder(
        first: TimelineItem.TimelineTrack,
        second: TimelineItem.TimelineTrack,
    ) {
        // Uses priorities from the passed objects rather than re-reading rows, so callers must
        // pass current values.
        favoriteDao.updateHeaderPriority(second.priority, first.id)
        favoriteDao.updateHeaderPriority(first.priority, second.id)
    }

    private fun swapItemPositions(
        first: TimelineItem.TimelineClip,
        second: TimelineItem.TimelineClip,
    ) {
        // In the same header, only the two priorities are exchanged.
        if (first.headerId == second.headerId) {
            favoriteDao.updatePage(first.headerId, second.priority, first.id)
            favoriteDao.updatePage(second.headerId, first.priority, second.id)
        } else {
            // Across headers, each page takes the other's header and priority, so the two exchange
            // both collection and position.
            favoriteDao.updatePage(second.headerId, second.priority, first.id)
            favoriteDao.updatePage(first.headerId, first.priority, second.id)
        }
    }

    // endregion

    companion object {
        /**
         * The gap between consecutive priorities on append; a midpoint insert uses half of it when
         * no following header exists.
         */
        private const val DefaultPriorityStep = 200.0
    }
}
