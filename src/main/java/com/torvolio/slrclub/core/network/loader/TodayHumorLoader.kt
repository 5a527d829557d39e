/*
 * Adapts the TodayHumor board site to the HttpLoader contract: it downloads board list pages and
 * article pages, scrapes them with Ksoup selectors and regexes, and maps the results into Article
 * and ArticleDetail models. Login state is read from the member_no cookie in the cookie store, and
 * checkSession gates which actions are offered and the permission flags set on parsed articles and
 * comments. fetchDetail gathers script variables and hidden form inputs into the article's extras.
 * The like, dislike and comment-loading calls later read keys such as ok_flag, parent_table and
 * parent_id from those extras, so they need an ArticleDetail produced by fetchDetail. Comments
 * come from a JSON endpoint and are regrouped so that each reply follows its parent.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.todayhumor.CommentsResponse
import com.fleeksoft.ksoup.Ksoup as HtmlParser
import com.fleeksoft.ksoup.nodes.Element as HtmlElement
import io.ktor.client.HttpClient as NetworkClient
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.parseUrl
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import unnamed.ActionResult
import unnamed.ApiResult
import unnamed.Article
import unnamed.ArticleActionParam
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.CacheStore2
import unnamed.CommentAction
import unnamed.Logger as DebugLog
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.findGroupOrDefault
import unnamed.getOrEmpty
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectEscapedText
import unnamed.selectHtml
import unnamed.selectInt
import unnamed.selectText
import unnamed.selectTextOrNull
import unnamed.toDbUser

/**
 * The fetcher is the cookie store used for session checks, the scrap-list member number and
 * logout.
 */
class TodayHumorLoader(
    httpClient: NetworkClient,
    parserConfig: ParserConfigContainer,
    private val fetcher: CacheStore2,
    private val json: Json,
) : HttpLoader(httpClient, parserConfig) {
    // "다음 페이지" 이미지 링크의 list.php 경로
    private val nextPagePattern = Regex("<a href=[\"']?(list\\.php[^\"'\\s]+)[\"']?[^>]*><img src=[\"']?[^\"'\\s]+nextpage\\.gif[\"']?[^>]*></a>")
    /**
     * Captures the digits after "mn=" in an author's profile link, and parseListRow uses them as
     * the author id.
     */
    private val memberIdPattern = Regex("mn=(\\d+)")
    /**
     * Matches a "yyyy/MM/dd HH:mm:ss" timestamp inside the writer info text read by fetchDetail.
     */
    private val dateTimePattern = Regex("(\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2})")

    override val sourceName: String = "오유"

    override val maxCount: Int = 3

    /**
     * A session counts as logged in only when the member_no cookie for MAIN_URL is present and
     * non-empty. Each call reads the cookie again, so a logout takes effect on the next check.
     */
    override suspend fun checkSession(): Boolean {
        val memberNo = fetcher.getCookieValue(MAIN_URL, "member_no")
        return !memberNo.isNullOrEmpty()
    }

    /**
     * Nothing is offered without a session. The action strings "scrap", "like" and "dislike" must
     * match the branches in fetchFeed.
     */
    override suspend fun fetchMore(request: ArticleDetail): List<ArticleActionParam> {
        val actions = mutableListOf<ArticleActionParam>()
        if(checkSession()) {
            if(request.canReply) {
                actions.add(ArticleActionParam("스크랩", "scrap", request, emptyMap<String, String>(), null))
            }
            if(request.canLike) {
                actions.add(ArticleActionParam("추천", "like", request, emptyMap<String, String>(), null))
            }
            if(request.canDislike) {
                actions.add(ArticleActionParam("비공감", "dislike", request, emptyMap<String, String>(), null))
            }
        }
        return actions
    }

    /**
     * The "like" and "dislike" strings are routed by deleteItem to likeComment and dislikeComment.
     */
    override suspend fun fetchComments(request: ArticleDetail, param: Comment): List<CommentAction> {
        val actions = mutableListOf<CommentAction>()
        if(checkSession()) {
            if(param.canLike) {
                actions.add(CommentAction("댓글 추천", "like", request, param))
            }
            if(param.canDislike) {
                actions.add(CommentAction("댓글 비공감", "dislike", request, param))
            }
        }
        return actions
    }

    /**
     * The scrap-list entry is appended after the base suggestions and is handled by runListAction
     * under "list_scrap".
     */
    override suspend fun fetchSuggestions(forumId: String): List<ListActionParam> {
        val actions = super.fetchSuggestions(forumId).toMutableList()
        if(checkSession()) {
            actions.add(ListActionParam("오유스크랩", "list_scrap", forumId))
        }
        return actions
    }

    /**
     * The search key reuses the board URL. It drops "page" and switches to a search on the same
     * table, and a missing "table" becomes the text "null". Page 0 searches titles and page 1
     * searches writer names, matching the order of clearCache. Any other value adds no
     * keyfield.
     */
    override fun normalizeKey(url: String, page: Int, data: String): String {
        val parsed = parseUrl(url)!!
        // For example, ".../board/list.php?table=humor&page=2" with page 0 and data "cat" keeps
        // table, drops page, and adds kind=search, search_table_name=humor, keyfield=subject and
        // keyword=cat.
        return URLBuilder(parsed).apply {
            parameters.remove("page")
            parameters["kind"] = "search"
            parameters["search_table_name"] = parsed.parameters["table"].toString()
            when (page) {
                0 -> {
                    parameters["keyfield"] = "subject"
                }
                1 -> {
                    parameters["keyfield"] = "name"
                }
            }
            parameters["keyword"] = data
        }.buildString()
    }

    /**
     * Index 0 (title) and index 1 (writer) are the page values normalizeKey turns into keyfield.
     */
    override suspend fun clearCache(): List<String> {
        return listOf("제목", "글쓴이")
    }

    override suspend fun fetchBatch(request: ArticleDetail, maxResults: Int): CommentResult {
        val params = request.extras
        val parentTable = params["parent_table"]
        val parentId = params["parent_id"]
        // The parent values come from the extras that fetchDetail filled. A missing key is
        // interpolated as the text "null".
        val loadUrl = "http://www.todayhumor.co.kr/board/ajax_memo_list.php?parent_table=$parentTable&parent_id=$parentId&last_memo_no=0"
        DebugLog.d("[loadComments] loadUrl: $loadUrl")

        val response = textRequest(loadUrl, "", request.url)
        // The body must be JSON matching CommentsResponse, or decoding throws and no comments are
        // returned.
        val result: CommentsResponse = json.decodeFromString(response.body)

        val canDeleteFlag = checkSession()

        val commentsMap = linkedMapOf<String, ArrayList<Comment>>()
        // System memos are skipped before grouping, so replies to them are also lost at the parent
        // lookup below.
        result.memos.filter { !it.isSystem }.forEach { memo ->
            // 끝에 붙은 <br /> 제거
            val content = memo.memo.let {
                // Only a trailing "<br /> " with the space is stripped, and just one occurrence:
                // "hi<br /> " becomes "hi", while "hi<br />" is left unchanged.
                if(it.endsWith("<br /> ")) {
                    brTrailingPattern.replace(it, "")
                } else {
                    it
                }
            }
            // Any positive parentMemoNo gives depth 1, so nested replies are flattened to one
            // level under their parent.
            Comment(
                id = memo.no,
                content = content,
                depth = if (memo.parentMemoNo > 0) 1 else 0,
                time = memo.date,
                likeCount = memo.ok.parseIntOrDefault(),
                dislikeCount = memo.nok,
                author = User(
                    id = memo.memberNo,
                    name = memo.name,
                ),
                isArticleAuthor = memo.isWriterMemberNo,
                canDelete = canDeleteFlag,
                canModify = canDeleteFlag,
            ).apply {
                // A reply is attached only if its parent was already added to the map. A reply
                // whose parent comes later or is missing is not added to any list.
                if(depth > 0) {
                    commentsMap[memo.parentMemoNo.toString()]?.add(this)
                } else {
                    // Top-level comments are keyed by their id string, which replies look up
                    // through parentMemoNo.toString().
                    commentsMap[this.id] = arrayListOf(this)
                }
            }
        }

        // 답글을 부모 댓글 뒤에 끼워넣는 작업
        val finalList = ArrayList<Comment>()
        // The linked map keeps insertion order, so memos A, B and then a reply A1 to A come out as
        // [A, A1, B].
        for(id in commentsMap.keys) {
            finalList.addAll(commentsMap[id]!!)
        }

        return CommentResult(
            finalList,
            finalList.size,
            maxResults,
            request.canReport,
            true,
            false,
            emptyList(),
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val articleResponse = get(url)
        val doc = HtmlParser.parse(articleResponse.body, url)

        val parsed = parseUrl(url)!!
        var sid = ""
        var memberName = ""
        // The writer block takes the id and name from the mn and name attributes of the writer
        // span. Without that span, only the first font text is used as the name, and the id stays
        // empty.
        doc.select("#containerInner > div.writerInfoContainer > div.writerInfoContents > div:nth-child(2)").first()?.apply {
            val be = select("#viewPageWriterNameSpan").first()
            if(be != null) {
                sid = be.attr("mn")
                memberName = be.attr("name")
            } else {
                val i = select("font").first()
                if(i != null) {
                    memberName = i.text()
                }
            }
        }

        val canDeleteFlag = checkSession()

        val sparseArray = linkedMapOf<String, String>()
        // Collects `var name = value` pairs from the page's scripts, and a later duplicate name
        // overwrites an earlier one. For example, "var ok_flag = 'x1';" stores ok_flag → x1.
        // Values stop at whitespace, quotes or ';'.
        for (m in varPattern.findAll(articleResponse.body)) {
            sparseArray[m.groupValues[1]] = m.groupValues[2]
            DebugLog.d("--> (var) ${m.groupValues[1]} = ${m.groupValues[2]}")
            sparseArray[m.groupValues[1]] = m.groupValues[2]
        }
        // Hidden inputs of the reply form run after the script variables, so an input with the
        // same name overrides the variable value.
        for (be in doc.select("form#rere_memo_insert_form > input")) {
            val name = be.attr("name")
            if (name.isNotEmpty()) {
                val value = be.attr("value")
                DebugLog.d("--> (input) $name = $value")
                sparseArray[name] = value
            }
        }

        // The single category is the table parameter, or "" when the URL has none.
        val forumIds = listOf(parsed.parameters["table"] ?: "")
        val title = doc.selectEscapedText(arrayOf("#containerInner > div.viewSubjectDiv"), false)
        val votes = doc.selectInt(arrayOf("#containerInner > div.writerInfoContainer > div.writerInfoContents > div > span.view_ok_nok"))
        val hits = NumberFormatter.parseNumber(doc.selectInt(arrayOf("#containerInner > div.writerInfoContainer > div.writerInfoContents > div:nth-child(4)")))
        // The date is the first timestamp found in the seventh writer-info child, as matched by
        // dateTimePattern.
        val date = dateTimePattern.findGroupOrDefault(doc.selectText(arrayOf("#containerInner > div.writerInfoContainer > div.writerInfoContents > div:nth-child(7)")))
        val content = doc.selectHtml("#containerInner > div.contentContainer > div.viewContent")
        return ArticleDetail(
            id = articleKey(parsed),
            url = url,
            categories = forumIds,
            title = title,
            time = date,
            likeCount = votes,
            viewCount = hits,
            content = content,
            author = User(
                id = sid,
                name = memberName,
            ),
            extras = sparseArray,
            canDelete = canDeleteFlag,
            canModify = canDeleteFlag,
            canLike = canDeleteFlag,
            canDislike = canDeleteFlag,
            // Scrap (fetchMore reads canReply) and comment writing (fetchBatch reads canReport) as well.
            canReply = canDeleteFlag,
            canReport = canDeleteFlag,
        )
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val articleResponse = get(url)
        // Relative links in the rows are resolved against the response URL.
        val doc = HtmlParser.parse(articleResponse.body, articleResponse.url)

        val articles: MutableList<Article> = ArrayList()
        // Each "tr.view" row of the list table becomes one Article, in page order.
        for (be in doc.select("table.table_list tbody tr.view")) {
            val parsedArticle = parseListRow(be)
            articles.add(parsedArticle)
        }

        // The pattern finds the anchor around the nextpage.gif image and captures its relative
        // list.php path.
        val nextUrlPath = nextPagePattern.findGroupOrDefault(articleResponse.body)
        // A relative path is made absolute under /board/. An empty match stays empty, so the
        // BoardInfo has an empty next URL.
        val nextUrl = if(nextUrlPath.isNotEmpty()) "http://www.todayhumor.co.kr/board/$nextUrlPath" else nextUrlPath

        val info = BoardInfo(
            articleResponse.url,
            nextUrl,
            canSearch = true,
        )
        return ArticleListPage(info, articles)
    }

    /**
     * Builds ids such as "3_humor_123" from table=humor&no=123. A missing parameter appears as
     * "null". fetchDetail and parseListRow both use this, so the same article gets the same id
     * from the list and from the detail page.
     */
    private fun articleKey(parsed: Url): String {
        return "3_${parsed.parameters["table"]}_${parsed.parameters["no"]}"
    }

    /**
     * hasImage becomes true when any img inside a subject span has a src ending in
     * list_icon_photo.gif.
     */
    private fun parseListRow(be: HtmlElement): Article {
        var hasImage = false
        // The row's subject link must parse as a URL, because the !! throws otherwise and the
        // whole list page fails.
        val parsed = parseUrl(be.selectAbsHref("td.subject > a"))!!
        for (i in be.select("td.subject > span")) {
            for (img in i.select("img")) {
                if (img.attr("src").endsWith("list_icon_photo.gif")) {
                    hasImage = true
                }
            }
        }
        return Article(
            id = articleKey(parsed),
            title = be.selectText(arrayOf("td.subject > a")),
            url = be.selectAbsHref("td.subject > a"),
            commentCount = be.selectInt(arrayOf("td.subject > span.list_memo_count_span")),
            viewCount = NumberFormatter.parseNumber(be.selectInt(arrayOf("td.hits"))),
            likeCount = be.selectInt(arrayOf("td.oknok")),
            time = be.selectTextOrNull("td.date"),
            author = User(
                id = memberIdPattern.findGroupOrDefault(be.selectAbsHref("td.name > a")),
                name = be.selectEscapedText(arrayOf("td.name"), false),
            ).toDbUser(),
            hasImage = hasImage,
        )
    }

    override suspend fun logout() {
        // Clears the store for MAIN_URL, the same URL from which checkSession reads member_no.
        fetcher.clearForHost(MAIN_URL)
    }

    // support(스크랩, 추천, 비공감)
    override suspend fun fetchFeed(action: ArticleActionParam): Any {
        // Any action not produced by fetchMore falls through to the base class.
        return when(action.action) {
            "scrap" -> scrapArticle(action.articleContent)
            "like" -> likeArticle(action.articleContent)
            "dislike" -> dislikeArticle(action.articleContent)
            else -> super.fetchFeed(action)
        }
    }

    private suspend fun scrapArticle(redirectUrl: ArticleDetail): ApiResult {
        val parsed = parseUrl(redirectUrl.url)!!
        // The flag parameter is the current epoch milliseconds, so each request URL is distinct.
        val loadUrl = "http://www.todayhumor.co.kr/board/ajax_ouscrap.php?table=${parsed.parameters["table"]}&no=${parsed.parameters["no"]}&flag=${Clock.System.now().toEpochMilliseconds()}"
        val response = get(loadUrl, referer = redirectUrl.url)
        DebugLog.d("[scrapArticle] url: $loadUrl")
        DebugLog.d("--> (response) ${response.body}")
        // The result reports success whatever the body says, and the raw body is passed back to
        // the caller.
        return ApiResult(true, response.body)
    }

    private suspend fun likeArticle(redirectUrl: ArticleDetail): ApiResult {
        val parsed = parseUrl(redirectUrl.url)!!
        // ok_flag comes from the extras that fetchDetail filled, and is "" when the page had no
        // such variable or input.
        val okFlag = redirectUrl.extras["ok_flag"] ?: ""
        val loadUrl = "http://www.todayhumor.co.kr/board/ajax_ok.php?ok_flag=${okFlag}&table=${parsed.parameters["table"]}&no=${parsed.parameters["no"]}"
        DebugLog.d("[likeArticle] url: $loadUrl")
        val response = get(loadUrl, referer = redirectUrl.url)
        DebugLog.d("--> (response) ${response.body}")
        return ApiResult(true, response.body)
    }

    private suspend fun dislikeArticle(redirectUrl: ArticleDetail): ApiResult {
        val parsed = parseUrl(redirectUrl.url)!!
        val okFlag = redirectUrl.extras["ok_flag"] ?: ""
        val loadUrl = "http://www.todayhumor.co.kr/board/ajax_nok.php?ok_flag=${okFlag}&table=${parsed.parameters["table"]}&no=${parsed.parameters["no"]}"
        DebugLog.d("[likeArticle] url: $loadUrl")
        val response = get(loadUrl, referer = redirectUrl.url)
        DebugLog.d("--> (response) ${response.body}")
        return ApiResult(true, response.body)
    }

    // support(댓글 추천, 댓글 비공감)
    override suspend fun deleteItem(action: CommentAction): Any {
        // Comment actions reach this loader under the "like" and "dislike" strings produced by
        // fetchComments.
        return when(action.action) {
            "like" -> likeComment(action.article, action.comment)
            "dislike" -> dislikeComment(action.article, action.comment)
            else -> super.deleteItem(action)
        }
    }

    private suspend fun likeComment(redirectUrl: ArticleDetail, comment: Comment): ApiResult {
        val okFlag = redirectUrl.extras["ok_flag"] ?: ""
        // The comment is identified only by its id, and ok_kind memo_ok (like) or memo_nok
        // (dislike) picks the vote.
        val loadUrl = "http://www.todayhumor.co.kr/board/ajax_memo_ok_nok.php?ok_kind=memo_ok&ok_flag=${okFlag}&no=${comment.id}&flag=${Clock.System.now().toEpochMilliseconds()}"
        DebugLog.d("[likeComment] url: $loadUrl")
        val response = get(loadUrl, referer = redirectUrl.url)
        DebugLog.d("--> (response) ${response.body}")
        return ApiResult(true, response.body)
    }

    private suspend fun dislikeComment(redirectUrl: ArticleDetail, comment: Comment): ApiResult {
        val okFlag = redirectUrl.extras["ok_flag"] ?: ""
        val loadUrl = "http://www.todayhumor.co.kr/board/ajax_memo_ok_nok.php?ok_kind=memo_nok&ok_flag=${okFlag}&no=${comment.id}&flag=${Clock.System.now().toEpochMilliseconds()}"
        DebugLog.d("[dislikeComment] url: $loadUrl")
        val response = get(loadUrl, referer = redirectUrl.url)
        DebugLog.d("--> (response) ${response.body}")
        return ApiResult(true, response.body)
    }

    // support(오유스크랩)
    override suspend fun runListAction(param: ListActionParam): ActionResult {
        return when(param.action) {
            "list_scrap" -> {
                // When no member_no cookie exists, the null value is interpolated as "null" into
                // mn.
                val memberNo = fetcher.getCookieValue(MAIN_URL, "member_no")
                val url = "http://www.todayhumor.co.kr/board/list.php?kind=ouscrap&mn=$memberNo"
                ActionResult.OpenList(url, "오유스크랩")
            }
            else -> {
                super.runListAction(param)
            }
        }
    }

    // 답글 작성
    override suspend fun postComment(
        content: Content,
        parent: Comment,
        origin: String,
        params: Map<String, String>,
    ): ApiResult {
        // A reply passes its parent so that submitComment adds parent_memo_no. The origin string
        // is sent as the memo text.
        return submitComment(
            content,
            origin,
            parent,
        )
    }

    // 댓글 작성
    override suspend fun reportContent(
        content: Content,
        memo: String,
        params: Map<String, String>,
    ): ApiResult {
        // A top-level comment has no parent, so parent_memo_no is left out of the form.
        return submitComment(
            content,
            memo,
            null,
        )
    }

    suspend fun submitComment(
        content: Content,
        memo: String,
        parent: Comment?,
    ): ApiResult {
        // Form fields are copied from the content's extras under the same names the site's comment
        // form uses.
        val fields = mapOf(
            "table" to content.extras.getOrEmpty("table"),
            "no" to content.extras.getOrEmpty("no"),
            "table_memo_no" to content.extras.getOrEmpty("table_memo_no"),
            "parent_id" to content.extras.getOrEmpty("parent_id"),
            "memo_parent_table" to content.extras.getOrEmpty("memo_parent_table"),
            "m_name" to content.extras.getOrEmpty("m_name"),
        ).toMutableMap()
        if(parent != null) {
            fields["parent_memo_no"] = parent.id
        }
        // memo, upfile and img_pos are always sent last, and a memo value overrides nothing copied
        // from extras because no extras key by that name is copied.
        fields["memo"] = memo
        fields["upfile"] = ""
        fields["img_pos"] = "up"

        val request = fields
        DebugLog.d("[submitComment] params: $request")
        val response = post(
            url = "http://www.todayhumor.co.kr/board/ajax_memo_insert.php",
            form = request,
            origin = content.url,
        )
        DebugLog.d("[submitCommentImpl] response: ${response.body}")
        // Success requires both HTTP 200 and the MEMO_INSERT_OK marker in the body. Otherwise the
        // raw body is returned with a false flag.
        return if (response.code != 200 || !response.body.contains("MEMO_INSERT_OK")) {
            ApiResult(false, response.body)
        } else ApiResult(true, "완료")
    }

    companion object {
        /**
         * The cookie lookups in checkSession and runListAction and the clear in logout all use
         * this URL.
         */
        private val MAIN_URL = parseUrl("https://www.todayhumor.co.kr")!!

        /**
         * Group 1 is the variable name and group 2 its unquoted value. fetchDetail reads both
         * groups.
         */
        val varPattern = "var ([^\\s=]+)\\s*=\\s*[\"']?([^\\s\"';]+)[\"']?".toRegex()
        /**
         * Anchored at the end, so only a final "<br /> " is removed from a memo.
         */
        private val brTrailingPattern = Regex(pattern = "<br /> $")
    }
}
