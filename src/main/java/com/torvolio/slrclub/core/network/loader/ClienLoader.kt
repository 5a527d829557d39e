/*
 * Scrapes a mobile community board site and drives its write actions through the HttpLoader base.
 * List, article, comment and user-popup pages are fetched as HTML, parsed with Ksoup and mapped
 * into Article, ArticleDetail, Comment and BoardInfo models. Comments, articles, likes, scraps,
 * uploads and user memos are sent as form posts whose "param" field holds kotlinx JSON. Most write
 * calls need the CSRF token that fetchDetail stores in ArticleDetail.extras["csrf"] or loadTitle
 * puts in its params, so a detail page or write form has to be loaded first. Login is read from
 * the "crmc" cookie in client4, and lastMemoSync is the one mutable field, shared by
 * submitRemoteMemos and logout.
 */
package com.torvolio.slrclub.core.network.loader

import com.fleeksoft.ksoup.Ksoup as HtmlParser
import com.fleeksoft.ksoup.nodes.Document
import com.fleeksoft.ksoup.nodes.Element
import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.ListPageCategory
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import com.torvolio.slrclub.core.network.model.clien.ClienAttachedFile
import com.torvolio.slrclub.core.network.model.clien.ClienCommentParam
import com.torvolio.slrclub.core.network.model.clien.ScrapMemo
import com.torvolio.slrclub.core.network.model.clien.UserNote
import com.torvolio.slrclub.core.network.model.clien.UserNoteResponse
import com.torvolio.slrclub.core.network.model.clien.WriteClienArticleParam
import io.ktor.client.HttpClient
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.parameters
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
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
import unnamed.CommentAction
import unnamed.ContentResult
import unnamed.FileSource
import unnamed.LoadCallback
import unnamed.Logger
import unnamed.MenuItem2
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.SearchResults
import unnamed.SelectField
import unnamed.UnsupportedResult
import unnamed.UserMemoStore
import unnamed.addTo
import unnamed.cleanText
import unnamed.replaceYoutubeLinks
import unnamed.findGroupOrDefault
import unnamed.findText
import unnamed.getOrEmpty
import unnamed.hasElement
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectInt
import unnamed.selectText
import unnamed.toAttachment
import unnamed.toDbUser

/**
 * Hands HttpLoader a configure block that sets encoding to "identity" and an iPhone Safari user
 * agent string. client4 supplies cookie lookup and clearing, json encodes and decodes every
 * request and response payload, and memoStore receives the user memos fetched by
 * submitRemoteMemos.
 */
class ClienLoader(
    clientProvider: HttpClient,
    preferences: ParserConfigContainer,
    private val client4: CacheStore2,
    private val json: Json,
    private val memoStore: UserMemoStore
) : HttpLoader(clientProvider, preferences, configure = {
    encoding = "identity"
    userAgent =
        "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
}) {

    // Time of the last memo sync. It is null at construction and after logout, so the next
    // unforced submitRemoteMemos call runs instead of being skipped by the 12-hour throttle.
    private var lastMemoSync: Instant? = null

    override val maxCount = 5
    // Captures the value of the hidden input with id "writer", but only when its attributes appear
    // in exactly the order type, value, id. The value may contain no quote or whitespace. For
    // `<input type="hidden" value="abc" id="writer"` the group is "abc". fetchDetail falls back to
    // "" when nothing matches.
    private val writerRegex = Regex("<input type=\"hidden\" value=\"([^\"\\s]+)\" id=\"writer\"")

    override val sourceName: String = "클리앙"

    fun segment2(url: Url): String = url.segments[2]
    fun segment3(url: Url): String = url.segments[3]

    // Builds ids such as "5_park_123" from board and number. Every list parser and fetchDetail
    // derive Article.id this way, so an article gets the same id from a list row, a card, a
    // my-page row and its detail page.
    private fun articleId(url: Url): String = "5_" + segment2(url) + "_" + segment3(url)

    // Yields a one-entry header map, or an empty map when extras has no "csrf" or an empty one.
    // scrapArticle, deleteComment, likeArticle and likeComment treat the empty map as a reason to
    // return ApiResult(false, "csrf is null") without sending anything.
    fun articleCsrfHeaders(article: ArticleDetail): Map<String, String> {
        val csrf = article.extras["csrf"] ?: ""
        if (csrf.isEmpty()) return emptyMap()
        return mapOf("X-CSRF-TOKEN" to csrf)
    }

    // Same rule for a Content. submitComment refuses on an empty map, while uploadContent and
    // loadContentPage send their requests with no token header.
    fun contentCsrfHeaders(content: Content): Map<String, String> {
        val csrf = content.extras["csrf"] ?: ""
        if (csrf.isEmpty()) return emptyMap()
        return mapOf("X-CSRF-TOKEN" to csrf)
    }

    companion object {
        /**
         * Cookies are looked up and cleared on this www host, although most API calls go to
         * m.clien.net.
         */
        val baseUrl: Url = Url("https://www.clien.net")
        /**
         * Matches each `<input ...>` tag up to its first ">". extractCsrfToken then runs
         * nameAttrRegex and valueAttrRegex over every matched tag. A tag without a space right
         * after "input" is not matched.
         */
        private val inputTagRegex = Regex("<input [^>]+>")
        private val nameAttrRegex = Regex("name=\"([^\"]+)\"")
        private val valueAttrRegex = Regex("value=\"([^\"]+)\"")
        /**
         * Matches a script literal such as `"X-CSRF-TOKEN", "abc"`, with any whitespace after the
         * comma, and captures abc. loadTitle uses it on the write-form page instead of the
         * hidden-input scan.
         */
        private val csrfTokenRegex = Regex("\"X-CSRF-TOKEN\",\\s*\"([^\"\\s]+)\"")
        /**
         * Board id of a list URL on either host (the app opens www boards on m.clien.net).
         */
        private val boardPathRegex = Regex("clien.net/service/board/([^\\s/?&]+)")
        private val boardSnRegex = Regex("/(\\d+)")
        /**
         * Accepts a whole string of digits, optional whitespace and "원". "15000 원" gives "15000".
         * Text with anything before the digits does not match and stays as it is.
         */
        private val pointRegex = Regex("^(\\d+)\\s*원$")
        /**
         * Pulls the target out of an onclick like `location.href='URL'`. parseMyArticles uses it
         * because my-page rows carry their link only there.
         */
        private val locationHrefRegex = Regex("location\\.href='([^\\s']+)'")
        /**
         * Pulls the user id out of `userInfoPopup('basic', 'id')` in a row's onclick. The id may
         * contain no whitespace or quote.
         */
        private val userInfoRegex = Regex("userInfoPopup\\('basic', '([^'\\s]+)'\\)")
    }

    // Reports success without making any request.
    override suspend fun saveContent(content: Content): BooleanResult {
        return BooleanResult(true)
    }

    // Loads a write or edit form and turns it into an UnsupportedResult holding the category
    // select, the prefilled title and body, the edit keys and the CSRF token. Any exception from
    // the GET becomes IllegalStateException("글쓰기 권한이 없습니다"), and a page without #boardRegistForm
    // raises "[파싱오류]".
    override suspend fun loadTitle(url: String): UnsupportedResult {
        Logger.debug("[prepareWriteArticle] url: $url")
        val response = try {
            get(url, url)
        } catch (e: Exception) {
            error("글쓰기 권한이 없습니다")
        }
        val doc = HtmlParser.parse(response.body, url)
        val form = doc.select("#boardRegistForm").first() ?: error("[파싱오류]")

        val params = LinkedHashMap<String, String>()
        // Options with an empty value are skipped, so a placeholder entry never shows up as a
        // category. Labels map to values, and a repeated label keeps the last value. categories is
        // null when the form has no such select.
        val categories = form.select("div.board_title select.select").first()?.let { select ->
            val selectName = select.attr("name")
            val options = LinkedHashMap<String, String>()
            for (option in select.select("option")) {
                if (option.attr("value").isNotEmpty()) {
                    options[option.text()] = option.attr("value")
                }
            }
            SelectField(selectName, options)
        }

        // title always gets an entry, "" when #subject is missing. content is set only when the
        // textarea exists, and it takes the textarea's inner HTML.
        params["title"] = form.select("#subject").first()?.attr("value") ?: ""
        form.select("textarea#edit").first()?.let {
            params["content"] = it.html()
        }
        // An edit form carries the article it edits: mode and boardSn go back with the article.
        for (input in form.select("input[type=hidden][name=mode], input[type=hidden][name=boardSn]")) {
            params[input.attr("name")] = input.attr("value")
        }

        // "csrf" is added only when the script literal is found. submitReport then adds the
        // X-CSRF-TOKEN header only if this key exists.
        val validateCsrf = csrfTokenRegex.findGroupOrDefault(response.body)
        if (validateCsrf.isNotEmpty())
            params["csrf"] = validateCsrf

        // the token itself stays out of the log
        Logger.debug("(params) ${params.filterKeys { it != "csrf" }}")
        return UnsupportedResult(
            categories = categories,
            files = emptyList(),
            message = doc.findText(
                "#boardRegistForm > div.regist_option > div.regist_option_list > div.regist_extras > div.upload.multiple_image > ul > li.upload_tip",
                strict = false
            ),
            params = params
        )
    }

    // Works out the next list page from the pagination bar. lastPage is the text of the last
    // numbered link. Example: links 1 to 10 with po=3 give po=4. With po=9 (page == lastPage - 1)
    // the URL is built only if a trailing nav button reads "다음"; otherwise the result is "", which
    // ends paging.
    fun nextPageUrl(doc: Document, listUrl: String): String {
        // Throws NullPointerException when listUrl cannot be parsed.
        val url = parseUrl(listUrl)!!
        val lastPage = doc.select("div.board-pagination > div > div > a").last()?.text()?.parseIntOrDefault() ?: 0
        // 0 covers a page with no pagination links and link text that parseIntOrDefault turns into
        // 0. No next URL is offered in either case.
        if (lastPage == 0) {
            return ""
        }
        var page = 0
        // search results page with "p", board lists with "po"
        if (!url.parameters["q"].isNullOrEmpty()) {
            url.parameters["p"]?.let { page = it.parseIntOrDefault() }
        } else {
            url.parameters["po"]?.let { page = it.parseIntOrDefault() }
        }
        // Used when the current URL has no "od" or an empty one, so every next URL carries an
        // explicit order.
        val defaultOrder = "T31"
        if (page == lastPage - 1) {
            val nextButton = doc.select("div.board-pagination > div > a").last()
            if (nextButton?.text() == "다음") {
                val order = url.parameters["od"]
                val builder = URLBuilder(url)
                if (!builder.parameters["q"].isNullOrEmpty()) {
                    builder.parameters["p"] = (page + 1).toString()
                } else {
                    builder.parameters["po"] = (page + 1).toString()
                }
                builder.parameters["od"] = if (!order.isNullOrEmpty()) order else defaultOrder
                return builder.buildString()
            }
            return ""
        }
        // Same construction for pages before the last visible link. For
        // "…/service/search?q=abc&p=2" the result sets p=3 and od=T31 while keeping q.
        val order = url.parameters["od"]
        val builder = URLBuilder(url)
        if (!builder.parameters["q"].isNullOrEmpty()) {
            builder.parameters["p"] = (page + 1).toString()
        } else {
            builder.parameters["po"] = (page + 1).toString()
        }
        builder.parameters["od"] = if (!order.isNullOrEmpty()) order else defaultOrder
        return builder.buildString()
    }

    // Parses the my-page scrap list. Rows without an a.list_subject link are skipped. The author
    // id comes from userInfoRegex on the .list_nickname onclick and is "" when there is none. The
    // nickname falls back to the avatar's alt text.
    fun parseScrapList(url: Url, doc: Element): ArticleListPage {
        val items = ArrayList<Article>()
        for (row in doc.select(".content_list > .list_item")) {
            var onclick = ""
            val link = row.selectAbsHref("a.list_subject")
            if (link.isNotEmpty()) {
                val itemUrl = parseUrl(link)!!
                row.select(".list_nickname").firstOrNull()?.attr("abs:onclick")?.let { onclick = it }
                var nickname = row.selectText(".nickname")
                val avatar = row.selectAbsSrc(".nickimg > img")
                if (nickname.isEmpty()) {
                    row.select(".nickimg > img").firstOrNull()?.let { nickname = it.attr("alt") }
                }
                val id = articleId(itemUrl)
                val title = row.selectText(".list_subject > span")
                val category = row.selectText(".shortname")
                val time = row.selectText(".list_time > span")
                val userId = userInfoRegex.findGroupOrDefault(onclick)
                val user = User(userId, nickname, avatar).toDbUser()
                items.add(
                    Article(
                        id = id,
                        url = link,
                        category = category,
                        title = title,
                        time = time,
                        author = user
                    )
                )
            }
        }
        // Paging uses "po", read as 0 when absent. po=2 gives po=3, no po gives po=1, and an empty
        // page gives "", which stops further loads.
        val page = url.parameters["po"]?.parseIntOrDefault() ?: 0
        val nextUrl = if (items.isNotEmpty()) replaceQueryParam(url, "po", (page + 1).toString()) else ""
        val title = doc.selectText("div.content_list > div.board_tapmenu > a.current")
        val pageInfo = BoardInfo(url.toString(), nextUrl, title = title)
        return ArticleListPage(pageInfo, items)
    }

    // Scraps an article with a memo. The memo is JSON-encoded as ScrapMemo into form field
    // "param". Success needs both HTTP 200 and a body of exactly "true"; any other body is
    // returned as the failure message.
    suspend fun scrapArticle(article: ArticleDetail, memo: String): ApiResult {
        val url = parseUrl(article.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) + "/scrap/regist"
        Logger.info("[scrapArticle] url: $requestUrl, memo: $memo")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ApiResult(false, "csrf is null")
        }
        val param = json.encodeToString(ScrapMemo(memo))
        val form = mapOf("param" to param)
        val response = post(requestUrl, form, article.url, extraHeaders = articleCsrfHeaders(article))
        Logger.debug("[scrapArticle] (response) ${response.body}")
        if (response.code == 200 && response.body == "true") {
            return ApiResult(true, "완료")
        }
        return ApiResult(false, response.body)
    }

    // Shared by postComment (a reply, given a comment), reportContent (a new comment) and
    // editComment (an update URL). Attachments come from extras["attached_files_json"], the key
    // loadContentPage writes, which differs from the article key "attachedFilesJson". Malformed
    // JSON there throws from decodeFromString.
    suspend fun submitComment(
        url: String,
        text: String,
        content: Content,
        extras: Map<String, String>,
        comment: Comment? = null
    ): ApiResult {
        val filesJson = extras["attached_files_json"]
        val files = if (filesJson != null) {
            json.decodeFromString<List<ClienAttachedFile>>(filesJson)
        } else {
            emptyList()
        }
        // The parent id is comment.id as Long. It is null for new and edited comments and for an
        // id that is not numeric.
        val param = ClienCommentParam(text, content.author.id, files, comment?.id?.toLongOrNull())
        val paramJson = json.encodeToString(param)
        // A content URL without a "/digits" part throws IllegalStateException here, before the
        // CSRF check is reached.
        val boardSn = boardSnRegex.findGroupOrDefault(content.url)
        if (boardSn.isEmpty()) {
            error("'boardSn' not found")
        }
        val form = mapOf("boardSn" to boardSn, "param" to paramJson)
        Logger.debug("--> submit data: $form")
        if (contentCsrfHeaders(content).isEmpty()) {
            return ApiResult(false, "csrf is null")
        }
        val response = post(url, form, content.url, extraHeaders = contentCsrfHeaders(content))
        Logger.debug("[submitComment] response: ${response.body}")
        return ApiResult(true, "완료")
    }

    // Deletes an article attachment. It posts fileType F01, the attachment's "fileSn" and
    // extras["fileKey"] to file/delete, then drops from the attachedFilesJson list every file
    // whose url() equals attachment.url. Example: three stored files with one match leave two,
    // which are re-encoded into the returned params.
    override suspend fun fetchPage(
        pageUrl: String,
        attachment: AttachedFile,
        extras: Map<String, String>,
        attachments: List<FileSource>
    ): ContentResult {
        val filesJson = extras["attachedFilesJson"]
        val files = if (filesJson != null) {
            json.decodeFromString<List<ClienAttachedFile>>(filesJson)
        } else {
            emptyList()
        }
        val form = mapOf(
            "fileType" to "F01",
            "fileSn" to attachment.extras.getOrEmpty("fileSn"),
            "thumbSn" to "",
            "oriSn" to "",
            "k" to extras.getOrEmpty("fileKey")
        )
        Logger.debug("(removeArticleFile) $form")
        val headers = LinkedHashMap<String, String>()
        // The token header is added only when extras holds "csrf", as loadTitle's params do when a
        // token was found.
        extras["csrf"]?.let { headers["X-CSRF-TOKEN"] = it }
        val response = post("https://m.clien.net/service/api/file/delete", form, pageUrl, extraHeaders = headers)
        Logger.debug("--> (response) ${response.body}")
        // The list is filtered whatever the delete response says, so the returned attachments
        // follow the local state.
        val remaining = files.filter { it.url() != attachment.url }
        Logger.info("(remove file result) data: $remaining")
        val newExtras = extras.toMutableMap()
        newExtras["attachedFilesJson"] = json.encodeToString(remaining)
        return ContentResult(attachment, remaining.map { it.toAttachment() }, params = newExtras)
    }

    // Multipart upload of one file under form field "file", asking for JSON. The response must be
    // a JSON array of ClienAttachedFile, and its first element is returned. An empty array throws,
    // and so does malformed JSON. headers is copied, so the caller's map is not changed.
    suspend fun uploadFile(
        pageUrl: String,
        headers: Map<String, String>,
        fileType: String,
        file: FileSource,
        progress: LoadCallback
    ): ClienAttachedFile {
        Logger.debug("[uploadFile] filename: ${file.fileName}, filetype: $fileType")
        val form = mutableMapOf("fileType" to fileType)
        val requestHeaders = headers.toMutableMap()
        requestHeaders["Accept"] = "application/json"
        val response = sendMultipartRequest(
            "https://m.clien.net/service/api/file/uploads",
            pageUrl,
            form,
            requestHeaders,
            "file",
            file,
            progress
        )
        val body = response.body
        Logger.debug("--> (response) $body")
        val files = json.decodeFromString<List<ClienAttachedFile>>(body)
        if (files.isEmpty()) {
            throw Exception("parsing attached files error")
        }
        return files.first()
    }

    // Deletes a comment attachment with fileType F03 and the Content's CSRF header. It returns the
    // given extras as they are, with an empty attachment list.
    override suspend fun uploadContent(
        content: Content,
        attachment: AttachedFile,
        extras: Map<String, String>
    ): ContentResult {
        val form = mapOf(
            "fileType" to "F03",
            "fileSn" to attachment.extras.getOrEmpty("fileSn"),
            "thumbSn" to "",
            "k" to extras.getOrEmpty("fileKey")
        )
        Logger.debug("(removeCommentFile) $form")
        val response = post(
            "https://m.clien.net/service/api/file/delete",
            form,
            content.url,
            extraHeaders = contentCsrfHeaders(content)
        )
        Logger.debug("--> (response) ${response.body}")
        return ContentResult(attachment, emptyList(), params = extras)
    }

    // A reply goes to the same comment/regist endpoint as a new comment. Passing the comment is
    // what makes submitComment include its id as the parent.
    override suspend fun postComment(
        content: Content,
        comment: Comment,
        text: String,
        extras: Map<String, String>
    ): ApiResult {
        val url = parseUrl(content.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) + "/comment/regist"
        Logger.info("[replyComment] url: $requestUrl")
        return submitComment(requestUrl, text, content, extras, comment)
    }

    // Runs the article menu entries built by fetchMore. For "scrap" the memo is
    // data["input_result"], or "" when that is missing or not a String. Unknown action keys fall
    // through to the base class.
    override suspend fun fetchFeed(action: ArticleActionParam): Any {
        when (action.action) {
            "scrap" -> return scrapArticle(action.articleContent, action.data["input_result"] as? String ?: "")
            "like" -> return likeArticle(action.articleContent)
        }
        return super.fetchFeed(action)
    }

    // Runs the comment menu entries built by fetchComments. Only "like" and "delete" are handled
    // here; "reply", "modify" and any other key go to the base class.
    override suspend fun deleteItem(action: CommentAction): Any {
        when (action.action) {
            "like" -> return likeComment(action.article, action.comment)
            "delete" -> return deleteComment(action.article, action.comment)
        }
        return super.deleteItem(action)
    }

    // Carries out the list actions that fetchSuggestions adds, so both sets of keys must match.
    // The my-page URLs opened here are later sent by fetchSummary to parseMyArticles or
    // parseScrapList according to their path. "update_remote_memo" runs a forced remote sync as a
    // Task.
    override suspend fun runListAction(param: ListActionParam): ActionResult {
        when (param.action) {
            "list_like_articles" -> return ActionResult.OpenList(
                "https://m.clien.net/service/mypage/myArticle?&type=likeArticles&po=0",
                "나의 공감글"
            )

            "list_my_articles" -> return ActionResult.OpenList(
                "https://m.clien.net/service/mypage/myArticle",
                "나의 글"
            )

            "update_remote_memo" -> return ActionResult.Task {
                submitRemoteMemos(true, true)
                "완료"
            }

            "list_like_comments" -> return ActionResult.OpenList(
                "https://m.clien.net/service/mypage/myArticle?&type=likeComments&po=0",
                "나의 공감댓글"
            )

            "list_my_comments" -> return ActionResult.OpenList(
                "https://m.clien.net/service/mypage/myArticle?&type=comments&po=0",
                "나의 댓글"
            )

            "list_scrap" -> return ActionResult.OpenList("https://m.clien.net/service/mypage/scrap", "스크랩")
        }
        return super.runListAction(param)
    }

    // Builds the user-menu searches from the current page URL. For pageUrl
    // "…/service/board/park/123", segments[1] is "board" and segments[2] is "park", giving
    // "…/service/search/board/park?sk=id&sv=<user.id>". A comment search uses sk=commenter
    // instead. Other actions go to the base class.
    override suspend fun updateMemo(
        pageUrl: String,
        user: User,
        action: MenuItem2
    ): SearchResults {
        when (action.action) {
            "search_article" -> {
                val url = parseUrl(pageUrl)!!
                val searchUrl =
                    "https://m.clien.net/service/search/" + url.segments[1] + "/" + url.segments[2] + "?sk=id&sv=" + user.id
                Logger.debug("(${action.action}) $searchUrl")
                return SearchResults.OpenUrl(user, searchUrl)
            }

            "search_comments" -> {
                val url = parseUrl(pageUrl)!!
                val searchUrl =
                    "https://m.clien.net/service/search/" + url.segments[1] + "/" + url.segments[2] + "?sk=commenter&sv=" + user.id
                Logger.debug("(${action.action}) $searchUrl")
                return SearchResults.OpenUrl(user, searchUrl)
            }
        }
        return super.updateMemo(pageUrl, user, action)
    }

    // Writes or edits an article. Each line of text is wrapped in <p>, and an empty line becomes
    // <p><br></p>: "a\n\nb" gives "<p>a</p><p><br></p><p>b</p>". mode defaults to "regist", and
    // boardSn to "" unless loadTitle's edit form supplied them.
    override suspend fun submitReport(
        pageUrl: String,
        title: String,
        text: String,
        extras: Map<String, String>,
        attachments: List<FileSource>
    ): ApiResult {
        val filesJson = extras["attachedFilesJson"]
        val files = if (filesJson != null) {
            json.decodeFromString<List<ClienAttachedFile>>(filesJson)
        } else {
            emptyList()
        }
        val builder = StringBuilder()
        for (line in text.split("\n")) {
            builder.append("<p>")
            builder.append(if (line.isEmpty()) "<br>" else line)
            builder.append("</p>")
        }
        val html = builder.toString()
        val category = extras["category"] ?: ""
        val param = WriteClienArticleParam(
            false, html, emptyList(), files, "IN", false, title, "", category, "", "", ""
        )
        val form = mapOf(
            "mode" to (extras["mode"] ?: "regist"),
            "boardSn" to (extras["boardSn"] ?: ""),
            "param" to json.encodeToString(param)
        )
        Logger.debug("--> submit data: $form")
        // The board id comes from the "boardCd" query parameter, which the write URL built by
        // fetchSummary ("…/regist?boardCd=park") carries. Without it the call fails before any
        // request is sent.
        val boardId = parseUrl(pageUrl)?.parameters?.get("boardCd")
            ?: return ApiResult(false, "boardId not found")
        val headers = LinkedHashMap<String, String>()
        extras["csrf"]?.let { headers["X-CSRF-TOKEN"] = it }
        val response = post(
            "https://m.clien.net/service/api/board/$boardId",
            form,
            pageUrl,
            extraHeaders = headers
        )
        Logger.debug("[submitArticle] boardId: $boardId, response: ${response.body}")
        return ApiResult(true, "완료")
    }

    // A new top-level comment. Calling submitComment without a comment leaves the parent id null.
    override suspend fun reportContent(
        content: Content,
        text: String,
        extras: Map<String, String>
    ): ApiResult {
        val url = parseUrl(content.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) + "/comment/regist"
        Logger.info("[submitComment] url: $requestUrl")
        return submitComment(requestUrl, text, content, extras)
    }

    // Saves a memo for a user, with blockArticle passed through as a flag. The token is not read
    // from extras: getCsrfToken makes an extra GET to the www home page for a fresh one. Success
    // needs a body of exactly "true", and on success all memos are re-synced with force.
    override suspend fun blockUser(
        user: User,
        memo: String,
        blockArticle: Boolean,
        extras: Map<String, String>
    ): ApiResult {
        val requestUrl = "https://m.clien.net/service/api/mypage/memo/block/" + user.id
        val referer = "https://m.clien.net/service/popup/memoInfo/" + user.id
        val noteJson = json.encodeToString(UserNote(memo, null, "1", blockArticle, false))
        val form = mapOf("myUserMemo" to noteJson)
        Logger.info("[submitUserMemo] $requestUrl, data: $form")
        val headers = mapOf("X-CSRF-TOKEN" to getCsrfToken())
        val response = post(requestUrl, form, referer, extraHeaders = headers)
        Logger.debug("(submit user memo) response: ${response.body}")
        val success = response.body == "true"
        if (success) {
            submitRemoteMemos(true, true)
        }
        return ApiResult(success, response.body)
    }

    // Uploads an article attachment as F01 and appends it to the list decoded from
    // extras["attachedFilesJson"], storing the grown list back under the same key. It returns the
    // new attachment and the full list. fetchPage later removes entries from that same key.
    override suspend fun searchItems(
        pageUrl: String,
        extras: Map<String, String>,
        file: FileSource,
        progress: LoadCallback,
        attachments: List<FileSource>
    ): ContentResult {
        val headers = LinkedHashMap<String, String>()
        extras["csrf"]?.let { headers["X-CSRF-TOKEN"] = it }
        val filesJson = extras["attachedFilesJson"]
        val decoded = if (filesJson != null) {
            json.decodeFromString<List<ClienAttachedFile>>(filesJson)
        } else {
            emptyList()
        }
        val files = decoded.toMutableList()
        val uploaded = uploadFile(pageUrl, headers, "F01", file, progress)
        files.add(uploaded)
        Logger.info("(upload file result) data: $files, result: $uploaded")
        val newExtras = extras.toMutableMap()
        newExtras["attachedFilesJson"] = json.encodeToString<List<ClienAttachedFile>>(files)
        return ContentResult(uploaded.toAttachment(), files.map { it.toAttachment() }, params = newExtras)
    }

    // Deletes an article by posting its number as boardSn to board/{boardId}/delete. Board and
    // number come from segments 2 and 3 of the article URL. An unparsable URL returns
    // ApiResult(false, "url error").
    override suspend fun fetchList(article: ArticleDetail): ApiResult {
        val url = parseUrl(article.url) ?: return ApiResult(false, "url error")
        val boardId = segment2(url)
        val boardSn = segment3(url)
        val form = mapOf("boardSn" to boardSn)
        Logger.debug("--> (deleteArticle) data: $form")
        val requestUrl = "https://m.clien.net/service/api/board/$boardId/delete"
        val response = post(requestUrl, form, article.url, extraHeaders = articleCsrfHeaders(article))
        Logger.debug("[deleteArticle] boardId: $boardId, response: ${response.body}")
        return ApiResult(true, "완료")
    }

    // Uploads a comment attachment as F03 and sets "attached_files_json" to a one-element list.
    // Each upload therefore replaces the previous one, and submitComment sends at most that single
    // file.
    override suspend fun loadContentPage(
        content: Content,
        extras: Map<String, String>,
        file: FileSource,
        progress: LoadCallback
    ): ContentResult {
        val uploaded = uploadFile(content.url, contentCsrfHeaders(content), "F03", file, progress)
        val filesJson = json.encodeToString(listOf(uploaded))
        val newExtras = extras.toMutableMap()
        newExtras["attached_files_json"] = filesJson
        return ContentResult(uploaded.toAttachment(), listOf(uploaded.toAttachment()), params = newExtras)
    }

    // Offers article actions only when the session cookie exists. "scrap" shows when canReply is
    // set, which fetchDetail sets from login alone, and opens an input prefilled with the title.
    // "like" shows when canLike is set.
    override suspend fun fetchMore(article: ArticleDetail): List<ArticleActionParam> {
        val actions = ArrayList<ArticleActionParam>()
        if (checkSession()) {
            if (article.canReply) {
                actions.add(
                    ArticleActionParam("스크랩", "scrap", article, mapOf("input_title" to article.title), "input")
                )
            }
            if (article.canLike) {
                actions.add(ArticleActionParam("공감", "like", article, emptyMap<String, String>(), null))
            }
        }
        return actions
    }

    // Builds the comment menu from the flags fetchBatch set. Each flag already requires login and
    // the matching button in the row, so the checkSession call here guards against a session that
    // has ended since then.
    override suspend fun fetchComments(article: ArticleDetail, comment: Comment): List<CommentAction> {
        val actions = ArrayList<CommentAction>()
        if (checkSession()) {
            if (comment.canReply) {
                actions.add(CommentAction("대댓글 달기", "reply", article, comment))
            }
            if (comment.canLike) {
                actions.add(CommentAction("댓글 공감", "like", article, comment))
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

    // Appends six my-page and memo entries to the base suggestions when logged in. Their action
    // keys are the ones runListAction handles.
    override suspend fun fetchSuggestions(url: String): List<ListActionParam> {
        val list = super.fetchSuggestions(url).toMutableList()
        if (checkSession()) {
            list += ListActionParam("메모 업데이트", "update_remote_memo", url)
            list += ListActionParam("나의 글", "list_my_articles", url)
            list += ListActionParam("나의 댓글", "list_my_comments", url)
            list += ListActionParam("나의 공감글", "list_like_articles", url)
            list += ListActionParam("나의 공감댓글", "list_like_comments", url)
            list += ListActionParam("스크랩", "list_scrap", url)
        }
        return list
    }

    // Search type labels. When logged in, positions 0 to 5 line up with normalizeKey's types:
    // unified, title, body, comment, author, commenter. Logged out, only the unified search at
    // position 0 is listed.
    override suspend fun clearCache(): List<String> {
        if (checkSession()) {
            return listOf("통합검색", "제목", "본문", "댓글", "작성자", "댓글작성자")
        }
        return listOf("통합검색")
    }

    // Turns a list URL, search type and keyword into a search URL. boardCd is the query parameter
    // when present, otherwise the last path segment, so "…/service/board/park" gives "park".
    // Protocol and host come from listUrl. An unparsable URL throws NullPointerException.
    override fun normalizeKey(listUrl: String, type: Int, keyword: String): String {
        val url = parseUrl(listUrl)!!
        val boardCd = if (!url.parameters["boardCd"].isNullOrEmpty()) {
            url.parameters["boardCd"]!!
        } else {
            url.segments.last()
        }
        // Type 0 gives "/service/search?boardCd=park&isBoard=true&q=…". Query spaces are encoded
        // as "+", so the replace turns keyword "a b" into q=a%20b. A literal "+" in the keyword is
        // already %2B and is left alone.
        val result = if (type == 0) {
            URLBuilder(
                protocol = url.protocol,
                host = url.host,
                pathSegments = listOf("service", "search"),
                parameters = parameters {
                    append("boardCd", boardCd)
                    append("isBoard", "true")
                    append("q", keyword)
                }
            ).buildString().replace("+", "%20")
        } else {
            // Types 1 to 5 give "/service/search/board/park?sk=…&sv=…". Any other non-zero type
            // gets only sv, with no sk.
            URLBuilder(
                protocol = url.protocol,
                host = url.host,
                pathSegments = listOf("service", "search", "board", boardCd),
                parameters = parameters {
                    when (type) {
                        1 -> set("sk", "title")
                        2 -> set("sk", "content")
                        3 -> set("sk", "comment")
                        4 -> set("sk", "id")
                        5 -> set("sk", "commenter")
                    }
                    set("sv", keyword)
                }
            ).buildString()
        }
        Logger.info("(getSearchUrl) type: $type listUrl: $listUrl --> retUrl: $result")
        return result
    }

    // When logged in, these four entries replace the base class menu entirely. Logged out, only
    // the base entries are returned. Of the four, updateMemo handles the two search actions.
    override suspend fun fetchUserProfile(user: User): List<MenuItem2> {
        val actions = ArrayList<MenuItem2>()
        if (checkSession()) {
            actions.add(MenuItem2("회원 메모", "user_memo", "result_type_none"))
            actions.add(MenuItem2("자기소개", "user_info", "result_type_none"))
            actions.add(MenuItem2("작성글 검색", "search_article", "result_type_string"))
            actions.add(MenuItem2("작성댓글 검색", "search_comments", "result_type_string"))
            return actions
        }
        actions.addAll(super.fetchUserProfile(user))
        return actions
    }

    // Throttled sync of remote user memos. Without force, a sync within 12 hours of the last one
    // is skipped: last sync at 10:00 and now 21:00 is 11 hours, so nothing happens.
    // fetchRemote=false clears every stored memo. Both callers pass true for both flags.
    suspend fun submitRemoteMemos(fetchRemote: Boolean, force: Boolean) {
        val now = Clock.System.now()
        if (!force) {
            val last = lastMemoSync
            if (last != null && now - last < 12.toDuration(DurationUnit.HOURS)) {
                return
            }
        }
        if (!fetchRemote) {
            Logger.info("(check remote userMemos) clear all memos")
            memoStore.replaceMemos(emptyList())
            lastMemoSync = now
            return
        }
        Logger.info("(check remote userMemos) fetch memos...")
        // fetchUserMemoList returns an empty list on network or parse errors, and replaceMemos
        // then receives an empty list.
        val notes = fetchUserMemoList()
        // A note with a null destId throws NullPointerException here. lastMemoSync then stays
        // unchanged, so the next call tries again.
        memoStore.replaceMemos(notes.map { UserMemo.Remote(5, it.destId!!, it.isBlockArticle, it.note) })
        lastMemoSync = now
    }

    override suspend fun checkSession(): Boolean {
        // Login is judged only by a non-empty "crmc" cookie on the www host. The store is read
        // again on every call.
        val cookie = client4.getCookieValue(baseUrl, "crmc")
        return !cookie.isNullOrEmpty()
    }

    // Deletes a comment through textRequest with an empty body. Success needs a response body of
    // exactly "true".
    suspend fun deleteComment(article: ArticleDetail, comment: Comment): ApiResult {
        val url = parseUrl(article.url)!!
        val requestUrl = "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) +
            "/comment/delete/" + comment.id
        Logger.info("[deleteComment] url: $requestUrl")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ApiResult(false, "csrf is null")
        }
        val response = textRequest(requestUrl, "", article.url, extraHeaders = articleCsrfHeaders(article))
        Logger.debug("[deleteComment] response: ${response.body}")
        if (response.body == "true") {
            return ApiResult(true, "완료")
        }
        return ApiResult(false, response.body)
    }

    // Loads every comment of an article in one request: po=0, page size 800, ordered by date. The
    // page argument is not part of the URL and is only copied into the result.
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        val url = parseUrl(article.url)!!
        val requestUrl = "https://m.clien.net/service/board/" + url.segments[2] + "/" + url.segments[3] +
            "/comment?order=date&po=0&ps=800&writer="
        val response = get(requestUrl, article.url)
        val doc = HtmlParser.parse(response.body, article.url)
        val loggedIn = checkSession()
        val comments = ArrayList<Comment>()
        for (row in selectNode(doc, "comment_row")) {
            // Rows whose class attribute contains "blocked" are skipped.
            if (row.className().contains("blocked")) {
                continue
            }
            // Comment media are moved to the top of the view in their original order, videos
            // before images. For media [v1, i1] the reversed loop prepends i1 and then v1, which
            // leaves v1, i1 in front.
            val authorId = row.attr("data-author-id")
            val media = ArrayList<Element>()
            for (videoBox in row.select("div.comment-video")) {
                for (video in videoBox.select("video")) {
                    media.add(video)
                }
            }
            for (image in row.select("div.comment-img > img")) {
                media.add(image)
            }
            val view = row.select(".comment_content > .comment_view").firstOrNull()
            for (item in media.reversed()) {
                view?.prependChild(item)
            }
            // Outlink name labels and form inputs are removed so that only the comment body stays
            // in the HTML.
            view?.select("span.outlink > span.name")?.forEach { it.remove() }
            view?.select("input")?.forEach { it.remove() }
            // drop tracking pixels
            view?.select("img")?.forEach {
                if (it.attr("width") == "1" && it.attr("height") == "1") {
                    it.remove()
                }
            }
            // A strong element holding a highlite image is replaced by "@" plus the image's alt
            // text, so `<strong><img data-role="highlite" alt="nick"></strong>` becomes "@nick". A
            // highlite strong element is then replaced by its plain text.
            view?.select("strong")?.forEach { strong ->
                strong.select("img[data-role=highlite]").firstOrNull()?.let { image ->
                    strong.before("@" + image.attr("alt"))
                    strong.remove()
                }
            }
            view?.select("strong[data-role=highlite]")?.forEach {
                it.before(it.text())
                it.remove()
            }
            // Nickname and avatar are looked for both inside and outside a .list_nickname wrapper.
            // When the nickname text is empty, the avatar's alt text is used.
            var nickname = row.selectText(".contact_name > .list_nickname > .nickname, .contact_name > .nickname")
            val avatar =
                row.selectAbsSrc(".contact_name > .list_nickname > .nickimg > img, .contact_name > .nickimg > img")
            if (nickname.isEmpty()) {
                row.select(".contact_name > .list_nickname > .nickimg > img, .contact_name > .nickimg > img")
                    .firstOrNull()?.let { nickname = it.attr("alt") }
            }
            val commentSn = row.attr("data-comment-sn")
            val html = view?.html() ?: ""
            val likes = row.selectInt("div.comment_content_symph strong")
            // Only two depths exist: rows whose class attribute starts with "re" are depth 1 and all others
            // are depth 0.
            val depth = if (row.className().startsWith("re")) 1 else 0
            val time = row.selectText(".comment_time").trim()
            // An empty article author id never matches, so comments with an empty data-author-id
            // are not marked as the author's.
            val isAuthor = article.author.id.isNotEmpty() && article.author.id == authorId
            val user = User(authorId, nickname, avatar, row.findText(".comment_ip > .ip_address", strict = true))
            // Each permission needs both a session cookie and the matching button in the row's
            // .comment_menu.
            val canReply = loggedIn && row.select(".comment_menu > button.comment_re").first() != null
            val canModify = loggedIn && row.select(".comment_menu > button.comment_revise").first() != null
            val canDelete = loggedIn && row.select(".comment_menu > button.delete_comment").first() != null
            val canLike = loggedIn && row.select(".comment_menu > button.comment_heart").first() != null
            comments.add(
                Comment(
                    commentSn,
                    html,
                    time = time,
                    depth = depth,
                    likeCount = likes,
                    author = user,
                    isArticleAuthor = isAuthor,
                    canReply = canReply,
                    canLike = canLike,
                    canDelete = canDelete,
                    canModify = canModify
                )
            )
        }
        // The total comes from the "comment_count" that fetchDetail stored, or 0 when it is
        // missing.
        val count = article.extras["comment_count"]?.parseIntOrDefault() ?: 0
        return CommentResult(comments, count, page, loggedIn, true, false, emptyList())
    }

    // Fetches the remote memo list with the park board as referer. A network exception, a blank
    // body and a JSON parse error each give an empty list, so callers never see an exception from
    // this method.
    suspend fun fetchUserMemoList(): List<UserNote> {
        val response = try {
            get(
                "https://m.clien.net/service/api/mypage/memo/list",
                "https://m.clien.net/service/board/park"
            )
        } catch (e: Exception) {
            Logger.warn("[fetchUserMemoList] network error", e)
            return emptyList()
        }
        val body = response.body
        if (body.trim().isEmpty()) {
            return emptyList()
        }
        val memoList = try {
            json.decodeFromString<UserNoteResponse>(body).memoList
        } catch (e: Exception) {
            Logger.debug("--> ${response.body}")
            Logger.error("[fetchUserMemoList] parse error", e)
            emptyList()
        }
        Logger.debugLazy { "(fetchUserMemoList) size: ${memoList.size}" }
        return memoList
    }

    // Builds an ArticleDetail from an article page. Before the body HTML is taken it is reshaped:
    // attachment links and sources become my-link tags, tracking pixels and wrappers are removed,
    // media are moved, market tables become my-table tags, and the writer's other articles are
    // appended. The extra GET made by fetchWriterArticles runs on every detail load.
    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = requestPageBody(url)
        val doc = HtmlParser.parse(response.body, url)
        val pageUrl = parseUrl(url)!!
        val boardName = doc.findText("div.board_name", strict = false)
        val category = doc.selectText(".post_category")
        val writerId = writerRegex.find(response.body)?.destructured?.component1() ?: ""
        val contentElement = selectFirstNode(doc, "detail_content")
        for (link in doc.select("div.attached_link")) {
            // Attached links are appended in page order. The url attribute holds the anchor's text
            // rather than its href, and the name has its colons removed and is trimmed: "Link :"
            // gives "Link".
            val html = "<p><my-link name='" +
                link.findText("span.attached_subject", strict = false).replace(":", "").trim() +
                "' url='" + link.selectText("a") + "' /></p>"
            contentElement?.append(html)
        }
        // Each source is prepended, so with several sources the last one in the page ends up
        // first. When the anchor has no text, the source element's own text is used as the url.
        for (source in doc.select("div.attached_source")) {
            val name = source.findText("span.attached_subject", strict = false).replace(":", "").trim()
            var href = source.selectText("a")
            if (href.isEmpty()) {
                href = source.ownText()
            }
            val html = "<p><my-link name='$name' url='$href' /></p>"
            contentElement?.prepend(html)
        }
        // drop tracking pixels
        contentElement?.select("img")?.forEach {
            if (it.attr("width") == "1" && it.attr("height") == "1") {
                it.remove()
            }
        }
        // Images, or url anchors, are lifted out before their span. The span is then removed with
        // anything else it held.
        contentElement?.select("span.out_img")?.forEach { span ->
            for (image in span.select("img")) {
                span.before(image)
            }
            span.remove()
        }
        contentElement?.select("span.outlink")?.forEach { span ->
            for (anchor in span.select("a.url")) {
                span.before(anchor)
            }
            span.remove()
        }
        val media = ArrayList<Element>()
        // These selects run over the whole document. The moves below take the elements out of
        // their old place into contentElement.
        for (video in doc.select("div.post_content > article > div.attached_video > video")) {
            media.add(video)
        }
        for (image in doc.select("div.post_content > article > div.attached_image > img")) {
            media.add(image)
        }
        for (image in doc.select("p > img.BOTTOM")) {
            contentElement?.appendChild(image)
        }
        for (video in doc.select("p > span.BOTTOM > video")) {
            contentElement?.appendChild(video)
        }
        // Attached videos and images are prepended in reverse, so they end up at the top in page
        // order, videos first.
        for (item in media.reversed()) {
            contentElement?.prependChild(item)
        }
        // Each seller contact row adds its th and td as two cells, even when one is empty, and the
        // result is a two-column my-table. Two rows give four items.
        for (table in doc.select(".post_view .market_product table.popup_contact")) {
            val cells = ArrayList<String>()
            for (row in table.select("tr")) {
                val header = row.findText("th", strict = false)
                val value = row.findText("td", strict = false)
                cells.add(header)
                cells.add(value)
            }
            if (cells.isNotEmpty()) {
                val builder = StringBuilder("<my-table title='판매자 연락처' column-size='2'>")
                for (cell in cells) {
                    builder.append("<item>$cell</item>")
                }
                val tableHtml = builder.append("</my-table>")
                contentElement?.append(tableHtml.toString())
            }
        }
        for (product in doc.select(".post_view .market_product")) {
            val cells = ArrayList<String>()
            for (table in product.select("div.product_table")) {
                val title = table.findText(".product_title", strict = false)
                var info = table.findText(".product_info", strict = false)
                // A price such as "15000원" gives "15000", which is replaced by
                // NumberFormatter.parseNumber(15000). The replace acts on every occurrence of that
                // digit string, and a null result removes the digits.
                pointRegex.find(info)?.destructured?.let { destructured ->
                    val price = destructured.component1()
                    price.toLongOrNull()?.let { number ->
                        val formatted = NumberFormatter.parseNumber(number.toInt())
                        info = info.replace(price, formatted ?: "")
                    }
                }
                cells.add(title)
                cells.add(info)
            }
            if (cells.isNotEmpty()) {
                val builder = StringBuilder("<my-table column-size='2'>")
                for (cell in cells) {
                    builder.append("<item>$cell</item>")
                }
                val tableHtml = builder.append("</my-table>")
                contentElement?.append(tableHtml.toString())
            }
        }
        contentElement?.select("span.fr-video")?.forEach { span ->
            for (image in span.select("img.none")) {
                image.remove()
            }
            for (anchor in span.select("a.search_link")) {
                anchor.remove()
            }
            for (image in span.select("img")) {
                val style = image.attr("style")
                if (style.isNotEmpty() && style.contains("none")) {
                    image.remove()
                }
            }
            // lift the videos out of the wrapper before removing it
            for (video in span.select("video")) {
                val index = span.siblingIndex()
                span.parent()?.insertChildren(index, video)
            }
            span.remove()
        }
        contentElement.replaceYoutubeLinks()
        // Appended only when the writer has listed articles. For a missing writer id the request
        // still runs, with an empty id at the end of the path.
        val writerArticles = fetchWriterArticles(response.url, writerId)
        if (writerArticles != null && contentElement != null) {
            contentElement.appendChild(writerArticles)
        }
        val loggedIn = checkSession()
        // The token from the hidden _csrf input, or "" when absent. With "" articleCsrfHeaders is
        // empty, and scrap, like and comment delete all fail without a request.
        val extras = mutableMapOf("csrf" to extractCsrfToken(response.body))
        // A like button whose class contains "disable" turns canLike off even when logged in.
        val likeClass = doc.select("#likeButton_div > button").first()?.className() ?: ""
        // Stored as a string so that fetchBatch can read it back as the total comment count.
        extras["comment_count"] = doc.selectInt(".comment_head > a > strong").toString()
        var nickname = doc.selectText(".post_contact[data-role=post-info] .nickname")
        val avatar = doc.selectAbsSrc(".post_contact[data-role=post-info] .nickimg > img")
        if (nickname.isEmpty()) {
            doc.select(".post_contact[data-role=post-info] .nickimg > img").firstOrNull()?.let {
                nickname = it.attr("alt")
            }
        }
        val id = articleId(pageUrl)
        val categories = ArrayList<String>()
        categories.add(boardName)
        category.addTo(categories)
        val title = doc.selectText(".post_title .post_subject > span")
        val likes = doc.selectInt(".post_symph.view_symph > span")
        val views = doc.selectText(".view_count")
        val date = doc.selectText(arrayOf(".post_date > .time", ".post_date"))
        val html = contentElement?.html() ?: ""
        val user = User(writerId, nickname, avatar, doc.findText(".author_ip", strict = true))
        val canLike = loggedIn && !likeClass.contains("disable")
        val canDelete = loggedIn && doc.select("button.button_delete").firstOrNull() != null
        // The writer's page links to the edit form (the write form of this article).
        val modifyUrl = doc.selectAbsHref("a.button_modify")
        return ArticleDetail(
            id,
            url,
            categories,
            title,
            date,
            views,
            likes,
            author = user,
            content = html,
            extras = extras,
            canLike = canLike,
            canReply = loggedIn,
            canModify = loggedIn && modifyUrl.isNotEmpty(),
            link = modifyUrl,
            canDelete = canDelete
        )
    }

    // Appends the table-style rows. Rows with a "blocked" or "hongbo" class are skipped, as
    // are rows without an href.
    fun parseListRows(doc: Element, items: MutableList<Article>) {
        for (row in selectNode(doc, "list_row")) {
            if (row.classNames().contains("blocked") || row.classNames().contains("hongbo")) {
                continue
            }
            val href = row.attr("abs:href")
            if (href.isEmpty()) {
                continue
            }
            var nickname = row.selectText(".nickname")
            if (nickname.isEmpty()) {
                row.select(".nickimg > img").firstOrNull()?.let { nickname = it.attr("alt") }
            }
            val url = parseUrl(href)!!
            val id = articleId(url)
            // Any class containing "notice" as a substring marks the row as a notice.
            val isNotice = row.className().contains("notice")
            val title = selectFirstNode(row, "list_title")?.text() ?: ""
            val category = row.selectText("div.list_title > a.list_subject > span.category")
            val commentCount = row.selectInt(".list_reply > span")
            val hasImage = row.hasElement(".icon_pic")
            // isClose is set only when the .solidout text is exactly "품절".
            val isSoldOut = row.selectText(".solidout") == "품절"
            val views = row.findText(".list_hit", strict = false)
            val likes = row.selectInt("div[data-role=list-like-count] > span")
            val time = row.findText(".list_time", strict = false)
            val avatar = selectFirstNode(row, "list_author_image_url")?.attr("abs:src")
            // The author id is the row's data-author-id, or "" when the attribute is missing.
            val user = User(row.attr("data-author-id"), nickname, avatar).toDbUser()
            items.add(
                Article(
                    id = id,
                    url = href,
                    category = category,
                    title = title,
                    time = time,
                    viewCount = views,
                    likeCount = likes,
                    commentCount = commentCount,
                    isNotice = isNotice,
                    hasImage = hasImage,
                    isClose = isSoldOut,
                    author = user
                )
            )
        }
    }

    // Loads a list page. The final response URL, after any redirect, decides the parser: a
    // "mypage" path with section "myArticle" or "scrap" goes to its dedicated parser. All other
    // pages collect table rows first and then gallery cards into one list.
    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = get(url)
        val doc = HtmlParser.parse(response.body, response.url)
        val pageUrl = parseUrl(response.url)!!
        if (pageUrl.segments.size > 2 && pageUrl.segments[1] == "mypage") {
            val section = pageUrl.segments[2]
            if (section == "myArticle") {
                return parseMyArticles(pageUrl, doc)
            }
            if (section == "scrap") {
                return parseScrapList(pageUrl, doc)
            }
        }
        val items = ArrayList<Article>()
        parseListRows(doc, items)
        parseCardItems(doc, items)
        val sortOptions = ArrayList<ListPageCategory>()
        // Each sort option becomes a URL with "po" removed and "od" set to the option value, so
        // switching order starts at the first page. The option carrying a selected attribute is
        // marked as current.
        for (option in doc.select(".board_filter select[name=od] > option")) {
            val label = option.text()
            val builder = URLBuilder(pageUrl)
            builder.parameters.remove("po")
            builder.parameters.remove("od")
            builder.parameters["od"] = option.attr("value")
            val optionUrl = builder.buildString()
            val selected = option.attributes().hasKey("selected")
            sortOptions.add(ListPageCategory(label, optionUrl, selected))
        }
        val requestUrl = parseUrl(url)!!
        var writeUrl = ""
        val nextSearchUrl: String
        // On search pages with a next-search button, the next search block bumps "pt" and drops
        // "po". No pt gives pt=1, and pt=1 gives pt=2.
        if (requestUrl.segments.size > 2 && requestUrl.segments[1] == "search" &&
            doc.select("div.list_button_area div.board-pagination a.board-nav-next-search").first() != null
        ) {
            val searchPage = requestUrl.parameters["pt"]?.parseIntOrDefault() ?: 0
            val builder = URLBuilder(requestUrl)
            builder.parameters.remove("po")
            builder.parameters["pt"] = (searchPage + 1).toString()
            nextSearchUrl = builder.buildString()
            Logger.info("Next search url: $nextSearchUrl")
        } else {
            nextSearchUrl = ""
        }
        // Paging and the board id are derived from the requested url, while BoardInfo records the
        // final response URL.
        val nextUrl = nextPageUrl(doc, url)
        Logger.info("Next url: $nextUrl")
        val boardId = boardPathRegex.findGroupOrDefault(url)
        if (boardId.isNotEmpty()) {
            writeUrl = "https://m.clien.net/service/board/regist?boardCd=$boardId"
        }
        val finalUrl = response.url
        val boardName = doc.findText(".board_name > h2", strict = false)
        // Writing needs a board id, a session cookie, and a post button whose tooltip reads
        // "글쓰기".
        val canWrite = if (boardId.isEmpty()) {
            false
        } else {
            checkSession() && doc.selectText(
                "#div_content > div.list_button_area > div.button_post > div > a > span.tooltiptext"
            ) == "글쓰기"
        }
        val pageInfo = BoardInfo(finalUrl, nextUrl, nextSearchUrl, writeUrl, boardName, sortOptions, true, canWrite)
        return ArticleListPage(pageInfo, items)
    }

    // Parses gallery-style cards as ArticleType.GALLERY. Cards whose class contains "hongbo" or
    // that have no a.card_subject link are skipped. The title is the subject's second child span,
    // and author name and avatar are tried in both anchor and span wrappers.
    fun parseCardItems(doc: Element, items: MutableList<Article>) {
        for (card in doc.select(".list_content .card_item")) {
            if (card.className().contains("hongbo")) {
                continue
            }
            val link = card.selectAbsHref("a.card_subject")
            if (link.isEmpty()) {
                continue
            }
            val url = parseUrl(link)!!
            val layout = ArticleType.GALLERY
            val id = articleId(url)
            val title = card.selectText("a.card_subject > span:nth-child(2)")
            val thumbnail = card.selectAbsSrc("div.img_box > img")
            val category = card.selectText("span.subject_category")
            val commentCount = card.selectInt(".list_symph.reply_symph")
            val likes = card.selectInt(".list_symph.view_symph")
            val time = card.selectText("span.time")
            val user = User(
                card.attr("data-author-id"),
                card.selectText("div.list_author > a.nickname > span, div.list_author > span.nickname > span"),
                card.selectAbsSrc("div.list_author > a.nickname > img, div.list_author > span.nickname > img")
            ).toDbUser()
            items.add(
                Article(
                    type = layout,
                    id = id,
                    url = link,
                    thumbnailUrl = thumbnail,
                    category = category,
                    title = title,
                    time = time,
                    likeCount = likes,
                    commentCount = commentCount,
                    author = user
                )
            )
        }
    }

    // Returns fetchUserInfo's label and value pairs for the given user id.
    override suspend fun requestLogin(userId: String, referer: String) = fetchUserInfo(userId, referer)

    // Collects label and value pairs from the user popup. Items with fewer than two children, or
    // with an empty key or value, are dropped. The page is parsed against the referer, so relative
    // links resolve from there.
    suspend fun fetchUserInfo(userId: String, referer: String): List<Pair<String, String>> {
        val requestUrl = "https://m.clien.net/service/popup/userInfo/basic/$userId"
        Logger.debug("(getUserInfo) url: $requestUrl")
        val response = get(requestUrl, referer)
        val doc = HtmlParser.parse(response.body, referer)
        val info = ArrayList<Pair<String, String>>()
        for (item in doc.select("ul.user_activity > li")) {
            if (item.childrenSize() >= 2) {
                val key = item.child(0).text().replace(":", "").trim()
                val value = item.child(1).text().trim().cleanText()
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    info.add(Pair(key, value))
                }
            }
        }
        val articles = doc.selectInt("span.user_article")
        val deletedArticles = doc.selectInt("span.user_article_delete")
        val comments = doc.selectInt("span.user_comment")
        val deletedComments = doc.selectInt("span.user_comment_delete")
        val adminDeletedArticles = doc.selectInt("span.user_article_admin_delete")
        val adminDeletedComments = doc.selectInt("span.user_comment_admin_delete")
        // These three summary rows are always added, even when the counter spans are missing and
        // selectInt gives its fallback value.
        info.add(
            Pair(
                "게시글",
                "${NumberFormatter.parseNumber(articles)}  (본인삭제 ${NumberFormatter.parseNumber(deletedArticles)})"
            )
        )
        info.add(
            Pair(
                "댓글",
                "${NumberFormatter.parseNumber(comments)}  (본인삭제 ${NumberFormatter.parseNumber(deletedComments)})"
            )
        )
        info.add(
            Pair(
                "관리자삭제",
                "게시글 ${NumberFormatter.parseNumber(adminDeletedArticles)}  /  댓글 ${NumberFormatter.parseNumber(adminDeletedComments)}"
            )
        )
        for (item in doc.select("body > div > div.popup_content > ul.user_activity_etc > li")) {
            val spans = item.select("span").toList()
            // spans come in label/value pairs
            if (spans.size % 2 == 0) {
                // Pairs are read two spans at a time: ["Level :", "• 5"] gives key "Level" and
                // value "5". A list item with an odd number of spans is skipped entirely.
                for (pairIndex in 0 until spans.size / 2) {
                    val index = pairIndex * 2
                    val key = spans[index].text().substringBefore(" :")
                    val value = spans[index + 1].text().replace("•", "").trim().cleanText()
                    if (key.isNotEmpty() && value.isNotEmpty()) {
                        info.add(Pair(key, value))
                    }
                }
            }
        }
        return info
    }

    // Collects at most the first five listed items from the writer's article list on the www host.
    // Items need both a link and a title. Each becomes an <item> with url, category, title and
    // time attributes under a my-articles element. Returns null when nothing qualifies.
    suspend fun fetchWriterArticles(referer: String, writerId: String): Element? {
        val requestUrl = "https://www.clien.net/service/board/articleWriterList/$writerId"
        val response = get(requestUrl, referer)
        val doc = HtmlParser.parse(response.body, referer)
        val container = Element("my-articles").attr("title", writerId + "님의 게시글")
        for (item in doc.select("div.list_item").toList().take(5)) {
            val link = item.selectAbsHref("a.list_subject")
            val category = item.selectText("span.shortname")
            val title = item.select("a.list_subject > span").lastOrNull()?.text() ?: ""
            val time = item.selectText(".time")
            if (link.isNotEmpty() && title.isNotEmpty()) {
                container.appendChild(
                    Element("item").attr("url", link).attr("category", category).attr("title", title).attr("time", time)
                )
            }
        }
        if (container.childrenSize() > 0) {
            return container
        }
        return null
    }

    // Fetches the www home page just to read the hidden _csrf input. Only whether a token was
    // received is logged, never the token itself.
    suspend fun getCsrfToken(): String {
        val response = get("https://www.clien.net/service/")
        val token = extractCsrfToken(response.body)
        Logger.info("Get csrf token: " + if (token.isEmpty()) "(none)" else "(received)")
        return token
    }

    // Clears client4's data for the www host, which ends checkSession's login. Resetting
    // lastMemoSync means the next unforced memo sync runs immediately.
    override suspend fun logout() {
        client4.clearForHost(baseUrl)
        lastMemoSync = null
    }

    // Likes an article through textRequest with an empty body. Unlike deleteComment, success here
    // depends only on HTTP 200 and not on the body text.
    suspend fun likeArticle(article: ArticleDetail): ApiResult {
        val url = parseUrl(article.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/like/" + segment2(url) + "/" + segment3(url) + "/add"
        Logger.info("[likeArticle] url: $requestUrl")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ApiResult(false, "csrf is null")
        }
        val response = textRequest(requestUrl, "", article.url, extraHeaders = articleCsrfHeaders(article))
        Logger.debug("[likeArticle] response: ${response.body}")
        if (response.code == 200) {
            return ApiResult(true, "완료")
        }
        return ApiResult(false, response.body)
    }

    // The update URL carries the comment id. submitComment gets no comment, so the JSON param has
    // a null parent.
    override suspend fun editComment(
        content: Content,
        comment: Comment,
        text: String,
        extras: Map<String, String>
    ): ApiResult {
        val url = parseUrl(content.url)!!
        val requestUrl = "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) +
            "/comment/update/" + comment.id
        Logger.info("[modifyComment] url: $requestUrl")
        return submitComment(requestUrl, text, content, extras)
    }

    // Likes a comment on the article's board and number. Success depends on HTTP 200, and any
    // other code returns the body as the message.
    suspend fun likeComment(article: ArticleDetail, comment: Comment): ApiResult {
        val url = parseUrl(article.url)!!
        val requestUrl = "https://m.clien.net/service/api/comment/like/" + segment2(url) + "/" + segment3(url) +
            "/" + comment.id
        Logger.info("[likeComment] url: $requestUrl")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ApiResult(false, "csrf is null")
        }
        val response = textRequest(requestUrl, "", article.url, extraHeaders = articleCsrfHeaders(article))
        Logger.debug("[likeComment] response: ${response.body}")
        if (response.code == 200) {
            return ApiResult(true, "완료")
        }
        return ApiResult(false, response.body)
    }

    // Scans input tags in page order and takes the first one whose name contains "_csrf". `<input
    // type="hidden" name="_csrf" value="abc">` gives "abc". If that input has no non-empty value,
    // the result is "" and later inputs are not tried.
    fun extractCsrfToken(html: String): String {
        // the hidden input whose name contains "_csrf" carries the token
        val input = inputTagRegex.findAll(html).firstOrNull { match ->
            nameAttrRegex.find(match.value)?.value?.contains("_csrf") ?: false
        }
        if (input != null) {
            val token = valueAttrRegex.find(input.value)?.destructured?.component1()
            if (token != null) {
                return token
            }
        }
        return ""
    }

    // Parses the my-page article and comment lists. Each row's link is read from its onclick via
    // locationHrefRegex, and rows without one are skipped. Authors are left blank because these
    // lists belong to the logged-in user. Paging bumps "po" exactly as in parseScrapList.
    fun parseMyArticles(url: Url, doc: Element): ArticleListPage {
        val items = ArrayList<Article>()
        for (row in doc.select(".content_list.myarticle > .list_item")) {
            val onclick = row.attr("abs:onclick")
            val link = locationHrefRegex.findGroupOrDefault(onclick)
            if (link.isEmpty()) {
                continue
            }
            val itemUrl = parseUrl(link)!!
            val id = articleId(itemUrl)
            val title = row.selectText(".list_subject > span")
            val category = row.selectText(".shortname")
            val commentCount = row.selectInt(".list_reply > span")
            val views = row.selectText(".list_hit > span")
            val likes = row.selectInt(".list_symph > span")
            val time = row.selectText(".list_time > span")
            val user = User("", "").toDbUser()
            items.add(
                Article(
                    id = id,
                    url = link,
                    category = category,
                    title = title,
                    time = time,
                    viewCount = views,
                    likeCount = likes,
                    commentCount = commentCount,
                    author = user
                )
            )
        }
        val page = url.parameters["po"]?.parseIntOrDefault() ?: 0
        val nextUrl = if (items.isNotEmpty()) replaceQueryParam(url, "po", (page + 1).toString()) else ""
        return ArticleListPage(BoardInfo(url.toString(), nextUrl), items)
    }
}
