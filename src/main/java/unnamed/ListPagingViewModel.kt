/*
 * Backs a paged article list for one category. It turns the injected repositories into StateFlows
 * for the UI: title, status, recent search keywords, load flags, and a display state that splits
 * notices from the other articles and may interleave ad rows. The current ListPageParam lives in
 * searchRepository, keyed by categoryId; loads read it with loadCurrent and write it back with
 * loadPage before or while pageLoader.fetchArticles runs. Three fields coordinate loading:
 * resetForInitUrl records the normalized init URL and blocks paging, markInitReady (run in finally
 * after initial loads) unblocks it, and checkMatchesActiveInit refuses paging until then and for
 * params from another init URL.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.ListPageParam
import com.torvolio.slrclub.core.model.ListPageStatus
import com.torvolio.slrclub.core.model.ListPageTitle
import com.torvolio.slrclub.core.model.Author
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * categoryId keys every repository read and write below, and boardUrl seeds activeInitUrl at
 * construction.
 */
class ListPagingViewModel internal constructor(
    private val categoryId: Int,
    private val boardUrl: String,
    private val baseUrl: String,
    private val autoLoadEnabled: Boolean,
    private val pageRepository: RepositoryFactory,
    private val localStore: ArticlePageCache,
    private val searchRepository: ArticleRemoteSource,
    private val listRepository: FavoriteRepository2,
    private val adCounter: RemoteMemoRepository,
    private val listCache: CacheStore2,
    private val boardStateRepository: SettingsRepository,
    postListFlows: PostListFlows,
    private val preferenceStore: FlowSource,
    private val pageLoader: ArticleListRepository,
    private val pageSizeProvider: AppEventHub,
) : ViewModel() {

    companion object

    /**
     * False while an initial load is in flight, so paging and refresh calls are refused until
     * markInitReady sets it.
     */
    private var initReady: Boolean = false
    /**
     * Set only when loadNextPage is refused for readiness; markInitReady consumes it and calls
     * loadNextPage once.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Normalized init URL of the current load context; a cached param whose title.initUrl
     * normalizes to anything else is treated as stale.
     */
    private var activeInitUrl: String = normalizeUrl(boardUrl)

    /**
     * Null until the first emission; WhileSubscribed(5000) keeps the upstream alive for five
     * seconds after the last collector leaves.
     */
    val titleState: StateFlow<ListPageTitle?> =
        searchRepository.observe(categoryId).map { it.title }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * distinctUntilChanged keeps this from re-emitting when only the title part of the observed
     * page changes.
     */
    val statusState: StateFlow<ListPageStatus?> =
        searchRepository.observe(categoryId).map { it.status }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Starts as an empty list and then mirrors the recent search keywords held in settings.
     */
    val itemsState: StateFlow<List<String>> =
        boardStateRepository.settingsFlow.map { it.recentSearchKeywords }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * False until the purchase state is known (PremiumTrue), and also false when the ads are removed
     * (isActive) or the loading flow emits false.
     */
    val canLoadMoreState: StateFlow<Boolean> =
        combine(preferenceStore.flow(), pageSizeProvider.loadingFlow) { status, loading ->
            status is EntitlementState.PremiumTrue && !status.isActive && loading
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Same rule as canLoadMoreState but fed by syncingFlow; displayState uses it to decide whether
     * ad rows are inserted.
     */
    private val canRefreshState: StateFlow<Boolean> =
        combine(preferenceStore.flow(), pageSizeProvider.syncingFlow) { status, loading ->
            status is EntitlementState.PremiumTrue && !status.isActive && loading
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val refreshingState: StateFlow<ListUiState> = pageLoader.status

    val hasNextState: StateFlow<Boolean> = pageLoader.loading

    /**
     * Only a ForumArticle with isNotice goes to notices; every other item kind, including
     * non-forum items, goes to items, e.g. [notice N, A, B] gives notices [N] and items [A, B].
     */
    val displayState: StateFlow<DisplayState> =
        combine(postListFlows.observeList(categoryId), canRefreshState) { articles, refreshing ->
            val notices = ArrayList<ArticleItem>()
            val items = ArrayList<ArticleItem>()
            for (a in articles) {
                if (a is ArticleItem.ForumArticle && a.isNotice) {
                    notices.add(a)
                } else {
                    items.add(a)
                }
            }
            // Ad rows are added to the non-notice items only, never to notices.
            val main = if (refreshing) insertAdRows(items) else items
            DisplayState(notices = notices, items = main)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DisplayState(emptyList(), emptyList()))

    /**
     * Emits the showHasImage setting, and only when it changes.
     */
    val emptyFlow: Flow<Boolean> =
        boardStateRepository.settingsFlow
            .map { it.showHasImage }
            .distinctUntilChanged()

    /**
     * With autoLoadEnabled the board is always reloaded; otherwise it is reloaded only when no
     * cached page exists, and a cached page marks the view model ready without any fetch.
     */
    init {
        viewModelScope.launch {
            if (autoLoadEnabled) {
                loadInitialPage(
                    categoryId = categoryId,
                    url = boardUrl,
                    initUrl = boardUrl,
                    rawBoardUrl = baseUrl
                )
            } else {
                val cacheMissing = isCacheMissing()
                if (cacheMissing) {
                    loadInitialPage(
                        categoryId = categoryId,
                        url = boardUrl,
                        initUrl = boardUrl,
                        rawBoardUrl = baseUrl
                    )
                } else {
                    // Set directly rather than through markInitReady, so no queued next-page
                    // request is replayed here.
                    initReady = true
                }
            }
        }
    }

    /**
     * Reads only the first emission on the IO dispatcher; a flow that completes without emitting
     * (null) or an empty page both count as missing.
     */
    private suspend fun isCacheMissing(): Boolean {
        val local = withContext(Dispatchers.IO) {
            localStore.observePage(categoryId).firstOrNull()
        }
        return local.isNullOrEmpty()
    }

    private suspend fun loadCurrent(categoryId: Int): ListPageParam {
        return searchRepository.getPage(categoryId)
    }

    private suspend fun loadPage(categoryId: Int, initial: ListPageParam) {
        searchRepository.loadPage(categoryId, initial)
    }

    /**
     * Re-fetches the summary for the stored requestUrl and writes back a copied status carrying
     * the board info, suggestions, session flag and load time. It needs a non-null status;
     * failures inside the try are logged and the stored param stays unchanged.
     */
    fun loadSilently() {
        viewModelScope.launch {
            val current = loadCurrent(categoryId)
            val url = current.status!!.requestUrl
            Logger.debug { "[loadSilently] url: $url" }
            val source = pageRepository.getLoader(url)
            try {
                val page = withContext(Dispatchers.IO) {
                    source.fetchSummary(url)
                }
                val info = page.boardInfo
                val status = current.status!!
                    .copy(
                        info.url,
                        info.nextUrl,
                        info.nextSearchUrl,
                        info.writeUrl,
                        info.canSearch,
                        info.canWrite,
                        info.errorMessage,
                        menuActionParams = source.fetchSuggestions(url).toList(),
                        signed = source.checkSession(),
                        lastLoadMillis = TimeUtil.now()
                    )
                loadPage(
                    categoryId = categoryId,
                    initial = current.copy(status = status)
                )
            } catch (e: Exception) {
                Logger.error(e) { "-- failed" }
            }
        }
    }

    /**
     * On IO, when a stored initUrl exists, logs the loader out, clears listCache for that URL and
     * resets adCounter to the loader's maxCount.
     */
    fun prefetchThenLoadSilently() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val initUrl = loadCurrent(categoryId).title?.initUrl ?: return@withContext null
                val source = pageRepository.getLoader(initUrl)
                source.logout()
                listCache.clearForUrl(initUrl)
                adCounter.reset(source.maxCount)
            }
            // Runs even when no initUrl was stored, because return@withContext only leaves the IO
            // block.
            loadSilently()
        }
    }

    fun addRecentSearch(keyword: String) {
        viewModelScope.launch {
            boardStateRepository.addRecentSearchKeyword(keyword)
        }
    }

    fun clearRecentSearches() {
        viewModelScope.launch {
            boardStateRepository.clearRecentSearchKeywords()
        }
    }

    /**
     * Removes the given url from the recent search keywords through boardStateRepository.
     */
    fun saveLastBoard(url: String) {
        viewModelScope.launch {
            boardStateRepository.removeRecentSearchKeyword(url)
        }
    }

    fun updateCachedList(key: String, list: List<String>) {
        viewModelScope.launch {
            // The cookies are written before the reload, so the reload sends them.
            listCache.storeCookies(key, list)
            loadSilently()
        }
    }

    /**
     * The loader is chosen by key; this suspends, so it must be called from a coroutine.
     */
    suspend fun runAction(key: String, param: ListActionParam): ActionResult {
        return pageRepository.getLoader(key).runListAction(param)
    }

    /**
     * Returns null for an empty keyword or when no initUrl is stored; otherwise the search URL is
     * built from the current requestUrl, falling back to initUrl.
     */
    suspend fun buildSearchUrl(categoryId: Int, keyword: String): String? {
        if (keyword.isEmpty()) return null
        // The stored page is read for this.categoryId, while the parameter categoryId is what goes
        // to normalizeKey.
        val param = searchRepository.getPage(this.categoryId)
        val initUrl = param.title?.initUrl ?: return null
        val source = pageRepository.getLoader(initUrl)
        val url = source.normalizeKey(param.status?.requestUrl ?: initUrl, categoryId, keyword)
        Logger.debug { "[onSearchClick] keyword: $keyword, url: $url" }
        // Saving the keyword is launched and not awaited, so it may finish after the URL is
        // returned.
        addRecentSearch(keyword)
        return url
    }

    /**
     * resetForInitUrl runs synchronously before the launch, so paging calls made right after this
     * already see the view model as not ready.
     */
    fun loadInitialPage(categoryId: Int, url: String, initUrl: String, rawBoardUrl: String?) {
        resetForInitUrl(initUrl)
        viewModelScope.launch {
            try {
                localStore.clearPages(categoryId)
                val stored = listRepository.findFavorite(url)
                // rawBoardUrl "X" gives title "X"; when it is null the favorite's pageName is
                // used, or null if no favorite is found.
                val title = rawBoardUrl ?: stored?.pageName
                val initial = ListPageParam(
                    title = ListPageTitle(initUrl, stored?.domainName, title),
                    status = ListPageStatus(initUrl)
                )
                loadPage(categoryId, initial)
                val source = pageRepository.getLoader(url)
                val normalizedUrl = pageRepository.normalizeUrl(initUrl)
                // When the init URL cannot be normalized, no fetch happens, but the fresh param is
                // already stored and readiness is still released.
                if (normalizedUrl != null) {
                    pageLoader.fetchArticles(
                        pageIndex = categoryId,
                        source = source,
                        url = normalizedUrl,
                        requestParam = initial,
                        init = true
                    )
                }
            } finally {
                // In finally, so a failed load cannot leave paging blocked.
                markInitReady()
            }
        }
    }

    /**
     * Passes true so a call refused for readiness is queued and replayed by markInitReady.
     */
    fun loadNextPage() {
        viewModelScope.launch {
            val param = loadCurrent(categoryId)
            if (!checkMatchesActiveInit(param, true)) return@launch

            val status = param.status
            // A null or empty nextUrl means no further page, and the call does nothing.
            val url = status?.nextUrl.takeIf { !it.isNullOrEmpty() }
                ?: return@launch
            val source = pageRepository.getLoader(url)
            pageLoader.fetchArticles(
                pageIndex = categoryId,
                source = source,
                url = url,
                requestParam = param
            )
        }
    }

    /**
     * Not queued when refused; it stops only when nextSearchUrl is null.
     */
    fun loadNextSearchPage() {
        viewModelScope.launch {
            val param = loadCurrent(categoryId)
            if (!checkMatchesActiveInit(param, false)) return@launch

            val status = param.status
            val nextSearchUrl = status?.nextSearchUrl ?: return@launch
            val source = pageRepository.getLoader(nextSearchUrl)
            pageLoader.fetchArticles(
                pageIndex = categoryId,
                source = source,
                url = nextSearchUrl,
                requestParam = param
            )
        }
    }

    /**
     * Refetches the stored requestUrl and passes status.isInit through, so refreshing the first
     * page is still flagged as an init fetch.
     */
    fun refreshPage() {
        viewModelScope.launch {
            val param = loadCurrent(categoryId)
            if (!checkMatchesActiveInit(param, false)) return@launch

            val status = param.status ?: return@launch
            val source = pageRepository.getLoader(status.requestUrl)
            pageLoader.fetchArticles(
                pageIndex = categoryId,
                source = source,
                url = status.requestUrl,
                requestParam = param,
                init = status.isInit
            )
        }
    }

    /**
     * Clears cached pages, then resets the init context. An IllegalStateException is thrown inside
     * the launched coroutine when no initUrl is stored or it cannot be normalized.
     */
    fun loadCurrentUrl() {
        viewModelScope.launch {
            localStore.clearPages(categoryId)
            val initial = loadCurrent(categoryId)
            val initUrl = initial.title?.initUrl
                ?: throw IllegalStateException("loadUrl must not be null (param: $initial)")
            resetForInitUrl(initUrl)
            // The init flag is released whether or not the fetch succeeds.
            val fetched = try {
                val source = pageRepository.getLoader(initUrl)
                val normalizedUrl = pageRepository.normalizeUrl(initUrl)
                if (normalizedUrl != null) {
                    pageLoader.fetchArticles(
                        pageIndex = categoryId,
                        source = source,
                        url = normalizedUrl,
                        requestParam = initial,
                        init = true
                    )
                    // Unit marks that a fetch ran; null marks that normalization failed, so the
                    // later check can throw after readiness is released.
                    Unit
                } else {
                    null
                }
            } finally {
                markInitReady()
            }
            if (fetched == null) {
                throw IllegalStateException("loadUrl must not be null (param: $initial)")
            }
        }
    }

    /**
     * Example: loadNextPage called during an initial load sets pendingRefresh; when the load ends,
     * this clears the flag and calls loadNextPage once, which now passes the readiness check.
     */
    fun markInitReady() {
        initReady = true
        if (pendingRefresh) {
            pendingRefresh = false
            loadNextPage()
        }
    }

    /**
     * Also drops any next-page request queued under the previous init URL.
     */
    fun resetForInitUrl(url: String) {
        activeInitUrl = normalizeUrl(url)
        initReady = false
        pendingRefresh = false
    }

    /**
     * Delegates to the loader's clearCache for url.
     */
    suspend fun fetchBoard(url: String) = pageRepository.getLoader(url).clearCache()

    /**
     * Example: activeInitUrl normalizes to "a" and the param's initUrl to "b", so the call returns
     * false and nothing is queued; a param with no title is also refused.
     */
    fun checkMatchesActiveInit(param: ListPageParam, fromLoadNextPage: Boolean): Boolean {
        if (!initReady) {
            if (fromLoadNextPage) {
                pendingRefresh = true
            }
            Logger.debug { "[paging] skip while init in progress. activeInitUrl=$activeInitUrl" }
            return false
        }
        val initUrl = param.title?.initUrl?.let { normalizeUrl(it) }
        if (initUrl == null || initUrl != activeInitUrl) {
            Logger.debug { "[paging] skip stale context. cachedInitUrl=${param.title?.initUrl}, activeInitUrl=$activeInitUrl" }
            return false
        }
        return true
    }

    /**
     * Falls back to the raw URL when the repository cannot normalize it, so comparisons still work
     * for such URLs.
     */
    private fun normalizeUrl(url: String): String {
        return pageRepository.normalizeUrl(url) ?: url
    }

    // Inserts an ad row after every pageSize items, but not after the last item.
    fun insertAdRows(items: List<ArticleItem>): List<ArticleItem> {
        val result = ArrayList<ArticleItem>()
        // Read once per call; it must be non-zero, since the modulo below throws
        // ArithmeticException for zero.
        val pageSize = pageSizeProvider.pageSize
        for ((index, item) in items.withIndex()) {
            val removeIndex = index + 1
            result.add(item)
            // With pageSize 3 and 7 items, ads follow positions 3 and 6; with 6 items only
            // position 3 gets one, since position 6 is the last item.
            if (removeIndex % pageSize == 0 && index != items.lastIndex) {
                // The key comes from the 1-based position, so the same list always yields the same
                // ad keys.
                val adKey = "ad-$removeIndex"
                result.add(
                    ArticleItem.AdArticle(
                        key = adKey,
                        content = "",
                        time = "",
                        commentCount = null,
                        author = Author(
                            domainId = 0,
                            id = "",
                            name = "",
                            imageUrl = "",
                            ipAddress = null,
                        )
                    )
                )
            }
        }
        return result
    }
}
