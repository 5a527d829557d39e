/*
 * Fetches and parses the board pages of one community site. It turns the site's HTML, XML and JSON
 * replies into the app's list, article, comment and user models, and sends its write requests:
 * posting and deleting articles and comments, votes, scraps and attachment uploads. Network
 * methods pair an HTTP call inherited from HttpLoader with ksoup selectors on the reply.
 * fetchDetail stores the comment-form values and the scrap and delete URLs in the article's
 * extras, and fetchBatch, submitCommentImpl, deleteComment, likeComment, scrapArticle and
 * fetchList read them back later. Member-only actions are offered only while checkSession finds
 * the login cookie in the shared CacheStore2, and attachment calls rely on codes or an sid
 * returned by earlier requests.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.ListPageCategory as ListCategory
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.SlrclubCommentResponse

import io.ktor.http.ParametersBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.parameters

import kotlinx.serialization.json.Json

import unnamed.ActionResult
import unnamed.ApiResult
import unnamed.Article
import unnamed.ArticleActionParam
import unnamed.ArticleDetail
import unnamed.ArticleType
import unnamed.AttachedFile
import unnamed.BoardInfo
import unnamed.BooleanResult
import unnamed.CacheStore2
import unnamed.SelectField
import unnamed.CommentAction
import unnamed.ContentResult
import unnamed.DbUserMapper
import unnamed.FileSource
import com.fleeksoft.ksoup.nodes.Element as HtmlElement
import com.fleeksoft.ksoup.Ksoup as HtmlParser
import io.ktor.client.HttpClient as HttpClientProvider
import unnamed.HtmlUtils
import unnamed.LoadCallback
import unnamed.Logger
import unnamed.MenuItem2
import unnamed.NumberFormatter
import unnamed.PageType
import unnamed.ParserConfigContainer
import com.fleeksoft.ksoup.parser.Parser as ParserType
import unnamed.RestrictedContentException
import unnamed.SearchResults
import unnamed.UnsupportedResult
import unnamed.findGroupOrDefault
import unnamed.getOrEmpty
import unnamed.inputValues
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectHtml
import unnamed.selectInt
import unnamed.selectText
import unnamed.unescapeHtml
import unnamed.urlEncode

/**
 * Loader for the SLR Club community boards.
 */
class SlrclubLoader(
    httpClient: HttpClientProvider,
    parserConfig: ParserConfigContainer,
    private val store: CacheStore2,
    private val json: Json,
) : HttpLoader(httpClient, parserConfig) {

    companion object {
        /**
         * Parsed once when the companion object is initialised; a failed parse would throw there.
         * The cookie checks in checkSession and logout are keyed on this URL.
         */
        private val HOME_URL = Url("https://www.slrclub.com")
        /**
         * Removes opening and closing span tags with any attributes; fetchBatch applies it to the
         * names of comments whose uid is "s".
         */
        private val STRIP_SPAN_REGEX = Regex("</?span[^>]*>")
        /**
         * Matches <br>, </br>, <br/> and <br />, so comment bodies lose their own breaks before
         * newlines are turned into <br /> tags.
         */
        private val LINE_BREAK_REGEX = Regex("</?br\\s*/?>")
        /**
         * Captures the digits and commas after the label, e.g. "조회 1,234" yields "1,234";
         * RECOMMEND_COUNT_REGEX does the same for its own label.
         */
        private val VIEW_COUNT_REGEX = Regex("조회 ([\\d,]+)")
        private val RECOMMEND_COUNT_REGEX = Regex("추천 ([\\d,]+)")

        fun getPageType(url: Url): PageType {
            if (url.host == "www.slrclub.com") {
                if ((url.parameters["no"] ?: "").isNotEmpty()) {
                    return PageType.CONTENT
                }
                if (url.toString().endsWith("slrapp.php")) {
                    return PageType.UNKNOWN
                }
                return PageType.LIST
            }
            if (url.segments.size > 2) {
                if (url.segments[2].parseIntOrDefault() > 0) {
                    return PageType.CONTENT
                }
                return PageType.LIST
            }
            if (url.segments.size > 1) {
                return PageType.LIST
            }
            return PageType.UNKNOWN
        }

        /**
         * Maps a mobile article url to the desktop one and a desktop list url to the mobile one.
         */
        fun convertUrl(original: String, url: Url): String {
            // Each branch tests one path shape; a URL that matches none of them comes back
            // unchanged as original.
            val host = url.host
            val isMobile = host == "m.slrclub.com"
            var no = ""
            if (isMobile) {
                // Four segments such as /v/free/x/123 take the article number from the fourth, and
                // three segments such as /v/free/123 take it from the third; both lead to the
                // desktop vx2.php view.
                if (url.segments.size == 4 && url.segments[0] == "v") {
                    return "https://www.slrclub.com/bbs/vx2.php?id=" + url.segments[1] + "&no=" + url.segments[3]
                }
                if (url.segments.size == 3) {
                    if (url.segments[0] == "v") {
                        return "https://www.slrclub.com/bbs/vx2.php?id=" + url.segments[1] + "&no=" + url.segments[2]
                    }
                } else if (url.segments.size == 2) {
                    // A two-segment mobile path carries board and article in the query instead.
                    // Both id and no must be non-empty to build the zboard.php link; otherwise the
                    // original is returned.
                    val id = url.parameters["id"] ?: ""
                    if (id.isNotEmpty()) {
                        no = url.parameters["no"] ?: ""
                        if (no.isNotEmpty()) {
                            return "https://www.slrclub.com/bbs/zboard.php?id=$id&no=$no"
                        }
                    }
                    return original
                }
            } else if (host == "www.slrclub.com" && url.segments.size > 1) {
                if (url.segments[1] == "zboard.php") {
                    val id = url.parameters["id"]
                    val articleNo = url.parameters["no"]
                    if (articleNo.isNullOrEmpty()) {
                        return "https://m.slrclub.com/l/$id"
                    }
                }
                if (url.segments.contains("search")) {
                    val id = url.parameters["id"]
                    if (!id.isNullOrEmpty()) {
                        return URLBuilder(
                            protocol = url.protocol,
                            host = "m.slrclub.com",
                            pathSegments = listOf("l", id, ""),
                            parameters = parameters {
                                appendAll(url.parameters)
                                remove("id")
                                remove("page")
                            },
                        ).buildString()
                    }
                }
            }
            return original
        }
    }

    /**
     * Captures the first quoted argument of window.open, which fetchDetail turns into the scrap
     * URL.
     */
    private val windowOpenRegex = Regex("window\\.open\\('([^'\\s]+)'")
    /**
     * Detects the report button on moderated articles; fetchDetail only tests whether it matches,
     * to set hasReport.
     */
    private val showReportRegex = Regex("onclick=\"showreport\\('([^'\\s]+)'")

    override fun normalizeKey(url: String, type: Int, query: String): String {
        val u = parseUrl(url)!!
        val id = u.segments[1]
        return URLBuilder(
            protocol = u.protocol,
            host = u.host,
            pathSegments = listOf("l", id, ""),
            parameters = parameters { buildSearchParams(type, query, this) },
        ).buildString()
    }

    override val sourceName: String = "SLRCLUB"

    /**
     * Types 0, 1 and 2 follow the order of clearCache (제목, 내용, 이름). Any other type adds no
     * setsearch, but the keyword is still appended.
     */
    private fun buildSearchParams(type: Int, query: String, builder: ParametersBuilder) {
        when (type) {
            0 -> builder.append("setsearch", "subject")
            1 -> builder.append("setsearch", "content")
            2 -> builder.append("setsearch", "name")
        }
        builder.append("keyword", query)
    }

    override val maxCount: Int
        get() = 1

    /**
     * Posts the message as a top-level comment, the same request as postComment without a parent.
     */
    override suspend fun reportContent(content: Content, message: String, params: Map<String, String>): ApiResult {
        return submitCommentImpl(content, message, params)
    }

    /**
     * Sends a reply: the same request as reportContent, plus a parent field holding the replied-to
     * comment's id.
     */
    override suspend fun postComment(content: Content, comment: Comment, message: String, params: Map<String, String>): ApiResult {
        return submitCommentImpl(content, message, params, comment)
    }

    /**
     * cmrno is read as a decimal number and sent in decimal, the same number the other requests
     * send. A missing or unparsable value sends "0".
     */
    suspend fun submitCommentImpl(
        content: Content,
        message: String,
        params: Map<String, String>,
        comment: Comment? = null,
    ): ApiResult {
        // Board id, category and article number come from the extras that fetchDetail filled from
        // the comment form. Without them, id is sent empty and category as "0".
        val extras = content.extras
        val category = getOrDefault(extras, "category", "0")
        val commentNo = getOrDefault(content.extras, "cmrno", "").toIntOrNull()
        // ck is included only when the caller's params carry a non-empty sq value.
        val ck = params.getOrEmpty("sq")
        val encoded = urlEncode(message)
        // The spread operators add the parent and ck pairs only when present, so the order is id,
        // no, category, optional parent, optional ck, memo. Any + in the encoded message becomes
        // %20, so a space encoded as + is sent as %20.
        val data = mapOf(
            "id" to getOrDefault(content.extras, "bbsid", ""),
            "no" to (commentNo?.toString() ?: "0"),
            "category" to category,
            *(if (comment != null) arrayOf("parent" to getCommentId(comment)) else arrayOf<Pair<String, String>>()),
            *(if (ck.isNotEmpty()) arrayOf("ck" to ck) else arrayOf<Pair<String, String>>()),
            "memo" to Regex("\\+").replace(encoded, "%20"),
        )
        Logger.d("[submitCommentImpl] params: $data")
        val resp = post("https://www.slrclub.com/bbs/comment_ok.php", data, content.url)
        Logger.d("[submitCommentImpl] response: ${resp.body}")
        // Success is judged by status code alone: any 200 reply counts as done whatever its body,
        // and other codes return the body as the message.
        if (resp.code == 200) {
            return ApiResult(true, "완료")
        }
        return ApiResult(false, resp.body)
    }

    /**
     * Makes two requests to the article upload endpoint. The check request yields the quota from
     * the CONFIG element's cnt, maxcnt and cmaxstr; for example 2, 10 and 5MB give "2/10개 업로드 가능.
     * 개당 5MB". loadAttachedFiles then lists the current files. Without a CONFIG element the
     * message is empty. param must hold the code, for example in the map loadTitle builds.
     */
    suspend fun updateArticleFileState(url: String, param: Map<String, String>): ContentResult {
        val params0 = mapOf(
            "upmode" to "check",
            "code" to param.getOrEmpty("code")
        )
        Logger.d("(updateArticleFileState) $params0")
        val resp = post("https://www.slrclub.com/file/art", params0, url)
        Logger.d("--> (response) ${resp.body}")
        val doc = HtmlParser.parse(resp.body, ParserType.xmlParser(), "https://www.slrclub.com/file/art")
        val config = doc.select("CONFIG").first()
        var statusString = ""
        if (config != null) {
            val cnt = config.attr("cnt")
            val maxcnt = config.attr("maxcnt")
            val cmaxstr = config.attr("cmaxstr")
            statusString = "$cnt/${maxcnt}개 업로드 가능. 개당 $cmaxstr"
        }
        val newFiles = loadAttachedFiles(url, param)
        return ContentResult(null, newFiles, statusString, emptyMap())
    }

    suspend fun loadAttachedFiles(url: String, param: Map<String, String>): List<AttachedFile> {
        val data = mapOf("upmode" to "state", "code" to param.getOrEmpty("code"))
        Logger.d("(loadAttachedFiles) $data")
        val resp = post("https://www.slrclub.com/file/art", data, url)
        Logger.d("--> (response) ${resp.body}")
        val files = HtmlParser.parse(resp.body, ParserType.xmlParser(), "https://www.slrclub.com/file/art").select("upfile")
        // Returns an empty list when the response has no upfile elements. The identifier keeps
        // "seq", which fetchPage sends back.
        return files.map { file ->
            val fileUrl = "https://media.slrclub.com/" + file.attr("dir") + "/" + file.attr("file")
            AttachedFile(
                fileUrl,
                "<img src=\"$fileUrl\" />",
                file.attr("file"),
                mapOf(
                    "no" to file.attr("no"),
                    "seq" to file.attr("seq"),
                    "dir" to file.attr("dir"),
                    "file" to file.attr("file")
                )
            )
        }.toList()
    }

    /**
     * Removes one article attachment. It posts upmode=remove with the code from params and the seq
     * that loadAttachedFiles stored on the file. It then returns the refreshed quota and file list
     * from updateArticleFileState. The remove reply itself is only logged.
     */
    override suspend fun fetchPage(
        url: String,
        file: AttachedFile,
        params: Map<String, String>,
        files: List<FileSource>
    ): ContentResult {
        val data = mapOf(
            "upmode" to "remove",
            "code" to params.getOrEmpty("code"),
            "seq" to file.extras.getOrEmpty("seq")
        )
        Logger.d("(removeArticleFile) $data")
        val resp = post("https://www.slrclub.com/file/art", data, url)
        Logger.d("--> (response) ${resp.body}")
        return updateArticleFileState(url, params)
    }

    /**
     * Starts a comment-attachment session. The check request to the comment upload endpoint
     * returns an sid in its CONFIG element, and success means a non-empty sid came back. tos and
     * bbsid come from the article extras, and the sid field is sent as the literal text "null".
     */
    override suspend fun saveContent(content: Content): BooleanResult {
        val params1 = mapOf(
            "upmode" to "check",
            "tos" to content.extras.getOrEmpty("tos"),
            "sid" to "null",
            "bbsid" to content.extras.getOrEmpty("bbsid")
        )
        Logger.d("(updateCommentFileState) $params1")
        val resp = post("https://www.slrclub.com/file/cmt", params1, content.url)
        Logger.d("--> (response) ${resp.body}")
        val doc = HtmlParser.parse(resp.body, ParserType.xmlParser(), "https://www.slrclub.com/file/cmt")
        // The sid from this response is what uploadContent and loadContentPage read from their
        // parameter map.
        val sid = doc.select("CONFIG").first()?.attr("sid")
        val result = LinkedHashMap<String, String>()
        if (sid != null) {
            result["sid"] = sid
        }
        // The map holds sid whenever the attribute existed, so an empty sid is stored but the
        // result is false.
        return BooleanResult(!sid.isNullOrEmpty(), result)
    }

    /**
     * Article actions are offered only while logged in: scrap when canReply is set (fetchDetail
     * sets it when a scrap link was found) and like when canLike is set. fetchFeed handles both
     * action names.
     */
    override suspend fun fetchMore(article: ArticleDetail): List<ArticleActionParam> {
        val gen = ArrayList<ArticleActionParam>()
        if (checkSession()) {
            if (article.canReply) {
                gen.add(ArticleActionParam("스크랩", "scrap", article, emptyMap<String, String>(), null))
            }
            if (article.canLike) {
                gen.add(ArticleActionParam("추천", "like", article, emptyMap<String, String>(), null))
            }
        }
        return gen
    }

    /**
     * Builds the comment menu from the flags fetchBatch set, and only while logged in. deleteItem
     * handles like and delete and passes every other action, reply and modify included, to the
     * superclass.
     */
    override suspend fun fetchComments(article: ArticleDetail, comment: Comment): List<CommentAction> {
        val actions = ArrayList<CommentAction>()
        if (checkSession()) {
            if (comment.canReply) {
                actions.add(CommentAction("대댓글 달기", "reply", article, comment))
            }
            if (comment.canLike) {
                actions.add(CommentAction("댓글 추천", "like", article, comment))
            }
            if (comment.canDelete) {
                actions.add(CommentAction("댓글 삭제", "delete", article, comment))
            }
            if (comment.canModify) {
                actions.add(CommentAction("댓글 수정", "modify", article, comment))
            }
        }
        return actions
    }

    /**
     * Removes a comment attachment. seq is the sq value loadContentPage stored on the uploaded
     * file, and sid is the one saveContent returned, passed in param. A remove element in the XML
     * reply means success, and the removed file is returned with an empty list. Otherwise error
     * throws with the MSG text, or with the whole body when MSG is empty.
     */
    override suspend fun uploadContent(content: Content, selected: AttachedFile, param: Map<String, String>): ContentResult {
        val params2 = mapOf(
            "upmode" to "remove",
            "seq" to selected.extras.getOrEmpty("sq"),
            "tos" to content.extras.getOrEmpty("tos"),
            "sid" to param.getOrEmpty("sid"),
            "bbsid" to content.extras.getOrEmpty("bbsid")
        )
        Logger.d("(removeCommentFile) $params2")
        val resp = post("https://www.slrclub.com/file/cmt", params2, content.url)
        Logger.d("--> (response) ${resp.body}")
        val doc = HtmlParser.parse(resp.body, ParserType.xmlParser(), "https://www.slrclub.com/file/cmt")
        if (doc.select("remove").first() != null) {
            return ContentResult(selected, emptyList(), params = emptyMap())
        }
        val errors = doc.selectText("MSG")
        if (errors.isNotEmpty()) {
            error(errors)
        }
        error("[오류] ${resp.body}")
    }

    /**
     * Both handled actions need the article's extras and URL, so the ArticleDetail carried by the
     * action is passed along with the comment.
     */
    override suspend fun deleteItem(ply: CommentAction): Any {
        val action = ply.action
        if (action == "like") {
            return likeComment(ply.article, ply.comment)
        }
        if (action == "delete") {
            return deleteComment(ply.article, ply.comment)
        }
        return super.deleteItem(ply)
    }

    /**
     * These URLs are the ones fetchSuggestions offers, and fetchSummary sends each of them to its
     * own parser by file name.
     */
    override suspend fun runListAction(request: ListActionParam): ActionResult {
        val action = request.action
        if (action == "list_my_articles") {
            return ActionResult.OpenList("https://www.slrclub.com/mypage/myarticle.php", "내 글 보기")
        }
        if (action == "list_my_comments") {
            return ActionResult.OpenList("https://www.slrclub.com/mypage/mycomment.php", "내 댓글 보기")
        }
        if (action == "list_scrap") {
            return ActionResult.OpenList("https://www.slrclub.com/mypage/myscrap_list.php", "스크랩 보기")
        }
        return super.runListAction(request)
    }

    /**
     * The superclass entries come first. The three member pages are appended only while logged in,
     * and their action names are the ones runListAction maps to URLs.
     */
    override suspend fun fetchSuggestions(query: String): List<ListActionParam> {
        val lines = super.fetchSuggestions(query).toMutableList()
        if (checkSession()) {
            lines.add(ListActionParam("스크랩 보기", "list_scrap", query))
            lines.add(ListActionParam("내 글 보기", "list_my_articles", query))
            lines.add(ListActionParam("내 댓글 보기", "list_my_comments", query))
        }
        return lines
    }

    /**
     * Both entries are added only while logged in; updateMemo handles search_article.
     */
    override suspend fun fetchUserProfile(user: User): List<MenuItem2> {
        val menus = super.fetchUserProfile(user).toMutableList()
        if (checkSession()) {
            menus.add(MenuItem2("회원정보 보기", "user_info", "result_type_none"))
            menus.add(MenuItem2("아이디로 검색", "search_article", "result_type_string"))
        }
        return menus
    }

    override suspend fun clearCache(): List<String> {
        return listOf("제목", "내용", "이름")
    }

    override suspend fun updateMemo(url: String, user: User, menu: MenuItem2): SearchResults {
        if (menu.action == "search_article") {
            val parsedU = parseUrl(url)!!
            val host = parsedU.host
            // The board id is read from the id parameter on the desktop host and from the second
            // path segment on the mobile host. Any other host, or a desktop URL without id,
            // returns an error instead of a URL.
            val docId = if (host == "www.slrclub.com") {
                parsedU.parameters["id"] ?: return SearchResults.Error("Invalid url")
            } else if (host == "m.slrclub.com") {
                parsedU.segments[1]
            } else {
                return SearchResults.Error("Invalid url")
            }
            // user.id is inserted as it is, without URL encoding.
            val url1 = "https://m.slrclub.com/l/$docId/?sid=on&sid1=${user.id}&" +
                "sn=off&ss=off&sc=off&setsearch=sid&keyword=${user.id}"
            Logger.d("(${menu.action}) $url1")
            return SearchResults.OpenUrl(user, url1)
        }
        return super.updateMemo(url, user, menu)
    }

    /**
     * Posts an article to posting.php. id, no, category, mode and tracknum come from params, such
     * as the map loadTitle builds from the write form. use_html is fixed at 1, and newlines in
     * memo become <br/>.
     */
    override suspend fun submitReport(
        url: String,
        subject: String,
        memo: String,
        params: Map<String, String>,
        files: List<FileSource>
    ): ApiResult {
        val data = mapOf(
            "id" to params.getOrEmpty("id"),
            "no" to params.getOrEmpty("no"),
            "category" to params.getOrEmpty("category"),
            "mode" to params.getOrEmpty("mode"),
            "use_html" to "1",
            "subject" to subject,
            "memo" to memo.replace("\n", "<br/>"),
            "tracknum" to params.getOrEmpty("tracknum")
        )
        Logger.d("[submitArticle] (submit data) $data")
        val resp = post("https://www.slrclub.com/bbs/posting.php", data, url)
        Logger.d("--> (response) ${resp.body}")
        // The reply is judged by its content: a body containing window.location.href counts as
        // success. The body is returned in either case.
        return ApiResult(resp.body.indexOf("window.location.href") > -1, resp.body)
    }

    /**
     * Deletes an article in two steps. It loads the delete_url page that fetchDetail stored and
     * copies every named hidden input of the form named delete. It then posts them, with x and y
     * added, to remove_confirm.php. Success again means window.location.href appears in the reply.
     */
    override suspend fun fetchList(article: ArticleDetail): ApiResult {
        val deleteUrl = article.extras.getOrEmpty("delete_url")
        val resp = get(deleteUrl, article.url)
        val html = resp.body
        val doc = HtmlParser.parse(html, deleteUrl)
        val data = LinkedHashMap<String, String>()
        for (input in doc.select("form[name=delete] > input[type=hidden]")) {
            val name = input.attr("name")
            val value = input.attr("value")
            if (name.isNotEmpty()) {
                data[name] = value
            }
        }
        data["x"] = "19"
        data["y"] = "9"
        Logger.d("[deleteArticle] url: https://www.slrclub.com/bbs/remove_confirm.php, data: $data")
        val result = post("https://www.slrclub.com/bbs/remove_confirm.php", data, deleteUrl)
        Logger.d("--> (response) ${result.body}")
        val success = result.body.indexOf("window.location.href") > -1
        return ApiResult(success, if (success) "완료" else "실패")
    }

    /**
     * Logged-in state is the presence of a non-empty specialkey cookie for HOME_URL in the store.
     * The check is repeated on every call, and all member-only menus depend on it.
     */
    override suspend fun checkSession(): Boolean {
        val cookie = store.getCookieValue(HOME_URL, "specialkey")
        return !cookie.isNullOrEmpty()
    }

    /**
     * Only the store's cookies for HOME_URL are cleared; no request is sent to the site.
     */
    override suspend fun logout() {
        store.clearForHost(HOME_URL)
    }

    /**
     * Every list page, member pages included, is requested with a mobile Safari User-Agent header.
     */
    override suspend fun fetchSummary(url: String): ArticleListPage {
        val headers = mapOf(
            "User-Agent" to "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
        )
        val resp = get(url, extraHeaders = headers)
        val doc = HtmlParser.parse(resp.body, url)
        val pageUrl = parseUrl(url)!!
        // Member pages are told apart by the file name in the second path segment, e.g.
        // /mypage/myscrap_list.php goes to parseScrapList; all other URLs are parsed as board
        // lists.
        if (pageUrl.segments.size > 1) {
            when (pageUrl.segments[1]) {
                "myarticle.php" -> return parseMyArticles(pageUrl, doc)
                "myscrap_list.php" -> return parseScrapList(pageUrl, doc)
                "mycomment.php" -> return parseMyComments(pageUrl, doc)
            }
        }
        return loadList(url, doc)
    }

    /**
     * Builds one page from text rows and then gallery rows, in that order, and then reads the
     * board categories, write link, next-page link and search form.
     */
    fun loadList(url: String, doc: HtmlElement): ArticleListPage {
        val result = ArrayList<Article>()
        val boards = ArrayList<ListCategory>()
        parseArticleRows(doc, result)
        parseGalleryRows(doc, result)
        for (el in doc.select("#category_list > li")) {
            val a = el.select("a").firstOrNull()
            if (a != null) {
                val name = a.text()
                val href = a.absUrl("href")
                // Only a class attribute that is exactly highlight marks the current category; an
                // element with further classes counts as not selected.
                val selected = el.className() == "highlight"
                boards.add(ListCategory(name, href, selected))
            }
        }
        Logger.d("[loadList] (categories) $boards")
        var writeUrl = ""
        val writeLinks = doc.select("#slrct > #fl_btn > a")
        // The write URL is built only when exactly two buttons exist. The board id is the second
        // path segment of the first button's link, e.g. a link path /w/free gives
        // write.php?id=free&mode=write. Without it, canWrite is false.
        if (writeLinks.size == 2) {
            val wUrl = parseUrl(writeLinks[0].attr("href"))
            if (wUrl != null && wUrl.segments.size > 1) {
                writeUrl = "https://www.slrclub.com/bbs/write.php?id=" + wUrl.segments[1] + "&mode=write"
            }
        }
        val nextPageUrl = parseNextPageUrl(doc)
        // canSearch depends only on whether a form named search is present.
        val hasSearch = doc.select("form[name=search]").first() != null
        val showWrite = writeUrl.length > 0
        val boardInfo = BoardInfo(url, nextPageUrl, writeUrl = writeUrl, categories = boards, canSearch = hasSearch, canWrite = showWrite)
        return ArticleListPage(boardInfo, result)
    }

    /**
     * Callers get null rather than an empty string when there is no next link.
     */
    fun parseNextPageUrl(doc: HtmlElement): String? {
        val next = doc.selectAbsHref(".paging > .next1")
        return if (next.isEmpty()) null else next
    }

    /**
     * Handles text rows only. A row with a .thumb element is left to parseGalleryRows, and a row
     * without a link is skipped. Rows, links, titles and authors come from selectNode and
     * selectFirstNode with keys such as list_row.
     */
    fun parseArticleRows(doc: HtmlElement, result: MutableList<Article>) {
        for (row in selectNode(doc, "list_row")) {
            val thumb = row.select(".thumb").firstOrNull()
            val href = selectFirstNode(row, "list_url")?.attr("abs:href") ?: ""
            if (thumb == null && href.isNotEmpty()) {
                val rowUrl = parseUrl(href)!!
                val info = row.selectText(".article-info")
                // Both counts come from the .article-info text. A missing view count stays the
                // text "0", and the recommend count is parsed to an int.
                val viewCount = VIEW_COUNT_REGEX.findGroupOrDefault(info, "0")
                val recommendCount = RECOMMEND_COUNT_REGEX.findGroupOrDefault(info).parseIntOrDefault()
                // The date is the second |-separated part, taken only when there are at least
                // three parts, e.g. "name | 12:34 | 조회 5" gives "12:34".
                val parts = info.split("|")
                val date = if (parts.size > 2) parts[1].trim() else null
                val key = buildArticleKeyFromUrl(rowUrl)
                val isNotice = row.classNames().contains("notice")
                val title = selectFirstNode(row, "list_title")?.text() ?: ""
                val replyCount = selectFirstNode(row, "list_comment_count")?.text()?.parseIntOrDefault() ?: 0
                val hasImage = row.selectAbsSrc(".li_ic > img").isNotEmpty()
                val authorId = selectFirstNode(row, "list_author_id")?.attr("data-xuid") ?: ""
                val authorName = selectFirstNode(row, "list_author_id")?.text()
                val user = DbUserMapper.toDbUser(User(authorId, authorName))
                result.add(
                    Article(
                        id = key,
                        url = href,
                        title = title,
                        time = date,
                        viewCount = viewCount,
                        likeCount = recommendCount,
                        commentCount = replyCount,
                        isNotice = isNotice,
                        hasImage = hasImage,
                        author = user
                    )
                )
            }
        }
    }

    /**
     * Handles only rows with a .thumb element, the ones parseArticleRows skips, and marks them as
     * GALLERY. The .date text fills time, the .cmt number fills the comment count, and the author
     * is an empty user.
     */
    fun parseGalleryRows(doc: HtmlElement, result: MutableList<Article>) {
        for (el in doc.select("#slrct > ul.list > li")) {
            if (el.select(".thumb").firstOrNull() == null) {
                continue
            }
            val href = el.selectAbsHref(".subject > a")
            if (href.isEmpty()) {
                continue
            }
            val hUrl = parseUrl(href)!!
            val type = ArticleType.GALLERY
            val key = buildArticleKeyFromUrl(hUrl)
            val title = el.selectText(".subject > a")
            val thumb = el.selectAbsSrc(".thumb > a > img")
            val replyCount = el.selectInt(".cmt")
            val content = el.selectText(".date")

            val user =
                DbUserMapper.toDbUser(User(""))

            result.add(
                Article(
                    type = type,
                    id = key,
                    title = title,
                    url = href,
                    thumbnailUrl = thumb,
                    time = content,
                    commentCount = replyCount,
                    author = user
                )
            )
        }
    }

    /**
     * Parses the member's own article list. The link, category and time come from the first three
     * cells of each row in the nested table, and rows without a link are skipped. Keys are built
     * from the link's id and no parameters.
     */
    fun parseMyArticles(url: Url, doc: HtmlElement): ArticleListPage {
        val notices = ArrayList<Article>()
        for (el in doc.select("#mypage > table > tbody > tr > td:nth-child(3) > table:nth-child(3) > tbody > tr")) {
            val href = el.selectAbsHref("td:nth-child(1) > a")
            if (href.isEmpty()) {
                continue
            }
            val pUrl = parseUrl(href)!!
            val pk = buildCommentKey(pUrl)
            val title = el.selectText("td:nth-child(1) > a")
            val tag = el.selectText("td:nth-child(2)")
            val cursor = el.selectText("td:nth-child(3)")
            val au = User("", "")
            val pId =
                DbUserMapper.toDbUser(
                    au
                )
            notices.add(Article(id = pk, title = title, url = href, category = tag, time = cursor, author = pId))
        }
        val pageParam = url.parameters["page"]
        // A missing page parameter counts as page 1.
        val page = if (pageParam != null) pageParam.parseIntOrDefault() else 1
        var nextUrl = ""
        // A next URL is given only when this page had rows, e.g. page=3 with rows leads to page=4
        // through replaceQueryParam. A page without rows ends paging with "".
        if (notices.isNotEmpty()) {
            nextUrl = url.replaceQueryParam("page", "${page + 1}")
        }
        val boardInfo = BoardInfo(url.toString(), nextUrl)
        return ArticleListPage(boardInfo, notices)
    }

    /**
     * Uses the same row parsing as parseMyArticles, but the next URL is always empty, so only one
     * page is returned.
     */
    fun parseMyComments(url: Url, doc: HtmlElement): ArticleListPage {
        val notices = ArrayList<Article>()
        for (el in doc.select("#mypage > table > tbody > tr > td:nth-child(3) > table:nth-child(3) > tbody > tr")) {
            val href = el.selectAbsHref("td:nth-child(1) > a")
            if (href.isEmpty()) {
                continue
            }
            val pUrl = parseUrl(href)!!
            val pk = buildCommentKey(pUrl)
            val title = el.selectText("td:nth-child(1) > a")
            val tag = el.selectText("td:nth-child(2)")
            val cursor = el.selectText("td:nth-child(3)")
            val au = User("", "")
            val pId =
                DbUserMapper.toDbUser(
                    au
                )
            notices.add(Article(id = pk, title = title, url = href, category = tag, time = cursor, author = pId))
        }
        val boardInfo = BoardInfo(url.toString(), "")
        return ArticleListPage(boardInfo, notices)
    }

    /**
     * The scrap list has the link in the second cell, and the third cell's text is stored as
     * category. Paging works as in parseMyArticles.
     */
    fun parseScrapList(url: Url, doc: HtmlElement): ArticleListPage {
        val result = ArrayList<Article>()
        for (el in doc.select("form[name=scrap] > table:nth-child(3) > tbody > tr")) {
            val href = el.selectAbsHref("td:nth-child(2) > a")
            if (href.isEmpty()) {
                continue
            }
            val pUrl = parseUrl(href)!!
            val pk = buildCommentKey(pUrl)
            val title = el.selectText("td:nth-child(2) > a")
            val cursor = el.selectText("td:nth-child(3)")
            val au = User("", "")
            val pId =
                DbUserMapper.toDbUser(
                    au
                )
            result.add(Article(id = pk, title = title, url = href, category = cursor, author = pId))
        }
        val pageParam = url.parameters["page"]
        val page = if (pageParam != null) pageParam.parseIntOrDefault() else 1
        var nextUrl = ""
        if (result.isNotEmpty()) {
            nextUrl = url.replaceQueryParam("page", "${page + 1}")
        }
        val boardInfo = BoardInfo(url.toString(), nextUrl)
        return ArticleListPage(boardInfo, result)
    }

    /**
     * Prepares the write form. The page must contain form#write and an upload dl#bbs_upload > dd,
     * or error throws "[파싱오류]". Every named input becomes a param; subject is copied to title and
     * the memo textarea's HTML to content. The upload block's code, tracknum and ipath data are
     * posted to upload_general.php, and the named inputs of the returned form are merged in,
     * overwriting equal names. updateArticleFileState then supplies the current files and quota
     * message.
     */
    override suspend fun loadTitle(url: String): UnsupportedResult {
        Logger.d("(prepare) url: $url")
        val page = get(url, url)
        val html = page.body
        val doc = HtmlParser.parse(html, url)
        val form = doc.select("form#write").first() ?: error("[파싱오류]")
        val param = LinkedHashMap<String, String>()
        // Options with an empty value are dropped, and the rest map text to value. If two options
        // share a text, toMap keeps the later value. A missing select gives null categories.
        val categories = form.select("select#category").first()?.let { ele ->
            val id = ele.attr("name")
            val values =
                ele.select("option")
                    .map { opt ->
                        if (opt.attr("value").isEmpty()) {
                            null
                        } else {
                            Pair(opt.text(), opt.attr("value"))
                        }
                    }
                    .filterNotNull()
                    .toMap()
            SelectField(id, values)
        }
        form.select("input")
            .filter { el -> !el.attr("name").isNullOrEmpty() }
            .forEach { el ->
                param[el.attr("name")] = el.attr("value")
            }

        param["title"] = param["subject"] ?: ""
        val memo = form.select("textarea#memo").first()
        if (memo != null) {
            param["content"] = memo.html()
        }
        Logger.d("--> (params) $param")
        val album = form.select("dl#bbs_upload > dd").first() ?: error("[파싱오류]")
        val dataset = album.dataset()
        // ipath is URL-encoded through encodeParam before the post, and ver is sent empty.
        val params1 = mapOf(
            "code" to (dataset.get("code") ?: ""),
            "tracknum" to (dataset.get("tracknum") ?: ""),
            "imgpath" to encodeParam(dataset.get("ipath") ?: ""),
            "ver" to ""
        )
        val uploadUrl = "https://www.slrclub.com/service/file/upload_general.php"
        val resp = post(uploadUrl, params1, url)
        val doc2 = HtmlParser.parse(resp.body, uploadUrl)
        doc2.select("form input")
            .filter { el -> !el.attr("name").isNullOrEmpty() }
            .forEach { el ->
                param[el.attr("name")] = el.attr("value")
            }
        Logger.d("--> (data params) $param")

        // param must include code by this point, because updateArticleFileState and
        // loadAttachedFiles both send it.
        val result = updateArticleFileState(url, param)
        return UnsupportedResult(categories = categories, files = result.files, message = result.message, params = param)
    }

    /**
     * Uploads one article attachment as the multipart field Filedata, with code, upmode, mode2 and
     * delseq taken from imagePort. An upcontrol element in the XML reply holds dir, fn and org_fn
     * for the new file. Without it, error throws with the MSG text or the raw body. The quota and
     * file list are then refreshed, which makes two more requests after the upload.
     */
    override suspend fun searchItems(
        url: String,
        imagePort: Map<String, String>,
        file: FileSource,
        listener: LoadCallback,
        files: List<FileSource>
    ): ContentResult {
        val params7 = mapOf(
            "code" to imagePort.getOrEmpty("code"),
            "upmode" to imagePort.getOrEmpty("upmode"),
            "mode2" to imagePort.getOrEmpty("mode2"),
            "delseq" to imagePort.getOrEmpty("delseq")
        )
        val resp = sendMultipartRequest("https://www.slrclub.com/file/art", url, params7, emptyMap(), "Filedata", file, listener)
        Logger.d("--> (response) ${resp.body}")
        val doc = HtmlParser.parse(resp.body, ParserType.xmlParser(), "https://www.slrclub.com/file/art")
        val rel = doc.select("upcontrol").first()
        if (rel == null) {
            val errors = doc.selectText("MSG")
            if (errors.isNotEmpty()) {
                error(errors)
            }
            error("[오류] ${resp.body}")
        }
        val url1 = "https://media.slrclub.com/" + rel.attr("dir") + "/" + rel.attr("fn")
        val serialized = mapOf("dir" to rel.attr("dir"), "fn" to rel.attr("fn"), "org_fn" to rel.attr("org_fn"))
        val attached = AttachedFile(
            url1,
            "<img src=\"$url1\" />",
            rel.attr("org_fn"),
            serialized
        )
        val result = updateArticleFileState(url, imagePort)
        return ContentResult(attached, result.files, result.message, imagePort)
    }

    /**
     * Uploads a comment attachment with upmode add, using the sid that saveContent returned. On
     * success the file's extras keep dir, fn and sq; sq is what uploadContent later sends to
     * remove the file. The display name is the local file name, not one from the reply. Failure
     * throws as in searchItems.
     */
    override suspend fun loadContentPage(
        content: Content,
        imagePort: Map<String, String>,
        file: FileSource,
        listener: LoadCallback
    ): ContentResult {
        val params6 = mapOf(
            "upmode" to "add",
            "sid" to imagePort.getOrEmpty("sid"),
            "tos" to content.extras.getOrEmpty("tos"),
            "bbsid" to content.extras.getOrEmpty("bbsid")
        )
        val resp = sendMultipartRequest("https://www.slrclub.com/file/cmt", content.url, params6, emptyMap(), "Filedata", file, listener)
        Logger.d("--> (response) ${resp.body}")
        val doc = HtmlParser.parse(resp.body, ParserType.xmlParser(), "https://www.slrclub.com/file/cmt")
        val rel = doc.select("upcontrol").first()
        if (rel != null) {
            val url2 = "https://media.slrclub.com/" + rel.attr("dir") + "/" + rel.attr("fn")
            val result = mapOf(
                "dir" to rel.attr("dir"),
                "fn" to rel.attr("fn"),
                "sq" to rel.attr("sq")
            )
            val attached = AttachedFile(
                url2,
                "<img src=\"$url2\" />",
                file.fileName,
                result
            )
            return ContentResult(attached, listOf(attached), params = result)
        }
        val errors = doc.selectText("MSG")
        if (errors.isNotEmpty()) {
            error(errors)
        }
        error("[오류] ${resp.body}")
    }

    /**
     * Routes the article actions that fetchMore builds, scrap and like; any other action goes to
     * the superclass.
     */
    override suspend fun fetchFeed(feed: ArticleActionParam): Any {
        val action = feed.action
        if (action == "scrap") {
            return scrapArticle(feed.articleContent)
        }
        if (action == "like") {
            return likeArticle(feed.articleContent)
        }
        return super.fetchFeed(feed)
    }

    /**
     * Loads one page of comments as JSON, using the board id, tos, cmrno, cmx and gp that
     * fetchDetail stored in the extras. sno is set to the page number and spl to 300. A body that
     * does not decode as SlrclubCommentResponse makes decodeFromString throw.
     */
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        val data = mapOf(
            "id" to getOrDefault(article.extras, "bbsid", ""),
            "tos" to getOrDefault(article.extras, "tos", ""),
            "no" to getOrDefault(article.extras, "cmrno", ""),
            "sno" to page.toString(),
            "spl" to "300",
            "mno" to getOrDefault(article.extras, "cmx", ""),
            "gp" to getOrDefault(article.extras, "gp", ""),
            "ksearch" to ""
        )
        Logger.info("[loadComments] params: $data")
        val resp = post("https://www.slrclub.com/bbs/comment_db/load.php", data, article.url)
        val response = json.decodeFromString<SlrclubCommentResponse>(resp.body)
        val loggedIn = checkSession()
        // Replies need both this article flag and a login; likes need only the login.
        val canComment = article.canReport
        val comments = response.c?.map { comment ->
            var uid = comment.uid
            // A uid of "0" or null is treated as no member id, so the comment gets an empty author
            // id.
            if (uid == "0" || uid == null) {
                uid = ""
            }
            val attUid = comment.attUid
            val th = comment.th
            var name = comment.name
            val memo = comment.memo
            // Existing breaks are dropped before newlines become <br />, so "a<br>\nb" ends as
            // "a<br />b", with one break instead of two.
            val content = memo?.let { LINE_BREAK_REGEX.replace(it, "") }?.replace("\n", "<br />") ?: ""
            // A dt of "false" means no time, so the comment's time is null.
            val date = if (comment.dt != "false") comment.dt else null
            // Span markup is stripped from the name only for uid "s"; that uid is also blanked in
            // the author id below.
            if (uid == "s") {
                name = if (name != null) STRIP_SPAN_REGEX.replace(name, "") else null
            }
            // Any non-null th makes the comment a reply at depth 1; no deeper depth is produced.
            val depth = if (th != null) 1 else 0
            // The article-author mark needs attUid to equal the comment's uid, compared after the
            // "0" and null cases were blanked.
            val isAuthor = attUid != null && attUid == uid
            val user = User(
                if (uid != "s" && uid != "0") uid else "",
                name?.unescapeHtml(),
                ip = comment.i
            )
            Comment(
                comment.pk,
                content,
                comment.tn,
                time = date,
                depth = depth,
                likeCount = comment.vt,
                author = user,
                isArticleAuthor = isAuthor,
                canReply = canComment && loggedIn,
                canLike = loggedIn,
                // The response's uid is the signed-in member: their own comments can be deleted.
                canDelete = loggedIn && !uid.isNullOrEmpty() && uid == response.uid,
            )
        }
        // The fourth argument is true only when the article allows comments and the response's uid
        // is neither null nor "false". response.p decides the sixth argument, with null counting
        // as false. response.cmx and the requested page are passed after the list.
        return CommentResult(
            comments ?: emptyList(),
            response.cmx,
            page,
            article.canReport && response.uid != null && response.uid != "false",
            true,
            response.p == true,
            emptyList(),
        )
    }

    /**
     * Loads one article page and turns it into an ArticleDetail. The input values under
     * #comment_box become the extras that later comment and vote calls read, and the scrap and
     * delete links are added to them. The flags follow what the page offers: comment and like when
     * the comment box had values, scrap when a window.open link exists, delete when the link
     * points at delete.php, and modify when an edit link exists.
     */
    override suspend fun fetchDetail(url: String): ArticleDetail {
        val html = get(url).body
        val doc = HtmlParser.parse(html, url)
        val authorIdNode = selectFirstNode(doc, "detail_author_id")
        val authorId = authorIdNode?.attr("data-xuid") ?: ""
        val extras = doc.select("#comment_box").first()?.inputValues()?.toMutableMap() ?: LinkedHashMap()
        val scrapPath = windowOpenRegex.findGroupOrDefault(html)
        if (scrapPath.isNotEmpty()) {
            // The captured path is relative to /bbs/ and still has &amp; escapes from the markup.
            extras["scrap_url"] = "https://www.slrclub.com/bbs/" + scrapPath.replace("&amp;", "&")
        }
        // delete_url is always written, even as an empty string when the link is missing;
        // fetchList later loads it.
        val deleteUrl = doc.selectAbsHref("#slrct > div.bbs_bottom_btns > div.btn1 > a:nth-child(2)")
        extras["delete_url"] = deleteUrl
        // The edit link stands beside the delete link; it opens the write form in modify mode.
        val modifyUrl = doc.selectAbsHref("#slrct > div.bbs_bottom_btns > div.btn1 > a[href*=mode=modify]")
        val contentNode = selectFirstNode(doc, "detail_content")
        val pageUrl = parseUrl(url)!!
        // The key uses the id and no query parameters, so a desktop URL such as
        // zboard.php?id=free&no=123 yields 1_free_123.
        val key = buildCommentKey(pageUrl)
        val boardIds = listOf(pageUrl.parameters["id"] ?: "")
        val title = selectFirstNode(doc, "detail_title")?.text() ?: ""
        // viewCount goes through NumberFormatter.parseNumber, while likeCount is used as read.
        val likeCount = doc.selectInt("#bbs_view_head > tbody > tr:nth-child(2) > td.vote.bbs_ct_small")
        val viewCount = NumberFormatter.parseNumber(doc.selectInt("#bbs_view_head > tbody > tr:nth-child(2) > td.click.bbs_ct_small"))
        val date = doc.selectText("#bbs_view_head > tbody > tr:nth-child(2) > td.date.bbs_ct_small > span")
        val content = contentNode?.html() ?: ""
        val authorName = selectFirstNode(doc, "detail_author_name")?.ownText()?.unescapeHtml()
        // The IP text is narrowed with a pattern of digits, dots and x, so a masked form like
        // 123.45.x.x is kept.
        val authorIp = selectFirstNode(doc, "detail_author_ip_address")?.text()?.let { HtmlUtils.findMatchValue(it, Regex("[\\d.x]+")) }
        val user = User(authorId, authorName, ip = authorIp)
        val article = ArticleDetail(
            id = key,
            url = url,
            categories = boardIds,
            title = title,
            time = date,
            viewCount = viewCount,
            likeCount = likeCount,
            author = user,
            content = content,
            extras = extras,
            // canReport carries "can comment" and canReply "can scrap" (stored as can_submit_comments and can_scrap).
            canReport = extras.isNotEmpty(),
            canLike = extras.isNotEmpty(),
            canReply = scrapPath.isNotEmpty(),
            canDelete = deleteUrl.contains("delete.php"),
            canModify = modifyUrl.isNotEmpty(),
            link = modifyUrl,
        )
        // Articles under moderation are only shown after the user confirms
        if (doc.selectText("#bbs_view_head > tbody > tr.first_part > td > font") == "관리대상 게시물") {
            val message = "[관리대상 게시물]<br>" + doc.selectHtml(
                "#reportbox > center > table > tbody > tr:nth-child(2) > td:nth-child(3) > table > tbody > tr:nth-child(2) > td > table > tbody > tr:nth-child(1) > td:nth-child(3)"
            )
            // A moderated article is thrown inside RestrictedContentException with the finished
            // article instead of being returned. loadReportedContent can fetch the hidden body for
            // such an article.
            val hasReport = showReportRegex.findGroupOrDefault(html).isNotEmpty()
            throw RestrictedContentException(article, message, "열람이 제한된 게시물을 보시겠습니까?", "예", hasReport)
        }
        return article
    }

    /**
     * Returns getUserInfo's label and value pairs for the given id.
     */
    override suspend fun requestLogin(userId: String, referer: String) = getUserInfo(userId, referer)

    /**
     * Posts the member id to the lookup service and reads its HTML table. The third row supplies
     * the ID when its icon file is info_id.jpg. Each row of height 22 whose icon file name is
     * known adds a label and the text of its last cell. Unknown icons are skipped, and after the
     * ID the list keeps table order.
     */
    suspend fun getUserInfo(uid: String, referer: String): List<Pair<String, String>> {
        val data = mapOf("uid" to uid)
        Logger.d("(getUserInfo) param: $data")
        val resp = post("https://www.slrclub.com/service/mlook/lookup.php", data, referer)
        val doc = HtmlParser.parse(resp.body, referer)
        val info = ArrayList<Pair<String, String>>()
        val idRow = doc.select("#ajxcss > tbody > tr:nth-child(2) > td.bgplane > table > tbody > tr:nth-child(3)").first()
        if (idRow != null) {
            val img = idRow.select("img").first()
            if (img != null && img.attr("src").substringAfterLast("/") == "info_id.jpg") {
                val id = idRow.select("td:nth-child(3) > table > tbody > tr > td > b").first()?.text() ?: ""
                info.add(Pair("아이디", id))
            }
        }
        for (row in doc.select("#ajxcss > tbody > tr:nth-child(2) > td.bgplane > table > tbody > tr")) {
            if (row.attr("height") == "22") {
                val img = row.select("img").first()
                if (img != null) {
                    val label = when (img.attr("src").substringAfterLast("/")) {
                        "info_homepage.jpg" -> "홈페이지"
                        "info_point.jpg" -> "포인트"
                        "info_name.jpg" -> "닉네임"
                        "info_email.jpg" -> "이메일"
                        "info_job.jpg" -> "직업"
                        "info_level.jpg" -> "레벨"
                        "info_birth.jpg" -> "생일"
                        "info_coment.jpg" -> "자기소개"
                        "info_joindate.jpg" -> "가입일자"
                        "info_c_phone.jpg" -> "연락처"
                        else -> ""
                    }
                    if (label.isNotEmpty()) {
                        val value = row.select("td").last()?.text() ?: ""
                        info.add(Pair(label, value))
                    }
                }
            }
        }
        return info
    }

    /**
     * Fetches the body of a moderated article by posting its id and no to the report service. It
     * returns a copy of the article whose content is the raw response body.
     */
    suspend fun loadReportedContent(article: ArticleDetail): ArticleDetail {
        val pageUrl = parseUrl(article.url)!!
        val data = mapOf("id" to getIdParam(pageUrl), "no" to getNoParam(pageUrl))
        Logger.info("[loadReportedContent] data: $data")
        val resp = post("https://www.slrclub.com/service/report/show.slr", data, article.url)
        return article.copy(content = resp.body)
    }

    /**
     * Deletes a comment with a GET whose query carries tos, the board id, cmrno and the comment
     * number from parseCommentNo. The current time in _ makes each URL distinct. The result is
     * true whenever the request returns, and the body is passed back as the message.
     */
    private suspend fun deleteComment(appContext: ArticleDetail, comment: Comment): ApiResult {
        val tos = getOrDefault(appContext.extras, "tos", "")
        val bbsid = getOrDefault(appContext.extras, "bbsid", "")
        val no = getOrDefault(appContext.extras, "cmrno", "")
        val commentNo = parseCommentNo(comment)
        val url = "https://www.slrclub.com/bbs/del_comment_ok.php?tos=" + tos +
            "&id=" + bbsid + "&no=" + no +
            "&c_no=" + commentNo +
            "&_=" + System.currentTimeMillis()
        Logger.d("[deleteComment] url: $url")
        val resp = get(url, appContext.url)
        Logger.d("[deleteComment] response: ${resp.body}")
        return ApiResult(true, resp.body)
    }

    /**
     * Votes for a comment. The board id comes from the article URL's id parameter, and cpk is the
     * comment id read as base 32 and sent in decimal. The reply is only logged, and the result is
     * always success.
     */
    private suspend fun likeComment(appContext: ArticleDetail, comment: Comment): ApiResult {
        val url = parseUrl(appContext.url)!!
        val id = url.parameters["id"] ?: ""
        val params3 = mapOf(
            "id" to id,
            "no" to getOrDefault(appContext.extras, "cmrno", ""),
            "cpk" to parseCommentNo(comment).toString(),
            "mode" to "vote"
        )
        Logger.d("[likeComment] params: $params3")
        val resp = post("https://www.slrclub.com/service/vote/comment_vote.slr", params3, appContext.url)
        Logger.d("[likeComment] response: ${resp.body}")
        return ApiResult(true, "완료")
    }

    /**
     * Votes for the article with a GET carrying the id and no of its URL. The response is only
     * logged, and the result is always success.
     */
    private suspend fun likeArticle(appContext: ArticleDetail): ApiResult {
        val parsed = parseUrl(appContext.url)!!
        val u = "https://www.slrclub.com/service/vote/vote.slr?id=" + getIdParam(parsed) + "&no=" + getNoParam(parsed)
        Logger.d("[likeArticle] url: $u")
        val resp = get(u, appContext.url)
        Logger.d("--> (response) ${resp.body}")
        return ApiResult(true, "완료")
    }

    /**
     * The scrap request is a plain GET to the stored URL with the article as referer; its reply is
     * not read.
     */
    private suspend fun scrapArticle(appContext: ArticleDetail): ApiResult {
        val url = appContext.extras["scrap_url"]
        // scrap_url is set by fetchDetail only when the page has a window.open link.
        if (url.isNullOrEmpty()) {
            return ApiResult(false, "invalid url")
        }
        Logger.d("[scrapArticle] url: $url")
        get(url, appContext.url)
        return ApiResult(true, "완료")
    }

    /**
     * Used for the ipath value in loadTitle; it returns urlEncode's output.
     */
    fun encodeParam(value: String, charset: String = "utf-8"): String {
        return urlEncode(value)
    }

    /**
     * The default is used when the key is absent or maps to null; an empty value is returned as it
     * is.
     */
    fun <K, V> getOrDefault(map: Map<K, V>, key: K, defaultValue: V): V {
        return map[key] ?: defaultValue
    }

    /**
     * Reads the comment id in base 32, e.g. "1a" gives 1*32+10 = 42. A string that is not valid
     * base 32 throws NumberFormatException.
     */
    fun parseCommentNo(comment: Comment): Int {
        return comment.id.toInt(32)
    }

    /**
     * The id is sent unchanged as the parent field of a reply.
     */
    fun getCommentId(comment: Comment): String {
        return comment.id
    }

    private fun getIdParam(url: Url): String {
        return url.parameters["id"] ?: ""
    }

    fun getNoParam(url: Url): String {
        return url.parameters["no"] ?: ""
    }

    /**
     * Builds 1_<id>_<no> from the query, e.g. zboard.php?id=free&no=123 gives 1_free_123.
     */
    private fun buildCommentKey(url: Url): String {
        return "1_${url.parameters["id"]}_${url.parameters["no"]}"
    }

    /**
     * Takes the second and last path segments; a URL with fewer than two segments makes
     * segments[1] throw.
     */
    fun buildArticleKeyFromUrl(url: Url): String {
        return "1_${url.segments[1]}_${url.segments.last()}"
    }
}
