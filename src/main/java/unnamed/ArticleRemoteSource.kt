package unnamed

import com.torvolio.slrclub.core.model.ListPageParam
import kotlinx.coroutines.flow.Flow

/** The title and status of the board list in each pager slot (pageIndex). */
interface ArticleRemoteSource {
    /** The slot's param as it changes; ListPageParam(null, null) while none is stored. */
    fun observe(pageIndex: Int): Flow<ListPageParam>

    /** The slot's param now; ListPageParam(null, null) when none is stored. */
    suspend fun getPage(pageIndex: Int): ListPageParam

    /** Stores the param a list starts from. */
    suspend fun loadPage(pageIndex: Int, param: ListPageParam)

    /** Stores the param after a page was fetched. */
    suspend fun fetchRemotePage(pageIndex: Int, param: ListPageParam)
}
