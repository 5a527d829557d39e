/*
 * Loads one page of an article list from a data source, caches it and publishes loading and list
 * state through two state flows. fetchArticles refuses overlapping calls with a flag, spaces loads
 * at least 1.5 s apart, fetches the page summary on the IO dispatcher, then saves memos, stores
 * the articles and builds an updated ListPageParam for the remote source. On failure it still
 * sends a param stamped with the failed URL and time before reporting an error. On success the
 * final state comes from toUiState.
 */
package unnamed

import com.torvolio.slrclub.core.model.ListPageCategory
import com.torvolio.slrclub.core.model.ListPageParam
import com.torvolio.slrclub.core.model.ListPageStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class ArticleListRepository(
    private val pageCache: ArticlePageCache,
    private val remoteSource: ArticleRemoteSource,
    private val memoRepository: RemoteMemoRepository,
) {
    // 이미 로딩 중이면 새 요청을 무시하기 위한 플래그
    private var alreadyFetching = false

    /**
     * Set true only for init loads and cleared once the fetch ends, whether it succeeds or fails.
     */
    private val loadingFlow = MutableStateFlow(false)
    private val statusFlow = MutableStateFlow<ListUiState>(ListUiState.Loading)

    val loading: StateFlow<Boolean> = loadingFlow.asStateFlow()
    val status: StateFlow<ListUiState> = statusFlow.asStateFlow()

    /**
     * Waits out the rest of the minimum interval since the last load, e.g. a load 500 ms ago makes
     * this suspend for 1000 ms, while 1500 ms or more returns at once.
     */
    suspend fun throttle(status: ListPageStatus) {
        val elapsed = TimeUtil.now() - status.lastLoadMillis
        if (elapsed < FORCE_LOAD_TIME_MILLIS) {
            val wait = FORCE_LOAD_TIME_MILLIS - elapsed
            Logger.d("-- Wait... ${wait}ms")
            delay(wait)
        }
    }

    /**
     * For example, no error, an empty nextSearchUrl and a set nextUrl gives Refreshing.
     */
    fun toUiState(info: BoardInfo): ListUiState {
        // Order sets priority: an error message beats a next search range (Notice), and that beats
        // a next page (Refreshing).
        return when {
            !info.errorMessage.isNullOrEmpty() -> ListUiState.Error(info.errorMessage!!)
            !info.nextSearchUrl.isNullOrEmpty() -> ListUiState.Notice
            !info.nextUrl.isNullOrEmpty() -> ListUiState.Refreshing
            else -> ListUiState.Idle
        }
    }

    suspend fun fetchArticles(pageIndex: Int, source: DefaultDataSource, url: String,
                              requestParam: ListPageParam, init: Boolean = false) {
        // A call made while another is in progress returns at once and leaves both flows
        // unchanged.
        if (alreadyFetching) {
            Logger.e { "(FetchArticles) already loading, url: $url, pageIndex: $pageIndex, init: $init (hash: ${hashCode()})" }
            return
        }
        alreadyFetching = true
        try {

        Logger.s("(FetchArticles) url: $url, pageIndex: $pageIndex, init: $init (hash: ${hashCode()})")

        val title = requestParam.title
        if (init) {
            loadingFlow.value = true
            statusFlow.value = ListUiState.Loading
        } else {
            statusFlow.value = ListUiState.Refreshing
        }

        // Without a stored status a fresh one for this url is the base for throttling and for
        // every copy below.
        val status = requestParam.status ?: ListPageStatus(url)
        throttle(status)

        val page = try {
            withContext(Dispatchers.IO) {
                source.fetchSummary(url)
            }
        } catch (e: Exception) {
            Logger.w("-- Load failed", e)
            // Keeps the earlier next and search fields but records this url and time, so the next
            // throttle counts from the failure.
            val failedStatus = status.copy(
                requestUrl = url,
                lastLoadMillis = TimeUtil.now(),
                isInit = init
            )
            fetchRemotePage(pageIndex, requestParam.copy(status = failedStatus))
            statusFlow.value = ListUiState.Error(e.message ?: "Error")

            // The flag is reset here as well as in the finally block at the end.
            alreadyFetching = false
            return
        } finally {
            loadingFlow.value = false
        }

        // Categories are rebuilt only on an init load. selectedCategory is null when no category
        // is selected.
        val newTitle = if (init) {
            // On an init load without a title, newTitle stays null.
            title?.copy(
                categories = page.boardInfo.categories?.map { ListPageCategory(it.name, it.url, it.selected) },
                selectedCategory = page.boardInfo.categories?.firstOrNull { it.selected }?.name,
            )
        } else {
            title
        }

        // remote memo update
        if (page.memos.isNotEmpty()) {
            Logger.d("(load list) update remote user memo. size: ${page.memos.size}")
            memoRepository.saveMemos(page.memos)
        }

        // Articles are cached under pageIndex, with the source's maxCount passed along.
        pageCache.store(pageIndex, source.maxCount, page.articles)

        val boardUrl = page.boardInfo.url
        val nextUrl = page.boardInfo.nextUrl
        val nextSearchUrl = page.boardInfo.nextSearchUrl
        val writeUrl = page.boardInfo.writeUrl
        val canSearch = page.boardInfo.canSearch
        val canWrite = page.boardInfo.canWrite
        val errorMessage = page.boardInfo.errorMessage

        // Suggestions, like the session check below, are read only after the page has loaded.
        val suggestions = source.fetchSuggestions(url)

        val newParam = requestParam.copy(
            title = newTitle,
            status = status.copy(
                requestUrl = boardUrl,
                nextUrl = nextUrl,
                nextSearchUrl = nextSearchUrl,
                writeUrl = writeUrl,
                canSearch = canSearch,
                canWrite = canWrite,
                errorMessage = errorMessage,
                menuActionParams = suggestions,
                signed = source.checkSession(),
                lastLoadMillis = TimeUtil.now(),
                isInit = init,
            )
        )

        fetchRemotePage(pageIndex, newParam)

        // Set last, after the remote page has been passed the new param.
        statusFlow.value = toUiState(page.boardInfo)

        } finally {
            // Runs on every exit from the try, including the early return after a failed load.
            alreadyFetching = false
        }
    }

    suspend fun fetchRemotePage(pageIndex: Int, param: ListPageParam) {
        remoteSource.fetchRemotePage(pageIndex, param)
    }

    companion object {
        /**
         * Minimum gap in milliseconds between two loads, measured from lastLoadMillis.
         */
        private const val FORCE_LOAD_TIME_MILLIS = 1500L
    }
}
