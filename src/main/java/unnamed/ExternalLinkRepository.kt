/*
 * Keeps the list paging state of each pager slot as one JSON text in the PageParam table and reads
 * it back. Every read goes through decode, so a slot with no row or a null param yields the same
 * empty ListPageParam. Both write paths share save, which passes the encoded text to
 * upsertPageParam.
 */
package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrDefault
import com.torvolio.slrclub.core.model.ListPageParam
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** ArticleRemoteSource over the PageParam table: one JSON-encoded ListPageParam per pager slot. */
class ExternalLinkRepository(
    private val pageParamDao: PageParamQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ArticleRemoteSource {
    private val empty = ListPageParam(null, null)

    /**
     * A null column gives empty, but malformed JSON makes decodeFromString throw instead of
     * falling back.
     */
    private fun decode(param: String?): ListPageParam =
        param?.let { JsonConfig.json.decodeFromString(ListPageParam.serializer(), it) } ?: empty

    private fun select(pageIndex: Int) =
        pageParamDao.selectPageParam(pageIndex) { _, _, param -> decode(param) }

    /**
     * Emits again whenever the query's tables change, mapping on dispatcher; a missing row emits
     * empty instead of failing.
     */
    override fun observe(pageIndex: Int): Flow<ListPageParam> =
        select(pageIndex).asFlow().mapToOneOrDefault(empty, dispatcher)

    override suspend fun getPage(pageIndex: Int): ListPageParam =
        withContext(dispatcher) { select(pageIndex).executeAsOneOrNull() ?: empty }

    /**
     * loadPage and fetchRemotePage both only store param here; neither makes a request.
     */
    override suspend fun loadPage(pageIndex: Int, param: ListPageParam) = save(pageIndex, param)

    override suspend fun fetchRemotePage(pageIndex: Int, param: ListPageParam) = save(pageIndex, param)

    private suspend fun save(pageIndex: Int, param: ListPageParam) {
        withContext(dispatcher) {
            pageParamDao.upsertPageParam(pageIndex, JsonConfig.json.encodeToString(ListPageParam.serializer(), param))
        }
    }
}
