/*
 * Lets the UI check a URL and save a page. validate publishes its progress through uiState, going
 * from Loading to either Success or Error. addUser builds a PageDraft and saves it with
 * openFavorite in viewModelScope. Both paths normalize the URL first. validate then resolves the
 * page type and, for LIST pages only, fetches a summary on ioDispatcher to confirm that the page
 * parses.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UrlViewModel(
    private val repository: RepositoryFactory,
    private val userApi: FavoriteRepository2,
    private val accountStore: ErrorCallback,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    /**
     * State starts as Idle and only this class writes it. Observers read it through the read-only
     * uiState view.
     */
    private val _uiState = MutableStateFlow<UrlState>(UrlState.Idle)
    val uiState: StateFlow<UrlState> = _uiState.asStateFlow()

    fun addUser(header: String, url: String, name: String) {
        // url must normalize to a non-null value. Otherwise !! throws NullPointerException before
        // any draft is built or saved.
        val repUrl = repository.normalizeUrl(url)!!
        val pageType = repository.getLoader(repUrl)
        Logger.e {
            "(addUserUrl) header: $header, domainName: ${pageType.sourceName}, url: $repUrl, name: $name"
        }
        val user = PageDraft(
            pageName = name,
            domainName = pageType.sourceName,
            url = repUrl
        )
        viewModelScope.launch {
            userApi.openFavorite(header, user)
        }
    }

    fun validate(url: String) {

        // Each call starts its own coroutine and none cancels earlier ones, so when calls overlap,
        // the state written last wins.
        viewModelScope.launch {
            // Loading is published before any check, so even an invalid URL shows Loading before
            // it turns into Error.
            _uiState.value = UrlState.Loading

            val repUrl = repository.normalizeUrl(url)
            if (repUrl == null) {
                _uiState.value = UrlState.Error("잘못된 url")
                return@launch
            }

            // A failing resolvePageType is logged and reported, then treated as UNKNOWN, which ends in
            // Error below.
            val type = try {
                repository.resolvePageType(repUrl)
            } catch (e: Exception) {
                Logger.w(e) {
                    "(validate) url: $repUrl -> getPageType failed: ${e.message}"
                }
                accountStore.failure(
                    IllegalStateException("(validate) url: $url, repUrl: $repUrl -> getPageType failed: ${e.message}")
                )
                PageType.UNKNOWN
            }

            Logger.e { "(validate) url: $repUrl -> type: $type" }

            when (type) {
                PageType.LIST -> {
                    // Any exception from getLoader or fetchSummary ends in the same Error state.
                    try {
                        val pageType = repository.getLoader(repUrl)
                        // fetchSummary runs on ioDispatcher, which is Dispatchers.IO unless another
                        // dispatcher is injected.
                        val result = withContext(ioDispatcher) {
                            pageType.fetchSummary(repUrl)
                        }
                        // An empty article list counts as a parse failure. A missing board title
                        // falls back to a fixed name.
                        if (!result.articles.isEmpty()) {
                            _uiState.value = UrlState.Success(
                                url,
                                result.boardInfo.title ?: "게시판 이름"
                            )
                        } else {
                            _uiState.value = UrlState.Error("파싱 실패")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        _uiState.value = UrlState.Error("파싱 실패")
                    }
                }

                else -> {
                    // Every type other than LIST ends here, including UNKNOWN from a failed
                    // lookup.
                    _uiState.value = UrlState.Error("파싱 실패")
                }
            }
        }
    }
}
