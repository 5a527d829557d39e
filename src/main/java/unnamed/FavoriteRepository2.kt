/*
 * Wraps a favorites store so that each load and write runs on the injected dispatcher, and maps
 * stored tracks and their pages into SimpleFavorite headers and pages. Methods that take a
 * collection name first look the collection up by that name and return null without writing when
 * nothing matches. The observe methods hand back the store's streams directly, without switching
 * context. The community domain list comes from a raw source and is decoded as JSON on
 * Dispatchers.IO rather than on the injected dispatcher.
 */
package unnamed

import com.torvolio.slrclub.core.model.CommunityDomain
import com.torvolio.slrclub.core.model.SimpleFavorite
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import unnamed.TimelineItem.TimelineClip
import unnamed.TimelineItem.TimelineTrack

class FavoriteRepository2(
    private val json: Json,
    private val rawSource: RawFileReader,
    private val dao: FavoriteRepository,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Returns the store's stream unchanged, so it is not moved onto the injected dispatcher.
     */
    fun observeHeaders() = dao.observeCollections()

    /**
     * Both the store read and the mapping to SimpleFavorite run inside the dispatcher context.
     */
    suspend fun loadHeaders(): List<SimpleFavorite.Header> = withContext(dispatcher) {
        toSimpleFavorites(dao.loadAllCollections())
    }

    /**
     * Keeps the order of headers and of each header's pages, copying name, domainName, pageName
     * and url; an empty input gives an empty list.
     */
    private fun toSimpleFavorites(headers: List<TimelineTrack>): List<SimpleFavorite.Header> =
        headers.map { header ->
            SimpleFavorite.Header(
                header.name,
                header.pages.map { page ->
                    SimpleFavorite.Page(
                        page.domainName,
                        page.pageName,
                        page.url
                    )
                }
            )
        }

    fun observePages() = dao.observeCollectionRows()

    suspend fun findFavorite(name: String) = withContext(dispatcher) { dao.getItemByKey(name) }

    /**
     * An unknown name and a collection with no items both yield an empty list, so callers cannot
     * tell them apart.
     */
    suspend fun loadPages(name: String): List<String> = withContext(dispatcher) {
        dao.getCollectionByName(name)?.let { header ->
            dao.getItems(header)
        } ?: emptyList()
    }

    suspend fun openFavorite(name: String, target: PageDraft) = withContext(dispatcher) {
        // A null result means the name matched no collection and addPage was never called.
        val header = dao.getCollectionByName(name) ?: return@withContext null
        dao.addPage(header, target)
    }

    /**
     * The explicit Unit? type lets the early null return and the completed write share one result
     * type.
     */
    suspend fun updateFavoritePages(name: String, pages: List<PageDraft>) = withContext<Unit?>(dispatcher) {
        val header = dao.getCollectionByName(name) ?: return@withContext null
        dao.addPages(header, pages)
    }

    /**
     * Only the new name is trimmed, so "  Travel " is stored as "Travel", while the lookup uses
     * name exactly as given.
     */
    suspend fun renameHeader(name: String, newName: String) = withContext(dispatcher) {
        val header = dao.getCollectionByName(name) ?: return@withContext null
        dao.renameCollection(header, newName.trim())
    }

    /**
     * A null id or an id with no stored collection creates a new collection; otherwise the new one
     * is inserted after the existing one, and both branches yield Unit.
     */
    suspend fun saveFavoriteTitle(id: Long?, title: String) = withContext(dispatcher) {
        val existing: TimelineTrack? = id?.let { dao.getCollectionById(it) }
        val nextTitle = title.trim()
        if (existing == null) {
            dao.createCollection(nextTitle)
            Unit
        } else {
            dao.insertCollectionAfter(nextTitle, existing)
            Unit
        }
    }

    /**
     * This method and the other single-call wrappers that end in Unit discard whatever the store
     * call returns.
     */
    suspend fun insertPage(header: TimelineTrack, page: TimelineClip) = withContext(dispatcher) {
        dao.moveItem(header, page)
        Unit
    }

    suspend fun replaceHeader(first: TimelineTrack, second: TimelineTrack) = withContext(dispatcher) {
        dao.swapCollections(first, second)
        Unit
    }

    suspend fun replacePage(first: TimelineClip, second: TimelineClip) = withContext(dispatcher) {
        dao.swapItems(first, second)
        Unit
    }

    suspend fun saveHeaders(headers: List<SimpleFavorite.Header>) = withContext(dispatcher) {
        dao.importHeaders(headers)
        Unit
    }

    suspend fun deletePage(page: TimelineClip) = withContext(dispatcher) {
        dao.observeItem(page)
        Unit
    }

    suspend fun deleteHeader(header: TimelineTrack) = withContext(dispatcher) {
        dao.removeCollection(header)
        Unit
    }

    suspend fun loadHeaderDetail(header: TimelineTrack) = withContext(dispatcher) {
        dao.toggleCollapsed(header)
        Unit
    }

    /**
     * Decoding errors from the JSON parser are not caught here and reach the caller.
     */
    suspend fun loadCommunityDomains(): List<CommunityDomain> = withContext(Dispatchers.IO) {
        val raw = rawSource.read()
        json.decodeFromString(ListSerializer(CommunityDomain.serializer()), raw)
    }

    suspend fun setHeaderRating(header: TimelineTrack, rating: Double) = withContext(dispatcher) {
        dao.moveCollection(header, rating)
        Unit
    }
}
