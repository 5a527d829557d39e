/*
 * Scrapes one discussion board's HTML pages into the app's list, detail and comment models, on top
 * of the shared HttpLoader. fetchSummary turns a listing page into articles, categories and a
 * next-page link. fetchDetail turns a post page into an ArticleDetail, and fetchBatch requests the
 * separate reply page; both feed their reply elements to parseComments. URL-rewriting overrides
 * (runListAction, normalizeKey) add view-count and search filters by editing query parameters on a
 * board URL. The user-menu overrides add a join-date lookup that updateMemo routes to
 * getRegistDate.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.User

import io.ktor.http.URLBuilder
import io.ktor.http.Url

import unnamed.ActionResult
import unnamed.Logger as AppLogger
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.select.Elements as HtmlElements
import com.torvolio.slrclub.core.model.ListPageCategory as ListCategory
import io.ktor.client.HttpClient as NetworkClient
import unnamed.HtmlUtils
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.SearchResults
import unnamed.MenuItem2 as UserMenuAction
import unnamed.findGroup
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectText
import unnamed.selectTextOrNull
import unnamed.toDbUser

class SlrClubBoardLoader(
    client: NetworkClient,
    config: ParserConfigContainer
) : HttpLoader(client, config) {
    override val sourceName: String = "엠팍"

    override val maxCount: Int = 7

    /**
     * Builds the "7_<b>_<id>" key from the board and post parameters, e.g. b=bullpen and id=123
     * give "7_bullpen_123"; a missing parameter is interpolated as the text "null".
     */
    private fun buildPostKey(url: Url): String {
        return "7_${url.parameters["b"]}_${url.parameters["id"]}"
    }

    private fun getIdParam(url: Url): String {
        return url.parameters["id"] ?: ""
    }

    private fun getBoardParam(url: Url): String {
        return url.parameters["b"] ?: ""
    }

    /**
     * parseUrl(...)!! throws if the stored URL cannot be parsed.
     */
    override suspend fun runListAction(param: ListActionParam): ActionResult {
        val url = parseUrl(param.loadUrl)!!
        val urlBuilder = URLBuilder(url)
        // Removing "p" makes every filtered link start at the first page, whatever page the user
        // was on.
        urlBuilder.parameters.remove("p")    //set 1 page

        urlBuilder.parameters["m"] = "search"
        urlBuilder.parameters["select"] = "hitView"

        // This when has no else branch, so for any other action the builder keeps its old query
        // and the built string is simply discarded below.
        when (param.action) {
            "list_view_1000" -> {
                urlBuilder.parameters["query"] = "1000"
            }

            "list_view_2000" -> {
                urlBuilder.parameters["query"] = "2000"
            }

            "list_view_3000" -> {
                urlBuilder.parameters["query"] = "3000"
            }
        }

        val newUrl = urlBuilder.buildString()

        // For example, "list_view_2000" yields the board URL with m=search, select=hitView and
        // query=2000; every other action is handled by the base class.
        return when (param.action) {
            "list_view_1000" -> ActionResult.Link(newUrl, "조회수 1000+")
            "list_view_2000" -> ActionResult.Link(newUrl, "조회수 2000+")
            "list_view_3000" -> ActionResult.Link(newUrl, "조회수 3000+")
            else -> super.runListAction(param)
        }
    }

    /**
     * Keeps the base suggestions first and appends the three view-count filters, each carrying the
     * typed query so runListAction can act on it.
     */
    override suspend fun fetchSuggestions(query: String): List<ListActionParam> {
        val list = super.fetchSuggestions(query).toMutableList()

        list.add(ListActionParam("조회수 1000+", "list_view_1000", query))
        list.add(ListActionParam("조회수 2000+", "list_view_2000", query))
        list.add(ListActionParam("조회수 3000+", "list_view_3000", query))

        return list
    }

    override suspend fun clearCache(): List<String> = listOf("제목+본문", "제목", "아이디", "닉네임")

    /**
     * Turns a board URL into a first-page search URL: type 0 to 3 picks the select value sct, stt,
     * sid or swt, and any other type leaves an existing select untouched. The query is always
     * overwritten.
     */
    override fun normalizeKey(key: String, type: Int, query: String): String {
        val url = parseUrl(key)!!
        val urlBuilder = URLBuilder(url)
        urlBuilder.parameters.remove("p")    //set 1 page
        urlBuilder.parameters.set("m", "search")
        when (type) {
            0 -> {
                urlBuilder.parameters.set("select", "sct")
            }

            1 -> {
                urlBuilder.parameters.set("select", "stt")
            }

            2 -> {
                urlBuilder.parameters.set("select", "sid")
            }

            3 -> {
                urlBuilder.parameters.set("select", "swt")
            }
        }
        urlBuilder.parameters.set("query", query)
        return urlBuilder.buildString()
    }

    /**
     * Appends a join-date entry to the base menu; its "regist_date" action is what updateMemo
     * intercepts below.
     */
    override suspend fun fetchUserProfile(user: User): List<UserMenuAction> {
        val list = super.fetchUserProfile(user).toMutableList()

        list.add(UserMenuAction("가입일보기", "regist_date", "result_type_message"))

        return list
    }

    /**
     * Only "regist_date" is handled here; the result pairs the user with the formatted join date,
     * and every other item goes to the base implementation.
     */
    override suspend fun updateMemo(memo: String, user: User, item: UserMenuAction): SearchResults {
        return when (item.action) {
            "regist_date" -> {
                val date = getRegistDate(user, memo)
                SearchResults.Item(user, date)
            }

            else -> super.updateMemo(memo, user, item)
        }
    }

    /**
     * Asks the site's action endpoint for the user's join date and returns the raw response body
     * after a fixed label, without any parsing; memo is passed through as get's second argument.
     */
    private suspend fun getRegistDate(user: User, memo: String): String {
        val url = "http://mlbpark.donga.com/mp/action.php?m=regist&user=${user.id}&site=donga.com"
        AppLogger.d("(getUserRegistDate) $url")
        val response = get(url, memo)
        return "가입일: ${response.body}"
    }

    /**
     * The reply URL is rebuilt from the article's b and id parameters, so page does not change the
     * request; it is only passed on to parseComments and the result.
     */
    override suspend fun fetchBatch(
        article: ArticleDetail,
        page: Int,
    ): CommentResult {
        val url = parseUrl(article.url)!!
        val commentUrl =
            "http://mlbpark.donga.com/mp/b.php?b=${getBoardParam(url)}&id=${getIdParam(url)}&m=reply"
        AppLogger.i("[loadComments] url: $commentUrl")

        val httpResponse = get(commentUrl)
        val responseBody = httpResponse.body
        val doc = DocumentParser.parse(responseBody, commentUrl)

        // Each direct div child of the body is treated as one reply element.
        val elements = doc.select("body > div")

        return parseComments(responseBody, elements, page)
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val httpResponse = get(url)
        val body = httpResponse.body
        val doc = DocumentParser.parse(body, httpResponse.url)

        // The tool block is stripped from the content node before text() is read, so its text does
        // not end up in the article body.
        val contentElement = doc.select("#contentDetail").firstOrNull()
        contentElement?.select("div.tool_cont")?.remove()

        val postId = buildPostKey(parseUrl(url)!!)
        val articleUrl = httpResponse.url
        // Two selectors are given, the narrower strong-title one first and the whole title block
        // second.
        val title = doc.selectEscapedText(
            arrayOf("#container > div.contents > div.left_cont > div.titles > strong",
            "#container > div.contents > div.left_cont > div.titles"), true
        )
        val category = listOf(
            doc.selectEscapedText(arrayOf("#container > div.contents > div.left_cont > div.titles > span"))
        )
        // The fourth span of the info line is read as an integer and formatted by NumberFormatter
        // before being stored.
        val registDate = doc.selectInt(
            arrayOf("#container > div.contents > div.left_cont > ul > li > div.text > div.text_left > div.text2 > span:nth-child(4)")
        )
        val registDateStr = NumberFormatter.parseNumber(registDate)
        val hit = doc.selectInt(arrayOf("#likeCnt"))
        val likeCountStr = doc.selectTextOrNull("#container > div.contents > div.left_cont > ul > li > div.text > div.text_right > div.text3 > span.val")

        val content = contentElement?.text() ?: ""
        // Replies embedded in the post page are parsed as page 1, using the same parser as
        // fetchBatch.
        val commentResults = parseComments(body, doc.select("#container > div.contents > div.left_cont > div.reply_list > div"), 1)

        // The author id comes from the custom "uid" attribute on the profile link and is empty
        // when the link or attribute is absent.
        val userId = doc.select(
            "#container > div.contents > div.left_cont > ul > li > span > a"
        ).firstOrNull()?.attributes()?.get("uid") ?: ""
        val nick = doc.selectEscapedText(
            arrayOf("#container > div.contents > div.left_cont > ul.view_head span.nick"))

        val profileUrl = doc.selectAbsSrc("#container > div.contents > div.left_cont > ul > li > span > a > img")
        // The pattern matches runs of digits, dots and asterisks, so a partly masked address keeps
        // its asterisks.
        val userIp = HtmlUtils.findMatchValue(doc.selectEscapedText(
            arrayOf("#container > div.contents > div.left_cont > ul > li > div.text > div.text_right > div.text4 > span > em")
        ),
            Regex("[\\d.*]+"))

        val author = User(
            id = userId,
            name = nick,
            image = profileUrl,
            ip = userIp
        )

        return ArticleDetail(
            id = postId,
            url = articleUrl,
            categories = category,
            title = title,
            time = likeCountStr,
            viewCount = registDateStr,
            likeCount = hit,
            author = author,
            content = content,
            commentResult = commentResults,
        )
    }

    /**
     * The page is parsed against httpResponse.url, the URL the response was actually loaded from,
     * so relative links resolve correctly and the board info points at that same page.
     */
    override suspend fun fetchSummary(url: String): ArticleListPage {
        val httpResponse = get(url)
        val doc = DocumentParser.parse(httpResponse.body, httpResponse.url)
        val pageUrl = parseUrl(httpResponse.url)!!

        val categories = ArrayList<ListCategory>()
        val select = pageUrl.parameters["select"] ?: ""
        val query = pageUrl.parameters["query"]
        // categories are only shown on the plain board listing or a category filter
        if (select == "spf" || select.isEmpty() && query.isNullOrEmpty()) {
            for (ele in doc.select(".sub_menu > .sub_box > .menu_link > li")) {
                val name = ele.selectEscapedText(arrayOf("a"))
                val link = ele.selectAbsHref("a")
                if (name.isNotEmpty() && link.isNotEmpty()) {
                    // A category is marked selected when the current query equals its visible
                    // name.
                    val selected = query == name
                    categories.add(ListCategory(name, link, selected))
                }
            }
            // The all-posts entry is inserted at index 0 only when at least one category was
            // found, and its URL drops paging, mode, select and query.
            if (categories.isNotEmpty()) {
                val urlBuilder = URLBuilder(pageUrl)
                val parameters = urlBuilder.parameters
                parameters.remove("p")
                parameters.remove("m")
                parameters.remove("select")
                parameters.remove("query")
                val allUrl = urlBuilder.buildString()
                categories.add(0, ListCategory("전체", allUrl))
            }
        }

        val articles = ArrayList<Article>()
        // Rows of the standard table layout; rows with no title link or linking to another host
        // are skipped.
        for (ele in doc.select("#container > div.contents > div.left_cont > div.tbl_box > table > tbody > tr")) {
            val link = ele.selectAbsHref("div.tit > a")
            if (link.isNotEmpty()) {
                val articleUrl = parseUrl(link)!!
                if (pageUrl.host == articleUrl.host) {
                    val postKey = buildPostKey(articleUrl)
                    // A row counts as a notice when its first cell's text equals the notice
                    // marker.
                    val isNotice = ele.selectEscapedText(arrayOf("td:nth-child(1)")) == "공지"
                    val title = ele.selectEscapedText(arrayOf("div.tit > a"), false)
                    val category = ele.selectEscapedText(arrayOf("a.list_word"))
                    val commentCount = ele.selectEscapedText(arrayOf("a.replycnt"), false).parseIntOrDefault()
                    val views = NumberFormatter.parseNumber(ele.selectEscapedText(arrayOf("span.viewV"), false).parseIntOrDefault())
                    val date = ele.selectTextOrNull("span.date")
                    val userId = ele.select("td:nth-child(3) > span.photo > a").firstOrNull()
                        ?.attributes()?.get("uid") ?: ""
                    val nick = ele.selectEscapedText(arrayOf("span.nick"))
                    val profileUrl = ele.selectAbsSrc("span.photo > a > img")
                    // The author is built from the row's uid, nickname and avatar, then converted
                    // with toDbUser before being stored on the article.
                    val user = User(id = userId, name = nick, image = profileUrl).toDbUser()
                    articles.add(
                        Article(
                            id = postKey,
                            url = link,
                            category = category,
                            title = title,
                            time = date,
                            viewCount = views,
                            commentCount = commentCount,
                            isNotice = isNotice,
                            author = user,
                        )
                    )
                }
            }
        }

        // A second, gathered-list layout is also scanned; its items carry no user id, avatar or
        // view count, so those fields stay at their defaults.
        for (ele in doc.select("#container > div.contents > div.left_cont .gather_list > li")) {
            val link = ele.selectAbsHref(".title > a")
            if (link.isNotEmpty()) {
                val articleUrl = parseUrl(link)!!
                if (pageUrl.host == articleUrl.host) {
                    val postKey = buildPostKey(articleUrl)
                    val title = ele.selectEscapedText(arrayOf(".title > a"))
                    val category = ele.selectEscapedText(arrayOf(".item_sub"))
                    val commentCount = ele.selectEscapedText(arrayOf(".replycont")).parseIntOrDefault()
                    val date = ele.selectTextOrNull(".date")
                    val nick = ele.selectEscapedText(arrayOf(".user_name"))
                    val user = User(id = "", name = nick).toDbUser()
                    articles.add(
                        Article(
                            id = postKey,
                            url = link,
                            category = category,
                            title = title,
                            time = date,
                            commentCount = commentCount,
                            author = user,
                        )
                    )
                }
            }
        }

        // the "p" parameter advances by 30 for the next page
        val page = pageUrl.parameters["p"]?.parseIntOrDefault(1) ?: 1
        // With no "p" parameter the page is 1, so the next link carries p=31, and from p=31 it
        // becomes 61.
        val nextPage = page + 30

        var boardName = ""
        // The inner break leaves only the class loop, so if several menu links have the "on"
        // class, the last one sets boardName.
        for (ele in doc.select("div.main_menu > ul.list_menu01 > li > a")) {
            for (className in ele.classNames()) {
                if (className == "on") {
                    boardName = ele.text()
                    break
                }
            }
        }

        // An empty next URL is returned when no article was found, which ends paging.
        val nextUrl = if (articles.isNotEmpty()) replaceQueryParam(pageUrl, "p", nextPage.toString()) else ""
        val boardInfo = BoardInfo(
            httpResponse.url,
            nextUrl,
            "",
            title = boardName,
            categories = categories,
            canSearch = true,
        )
        return ArticleListPage(boardInfo, articles)
    }

    /**
     * Matches script text such as ('#replyCnt').html('42') and captures 42.
     */
    private val replyCountPattern = Regex("\\('#replyCnt'\\)\\.html\\('(\\d+)'\\)")
    /**
     * Turns each reply element into a Comment and reads the reply count from the raw HTML instead
     * of from the elements.
     */
    private fun parseComments(html: String, elements: HtmlElements, page: Int): CommentResult {
        val items = mutableListOf<Comment>()
        for (ele in elements) {
            // substringAfter returns the whole id when it has no "reply_" prefix.
            val id = ele.id().substringAfter("reply_")
            val registDate =
                ele.selectTextOrNull("div.txt > a > span.date")
            // The match is against the full class attribute, so an element that has other classes
            // besides "my_con" is not treated as the user's own reply.
            val isMe = ele.className() == "my_con"
            val comment = ele.selectText("div.txt > span.re_txt")

            val parentSelectText = ele.select("div.txt").first()?.className()
            // The author id is taken from the class name of the first div.txt after "reply_", and
            // is empty when that div is missing.
            val parentId = parentSelectText?.substringAfter("reply_") ?: ""

            val userId = parentId
            val userName = ele.selectEscapedText(arrayOf("div.txt > a > span.name"))

            val userProfileUrl =
                ele.selectAbsSrc("span.photo > a > img")

            val userIp = HtmlUtils.findMatchValue(ele.selectEscapedText(arrayOf("div.txt > a > span.ip")),
                Regex("[\\d.*]+"))

            val user = User(
                id = userId,
                name = userName,
                image = userProfileUrl,
                ip = userIp,
            )

            val item = Comment(
                id = id,
                content = comment,
                time = registDate,
                author = user,
                canDelete = isMe,
            )
            items.add(item)
        }

        // The captured reply count is passed as totalPages; it falls back to parseIntOrDefault's
        // default when the pattern is not found.
        val totalPages = replyCountPattern.findGroup(html).orEmpty().parseIntOrDefault()

        return CommentResult(items, totalPages, page, false, false, false, emptyList())

    }

    companion object
}
