package unnamed

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.User

/**
 * Base data source in which each optional operation returns a failure, empty or placeholder
 * result. requestLogin is the exception: it throws. Subclasses must implement fetchBatch,
 * fetchDetail, fetchSummary and sourceName. An override can still delegate to the default
 * through super.
 */
abstract class DefaultDataSource {
    open suspend fun loadTitle(key: String): UnsupportedResult {
        // Unsupported result carrying "Not implemented" and an empty value.
        return UnsupportedResult("Not implemented", params = emptyMap())
    }

    open suspend fun saveContent(content: Content): BooleanResult {
        // Reports failure through BooleanResult(false).
        return BooleanResult(false)
    }

    open suspend fun fetchPage(key: String, removeImage: AttachedFile, currentMap: Map<String, String>, fileList: List<FileSource>): ContentResult {
        // Placeholder file with empty strings; callers get a ContentResult, not null.
        return ContentResult(AttachedFile("", "", ""), params = emptyMap())
    }

    open suspend fun uploadContent(content: Content, file: AttachedFile, currentMap: Map<String, String>): ContentResult {
        return ContentResult(AttachedFile("", "", ""), params = emptyMap())
    }

    open suspend fun postComment(content: Content, comment: Comment, text: String, currentMap: Map<String, String>): ApiResult {
        return ApiResult(false, "Not implemented")
    }

    open suspend fun fetchFeed(param: ArticleActionParam): Any {
        return ApiResult(false, "Not implemented")
    }

    open suspend fun deleteItem(action: CommentAction): Any {
        return ApiResult(false, "Not implemented")
    }

    open suspend fun runListAction(param: ListActionParam): ActionResult {
        // Returns an error action rather than an ApiResult.
        return ActionResult.ErrorAction("Not implemented")
    }

    open suspend fun updateMemo(url: String, user: User, menuItem: MenuItem2): SearchResults {
        // Returns a SearchResults.Error, not an ApiResult, so callers must handle that type.
        return SearchResults.Error("Not implemented")
    }

    open suspend fun submitReport(key: String, title: String, content: String, currentMap: Map<String, String>, fileList: List<FileSource>): ApiResult {
        return ApiResult(false, "Not implemented")
    }

    open suspend fun reportContent(content: Content, text: String, currentMap: Map<String, String>): ApiResult {
        return ApiResult(false, "Not implemented")
    }

    open suspend fun blockUser(user: User, content: String, isBlock: Boolean, tokens: Map<String, String>): ApiResult {
        return ApiResult(false, "Not implemented")
    }

    open suspend fun searchItems(key: String, currentMap: Map<String, String>, newFileSource: FileSource, onProgress: LoadCallback, currentFileList: List<FileSource>): ContentResult {
        return ContentResult(AttachedFile("", "", ""), params = emptyMap())
    }

    open suspend fun fetchList(article: ArticleDetail): ApiResult {
        return ApiResult(false, "Not implemented")
    }

    open suspend fun loadContentPage(content: Content, currentMap: Map<String, String>, file: FileSource, onProgress: LoadCallback): ContentResult {
        return ContentResult(AttachedFile("", "", ""), params = emptyMap())
    }

    /**
     * -1 hides the user memo item in fetchUserProfile.
     */
    open val maxCount: Int
        get() = -1

    open suspend fun fetchMore(article: ArticleDetail): List<ArticleActionParam> {
        // Empty list, as returned by fetchComments and clearCache.
        return emptyList()
    }

    open suspend fun fetchComments(article: ArticleDetail, comment: Comment): List<CommentAction> {
        return emptyList()
    }

    open suspend fun fetchSuggestions(url: String): List<ListActionParam> {
        // Always offers two actions, open_in_browser and clear_session, each carrying url as its
        // parameter.
        return listOf(ListActionParam("로그인", "open_in_browser", url), ListActionParam("로그아웃", "clear_session", url))
    }

    open suspend fun clearCache(): List<String> {
        return emptyList()
    }

    /**
     * Ignores type and keyword, and returns url unchanged.
     */
    open fun normalizeKey(url: String, type: Int, keyword: String): String {
        return url
    }

    open suspend fun fetchUserProfile(user: User): List<MenuItem2> {
        val arrayList = ArrayList<MenuItem2>()
        // The memo item needs maxCount >= 0 and a non-empty user id. The base maxCount
        // returns -1, so the item appears only when a subclass overrides it. Example: 0 with id
        // "42" gives one item.
        if (maxCount > -1 && user.id.length > 0) {
            arrayList.add(MenuItem2("회원 메모", "user_memo", "result_type_none"))
        }
        return arrayList
    }

    open suspend fun checkSession(): Boolean {
        // Reports no active session.
        return false
    }

    /** What the site tells about a user, as label and value pairs (the author-info sheet). */
    open suspend fun requestLogin(userId: String, referer: String): List<Pair<String, String>> {
        // Unlike the other defaults, this throws IllegalStateException instead of returning a
        // failure result.
        throw IllegalStateException("Not implemented")
    }

    open suspend fun logout() {
    }

    open suspend fun editComment(content: Content, comment: Comment, text: String, currentMap: Map<String, String>): ApiResult {
        return ApiResult(false, "Not implemented")
    }

    abstract suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult

    abstract suspend fun fetchDetail(url: String): ArticleDetail

    abstract suspend fun fetchSummary(url: String): ArticleListPage

    abstract val sourceName: String
}
