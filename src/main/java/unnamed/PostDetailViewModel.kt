package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.BookmarkData
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.PostElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Screen state for one post. uiState merges the article content with two error channels. loadState
 * holds failures from the initial sync and from sending a comment, and it replaces the whole
 * screen with Error. errorState holds failures from page loads, and it travels inside Success so
 * the article stays visible.
 */
class PostDetailViewModel(
    private val postId: Int,
    private val url: String,
    private val cacheEnabled: Boolean,
    private val urlValidator: RepositoryFactory,
    settings: UserSettings,
    private val authChecker: ContentSyncer,
    private val commentSender: CommentSubmitter,
    private val commentPager: PageLoader,
    private val ratingSource: ContentLoader,
    settingsRepository: SettingsRepository,
    entitlementRepository: FlowSource,
    private val bookmarkRepository: ArticleRepository,
    private val shareHandler: FetchTwitterOEmbed,
    private val postRepository: CommentRepository,
    private val linkStore: LinkCache,
): ViewModel() {
    /**
     * The loader is resolved once from the url at construction; every comment menu, profile and
     * comment list call goes through it.
     */
    private val commentMapper: DefaultDataSource = urlValidator.getLoader(url)

    private val updatesFlow = settingsRepository.settingsFlow
        .map { it.useEdgeScreen }
        .distinctUntilChanged()

    /**
     * Reports loading while either the comment pager or the rating source is busy, so both
     * page-load paths drive the same isLoading flag.
     */
    private val combinedFlow =
        combine(commentPager.isLoading(), ratingSource.isLoading) { first, second -> first || second }

    /**
     * Cleared at the start of each load and each comment send. A non-null value here takes
     * priority over any content in uiState.
     */
    private val loadState = MutableStateFlow<Throwable?>(null)

    /**
     * Set by refresh, reloadPost and failed page loads in loadPostData. It is shown alongside the
     * content as Success.state rather than replacing it.
     */
    private val errorState = MutableStateFlow<Throwable?>(null)

    @Suppress("UNCHECKED_CAST")
    private val userState = entitlementRepository.flow() as Flow<EntitlementState>

    /**
     * Only refresh uses this mutex, through tryLock. A refresh that arrives while one is running
     * is dropped, not queued.
     */
    private val refreshMutex = Mutex()

    /**
     * WhileSubscribed(5000) keeps the repository flow alive for five seconds after the last
     * collector leaves. The value is null until the first emission.
     */
    private val bookmarkState = bookmarkRepository.observeByKey(url)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Emits null until observeArticle has a stored article for postId. That null lets uiState stay
     * at Loading.
     */
    private val contentFlow = combine(
        settings.observeArticle(postId),
        combinedFlow,
        errorState,
        userState
    ) { item, loading, state, entitlement ->
        if (item == null) return@combine null
        Result2.Success(
            element = item,
            isLoading = loading,
            state = state,
            isPromo = when (entitlement) {
                EntitlementState.PremiumUnknown -> false
                is EntitlementState.PremiumTrue -> !entitlement.isActive
            }
        )
    }

    private val uiState = combine(contentFlow, loadState) { result, err ->
        when {
            err != null -> Result2.Error(err)
            result != null -> result
            else -> Result2.Loading
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Result2.Loading)

    val distinctUpdates: Flow<Boolean>
        get() = updatesFlow

    /** The user's settings the detail screen draws with. */
    val settings: Flow<Settings> = settingsRepository.settingsFlow

    val combinedState: StateFlow<Result2>
        get() = uiState

    val bookmarkStateFlow: StateFlow<BookmarkData?>
        get() = bookmarkState

    /**
     * The load is skipped in one case only: a stored record exists, its url normalizes to the same
     * value as url, and cacheEnabled is false. Every other case calls loadPostData.
     */
    init {
        viewModelScope.launch {
            if (!checkPostValidity() && !cacheEnabled) {
                Logger.e { "(init) url: $url (cached)" }
            } else {
                Logger.e { "(init) url: $url (fetch)" }
                loadPostData()
            }
        }
    }

    suspend fun fetchPost(): Any? {
        return postRepository.loadDetailMeta(postId)
    }

    suspend fun fetchPostRecord(): ArticleDetail? {
        return postRepository.fetchDetailCount(postId)
    }

    suspend fun fetchPostByUrl(contentId: String): String? {
        return postRepository.loadDetail(postId, contentId)
    }

    suspend fun submitComment(author: Author): List<MenuItem2> {
        return commentMapper.fetchUserProfile(CommentMapper.fromAuthor(author))
    }

    /**
     * Runs the same sync-then-first-page sequence as init, for example on a retry.
     */
    fun fetchDetails() {
        viewModelScope.launch { loadPostData() }
    }

    /**
     * Returns an empty list when no detail record is stored for postId.
     */
    suspend fun loadComments(): List<ArticleActionParam> {
        val info = postRepository.fetchDetailCount(postId) ?: return emptyList()
        return commentMapper.fetchMore(info).toList()
    }

    suspend fun loadCommentMenu(item: CommentItem): List<CommentAction> {
        // Block items have no menu. Any subtype other than BlockItem and NormalItem throws.
        if (item is CommentItem.BlockItem) return emptyList()
        if (item !is CommentItem.NormalItem) throw NoWhenBranchMatchedException()
        val page = postRepository.fetchDetailCount(postId)
        val comment = postRepository.saveDetailBody(postId, item.id)
        // An empty menu results when either the page record or the comment is missing.
        return if (page == null || comment == null) emptyList()
        else commentMapper.fetchComments(page, comment).toList().also { list ->
            Logger.e { "(getCommentMenu) id: ${comment.id}, size: ${list.size}" }
        }
    }

    /**
     * Both error channels are cleared first. A failed submit, including a null request.detail,
     * lands in loadState and turns the screen into Error.
     */
    fun sendComment(request: CommentRequest) {
        viewModelScope.launch {
            loadState.value = null
            errorState.value = null
            try {
                commentSender.submit(postId, request.detail!!)
            } catch (e: Exception) {
                loadState.value = e
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Skip when another page load is still running
            if (!refreshMutex.tryLock()) return@launch
            try {
                // The early returns inside try still pass through finally, so the lock is
                // released.
                val record = postRepository.fetchDetailCount(postId) ?: return@launch
                val body = postRepository.deleteDetailCache(postId) ?: return@launch
                // Loads the page after the stored one only when the stored body reports more
                // pages. For example, page 3 with hasMore leads to loading page 4.
                if (body.hasMore) {
                    commentPager.loadPage(postId, body.page + 1, record)
                }
            } catch (e: Exception) {
                errorState.value = e
            } finally {
                refreshMutex.unlock()
            }
        }
    }

    fun saveBookmark(entry: BookmarkData) {
        viewModelScope.launch {
            bookmarkRepository.saveArticle(entry)
        }
    }

    fun deleteBookmark(bookmark: BookmarkData) {
        viewModelScope.launch {
            bookmarkRepository.deleteArticle(bookmark.id)
        }
    }

    fun shareToTwitter(embed: PostElement.TwitterOEmbed, force: Boolean) {
        viewModelScope.launch {
            Logger.e { "(requestTwitter) url: ${embed.url}" }
            // shareHandler is called through its invoke operator, with force passed along
            // unchanged.
            shareHandler(embed, force)
        }
    }

    fun openLink(item: CommentItem) {
        viewModelScope.launch {
            when (item) {
                is CommentItem.BlockItem -> return@launch
                is CommentItem.NormalItem -> {
                    // Copies the stored comment as plain text to the clipboard. Nothing happens
                    // when the comment is not stored.
                    val cachedPost = postRepository.loadDetail(postId, item.id)
                    if (cachedPost != null) {
                        linkStore.copyToClipboard(toPlainText(cachedPost))
                    }
                }
            }
        }
    }

    fun submitVote(video: PostElement.Video) {
        viewModelScope.launch {
            postRepository.deleteExpiredDetails(video)
        }
    }

    fun reloadPost() {
        viewModelScope.launch {
            try {
                errorState.value = null
                val record = postRepository.fetchDetailCount(postId) ?: return@launch
                val body = postRepository.deleteDetailCache(postId)
                // Reloads the stored page through ratingSource, or page 1 when no body is stored.
                // While that runs, ratingSource's loading state sets isLoading through
                // combinedFlow.
                if (body != null) {
                    ratingSource.loadAndStore(postId, body.page, record)
                } else {
                    ratingSource.loadAndStore(postId, 1, record)
                }
            } catch (e: Exception) {
                errorState.value = e
            }
        }
    }

    private suspend fun loadPostData() {
        loadState.value = null
        errorState.value = null
        // A throw from syncContent is a full-screen error, while a throw from the page load only
        // sets errorState.
        val error = try {
            authChecker.syncContent(postId, url)
        } catch (e: Exception) {
            loadState.value = e
            return
        }
        // A false result from syncContent ends the load without fetching comments.
        if (!error) return
        try {
            val post = postRepository.fetchDetailCount(postId) ?: return
            commentPager.loadPage(postId, 1, post)
        } catch (e: Exception) {
            errorState.value = e
        }
    }

    private suspend fun checkPostValidity(): Boolean {
        // Reports true when no record is stored, so the post is then always loaded.
        val record = postRepository.fetchDetailCount(postId) ?: return true
        return isChanged(url, record.url, urlValidator::normalizeUrl)

    }

    companion object {
        // True when either value maps to null or the mapped values differ
        fun isChanged(left: String, right: String?, map: (String) -> String?): Boolean {
            val mappedLeft = map(left)
            val mappedRight = if (right != null) map(right) else null
            return mappedLeft == null || mappedRight == null || mappedLeft != mappedRight
        }
    }
}
