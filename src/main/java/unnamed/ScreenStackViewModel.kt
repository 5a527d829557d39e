/*
 * Holds the app's screen stack and pager positions as state flows, turns navigation requests into
 * stack edits followed by a scroll target on a channel, and passes messages on to the UI. The
 * constructor reads the stack and pager snapshot from pagerRepository. initialize then wipes the
 * saved copies under the mutex and starts loading details, memos, bookmarks and the parser config,
 * and onStop writes both back under the same mutex. Display state combines the settings flows with
 * the dark-mode value that the constructor and onResume push into refreshEvents. Network actions
 * use a loader picked by URL or source key, and their results reach the user as popup texts or as
 * a new list screen.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.MemoEvent
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.AppColorScheme
import com.torvolio.slrclub.core.model.PagerPane
import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.ScrollPosition
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The app's view model (AppContent's viewModel): the screen stack and pager positions, navigation,
 * pop-up and toast messages, the app-wide settings state and the parser-config refresh.
 */
class ScreenStackViewModel(
    private val pagerRepository: PagerRepository,
    private val appDatabase: RepositoryFactory,
    val settingsRepository: SettingsRepository,
    val remoteMemoRepository: RemoteMemoRepository,
    private val articleLoader: CommentRepository,
    private val historyStore: HistoryRepository,
    private val bookmarkStore: ArticleDataSource,
    private val memoStore: MemoRepository,
    private val cacheManager: LocalFileRepository2,
    private val localContextHolder: LinkCache,
    private val syncManager: SyncManager,
    private val titleResolver: TitleResolver,
    private val themeStore: SchemeRepository,
    settingsFlowSource: FlowSource,
    private val fetcher: ParserConfigContainer
) : ViewModel() {

    /**
     * Carries the platform's dark-mode flag into mainState and colorState; a replay of one lets
     * those combines, which start only when collected, still get the value emitted earlier in the
     * constructor or onResume.
     */
    private val refreshEvents = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 0)
    /**
     * Keeps the start-up clear in loadInitialData and the save in onStop from interleaving with
     * each other.
     */
    private val mutex = Mutex()
    /**
     * Buffered, so a send after a navigation does not wait for the layout to collect; with
     * receiveAsFlow each target reaches only one collector.
     */
    private val navigationChannel = Channel<Pair<PagerPane, Int>>(Channel.BUFFERED)

    /**
     * Page the layout scrolls to after a change of the stack: the pane the screen shows in
     * (Detail for an article, List otherwise) and its index in the stack.
     */
    val navigationTargets: Flow<Pair<PagerPane, Int>> = navigationChannel.receiveAsFlow()
    /**
     * An index in this list is a pager slot; the navigation methods cut or replace entries at
     * pageIndex + 1.
     */
    private val screenStack: MutableStateFlow<List<Screen>>
    private val pagerState: MutableStateFlow<PagerSnapshot>

    val screens: StateFlow<List<Screen>>
    val pagerSnapshot: StateFlow<PagerSnapshot>
    /**
     * With no replay and no buffer, a text emitted while nothing collects popupEvents is dropped,
     * and emit suspends until the current collectors take it.
     */
    private val mutableEvents = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 0)

    /** Texts to show in a message dialog (errors, results, what's new). */
    val popupEvents: Flow<AppPopup> = mutableEvents.asSharedFlow().map { AppPopup.Message(title = "", message = it) }
    /**
     * Null until the settings, the settings flow source and the dark-mode flag have each emitted
     * once; the upstream stays active for five seconds after the last collector leaves.
     */
    val mainState: StateFlow<MainUiState?>

    /**
     * The display settings with the colours of the current scheme (built-in or custom, for the
     * light or dark variant the platform is in); null until settings and schemes have loaded.
     */
    val colorState: StateFlow<AppUiState?>
    /**
     * Holds NEVER until the settings flow delivers its first value.
     */
    val imageAutoLoad: StateFlow<DownloadImagePolicy>
    /**
     * Internal, so other code in the module can write the toast list; messages is its read-only
     * view.
     */
    internal val memoState: MutableStateFlow<List<Step>>

    /** The toasts shown at the bottom of the screen. */
    val messages: StateFlow<List<Step>>
    /**
     * Makes initialize run once per instance; it is set before any work is launched.
     */
    private var initialized = false

    init {
        // Emitted before the combines are built, so the replayed dark-mode value is already there
        // when they are first collected.
        refreshEvents.tryEmit(localContextHolder.isDarkMode())
        // Read synchronously here, before initialize clears the stored copies, so the restored
        // stack survives that clear.
        val initialScreens = pagerRepository.loadScreenState()
        val snapshot = pagerRepository.loadPagerSnapshot()
        screenStack = MutableStateFlow(initialScreens)
        pagerState = MutableStateFlow(snapshot)
        screens = screenStack.asStateFlow()
        pagerSnapshot = pagerState.asStateFlow()

        mainState = combine(
            settingsRepository.settingsFlow,
            settingsFlowSource.flow(),
            refreshEvents
        ) { settings, source, context ->
            MainUiState(settings, source, context)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)

        colorState = combine(
            settingsRepository.settingsFlow,
            themeStore.observeSchemes(),
            refreshEvents
        ) { settings, schemes, isDarkMode ->
            ThemeStateCombiner.resolveState(settings, schemes, isDarkMode)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)

        imageAutoLoad = settingsRepository.settingsFlow
            .map { it.downloadImagePolicy }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), DownloadImagePolicy.NEVER)

        memoState = MutableStateFlow(emptyList())
        messages = memoState.asStateFlow()
    }

    /**
     * Starts the work of the app's start once per view model: reading the saved state, loading
     * history, bookmarks and memos, and the parser-config refresh loop.
     */
    fun initialize() {
        if (initialized) return
        initialized = true
        // Captured before the launches, so detail loading works on the stack as restored and not
        // on later navigation edits.
        val initialScreens = screenStack.value
        viewModelScope.launch { loadInitialData() }
        viewModelScope.launch { loadHistoryAndBookmarks(initialScreens) }
        loadParserConfigLoop()
    }

    /** Stores a memo set on a site, or a site's whole memo list, as the site's memos. */
    fun onMemoEvent(event: MemoEvent) {
        // A Memo is stored as given. A MemoList keeps only its Remote memos and does nothing if
        // none remain. Keyed events are ignored.
        viewModelScope.launch {
            when (event) {
                is MemoEvent.Memo -> AddOrUpdateMemoCoroutine(event.memo, this@ScreenStackViewModel).run()
                is MemoEvent.MemoList -> event.memos.filterIsInstance<UserMemo.Remote>()
                    .takeIf { it.isNotEmpty() }?.let { ReplaceRemoteMemoCoroutine(it, this@ScreenStackViewModel).run() }
                is MemoEvent.Keyed -> Unit
            }
        }
    }

    private suspend fun loadInitialData() {
        // The saved state has already been copied into screenStack and pagerState; it is removed
        // here, and only the next onStop writes it again.
        mutex.withLock {
            pagerRepository.clearScreenState()
            pagerRepository.clearPagerSnapshot()
        }
    }

    private suspend fun loadHistoryAndBookmarks(screens: List<Screen>) {
        // The steps run one after another in this coroutine: article details for open Detail
        // screens, then memos, then recent bookmarks on the IO dispatcher, then history trimming.
        updateDetails(screens)
        memoStore.loadMemos()
        withContext(Dispatchers.IO) { bookmarkStore.fetchRecent() }
        historyStore.trimHistory()
    }

    private fun loadParserConfigLoop() {
        viewModelScope.launch {
            // In a debuggable build the config is loaded once, with the debug flag passed on, and
            // no refresh loop runs.
            val debug = localContextHolder.isDebuggable()
            // A failed load is only logged. In a release build the loop below still starts, so its
            // first refresh runs right after the failed load.
            if (!fetcher.loaded) {
                runCatching {
                    if (debug) {
                        Logger.debug { "(parserConfig) debug mode detected, load from asset" }
                    }
                    fetcher.loadConfig(debug)
                }.exceptionOrNull()?.let {
                    Logger.warn(it) { "(parserConfig) ensureLoaded failed" }
                }
            }
            if (debug) {
                Logger.debug { "(parserConfig) skip refresh loop in debug mode" }
                return@launch
            }
            // Refresh the parser config every 30 minutes while the scope is alive
            while (isActive) {
                // A failing refresh is logged, and the loop waits the full interval before it
                // tries again.
                runCatching {
                    fetcher.refreshConfig()
                }.exceptionOrNull()?.let {
                    Logger.warn(it) { "(parserConfig) refresh failed" }
                }
                delay(1800000L)
            }
        }
    }

    fun popToRoot() {
        viewModelScope.launch {
            // take(1) keeps only the root screen; an empty stack stays empty.
            screenStack.update { it.take(1) }
            delay(50L)
            syncManager.sync()
        }
    }

    /** Saves the screen stack and the pager positions, so the next start restores them. */
    fun onStop() {
        viewModelScope.launch {
            mutex.withLock {
                pagerRepository.saveScreenState(screenStack.value)
                pagerRepository.savePagerSnapshot(pagerState.value)
            }
        }
    }

    fun onResume() {
        refreshEvents.tryEmit(localContextHolder.isDarkMode())
    }

    internal fun removeMemo(memoId: String) {
        viewModelScope.launch {
            memoState.update { list -> list.filter { it.id != memoId } }
        }
    }

    /**
     * List and Detail screens match on type, pageIndex and url. The other kinds match on type
     * alone, so any two screens of such a kind count as the same.
     */
    private fun isSameScreen(left: Screen, right: Screen): Boolean {
        return when (left) {
            is Screen.Favorites -> right is Screen.Favorites
            is Screen.List -> right is Screen.List &&
                    left.pageIndex == right.pageIndex && left.url == right.url
            is Screen.Detail -> right is Screen.Detail &&
                    left.pageIndex == right.pageIndex && left.url == right.url
            is Screen.History -> right is Screen.History
            is Screen.UserMemo -> right is Screen.UserMemo
            is Screen.Bookmark -> right is Screen.Bookmark
        }
    }

    fun setScreen(pageIndex: Int, screen: Screen) {
        // The new screen goes one slot to the right of the page that asked for it.
        val targetIndex = pageIndex + 1
        // A Detail drops everything after the target slot: with four screens and pageIndex 1,
        // take(2) plus the detail leaves three.
        if (screen is Screen.Detail) {
            screenStack.update { current ->
                current.take(targetIndex) + screen
            }
            viewModelScope.launch {
                // The scroll target is sent 20 ms after the stack update.
                delay(20)
                navigationChannel.send(PagerPane.Detail to targetIndex)
            }
            return
        }
        screenStack.update { current ->
            if (targetIndex >= current.size) {
                current.take(targetIndex) + screen
            } else {
                current.toMutableList().also { it[targetIndex] = screen }
            }
        }
        viewModelScope.launch {
            delay(20)
            navigationChannel.send(PagerPane.List to targetIndex)
        }
    }

    fun openLink(pageIndex: Int, url: String) {
        // Page kinds other than LIST and CONTENT are only logged and leave the stack unchanged.
        when (appDatabase.resolvePageType(url)) {
            PageType.LIST -> {
                openList(pageIndex, url, "")
            }

            PageType.CONTENT -> {
                // true marks the detail as opened by the user, which becomes its showImage flag.
                openDetail(pageIndex, url, true)
            }

            else -> {
                Logger.error { "(navigate) Invalid url: $url" }
            }
        }
    }

    fun openDetail(pageIndex: Int, url: String, userAction: Boolean) {
        val targetIndex = pageIndex + 1
        screenStack.update { current ->
            val kept = current.take(targetIndex)
            // The detail's own pageIndex is its real position, kept.size, which is lower than
            // targetIndex when the stack was shorter; the channel still gets targetIndex.
            kept + Screen.Detail(
                pageIndex = kept.size,
                url = url,
                showImage = userAction
            )
        }
        viewModelScope.launch {
            delay(20)
            navigationChannel.send(PagerPane.Detail to targetIndex)
        }
    }

    fun openList(pageIndex: Int, url: String, name: String) {
        val targetIndex = pageIndex + 1
        // Unlike in openDetail, the list's pageIndex is targetIndex even when the update below
        // appends it at a lower position.
        val screen = Screen.List(
            pageIndex = targetIndex,
            url = url,
            title = name
        )
        screenStack.update { current ->
            if (targetIndex >= current.size) {
                current.take(targetIndex) + screen
            } else {
                current.toMutableList().also { it[targetIndex] = screen }
            }
        }
        viewModelScope.launch {
            delay(20)
            navigationChannel.send(PagerPane.List to targetIndex)
        }
    }

    fun updateTitle(pageIndex: Int, title: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // TODO(lead): no store keeps a title per pager slot yet (ui-detail's article cache):
                // historyStore.updateTitle(pageIndex, title)
            }
        }
    }

    fun popTo(pageIndex: Int, url: String) {
        // Moving the index back by one makes openDetail put the article at pageIndex itself,
        // replacing that slot and dropping the screens after it.
        openDetail(pageIndex - 1, url, true)
    }

    fun loadComments(screens: List<Screen>) {
        // An empty list launches nothing; updateDetails also returns early when none of the
        // screens is a Detail.
        if (screens.isEmpty()) return
        viewModelScope.launch {
            updateDetails(screens)
        }
    }

    private suspend fun updateDetails(screens: List<Screen>) {
        val details = screens.filterIsInstance<Screen.Detail>()
        // The pageIndex values of the detail screens are the ids passed to the article loader.
        val ids = details.map { it.pageIndex }
        if (ids.isEmpty()) return
        val updated = articleLoader.loadDetailsByIds(ids)
        // The media the open pages use stay in the file cache.
        cacheManager.insertFiles(updated)
    }

    private suspend fun loadArticle(index: Int): ArticleDetail? {
        // Null when no article is found for the index; deleteArticle then does nothing.
        return articleLoader.fetchDetailCount(index)
    }

    fun viewArticle(article: ArticleActionParam) {
        // The loader is chosen from the article's URL; the fetched text goes to showDeferMessage
        // with an empty callback.
        val dataSource = appDatabase.getLoader(article.articleContent.url)
        showDeferMessage({ FetchStringCoroutine().fetchString(article, dataSource) }, {})
    }

    fun submitAction(action: CommentAction, method: suspend () -> Unit) {
        val dataSource = appDatabase.getLoader(action.article.url)
        // method becomes the callback passed to showDeferMessage.
        showDeferMessage({ SendOrFailCoroutine().sendOrFail(action, dataSource) }, method)
    }

    fun deleteArticle(itemIndex: Int) {
        viewModelScope.launch {
            try {
                val detail = loadArticle(itemIndex) ?: return@launch
                val dataSource = appDatabase.getLoader(detail.url)
                // The result's message is shown as a popup. Any exception is logged and shown with
                // an error prefix.
                val result = dataSource.fetchList(detail)
                showError(result.message)
            } catch (e: Exception) {
                Logger.error(e) { "(delete article) failed" }
                showError("[오류] ${e.message ?: ""}")
            }
        }
    }

    fun runAction(index: Int, sourceKey: String, user: User, request: MenuItem2) {
        val dataSource = appDatabase.getLoader(sourceKey)
        val resultType = request.resultType
        // resultType selects the handling; any other value does nothing.
        if (resultType == "result_type_message") {
            viewModelScope.launch {
                showDeferMessage({ RequestWithErrorCoroutine().requestWithError(sourceKey, user, request, dataSource) }, {})
            }
        } else if (resultType == "result_type_string") {
            viewModelScope.launch {
                val result = try {
                    withContext(Dispatchers.IO) {
                        // The request runs on the IO dispatcher. An exception shows its message,
                        // or "error" when it has none, and ends the coroutine.
                        RequestPassThroughCoroutine().requestPassThrough(sourceKey, user, request, dataSource)
                    }
                } catch (e: Exception) {
                    showError(e.message ?: "error")
                    return@launch
                }
                when (result) {
                    is SearchResults.Error -> showError(result.message)
                    SearchResults.Empty -> {}
                    is SearchResults.Item -> showError(result.message)
                    is SearchResults.OpenUrl -> {
                        // The list takes the user's name as its title, or the user id when the
                        // name is null, and opens one slot after index.
                        val name = result.user.name ?: result.user.id
                        openList(index, result.url, name)
                    }
                }
            }
        }
    }

    fun applyColorScheme(scheme: AppColorScheme) {
        viewModelScope.launch {
            themeStore.saveScheme(scheme)
        }
    }

    fun showDeferMessage(exception: suspend () -> String, callback: suspend () -> Unit) {
        viewModelScope.launch {
            // Both lambdas go to the top-level showDeferMessage together with this view model,
            // inside viewModelScope.
            showDeferMessage(this@ScreenStackViewModel, exception, callback)
        }
    }

    fun showError(throwable: String) {
        viewModelScope.launch {
            // Each text becomes an AppPopup.Message with an empty title in popupEvents.
            mutableEvents.emit(throwable)
        }
    }

    fun clearCache() {
        viewModelScope.launch {
            cacheManager.clear()
        }
    }

    fun updateReadPosition(pageIndex: Int, position: Int) {
        viewModelScope.launch {
            // TODO(lead): no store keeps a read position per pager slot yet (ui-detail's article cache):
            // historyStore.updatePosition(position, pageIndex)
        }
    }

    fun updatePagerSnapshot(pane: PagerPane, index: Int, page: Int) {
        pagerState.update { current ->
            val updated = copyWithPage(current, pane, index, page)
            // When copyWithPage yields an equal snapshot, the current instance is kept, so
            // collectors see no change.
            if (updated != current) updated else current
        }
    }

    fun updateScrollPosition(screen: Screen, position: ScrollPosition) {
        // Every entry that isSameScreen matches gets the position, and the entries keep their
        // order.
        screenStack.update { current ->
            current.map { existing ->
                if (isSameScreen(existing, screen)) {
                    existing.withScrollPosition(position)
                } else {
                    existing
                }
            }
        }
    }

    fun addMemo(memo: UserMemo.Remote) {
        viewModelScope.launch {
            // The single memo is wrapped in a list for saveMemos.
            remoteMemoRepository.saveMemos(listOf(memo))
        }
    }

    /**
     * Sets the list pane width after the divider was dragged; a width within a tenth of either
     * edge of maxWidth closes the split layout instead.
     */
    fun updateListPaneWidth(width: Int, maxWidth: Int) {
        viewModelScope.launch {
            edgeCheck(maxWidth, width, this@ScreenStackViewModel)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            val settings = settingsRepository.getCurrentSettings()
            val storedVersion = settings.checkedChangesVersionCode
            val currentVersion = localContextHolder.versionCode()
            // Changes are shown once per version: with a stored code of 40 and a current code of
            // 41, the text is shown and 41 is stored, so the next call returns here.
            if (currentVersion <= storedVersion) return@launch
            // When no changes text exists, the version is not stored, so later calls check again.
            val changesText = titleResolver.getChanges(currentVersion) ?: return@launch
            // Blank text is not shown, but the version is still marked as checked.
            if (changesText.trim().isNotEmpty()) {
                mutableEvents.emit(changesText)
            }
            settingsRepository.setCheckedChangesVersionCode(currentVersion)
        }
    }

    companion object
}
