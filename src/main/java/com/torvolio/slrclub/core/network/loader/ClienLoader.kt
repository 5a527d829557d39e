package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.BoardPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentPage
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import com.torvolio.slrclub.core.network.model.clien.ClienAttachedFile
import com.torvolio.slrclub.core.network.model.clien.ClienCommentParam
import com.torvolio.slrclub.core.network.model.clien.ScrapMemo
import com.torvolio.slrclub.core.network.model.clien.UserNote
import com.torvolio.slrclub.core.network.model.clien.UserNoteResponse
import com.torvolio.slrclub.core.network.model.clien.WriteClienArticleParam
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
import unnamed.Article
import unnamed.ArticleAction
import unnamed.Attachment
import unnamed.AttachmentResult
import unnamed.ClientProvider
import unnamed.CommentAction
import unnamed.HtmlParser
import unnamed.ItemLayout
import unnamed.ListActionResult
import unnamed.ListItem
import unnamed.LoaderPreferences
import unnamed.Logger
import unnamed.PageInfo
import unnamed.SaveResult
import unnamed.SelectField
import unnamed.SessionCookieStore
import unnamed.SortOption
import unnamed.UploadFile
import unnamed.UploadProgress
import unnamed.UserAction
import unnamed.UserActionResult
import unnamed.UserMemoStore
import unnamed.WriteForm
import unnamed.addTo
import unnamed.cleanText
import unnamed.cleanUpHtml
import unnamed.findText
import unnamed.firstGroup
import unnamed.formatThousands
import unnamed.getOrEmpty
import unnamed.hasElement
import unnamed.hu2
import unnamed.i43
import unnamed.selectDateText
import unnamed.selectImageSrc
import unnamed.selectInt
import unnamed.selectLink
import unnamed.selectText
import unnamed.toAttachment
import unnamed.toDbUser
import unnamed.toIntOrDefault

/**
 * Loader for the board at baseUrl. Every request goes out with identity encoding and a mobile
 * Safari user agent, and the write, like, scrap, comment and file actions post to the m.clien.net
 * API paths.
 */
class ClienLoader(
    clientProvider: ClientProvider,
    preferences: LoaderPreferences,
    private val client4: SessionCookieStore,
    private val json: Json,
    private val memoStore: UserMemoStore
) : HttpLoader(clientProvider, preferences, configureClient = {
    it.encoding = "identity"
    it.userAgent =
        "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
}) {

    // Time of the last memo store replacement. It is null until the first sync and again after
    // logout, so the next unforced sync is never throttled.
    private var lastMemoSync: Instant? = null

    override fun getMaxCount() = 5
    // Captures the value of the hidden input with id "writer". It only matches when value comes
    // before id and the value has no whitespace; otherwise the writer id is "".
    private val writerRegex = Regex("<input type=\"hidden\" value=\"([^\"\\s]+)\" id=\"writer\"")

    override fun getSourceName(): String = "클리앙"

    // For an article path such as /service/board/park/123, index 2 is "park" and index 3 is "123".
    // A path with fewer segments throws IndexOutOfBoundsException.
    fun segment2(url: Url): String = url.segments[2]
    fun segment3(url: Url): String = url.segments[3]

    // Builds ids like "5_park_123". The same leading 5 is passed to each memo entry in
    // submitRemoteMemos.
    private fun articleId(url: Url): String = "5_" + segment2(url) + "_" + segment3(url)

    // Returns an empty map when the article carries no token, so callers can test isEmpty() and
    // return before posting.
    fun articleCsrfHeaders(article: Article): Map<String, String> {
        val csrf = article.extras["csrf"] ?: ""
        if (csrf.isEmpty()) return emptyMap()
        return mapOf("X-CSRF-TOKEN" to csrf)
    }

    fun contentCsrfHeaders(content: Content): Map<String, String> {
        val csrf = content.extras["csrf"] ?: ""
        if (csrf.isEmpty()) return emptyMap()
        return mapOf("X-CSRF-TOKEN" to csrf)
    }

    companion object {
        val baseUrl: Url = Url("https://www.clien.net")
        private val inputTagRegex = Regex("<input [^>]+>")
        private val nameAttrRegex = Regex("name=\"([^\"]+)\"")
        private val valueAttrRegex = Regex("value=\"([^\"]+)\"")
        /**
         * Reads the token from a script literal such as "X-CSRF-TOKEN", "abc". extractCsrfToken
         * reads a hidden input instead, and the two are used for different requests.
         */
        private val csrfTokenRegex = Regex("\"X-CSRF-TOKEN\",\\s*\"([^\"\\s]+)\"")
        /**
         * Only matches the www host, so list URLs on m.clien.net yield no board id and get no
         * write URL.
         */
        private val boardPathRegex = Regex("www.clien.net/service/board/([^\\s/?&]+)")
        /**
         * Takes the first "/digits" in the URL, so for ".../board/park/123" it gives "123". A
         * numeric segment earlier in the path would be picked instead.
         */
        private val boardSnRegex = Regex("/(\\d+)")
        /**
         * The whole text must be digits, optional spaces, then 원. "15000 원" gives "15000", while
         * "약 15000 원" does not match.
         */
        private val pointRegex = Regex("^(\\d+)\\s*원$")
        private val locationHrefRegex = Regex("location\\.href='([^\\s']+)'")
        private val userInfoRegex = Regex("userInfoPopup\\('basic', '([^'\\s]+)'\\)")
    }

    override suspend fun saveContent(content: Content): SaveResult {
        return SaveResult(true)
    }

    // Loads the write form. It returns the category choices, title, body and CSRF token as default
    // fields.
    override suspend fun loadTitle(url: String): WriteForm {
        Logger.debug("[prepareWriteArticle] url: $url")
        val response = try {
            requestPageBody(url, url)
        } catch (e: Exception) {
            // Any request failure, network or HTTP, is reported as missing write permission, and
            // the cause is dropped.
            error("글쓰기 권한이 없습니다")
        }
        val doc = HtmlParser.parse(response.body, url)
        // A page without #boardRegistForm ends in IllegalStateException.
        val form = doc.J1("#boardRegistForm").I() ?: error("[파싱오류]")

        val params = LinkedHashMap<String, String>()
        val categories = form.J1("div.board_title select.select").I()?.let { select ->
            val selectName = select.z("name")
            val options = LinkedHashMap<String, String>()
            for (option in select.J1("option")) {
                // Options with an empty value are left out. Labels map to values, and a repeated
                // label keeps the last value.
                if (option.z("value").isNotEmpty()) {
                    options[option.T1()] = option.z("value")
                }
            }
            SelectField(selectName, options)
        }

        params["title"] = form.J1("#subject").I()?.z("value") ?: ""
        form.J1("textarea#edit").I()?.let {
            params["content"] = it.s1()
        }

        // The token comes from the script literal and is added only when found, so defaultFields
        // may lack "csrf".
        val validateCsrf = csrfTokenRegex.firstGroup(response.body)
        if (validateCsrf.isNotEmpty())
            params["csrf"] = validateCsrf

        // the token itself stays out of the log
        Logger.debug("(params) ${params.filterKeys { it != "csrf" }}")
        return WriteForm(
            categories = categories,
            attachments = emptyList(),
            requiredPostContentMeta = doc.findText(
                "#boardRegistForm > div.regist_option > div.regist_option_list > div.regist_extras > div.upload.multiple_image > ul > li.upload_tip",
                strict = false
            ),
            defaultFields = params
        )
    }

    // Builds the next list or search page URL, or returns "" when there is none. Page indexes are
    // zero-based: with links 1..10, po=9 is the last page shown. Past that point, paging continues
    // to po=10 only if a "다음" button exists.
    fun nextPageUrl(doc: hu2, listUrl: String): String {
        // An unparsable list URL throws NullPointerException here.
        val url = parseUrl(listUrl)!!
        // No pagination, or link text that does not parse, gives 0, which means no next page.
        val lastPage = doc.J1("div.board-pagination > div > div > a").K()?.T1()?.toIntOrDefault() ?: 0
        if (lastPage == 0) {
            return ""
        }
        var page = 0
        // search results page with "p", board lists with "po"
        if (!url.parameters["q"].isNullOrEmpty()) {
            url.parameters["p"]?.let { page = it.toIntOrDefault() }
        } else {
            url.parameters["po"]?.let { page = it.toIntOrDefault() }
        }
        val defaultOrder = "T31"
        if (page == lastPage - 1) {
            val nextButton = doc.J1("div.board-pagination > div > a").K()
            if (nextButton?.T1() == "다음") {
                val order = url.parameters["od"]
                val builder = URLBuilder(url)
                if (!builder.parameters["q"].isNullOrEmpty()) {
                    builder.parameters["p"] = (page + 1).toString()
                } else {
                    builder.parameters["po"] = (page + 1).toString()
                }
                // Keeps the current sort order, or falls back to T31 when od is absent or empty.
                builder.parameters["od"] = if (!order.isNullOrEmpty()) order else defaultOrder
                return builder.buildString()
            }
            return ""
        }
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

    // Parses the scrap list. Rows without a subject link are skipped, and the author id comes from
    // the nickname's onclick, which is "" when absent.
    fun parseScrapList(url: Url, doc: i43): BoardPage {
        val items = ArrayList<ListItem>()
        for (row in doc.J1(".content_list > .list_item")) {
            var onclick = ""
            val link = row.selectLink("a.list_subject")
            if (link.isNotEmpty()) {
                val itemUrl = parseUrl(link)!!
                row.J1(".list_nickname").firstOrNull()?.z("abs:onclick")?.let { onclick = it }
                var nickname = row.selectText(".nickname")
                val avatar = row.selectImageSrc(".nickimg > img")
                // Falls back to the first .nickimg > img element when the .nickname text is empty.
                if (nickname.isEmpty()) {
                    row.J1(".nickimg > img").firstOrNull()?.let { nickname = it.z("alt") }
                }
                val id = articleId(itemUrl)
                val title = row.selectText(".list_subject > span")
                val category = row.selectText(".shortname")
                val time = row.selectDateText(".list_time > span")
                val userId = userInfoRegex.firstGroup(onclick)
                val user = User(userId, nickname, avatar).toDbUser()
                items.add(
                    ListItem(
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
        val page = url.parameters["po"]?.toIntOrDefault() ?: 0
        // A next page is offered whenever this page had items, so paging stops only on an empty
        // page. For example, po=2 leads to po=3.
        val nextUrl = if (items.isNotEmpty()) withQueryParam(url, "po", (page + 1).toString()) else ""
        val title = doc.selectText("div.content_list > div.board_tapmenu > a.current")
        val pageInfo = PageInfo(url.toString(), nextUrl, title = title)
        return BoardPage(pageInfo, items)
    }

    // Scraps the article with the memo text. The token must come from article.extras, which
    // fetchDetail fills.
    suspend fun scrapArticle(article: Article, memo: String): ActionResult {
        val url = parseUrl(article.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) + "/scrap/regist"
        Logger.info("[scrapArticle] url: $requestUrl, memo: $memo")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ActionResult(false, "csrf is null")
        }
        val param = json.encodeToString(ScrapMemo(memo))
        val form = mapOf("param" to param)
        val response = postForm(requestUrl, form, article.url, headers = articleCsrfHeaders(article))
        Logger.debug("[scrapArticle] (response) ${response.body}")
        // Only a 200 status with the exact body "true" counts as success. Any other body becomes
        // the failure message.
        if (response.statusCode == 200 && response.body == "true") {
            return ActionResult(true, "완료")
        }
        return ActionResult(false, response.body)
    }

    // Shared by new comments, replies and edits. Comment attachments travel under
    // "attached_files_json", a different key from the article-side "attachedFilesJson".
    suspend fun submitComment(
        url: String,
        text: String,
        content: Content,
        extras: Map<String, String>,
        comment: Comment? = null
    ): ActionResult {
        val filesJson = extras["attached_files_json"]
        val files = if (filesJson != null) {
            // Malformed JSON in extras throws here and is not caught.
            json.decodeFromString<List<ClienAttachedFile>>(filesJson)
        } else {
            emptyList()
        }
        // The parent id is set only for replies. A non-numeric comment id becomes null.
        val param = ClienCommentParam(text, content.author.id, files, comment?.id?.toLongOrNull())
        val paramJson = json.encodeToString(param)
        val boardSn = boardSnRegex.firstGroup(content.url)
        if (boardSn.isEmpty()) {
            // A URL without a numeric segment throws instead of returning a failed ActionResult.
            error("'boardSn' not found")
        }
        val form = mapOf("boardSn" to boardSn, "param" to paramJson)
        Logger.debug("--> submit data: $form")
        if (contentCsrfHeaders(content).isEmpty()) {
            return ActionResult(false, "csrf is null")
        }
        val response = postForm(url, form, content.url, headers = contentCsrfHeaders(content))
        Logger.debug("[submitComment] response: ${response.body}")
        return ActionResult(true, "완료")
    }

    // Posts a delete for an article attachment (fileType F01). The file is then dropped from the
    // list kept in "attachedFilesJson", and every entry with the same url is removed.
    override suspend fun fetchPage(
        pageUrl: String,
        attachment: Attachment,
        extras: Map<String, String>,
        attachments: List<Any>
    ): AttachmentResult {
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
        // The token header is optional here; the scrap and like calls return early without one.
        extras["csrf"]?.let { headers["X-CSRF-TOKEN"] = it }
        val response = postForm("https://m.clien.net/service/api/file/delete", form, pageUrl, headers = headers)
        Logger.debug("--> (response) ${response.body}")
        // The local list is filtered whatever the response says.
        val remaining = files.filter { it.url() != attachment.url }
        Logger.info("(remove file result) data: $remaining")
        val newExtras = extras.toMutableMap()
        newExtras["attachedFilesJson"] = json.encodeToString(remaining)
        return AttachmentResult(attachment, remaining.map { it.toAttachment() }, extras = newExtras)
    }

    // Uploads one file and returns the first entry of the JSON array in the response. An empty
    // array or a body that is not that JSON throws.
    suspend fun uploadFile(
        pageUrl: String,
        headers: Map<String, String>,
        fileType: String,
        file: UploadFile,
        progress: UploadProgress
    ): ClienAttachedFile {
        Logger.debug("[uploadFile] filename: ${file.fileName}, filetype: $fileType")
        val form = mutableMapOf("fileType" to fileType)
        val requestHeaders = headers.toMutableMap()
        requestHeaders["Accept"] = "application/json"
        val response = uploadMultipart(
            "https://m.clien.net/service/api/file/uploads",
            pageUrl,
            form,
            headers,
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

    // Posts a delete for a comment attachment (fileType F03). It returns an empty attachment list
    // and leaves extras unchanged.
    override suspend fun uploadContent(
        content: Content,
        attachment: Attachment,
        extras: Map<String, String>
    ): AttachmentResult {
        val form = mapOf(
            "fileType" to "F03",
            "fileSn" to attachment.extras.getOrEmpty("fileSn"),
            "thumbSn" to "",
            "k" to extras.getOrEmpty("fileKey")
        )
        Logger.debug("(removeCommentFile) $form")
        val response = postForm(
            "https://m.clien.net/service/api/file/delete",
            form,
            content.url,
            headers = contentCsrfHeaders(content)
        )
        Logger.debug("--> (response) ${response.body}")
        return AttachmentResult(attachment, emptyList(), extras = extras)
    }

    // Passing comment makes submitComment send it as the reply parent.
    override suspend fun postComment(
        content: Content,
        comment: Comment,
        text: String,
        extras: Map<String, String>
    ): ActionResult {
        val url = parseUrl(content.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) + "/comment/regist"
        Logger.info("[replyComment] url: $requestUrl")
        return submitComment(requestUrl, text, content, extras, comment)
    }

    // Actions not handled here fall through to the base loader.
    override suspend fun performArticleAction(action: ArticleAction): ActionResult {
        when (action.action) {
            "scrap" -> return scrapArticle(action.article, action.extras.getOrEmpty("input_result"))
            "like" -> return likeArticle(action.article)
        }
        return super.performArticleAction(action)
    }

    override suspend fun performCommentAction(action: CommentAction): ActionResult {
        when (action.action) {
            "like" -> return likeComment(action.article, action.comment)
            "delete" -> return deleteComment(action.article, action.comment)
        }
        return super.performCommentAction(action)
    }

    override suspend fun runListAction(param: ListActionParam): ListActionResult? {
        when (param.action) {
            "list_like_articles" -> return ListActionResult.OpenUrl(
                "https://m.clien.net/service/mypage/myArticle?&type=likeArticles&po=0",
                "나의 공감글"
            )

            "list_my_articles" -> return ListActionResult.OpenUrl(
                "https://m.clien.net/service/mypage/myArticle",
                "나의 글"
            )

            "update_remote_memo" -> return ListActionResult.Task {
                // Forced, so it bypasses the 12-hour throttle.
                submitRemoteMemos(true, true)
                "완료"
            }

            "list_like_comments" -> return ListActionResult.OpenUrl(
                "https://m.clien.net/service/mypage/myArticle?&type=likeComments&po=0",
                "나의 공감댓글"
            )

            "list_my_comments" -> return ListActionResult.OpenUrl(
                "https://m.clien.net/service/mypage/myArticle?&type=comments&po=0",
                "나의 댓글"
            )

            "list_scrap" -> return ListActionResult.OpenUrl("https://m.clien.net/service/mypage/scrap", "스크랩")
        }
        return super.runListAction(param)
    }

    override suspend fun updateMemo(
        pageUrl: String,
        user: User,
        action: UserAction
    ): UserActionResult? {
        when (action.key) {
            "search_article" -> {
                val url = parseUrl(pageUrl)!!
                val searchUrl =
                    "https://m.clien.net/service/search/" + url.segments[0] + "/" + url.segments[1] + "?sk=id&sv=" + user.id
                Logger.debug("(${action.key}) $searchUrl")
                return UserActionResult.Search(user, searchUrl)
            }

            "search_comments" -> {
                val url = parseUrl(pageUrl)!!
                val searchUrl =
                    "https://m.clien.net/service/search/" + url.segments[0] + "/" + url.segments[1] + "?sk=commenter&sv=" + user.id
                Logger.debug("(${action.key}) $searchUrl")
                return UserActionResult.Search(user, searchUrl)
            }
        }
        return super.updateMemo(pageUrl, user, action)
    }

    // Posts a new article to the board named by the boardCd query of pageUrl, the parameter
    // carried by the write URL from fetchSummary. Files come from "attachedFilesJson".
    override suspend fun submitReport(
        pageUrl: String,
        title: String,
        text: String,
        extras: Map<String, String>,
        attachments: List<Any>
    ): ActionResult {
        val filesJson = extras["attachedFilesJson"]
        val files = if (filesJson != null) {
            json.decodeFromString<List<ClienAttachedFile>>(filesJson)
        } else {
            emptyList()
        }
        val builder = StringBuilder()
        // Each line becomes its own paragraph, and an empty line becomes a break. For example,
        // "a\n\nb" gives "<p>a</p><p><br></p><p>b</p>".
        for (line in text.split("\n")) {
            builder.append("<p>")
            builder.append(if (line.isEmpty()) "<br>" else line)
            builder.append("</p>")
        }
        val html = builder.toString()
        val category = extras["category"] ?: ""
        val param = WriteClienArticleParam(
            false, html, null, files, null, false, title, null, category, null, "", ""
        )
        val form = mapOf(
            "mode" to "regist",
            "boardSn" to "",
            "param" to json.encodeToString(param)
        )
        Logger.debug("--> submit data: $form")
        // A missing boardCd returns failure before any request is sent.
        val boardId = parseUrl(pageUrl)?.parameters?.get("boardCd")
            ?: return ActionResult(false, "boardId not found")
        val headers = LinkedHashMap<String, String>()
        extras["csrf"]?.let { headers["X-CSRF-TOKEN"] = it }
        val response = postForm(
            "https://m.clien.net/service/api/board/$boardId",
            form,
            pageUrl,
            headers = headers
        )
        Logger.debug("[submitArticle] boardId: $boardId, response: ${response.body}")
        return ActionResult(true, "완료")
    }

    // Posts a top-level comment; no parent comment is passed.
    override suspend fun reportContent(
        content: Content,
        text: String,
        extras: Map<String, String>
    ): ActionResult {
        val url = parseUrl(content.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) + "/comment/regist"
        Logger.info("[submitComment] url: $requestUrl")
        return submitComment(requestUrl, text, content, extras)
    }

    // Blocks or annotates a user through the memo API. The token is fetched fresh from the main
    // page, which costs one extra request, rather than taken from extras.
    override suspend fun blockUser(
        user: User,
        memo: String,
        blockArticle: Boolean,
        extras: Map<String, String>
    ): ActionResult {
        val requestUrl = "https://m.clien.net/service/api/mypage/memo/block/" + user.id
        val referer = "https://m.clien.net/service/popup/memoInfo/" + user.id
        val noteJson = json.encodeToString(UserNote(memo, null, "1", blockArticle, false))
        val form = mapOf("myUserMemo" to noteJson)
        Logger.info("[submitUserMemo] $requestUrl, data: $form")
        val headers = mapOf("X-CSRF-TOKEN" to getCsrfToken())
        val response = postForm(requestUrl, form, referer, headers = headers)
        Logger.debug("(submit user memo) response: ${response.body}")
        val success = response.body == "true"
        // After a successful call, memos are reloaded with force so the local store matches the
        // server.
        if (success) {
            submitRemoteMemos(true, true)
        }
        return ActionResult(success, response.body)
    }

    // Uploads an article file (F01) and appends it to the list in "attachedFilesJson". The
    // returned extras carry the whole updated list.
    override suspend fun searchItems(
        pageUrl: String,
        extras: Map<String, String>,
        file: UploadFile,
        progress: UploadProgress,
        attachments: List<Any>
    ): AttachmentResult {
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
        return AttachmentResult(uploaded.toAttachment(), files.map { it.toAttachment() }, extras = newExtras)
    }

    override suspend fun deleteArticle(article: Article): ActionResult {
        // Only an unparsable URL is caught. A URL that parses but is too short still throws in
        // segment2/segment3.
        val url = parseUrl(article.url) ?: return ActionResult(false, "url error")
        val boardId = segment2(url)
        val boardSn = segment3(url)
        val form = mapOf("boardSn" to boardSn)
        Logger.debug("--> (deleteArticle) data: $form")
        val requestUrl = "https://m.clien.net/service/api/board/$boardId/delete"
        val response = postForm(requestUrl, form, article.url, headers = articleCsrfHeaders(article))
        Logger.debug("[deleteArticle] boardId: $boardId, response: ${response.body}")
        return ActionResult(true, "완료")
    }

    // Uploads a comment file (F03). "attached_files_json" is replaced with a list holding only
    // this file, so a comment keeps one upload at a time.
    override suspend fun loadContentPage(
        content: Content,
        extras: Map<String, String>,
        file: UploadFile,
        progress: UploadProgress
    ): AttachmentResult {
        val uploaded = uploadFile(content.url, contentCsrfHeaders(content), "F03", file, progress)
        val filesJson = json.encodeToString(listOf(uploaded))
        val newExtras = extras.toMutableMap()
        newExtras["attached_files_json"] = filesJson
        return AttachmentResult(uploaded.toAttachment(), listOf(uploaded.toAttachment()), extras = newExtras)
    }

    // Without a session cookie no actions are offered.
    override suspend fun fetchList(article: Article): List<ArticleAction> {
        val actions = ArrayList<ArticleAction>()
        if (checkSession()) {
            if (article.canScrap) {
                actions.add(
                    ArticleAction("스크랩", "scrap", article, mapOf("input_title" to article.title), "input")
                )
            }
            if (article.canLike) {
                actions.add(ArticleAction("공감", "like", article))
            }
        }
        return actions
    }

    override suspend fun fetchComments(article: Article, comment: Comment): List<CommentAction> {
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

    // The list index is the search type passed to normalizeKey: 0 is the combined search and 1..5
    // map to sk values. Keep the two in the same order.
    override suspend fun getSearchTypes(): List<String> {
        if (checkSession()) {
            return listOf("통합검색", "제목", "본문", "댓글", "작성자", "댓글작성자")
        }
        return listOf("통합검색")
    }

    // The board code comes from the boardCd query, or otherwise from the last path segment.
    override fun normalizeKey(listUrl: String, type: Int, keyword: String): String {
        val url = parseUrl(listUrl)!!
        val boardCd = if (!url.parameters["boardCd"].isNullOrEmpty()) {
            url.parameters["boardCd"]!!
        } else {
            url.segments.last()
        }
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
            URLBuilder(
                protocol = url.protocol,
                host = url.host,
                pathSegments = listOf("service", "search", "board", boardCd),
                parameters = parameters {
                    // A type outside 1..5 sends no sk, only sv.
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

    // Signed-in users get these four actions instead of the base ones; signed-out users get only
    // the base ones.
    override suspend fun fetchUserProfile(user: User): List<UserAction> {
        val actions = ArrayList<UserAction>()
        if (checkSession()) {
            actions.add(UserAction("회원 메모", "user_memo", "result_type_none"))
            actions.add(UserAction("자기소개", "user_info", "result_type_none"))
            actions.add(UserAction("작성글 검색", "search_article", "result_type_string"))
            actions.add(UserAction("작성댓글 검색", "search_comments", "result_type_string"))
            return actions
        }
        actions.addAll(super.fetchUserProfile(user))
        return actions
    }

    // Replaces the local memo store. Unless forced, it runs at most once every 12 hours. With
    // fetchRemote false it clears every memo.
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
        // fetchUserMemoList returns an empty list on network or parse errors, so a failed fetch
        // also empties the store.
        val notes = fetchUserMemoList()
        // A memo without destId throws here. In that case the store is left as it was and
        // lastMemoSync is not updated.
        memoStore.replaceMemos(notes.map { UserMemo.Entry(5, it.destId!!, it.isBlockArticle, it.note) })
        lastMemoSync = now
    }

    // Only checks that the crmc cookie for baseUrl is present and non-empty. The server is not
    // asked.
    override suspend fun checkSession(): Boolean {
        val cookie = client4.getCookieValue(baseUrl, "crmc")
        return !cookie.isNullOrEmpty()
    }

    suspend fun deleteComment(article: Article, comment: Comment): ActionResult {
        val url = parseUrl(article.url)!!
        val requestUrl = "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) +
            "/comment/delete/" + comment.id
        Logger.info("[deleteComment] url: $requestUrl")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ActionResult(false, "csrf is null")
        }
        val response = postBody(requestUrl, "", article.url, headers = articleCsrfHeaders(article))
        Logger.debug("[deleteComment] response: ${response.body}")
        // Success requires the exact body "true".
        if (response.body == "true") {
            return ActionResult(true, "완료")
        }
        return ActionResult(false, response.body)
    }

    // Requests every comment in one page (po=0, ps=800), so the page argument is only passed
    // through. The total count comes from the article's "comment_count" extra set by fetchDetail,
    // not from the rows parsed here.
    override suspend fun fetchBatch(article: Article, page: Int): CommentPage {
        val url = parseUrl(article.url)!!
        val requestUrl = "https://m.clien.net/service/board/" + url.segments[2] + "/" + url.segments[3] +
            "/comment?order=date&po=0&ps=800&writer="
        val response = requestPageBody(requestUrl, article.url)
        val doc = HtmlParser.parse(response.body, article.url)
        val loggedIn = checkSession()
        val comments = ArrayList<Comment>()
        for (row in elementsByClass(doc, "comment_row")) {
            // Rows whose Z0() value contains "blocked" are skipped.
            if (row.Z0().contains("blocked")) {
                continue
            }
            val authorId = row.z("data-author-id")
            val media = ArrayList<i43>()
            for (videoBox in row.J1("div.comment-video")) {
                for (video in videoBox.J1("video")) {
                    media.add(video)
                }
            }
            for (image in row.J1("div.comment-img > img")) {
                media.add(image)
            }
            val view = row.J1(".comment_content > .comment_view").firstOrNull()
            for (item in media.reversed()) {
                view?.F1(item)
            }
            view?.J1("span.outlink > span.name")?.forEach { it.s0() }
            view?.J1("input")?.forEach { it.s0() }
            // drop tracking pixels
            view?.J1("img")?.forEach {
                if (it.z("width") == "1" && it.z("height") == "1") {
                    it.s0()
                }
            }
            view?.J1("strong")?.forEach { strong ->
                strong.J1("img[data-role=highlite]").firstOrNull()?.let { image ->
                    strong.M0("@" + image.z("alt"))
                    strong.s0()
                }
            }
            view?.J1("strong[data-role=highlite]")?.forEach {
                it.M0(it.T1())
                it.s0()
            }
            var nickname = row.selectText(".contact_name > .list_nickname > .nickname, .contact_name > .nickname")
            val avatar =
                row.selectImageSrc(".contact_name > .list_nickname > .nickimg > img, .contact_name > .nickimg > img")
            if (nickname.isEmpty()) {
                row.J1(".contact_name > .list_nickname > .nickimg > img, .contact_name > .nickimg > img")
                    .firstOrNull()?.let { nickname = it.z("alt") }
            }
            val commentSn = row.z("data-comment-sn")
            val html = view?.s1() ?: ""
            val likes = row.selectInt("div.comment_content_symph strong")
            // Only two depths exist: rows whose Z0() starts with "re" are depth 1 and all others
            // are depth 0.
            val depth = if (row.Z0().startsWith("re")) 1 else 0
            val time = row.selectText(".comment_time").trim()
            // The author id must be non-empty, so a comment never counts as the author's when both
            // ids are "".
            val isAuthor = article.author.id.isNotEmpty() && article.author.id == authorId
            val user = User(authorId, nickname, avatar, row.findText(".comment_ip > .ip_address", strict = true))
            // Each capability needs both a session and the matching button in the row's menu.
            val canReply = loggedIn && row.J1(".comment_menu > button.comment_re").I() != null
            val canModify = loggedIn && row.J1(".comment_menu > button.comment_revise").I() != null
            val canDelete = loggedIn && row.J1(".comment_menu > button.delete_comment").I() != null
            val canLike = loggedIn && row.J1(".comment_menu > button.comment_heart").I() != null
            comments.add(
                Comment(
                    commentSn,
                    html,
                    date = time,
                    depth = depth,
                    likeCount = likes,
                    author = user,
                    isAuthor = isAuthor,
                    canReply = canReply,
                    canLike = canLike,
                    canDelete = canDelete,
                    canModify = canModify
                )
            )
        }
        val count = article.extras["comment_count"]?.toIntOrDefault() ?: 0
        return CommentPage(comments, count, page, loggedIn)
    }

    // Fetches the server-side user memos. Network errors, a blank body and parse errors all return
    // an empty list, which callers cannot tell apart from having no memos.
    suspend fun fetchUserMemoList(): List<UserNote> {
        val response = try {
            requestPageBody(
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

    // Loads an article page and rewrites its detail_content element before serializing it to HTML.
    override suspend fun fetchDetail(url: String): Article {
        val response = requestPageBody(url)
        val doc = HtmlParser.parse(response.body, url)
        val pageUrl = parseUrl(url)!!
        val boardName = doc.findText("div.board_name", strict = false)
        val category = doc.selectText(".post_category")
        // "" when the hidden writer input is missing. fetchWriterArticles is then called with an
        // empty id.
        val writerId = writerRegex.find(response.body)?.destructured?.component1() ?: ""
        val contentElement = firstElementByClass(doc, "detail_content")
        for (link in doc.J1("div.attached_link")) {
            // Link names have their colons removed, and are wrapped in single quotes together with
            // the url.
            val html = "<p><my-link name='" +
                link.findText("span.attached_subject", strict = false).replace(":", "").trim() +
                "' url='" + link.selectText("a") + "' /></p>"
            contentElement?.E1(html)
        }
        for (source in doc.J1("div.attached_source")) {
            val name = source.findText("span.attached_subject", strict = false).replace(":", "").trim()
            var href = source.selectText("a")
            if (href.isEmpty()) {
                href = source.A1()
            }
            val html = "<p><my-link name='$name' url='$href' /></p>"
            contentElement?.N0(html)
        }
        // drop tracking pixels
        contentElement?.J1("img")?.forEach {
            if (it.z("width") == "1" && it.z("height") == "1") {
                it.s0()
            }
        }
        contentElement?.J1("span.out_img")?.forEach { span ->
            for (image in span.J1("img")) {
                span.L0(image)
            }
            span.s0()
        }
        contentElement?.J1("span.outlink")?.forEach { span ->
            for (anchor in span.J1("a.url")) {
                span.L0(anchor)
            }
            span.s0()
        }
        val media = ArrayList<i43>()
        for (video in doc.J1("div.post_content > article > div.attached_video > video")) {
            media.add(video)
        }
        for (image in doc.J1("div.post_content > article > div.attached_image > img")) {
            media.add(image)
        }
        for (image in doc.J1("p > img.BOTTOM")) {
            contentElement?.O0(image)
        }
        for (video in doc.J1("p > span.BOTTOM > video")) {
            contentElement?.O0(video)
        }
        for (item in media.reversed()) {
            contentElement?.F1(item)
        }
        for (table in doc.J1(".post_view .market_product table.popup_contact")) {
            val cells = ArrayList<String>()
            for (row in table.J1("tr")) {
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
                contentElement?.E1(tableHtml.toString())
            }
        }
        for (product in doc.J1(".post_view .market_product")) {
            val cells = ArrayList<String>()
            for (table in product.J1("div.product_table")) {
                val title = table.findText(".product_title", strict = false)
                var info = table.findText(".product_info", strict = false)
                // Only info that is wholly a number plus 원 is reformatted. For "15000 원", the
                // digits are replaced by the formatThousands() result.
                pointRegex.find(info)?.destructured?.let { destructured ->
                    val price = destructured.component1()
                    price.toLongOrNull()?.let { number ->
                        val formatted = number.toInt().formatThousands()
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
                contentElement?.E1(tableHtml.toString())
            }
        }
        contentElement?.J1("span.fr-video")?.forEach { span ->
            for (image in span.J1("img.none")) {
                image.s0()
            }
            for (anchor in span.J1("a.search_link")) {
                anchor.s0()
            }
            for (image in span.J1("img")) {
                val style = image.z("style")
                if (style.isNotEmpty() && style.contains("none")) {
                    image.s0()
                }
            }
            // lift the videos out of the wrapper before removing it
            for (video in span.J1("video")) {
                val index = span.E0()
                span.m0()?.v1(index, video)
            }
            span.s0()
        }
        // This cleanup runs before the writer's article list is appended, so that list is not
        // passed through it.
        cleanUpHtml(contentElement)
        // This is an extra request on every article load. If it fails, the whole fetchDetail call
        // fails with it.
        val writerArticles = fetchWriterArticles(response.finalUrl, writerId)
        if (writerArticles != null && contentElement != null) {
            contentElement.O0(writerArticles)
        }
        val loggedIn = checkSession()
        // The token here comes from the hidden _csrf input, and the scrap, like, delete and
        // comment calls read it back from extras.
        val extras = mutableMapOf("csrf" to extractCsrfToken(response.body))
        val likeClass = doc.J1("#likeButton_div > button").I()?.Z0() ?: ""
        extras["comment_count"] = doc.selectInt(".comment_head > a > strong").toString()
        var nickname = doc.selectText(".post_contact[data-role=post-info] .nickname")
        val avatar = doc.selectImageSrc(".post_contact[data-role=post-info] .nickimg > img")
        if (nickname.isEmpty()) {
            doc.J1(".post_contact[data-role=post-info] .nickimg > img").firstOrNull()?.let {
                nickname = it.z("alt")
            }
        }
        val id = articleId(pageUrl)
        val categories = ArrayList<String>()
        categories.add(boardName)
        category.addTo(categories)
        val title = doc.selectText(".post_title .post_subject > span")
        val likes = doc.selectInt(".post_symph.view_symph > span")
        val views = doc.selectText(".view_count")
        val date = doc.selectText(".post_date > .time", ".post_date")
        val html = contentElement?.s1() ?: ""
        val user = User(writerId, nickname, avatar, doc.findText(".author_ip", strict = true))
        // Without a like button likeClass is "", so a signed-in user still gets canLike.
        val canLike = loggedIn && !likeClass.contains("disable")
        val canDelete = loggedIn && doc.J1("button.button_delete").firstOrNull() != null
        return Article(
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
            canScrap = loggedIn,
            canDelete = canDelete
        )
    }

    // Appends the table-style rows. Rows whose a1() contains "blocked" or "hongbo" are skipped, as
    // are rows without an href.
    fun parseListRows(doc: i43, items: MutableList<ListItem>) {
        for (row in elementsByClass(doc, "list_row")) {
            if (row.a1().contains("blocked") || row.a1().contains("hongbo")) {
                continue
            }
            val href = row.z("abs:href")
            if (href.isEmpty()) {
                continue
            }
            var nickname = row.selectText(".nickname")
            if (nickname.isEmpty()) {
                row.J1(".nickimg > img").firstOrNull()?.let { nickname = it.z("alt") }
            }
            // An href that does not parse throws NullPointerException.
            val url = parseUrl(href)!!
            val id = articleId(url)
            val isNotice = row.Z0().contains("notice")
            val title = firstElementByClass(row, "list_title")?.T1() ?: ""
            val category = row.selectText("div.list_title > a.list_subject > span.category")
            val commentCount = row.selectInt(".list_reply > span")
            val hasImage = row.hasElement(".icon_pic")
            val isSoldOut = row.selectText(".solidout") == "품절"
            val views = row.findText(".list_hit", strict = false)
            val likes = row.selectInt("div[data-role=list-like-count] > span")
            val time = row.findText(".list_time", strict = false)
            val avatar = firstElementByClass(row, "list_author_image_url")?.z("abs:src")
            val user = User(row.z("data-author-id"), nickname, avatar).toDbUser()
            items.add(
                ListItem(
                    id = id,
                    url = href,
                    category = category,
                    title = title,
                    time = time,
                    views = views,
                    likes = likes,
                    commentCount = commentCount,
                    isNotice = isNotice,
                    hasImage = hasImage,
                    isSoldOut = isSoldOut,
                    author = user
                )
            )
        }
    }

    // Loads a list page. The final URL after redirects decides whether it is treated as the
    // my-articles list, the scrap list or a normal board.
    override suspend fun fetchSummary(url: String): BoardPage {
        val response = requestPageBody(url)
        val doc = HtmlParser.parse(response.body, response.finalUrl)
        val pageUrl = parseUrl(response.finalUrl)!!
        if (pageUrl.segments.size > 2 && pageUrl.segments[1] == "mypage") {
            val section = pageUrl.segments[2]
            if (section == "myArticle") {
                return parseMyArticles(pageUrl, doc)
            }
            if (section == "scrap") {
                return parseScrapList(pageUrl, doc)
            }
        }
        val items = ArrayList<ListItem>()
        parseListRows(doc, items)
        parseCardItems(doc, items)
        val sortOptions = ArrayList<SortOption>()
        for (option in doc.J1(".board_filter select[name=od] > option")) {
            val label = option.T1()
            val builder = URLBuilder(pageUrl)
            // Dropping po means a sort change restarts at the first page.
            builder.parameters.remove("po")
            builder.parameters.remove("od")
            builder.parameters["od"] = option.z("value")
            val optionUrl = builder.buildString()
            val selected = option.A().G("selected")
            sortOptions.add(SortOption(label, optionUrl, selected))
        }
        val requestUrl = parseUrl(url)!!
        var writeUrl = ""
        val nextSearchUrl: String
        // The search continuation uses the requested URL, not the redirected one. It bumps pt
        // (missing counts as 0, so the next is 1) and drops po so paging restarts.
        if (requestUrl.segments.size > 2 && requestUrl.segments[1] == "search" &&
            doc.J1("div.list_button_area div.board-pagination a.board-nav-next-search").I() != null
        ) {
            val searchPage = requestUrl.parameters["pt"]?.toIntOrDefault() ?: 0
            val builder = URLBuilder(requestUrl)
            builder.parameters.remove("po")
            builder.parameters["pt"] = (searchPage + 1).toString()
            nextSearchUrl = builder.buildString()
            Logger.info("Next search url: $nextSearchUrl")
        } else {
            nextSearchUrl = ""
        }
        val nextUrl = nextPageUrl(doc, url)
        Logger.info("Next url: $nextUrl")
        val boardId = boardPathRegex.firstGroup(url)
        if (boardId.isNotEmpty()) {
            writeUrl = "https://m.clien.net/service/board/regist?boardCd=$boardId"
        }
        val finalUrl = response.finalUrl
        val boardName = doc.findText(".board_name > h2", strict = false)
        // Writing needs a www board id, a session cookie, and a post button whose tooltip reads
        // "글쓰기".
        val canWrite = if (boardId.isEmpty()) {
            false
        } else {
            checkSession() && doc.selectText(
                "#div_content > div.list_button_area > div.button_post > div > a > span.tooltiptext"
            ) == "글쓰기"
        }
        val pageInfo = PageInfo(finalUrl, nextUrl, nextSearchUrl, writeUrl, boardName, sortOptions, true, canWrite)
        return BoardPage(pageInfo, items)
    }

    // Appends card-style entries with the gallery layout, skipping "hongbo" cards and cards
    // without a subject link.
    fun parseCardItems(doc: i43, items: MutableList<ListItem>) {
        for (card in doc.J1(".list_content .card_item")) {
            if (card.Z0().contains("hongbo")) {
                continue
            }
            val link = card.selectLink("a.card_subject")
            if (link.isEmpty()) {
                continue
            }
            val url = parseUrl(link)!!
            val layout = ItemLayout.GALLERY
            val id = articleId(url)
            val title = card.selectText("a.card_subject > span:nth-child(2)")
            val thumbnail = card.selectImageSrc("div.img_box > img")
            val category = card.selectText("span.subject_category")
            val commentCount = card.selectInt(".list_symph.reply_symph")
            val likes = card.selectInt(".list_symph.view_symph")
            val time = card.selectDateText("span.time")
            val user = User(
                card.z("data-author-id"),
                card.selectText("div.list_author > a.nickname > span, div.list_author > span.nickname > span"),
                card.selectImageSrc("div.list_author > a.nickname > img, div.list_author > span.nickname > img")
            ).toDbUser()
            items.add(
                ListItem(
                    layout = layout,
                    id = id,
                    url = link,
                    thumbnail = thumbnail,
                    category = category,
                    title = title,
                    time = time,
                    likes = likes,
                    commentCount = commentCount,
                    author = user
                )
            )
        }
    }

    // Builds label/value pairs for a user's profile popup. The three count lines are always added,
    // even when the spans are absent.
    override suspend fun fetchUserInfo(userId: String, referer: String): List<Pair<String, String>> {
        val requestUrl = "https://m.clien.net/service/popup/userInfo/basic/$userId"
        Logger.debug("(getUserInfo) url: $requestUrl")
        val response = requestPageBody(requestUrl, referer)
        val doc = HtmlParser.parse(response.body, referer)
        val info = ArrayList<Pair<String, String>>()
        for (item in doc.J1("ul.user_activity > li")) {
            if (item.Y0() >= 2) {
                val key = item.V0(0).T1().replace(":", "").trim()
                val value = item.V0(1).T1().trim().cleanText()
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
        info.add(
            Pair(
                "게시글",
                "${articles.formatThousands()}  (본인삭제 ${deletedArticles.formatThousands()})"
            )
        )
        info.add(
            Pair(
                "댓글",
                "${comments.formatThousands()}  (본인삭제 ${deletedComments.formatThousands()})"
            )
        )
        info.add(
            Pair(
                "관리자삭제",
                "게시글 ${adminDeletedArticles.formatThousands()}  /  댓글 ${adminDeletedComments.formatThousands()}"
            )
        )
        for (item in doc.J1("body > div > div.popup_content > ul.user_activity_etc > li")) {
            val spans = item.J1("span").toList()
            // spans come in label/value pairs
            if (spans.size % 2 == 0) {
                for (pairIndex in 0 until spans.size / 2) {
                    val index = pairIndex * 2
                    // The label is the text before " :", or the whole text when that is absent.
                    val key = spans[index].T1().substringBefore(" :")
                    val value = spans[index + 1].T1().replace("•", "").trim().cleanText()
                    if (key.isNotEmpty() && value.isNotEmpty()) {
                        info.add(Pair(key, value))
                    }
                }
            }
        }
        return info
    }

    // Collects at most 5 of the writer's articles; entries lacking a link or title are left out. A
    // null result makes fetchDetail append nothing.
    suspend fun fetchWriterArticles(referer: String, writerId: String): i43? {
        val requestUrl = "https://www.clien.net/service/board/articleWriterList/$writerId"
        val response = requestPageBody(requestUrl, referer)
        val doc = HtmlParser.parse(response.body, referer)
        val container = i43("my-articles").S0("title", writerId + "님의 게시글")
        for (item in doc.J1("div.list_item").toList().take(5)) {
            val link = item.selectLink("a.list_subject")
            val category = item.selectText("span.shortname")
            val title = item.J1("a.list_subject > span").lastOrNull()?.T1() ?: ""
            val time = item.selectText(".time")
            if (link.isNotEmpty() && title.isNotEmpty()) {
                container.O0(
                    i43("item").S0("url", link).S0("category", category).S0("title", title).S0("time", time)
                )
            }
        }
        if (container.Y0() > 0) {
            return container
        }
        return null
    }

    // Reads the token from the main page's hidden input. It returns "" when none is found, and
    // that empty value is still sent as the header. Only whether a token came back is logged.
    suspend fun getCsrfToken(): String {
        val response = requestPageBody("https://www.clien.net/service/")
        val token = extractCsrfToken(response.body)
        Logger.info("Get csrf token: " + if (token.isEmpty()) "(none)" else "(received)")
        return token
    }

    // Resetting lastMemoSync lets the next sync run right away. The memo store itself is not
    // cleared here.
    override suspend fun logout() {
        client4.clearCookies(baseUrl)
        lastMemoSync = null
    }

    suspend fun likeArticle(article: Article): ActionResult {
        val url = parseUrl(article.url)!!
        val requestUrl =
            "https://m.clien.net/service/api/board/like/" + segment2(url) + "/" + segment3(url) + "/add"
        Logger.info("[likeArticle] url: $requestUrl")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ActionResult(false, "csrf is null")
        }
        val response = postBody(requestUrl, "", article.url, headers = articleCsrfHeaders(article))
        Logger.debug("[likeArticle] response: ${response.body}")
        // Any 200 counts as success, unlike scrap and comment delete, which also need the body
        // "true".
        if (response.statusCode == 200) {
            return ActionResult(true, "완료")
        }
        return ActionResult(false, response.body)
    }

    override suspend fun editComment(
        content: Content,
        comment: Comment,
        text: String,
        extras: Map<String, String>
    ): ActionResult {
        val url = parseUrl(content.url)!!
        val requestUrl = "https://m.clien.net/service/api/board/" + segment2(url) + "/" + segment3(url) +
            "/comment/update/" + comment.id
        Logger.info("[modifyComment] url: $requestUrl")
        // No parent is passed, so an edit always sends a null parent id.
        return submitComment(requestUrl, text, content, extras)
    }

    suspend fun likeComment(article: Article, comment: Comment): ActionResult {
        val url = parseUrl(article.url)!!
        val requestUrl = "https://m.clien.net/service/api/comment/like/" + segment2(url) + "/" + segment3(url) +
            "/" + comment.id
        Logger.info("[likeComment] url: $requestUrl")
        if (articleCsrfHeaders(article).isEmpty()) {
            return ActionResult(false, "csrf is null")
        }
        val response = postBody(requestUrl, "", article.url, headers = articleCsrfHeaders(article))
        Logger.debug("[likeComment] response: ${response.body}")
        if (response.statusCode == 200) {
            return ActionResult(true, "완료")
        }
        return ActionResult(false, response.body)
    }

    // Returns the value of the first input tag whose name attribute contains "_csrf", or "". An
    // empty value also yields "", because the value pattern needs at least one character.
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

    // Parses the my-articles list. Links are read from the row's location.href onclick and rows
    // without one are skipped. The author is left blank, and the next page is offered whenever
    // items were found.
    fun parseMyArticles(url: Url, doc: i43): BoardPage {
        val items = ArrayList<ListItem>()
        for (row in doc.J1(".content_list.myarticle > .list_item")) {
            val onclick = row.z("abs:onclick")
            val link = locationHrefRegex.firstGroup(onclick)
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
            val time = row.selectDateText(".list_time > span")
            val user = User("", "").toDbUser()
            items.add(
                ListItem(
                    id = id,
                    url = link,
                    category = category,
                    title = title,
                    time = time,
                    views = views,
                    likes = likes,
                    commentCount = commentCount,
                    author = user
                )
            )
        }
        val page = url.parameters["po"]?.toIntOrDefault() ?: 0
        val nextUrl = if (items.isNotEmpty()) withQueryParam(url, "po", (page + 1).toString()) else ""
        return BoardPage(PageInfo(url.toString(), nextUrl), items)
    }
}
