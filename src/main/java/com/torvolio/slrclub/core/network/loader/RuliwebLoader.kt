/*
 * Scrapes one community board's HTML into board list pages, article details and comment lists.
 * fetchSummary gathers best, regular and gallery rows plus category links and the next-page link.
 * fetchDetail reads an article page, reshapes its body and stores the page's board id in extras.
 * fetchBatch reads that id back to post to the comment API, decodes the JSON and parses its
 * embedded HTML with parseComments. The Url helpers derive board ids, article ids and item ids
 * from path patterns in the companion object.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.ruliweb.CommentResponse

import io.ktor.http.URLBuilder
import io.ktor.http.Url

import kotlinx.serialization.json.Json

import com.fleeksoft.ksoup.Ksoup as HtmlParser
import com.fleeksoft.ksoup.nodes.Element
import com.torvolio.slrclub.core.model.ListPageCategory
import io.ktor.client.HttpClient
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.ArticleType
import unnamed.BoardInfo
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.cleanContent
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectInt
import unnamed.selectText
import unnamed.toDbUser

/**
 * Keeps the Json instance for decoding comment API responses; the client and config container go
 * straight to HttpLoader.
 */
class RuliwebLoader(
    client: HttpClient,
    configUpdater: ParserConfigContainer,
    private val json: Json
) : HttpLoader(
    client,
    configUpdater
) {

    override val sourceName: String = "루리웹"

    /**
     * Returns four search-field labels (title, body, title+body, author), in the same order as
     * searchType codes 0 to 3 in normalizeKey.
     */
    override suspend fun clearCache(): List<String> = listOf(
        "제목",
        "본문",
        "제목+본문",
        "글쓴이"
    )

    /**
     * Turns a board URL into a search URL. For example, key ".../board/1000?page=3" with
     * searchType 1 and search "abc" drops page and gains search_type=content and search_key=abc.
     */
    override fun normalizeKey(
        key: String, searchType: Int, search: String
    ): String {
        // A key that cannot be parsed as a URL is returned unchanged.
        val url = parseUrl(key) ?: return key
        return URLBuilder(url)
            .apply {
                // Drops the page number so the search URL does not carry over the listing's
                // current page.
                parameters.remove("page")
                // For any searchType outside 0..3, the return in the else branch leaves
                // normalizeKey itself and gives back the original key, so no search parameters are
                // added.
                when (searchType) {
                    0 -> parameters.append("search_type", "subject")
                    1 -> parameters.append("search_type", "content")
                    2 -> parameters.append("search_type", "subject_content")
                    3 -> parameters.append("search_type", "name")
                    else -> return key
                }
                // append adds a value rather than replacing one, so search parameters already in
                // the key stay alongside the new ones.
                parameters.append("search_key", search)
            }
            .buildString()
    }

    override val maxCount: Int
        get() = 9

    /**
     * The page is parsed against rawContent.url as its base, so absolute links resolve against the
     * URL that was actually fetched. The !! on parseUrl throws if the requested url cannot be
     * parsed.
     */
    override suspend fun fetchDetail(url: String): ArticleDetail {
        val rawContent = get(url)
        val document = HtmlParser.parse(rawContent.body, rawContent.url)
        val parsedUrl = parseUrl(url)!!

        // The like count is set as a side effect inside let. The view count is the parent of
        // span.like's own text, meaning text that sits directly in the parent and not in child
        // tags. Both stay 0 when the user info block is missing.
        val userInfo = document.select("div.col.user_info_wrapper > div.user_info")
        var likeCount = 0
        val viewCount = userInfo.firstOrNull()?.let {
            likeCount = it.selectInt("span.like")

            val views = it.select("span.like")
                .firstOrNull()
                ?.parent()
                ?.ownText()
                ?.parseIntOrDefault() ?: 0

            views
        } ?: 0

        // When no article element matches, the video unwrapping and the source-link appends are
        // skipped, and content ends up empty.
        val articleBody = document
            .select("#board_read > div > div.board_main > div.board_main_view > div.view_content > article")
            .firstOrNull()

        // 동영상을 감싼 요소 앞으로 꺼내고 감싼 요소는 삭제
        articleBody?.children()?.forEach {
            // Each grandchild of the body is searched for its first video. That video is moved in
            // front of its own direct parent, and then the parent is removed with whatever else it
            // held.
            it.children().forEach { child ->
                child.select("video").firstOrNull()?.let { video ->
                    video.parent()?.let { wrapper ->
                        wrapper.before(video)
                        wrapper.remove()
                    }
                }
            }
        }

        // Each source_url block becomes a my-link paragraph at the end of the body. The name comes
        // from the block's own text and the url from the link's text, not its href. Both are
        // escaped because they go into single-quoted attributes.
        document
            .select("div.source_url")
            .let { sourceUrls ->
                sourceUrls.forEach {
                    val name = it.ownText().trim()
                    val url1 = it.selectText("a")
                    val element1 =
                        """<p><my-link name='${name.escapeAttribute()}' url='${url1.escapeAttribute()}' /></p>"""
                    articleBody?.append(element1)
                }
            }

        // Read from the page's board_id element and kept in extras so fetchBatch can send it. It
        // is an empty string when the element is absent.
        val boardId = document
            .select("#board_id")
            .firstOrNull()
            ?.attr("value") ?: ""

        // The id is built from the requested url, while url stores the final fetched URL.
        return ArticleDetail(
            extras = mapOf(
                "board_id" to boardId
            ),
            id = parsedUrl.buildItemId().orEmpty(),
            url = rawContent.url,
            title = document.selectText("h4.subject span.subject_inner_text"),
            categories = listOf(
                document.selectText("#board_name"),
            ),
            viewCount = NumberFormatter.parseNumber(viewCount),
            likeCount = likeCount,
            time = document.selectText("span.regdate"),
            author = User(
                id = selectFirstNode(document, "detail_author_id")?.text()?.trim()?.parseIntOrDefault()?.toString() ?: "",
                name = selectFirstNode(document, "detail_author_name")?.text(),
                ip = selectFirstNode(document, "detail_author_ip_address")?.text(),
            ),
            content = articleBody?.html().orEmpty(),
        )
    }

    /**
     * Builds the form body for the comment API. page is always sent as "1". article_id comes from
     * the article path. board_id prefers the value that fetchDetail put in extras and falls back
     * to the path when that key is absent.
     */
    override suspend fun fetchBatch(request: ArticleDetail, page: Int): CommentResult {
        val requestLink = parseUrl(request.url)!!
        val body = mapOf(
            "page" to "1",
            "article_id" to requestLink.getArticleId().orEmpty(),
            "board_id" to (request.extras["board_id"] ?: requestLink.getBoardId().orEmpty()),
            "type" to "comment",
            "cmtimg" to "1",
        )

        Logger.d("[loadComments] params: $body")
        val rawContent = post("https://api.ruliweb.com/commentView", body, request.url)

        // The JSON view field holds HTML. It is parsed with the article URL as base so that
        // relative links inside comments resolve.
        val response = json.decodeFromString(CommentResponse.serializer(), rawContent.body)
        val document = HtmlParser.parse(response.view, request.url)
        return document.parseComments()
    }


    /**
     * Rows are appended in a fixed order: best table, default-theme table, the gallery table's
     * last row as a list item, then the gallery cards inside that same last row.
     */
    override suspend fun fetchSummary(url: String): ArticleListPage {
        val rawContent = get(url)
        val document = HtmlParser.parse(rawContent.body, rawContent.url)
        val rows: MutableList<Article> = mutableListOf()

        // 베스트 게시글
        rows += document
            .select("#best_body > table > tbody > tr")
            .mapNotNull { it.parseBestItem() }

        // 일반 게시글
        rows += document
            .select("div.board_main.theme_default > table > tbody > tr")
            .mapNotNull { it.parseListItem() }

        // 갤러리 게시글
        document
            .select("div.board_main.theme_gallery > table > tbody > tr")
            .lastOrNull()
            ?.parseListItem()
            ?.let { rows.add(it) }

        // Queries the same last gallery row again. Each card div under its cells is parsed
        // separately, and cards that yield null are dropped.
        document
            .select("div.board_main.theme_gallery > table > tbody > tr")
            .lastOrNull()
            ?.select("> td > div > div")
            ?.mapNotNull { it.parseGalleryItem() }
            ?.let { rows.addAll(it) }

        // List items without a link are skipped. A category counts as selected when its link wraps
        // a strong element.
        val categoryList = document
            .select("div.category_menu.col > ul > li")
            .mapNotNull {
                val link = it.select("a").firstOrNull() ?: return@mapNotNull null
                val text = link.text()
                val href = link.absUrl("href")
                val isSelected = link.select("strong").firstOrNull() != null

                ListPageCategory(text, href, isSelected)
            }

        // Search from a list page goes through normalizeKey, so nextSearchUrl stays empty while
        // canSearch is true.
        return ArticleListPage(
            BoardInfo(
                url = rawContent.url,
                nextUrl = findNextPageUrl(document),
                nextSearchUrl = "",
                title = document.selectText("#board_name"),
                categories = categoryList,
                canSearch = true,
            ),
            rows
        )
    }

    /**
     * Rows with class best are skipped here because parseBestItem already reads them from the best
     * table. A URL needs more than two path segments: "/board/1000/read/123" has four and passes,
     * while "/board/1000" has two and gives null.
     */
    fun Element.parseListItem(): Article? {
        val fixedUrl = selectFirstNode(this, "list_url")?.attr("abs:href").orEmpty()

        if (fixedUrl.isNotEmpty() && !this.classNames().contains("best")) {
            // The !! throws if the element's absolute href cannot be parsed as a URL.
            val parsedUrl = parseUrl(fixedUrl)!!
            if (parsedUrl.segments.size > 2) {
                return Article(
                    id = parsedUrl.buildItemId().orEmpty(),
                    url = fixedUrl,
                    title = selectFirstNode(this, "list_title")?.ownText().orEmpty(),
                    category = selectText(arrayOf("td.divsn > a", "td.board_name > a")),
                    commentCount = selectFirstNode(this, "list_comment_count")?.text()?.parseIntOrDefault() ?: 0,
                    isNotice = this.classNames().contains("notice"),
                    hasImage = select("td.subject > div > i.icon-picture").firstOrNull() != null,
                    author = User(
                        id = selectFirstNode(this, "list_author_id")?.attr("value")?.parseIntOrDefault()?.toString() ?: "",
                        name = selectFirstNode(this, "list_author_name")?.text() ?: "",
                    ).toDbUser(),
                    viewCount = NumberFormatter.parseNumber(selectInt("td.hit")),
                    likeCount = selectText("td.recomd").parseIntOrDefault(),
                    time = selectText("td.time"),
                )
            }
        }
        return null
    }

    /**
     * Parses a best-table row as a forum article. The thumbnail is taken from url(...) in the
     * link's style, the title falls back to the whole link text, and the "날짜" label is stripped
     * from the time.
     */
    fun Element.parseBestItem(): Article? {
        val fixedUrl = selectAbsHref("a.subject_link")

        if (fixedUrl.isNotEmpty()) {
            val parsedUrl = parseUrl(fixedUrl)!!
            if (parsedUrl.segments.size > 2) {
                return Article(
                    type = ArticleType.FORUM,
                    id = parsedUrl.buildItemId().orEmpty(),
                    url = fixedUrl,
                    thumbnailUrl = select("a.thumbnail")
                        .firstOrNull()
                        ?.attr("style")
                        ?.let { styleUrlRegex.findGroupOrDefault(it) }
                        .orEmpty(),
                    title = selectText(arrayOf("a.subject_link > .text_over", "a.subject_link")),
                    commentCount = selectInt(".num_reply"),
                    viewCount = NumberFormatter.parseNumber(selectInt(".hit")),
                    likeCount = selectInt(".recomd"),
                    time = selectText(".time").replace("날짜", "").trim(),
                    author = User(
                        id = memberMenuRegex.findGroupOrDefault(
                            select("a.nick").firstOrNull()
                                ?.attr("onClick")
                                .orEmpty()
                        ),
                        name = selectText(arrayOf(".writer.text_over", ".nick > a")),
                    ).toDbUser()
                )
            }
        }
        return null
    }

    /**
     * Parses one gallery card. The notice flag is set when the card's class string contains
     * "notice" or "best", matched as substrings.
     */
    fun Element.parseGalleryItem(): Article? {
        val fixedUrl = selectAbsHref("div > div.thumbnail_wrapper > a")

        if (fixedUrl.isNotEmpty()) {
            val parsedUrl = parseUrl(fixedUrl)!!
            println(parsedUrl)
            if (parsedUrl.segments.size > 2) {
                return Article(
                    type = ArticleType.GALLERY,
                    id = parsedUrl.buildItemId().orEmpty(),
                    url = fixedUrl,
                    thumbnailUrl = thumbnailUrlRegex.findGroupOrDefault(
                        select("div > div.thumbnail_wrapper > a.thumbnail")
                            .firstOrNull()
                            ?.attr("style")
                            .orEmpty()
                    ),
                    title = selectText("div > div.article_info > div > div > a.deco"),
                    commentCount = selectInt("div > div.article_info > div > div > span > span.num"),
                    isNotice = this.className().contains("notice") || this.className().contains("best"),
                    viewCount = NumberFormatter.parseNumber(selectInt("div > div.thumbnail_wrapper > a > span.hit")),
                    likeCount = selectInt("div > div.thumbnail_wrapper > a > span.recomd"),
                    author = User(
                        id = memberMenuRegex.findGroupOrDefault(
                            select("div > div.article_info > div > div > a.nick")
                                .firstOrNull()
                                ?.attr("onClick")
                                .orEmpty()
                        ),
                        name = selectText("div > div.article_info > div > div > a.nick"),
                    ).toDbUser()
                )
            }
        }
        return null
    }

    /**
     * Only rows whose id attribute contains an underscore are kept, and the comment id is the text
     * after the first underscore. For example, "ct_12345" gives "12345", while an id with no
     * underscore gives "" and is skipped.
     */
    private fun Element.parseComments(): CommentResult {
        val rows = mutableListOf<Comment>()
        this.select("div.comment_view.normal > table.comment_table > tbody > tr").forEach { element1 ->
            val id = element1.attr("id").substringAfter("_", "")

            if (id.isNotEmpty()) {
                // An empty nickname becomes null, so replyToName is only set when the row has a
                // p_nick span.
                val nickname = element1
                    .selectText("td.comment > div.text_wrapper > span.p_nick")
                    .let {
                        if (it.isEmpty()) null
                        else it
                    }

                // Videos and comment images are collected before the content is cleaned. Videos
                // come first no matter where they sit in the document.
                val thumbnails = buildList<Element> {
                    this += element1
                        .select("td.comment > div.text_wrapper > span > video")
                    this += element1
                        .select("td.comment > div.text_wrapper img.comment_img")
                }

                // Removes the best badge and the nickname span, each with a br directly after it,
                // so neither leaves a blank line in the comment body.
                val child = selectFirstNode(element1, "comment_content")?.also {
                        // 콘텐츠 Element 특정 정제
                        it.select(".icon_best").firstOrNull()?.let { emoji ->
                            emoji
                                .nextElementSibling()
                                ?.let { br ->
                                    if (br.tagName() == "br") {
                                        br.remove()
                                    }
                                }
                            emoji.remove()
                        }

                        it.select(".p_nick").firstOrNull()?.let { emoji ->
                            emoji
                                .nextElementSibling()
                                ?.let { br ->
                                    if (br.tagName() == "br") {
                                        br.remove()
                                    }
                                }
                            emoji.remove()
                        }

                        // Strips the control and reply buttons so only the comment text and media
                        // remain.
                        it.select(".control_box").remove()
                        it.select(".btn_reply").remove()

                        // Prepending in reverse keeps the collected order. For [v, i1, i2] the
                        // prepends go i2, i1, v, which leaves v, i1, i2 at the front.
                        thumbnails.reversed().forEach { el ->
                            it.prependChild(el)
                        }
                        it.cleanContent()
                    }

                // depth is 1 when the user cell has a reply icon and 0 otherwise, so only two
                // levels are represented.
                rows += Comment(
                    id = id,
                    content = child?.html().orEmpty(),
                    replyToName = nickname,
                    time = element1.selectText("span.time"),
                    depth = if (element1.select("td.user > div > i.icon_reply").firstOrNull() != null) 1 else 0,
                    likeCount = element1.selectInt("button.btn_like > span.num"),
                    dislikeCount = element1.selectInt("button.btn_dislike > span.num"),
                    author = User(
                        id = selectFirstNode(element1, "comment_author_id")?.attr("value")?.parseIntOrDefault()?.toString() ?: "",
                        name = selectFirstNode(element1, "comment_author_name")?.text(),
                        ip = selectFirstNode(element1, "comment_author_ip_address")?.text(),
                    )
                )
            }
        }

        // The total comes from strong.reply_count in the API HTML. The page is fixed at 1,
        // matching the page "1" sent by fetchBatch.
        return CommentResult(
            rows,
            selectInt("strong.reply_count"),
            1,
            false,
            true,
            false,
            emptyList(),
        )
    }

    /**
     * The next-page link is the element right after the node found for "list_next_page". The
     * result is null when either is missing or the href resolves to an empty string.
     */
    private fun findNextPageUrl(document: Element): String? {
        return selectFirstNode(document, "list_next_page")
            ?.nextElementSibling()
            ?.absUrl("href")
            ?.takeIf { it.isNotEmpty() }
    }

    // HTML 속성값으로 넣기 위한 이스케이프
    private fun String.escapeAttribute(): String = this
        .replace("&", "&amp;")
        .replace("'", "&#39;")
        .replace("\"", "&quot;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    /**
     * Takes the second group of articlePathRegex, so "/board/1000/read/123" gives "123". Any other
     * path is logged and gives null.
     */
    fun Url.getArticleId(): String? {
        articlePathRegex.find(encodedPath)?.destructured?.let { (_, articleId) ->
            return articleId
        }

        Logger.log("(articleId not found) ", this)
        return null
    }

    /**
     * Tries the article pattern first and then the plain board pattern. "/board/1000/read/123" and
     * "/board/1000" both give "1000".
     */
    fun Url.getBoardId(): String? {
        articlePathRegex.find(encodedPath)?.destructured?.let { (boardId) ->
            return boardId
        }

        boardPathRegex.find(encodedPath)?.destructured?.let { (boardId) ->
            return boardId
        }

        Logger.log("(boardId not found) ", this)
        return null
    }

    /**
     * Article paths give "9_<board>_<article>", such as "9_1000_123", and board-only paths give
     * "9_<board>". Any other path is logged and gives null.
     */
    fun Url.buildItemId(): String? {
        articlePathRegex.find(encodedPath)?.destructured?.let { (boardId, articleId) ->
            return "9_${boardId}_$articleId"
        }
        boardPathRegex.find(encodedPath)?.destructured?.let { (boardId) ->
            return "9_$boardId"
        }

        Logger.log("(id not found) ", this)
        return null
    }

    companion object {
        /**
         * Captures the digits in the third argument of the onClick call. For example,
         * "getMemberContextMenu(this, 'abc', '42'," gives "42".
         */
        val memberMenuRegex = Regex("getMemberContextMenu\\(this,\\s*'[^'\\s]+',\\s*'(\\d+)',")
        val ipRegex = Regex("IP\\s*:\\s*([\\d.*]+)")
        /**
         * Unlike styleUrlRegex, this pattern needs ");" right after the URL, and the URL may not
         * contain whitespace.
         */
        val thumbnailUrlRegex = Regex("url\\(([^)\\s]+)\\);")
        val boardPathRegex = Regex("/board/(\\d+)")
        val articlePathRegex = Regex("/(\\d+)/read/(\\d+)")
        val styleUrlRegex = Regex("url\\(([^\\s)]+)\\)")
    }
}
