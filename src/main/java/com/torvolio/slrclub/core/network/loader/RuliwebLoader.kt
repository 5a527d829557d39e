package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.ruliweb.CommentResponse

import io.ktor.http.URLBuilder
import io.ktor.http.Url

import kotlinx.serialization.json.Json

import unnamed.AppLogger
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.ArticleKind
import unnamed.BoardInfo
import unnamed.Element
import unnamed.HtmlParser
import unnamed.HttpClient
import unnamed.ListCategory
import unnamed.Logger
import unnamed.ParserConfigUpdater
import unnamed.cleanContent
import unnamed.dateOf
import unnamed.formatted
import unnamed.groupOf
import unnamed.intOf
import unnamed.linkOf
import unnamed.textOf
import unnamed.toDbUser
import unnamed.toIntOrDefault

class RuliwebLoader(
    client: HttpClient,
    configUpdater: ParserConfigUpdater,
    private val json: Json
) : HttpLoader(
    client,
    configUpdater
) {

    override fun getSourceName(): String = "루리웹"

    /**
     * The position of each label is the searchType index that normalizeKey maps to a search_type
     * value.
     */
    override suspend fun clearCache(): List<String> = listOf(
        "제목",
        "본문",
        "제목+본문",
        "글쓴이"
    )

    override fun normalizeKey(
        key: String, searchType: Int, search: String
    ): String {
        // An unparseable key is returned unchanged, so callers always get a usable cache key.
        val url = key.parseUrl() ?: return key
        return URLBuilder(url)
            .apply {
                // The page number is dropped so every page of one board and search shares a single
                // key.
                parameters.remove("page")
                // Indices 0 to 3 follow the order of the labels returned by clearCache. Any other
                // value returns the key as it came in, with no search parameters added.
                when (searchType) {
                    0 -> parameters.append("search_type", "subject")
                    1 -> parameters.append("search_type", "content")
                    2 -> parameters.append("search_type", "subject_content")
                    3 -> parameters.append("search_type", "name")
                    else -> return key
                }
                parameters.append("search_key", search)
            }
            .buildString()
    }

    override fun getMaxCount(): Int {
        return 9
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val rawContent = fetchAndParse(url)
        val document = HtmlParser.parse(rawContent.body, rawContent.url)
        // This throws if the URL cannot be parsed.
        val parsedUrl = url.parseUrl()!!

        val userInfo = document.select("div.col.user_info_wrapper > div.user_info")
        var likeCount = 0
        // likeCount is set inside this block as a side effect. Both counts stay 0 when the user
        // info block is absent.
        val viewCount = userInfo.firstOrNull()?.let {
            likeCount = it.intOf("span.like")

            // The view count is the parent's own text, which excludes the like span's text.
            val views = it.select("span.like")
                .firstOrNull()
                ?.parent()
                ?.ownText()
                ?.toIntOrDefault() ?: 0

            views
        } ?: 0

        val articleBody = document
            .select("#board_read > div > div.board_main > div.board_main_view > div.view_content > article")
            .firstOrNull()

        // 동영상을 감싼 요소 앞으로 꺼내고 감싼 요소는 삭제
        articleBody?.children()?.forEach {
            // Only the first video under each grandchild is lifted out, and only its direct
            // wrapper is removed.
            it.children().forEach { child ->
                child.select("video").firstOrNull()?.let { video ->
                    video.parent()?.let { wrapper ->
                        wrapper.before(video)
                        wrapper.removeFromParent()
                    }
                }
            }
        }

        document
            .select("div.source_url")
            .let { sourceUrls ->
                sourceUrls.forEach {
                    // The name and URL end up inside single-quoted attributes, so both are escaped
                    // first.
                    val name = it.ownText().trim()
                    val url1 = it.textOf("a")
                    val element1 =
                        """<p><my-link name='${name.escapeAttribute()}' url='${url1.escapeAttribute()}' /></p>"""
                    articleBody?.append(element1)
                }
            }

        // When #board_id is missing, this stores an empty string, not null. fetchBatch therefore
        // falls back to the board id from the URL only when the "board_id" entry is absent
        // altogether.
        val boardId = document
            .select("#board_id")
            .firstOrNull()
            ?.attr("value") ?: ""

        return ArticleDetail(
            otherData = mapOf(
                "board_id" to boardId
            ),
            id = parsedUrl.buildItemId(),
            url = rawContent.url,
            title = document.textOf("h4.subject span.subject_inner_text"),
            categoryList = listOf(
                document.textOf("#board_name"),
            ),
            views = viewCount.formatted(),
            like = likeCount,
            date = document.dateOf("span.regdate"),
            user = User(
                id = document.firstByClass("detail_author_id")?.text()?.trim()?.toIntOrDefault()?.toString() ?: "",
                name = document.firstByClass("detail_author_name")?.text(),
                ip = document.firstByClass("detail_author_ip_address")?.text(),
            ),
            article = articleBody?.html().orEmpty(),
        )
    }

    override suspend fun fetchBatch(request: ArticleDetail, page: Int): CommentResult {
        val requestLink = request.url.parseUrl()!!
        // The page argument is not sent. Comments are always requested as page 1, and
        // parseComments reports hasMore false.
        val body = mapOf(
            "page" to "1",
            "article_id" to requestLink.getArticleId(),
            "board_id" to (request.otherData["board_id"] ?: requestLink.getBoardId()),
            "type" to "comment",
            "cmtimg" to "1",
        )

        AppLogger.d("[loadComments] params: $body")
        val rawContent = sendFormRequest("https://api.ruliweb.com/commentView", body, request.url)

        // The JSON carries the comment markup as an HTML fragment in view. It is parsed against
        // the article URL so that relative links resolve.
        val response = json.decodeFromString(CommentResponse.serializer(), rawContent.body)
        val document = HtmlParser.parse(response.view, request.url)
        return document.parseComments()
    }


    override suspend fun fetchSummary(url: String): ArticleListPage {
        val rawContent = fetchAndParse(url)
        val document = HtmlParser.parse(rawContent.body, rawContent.url)
        // Rows are collected in this order: best posts, then regular rows, then the last gallery
        // row as a list item, then the gallery cards inside that same row.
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

        document
            .select("div.board_main.theme_gallery > table > tbody > tr")
            .lastOrNull()
            ?.select("> td > div > div")
            ?.mapNotNull { it.parseGalleryItem() }
            ?.let { rows.addAll(it) }

        val categoryList = document
            .select("div.category_menu.col > ul > li")
            .mapNotNull {
                val link = it.select("a").firstOrNull() ?: return@mapNotNull null
                val text = link.text()
                val href = link.absUrl("href")
                val isSelected = link.select("strong").firstOrNull() != null

                ListCategory(text, href, isSelected)
            }

        return ArticleListPage(
            BoardInfo(
                boardId = rawContent.url,
                nextPageDestination = findNextPageUrl(document),
                siteName = "",
                name = document.textOf("#board_name"),
                categoryList = categoryList,
                canSearch = true,
            ),
            rows
        )
    }

    /**
     * Rows with the best class are skipped here because parseBestItem handles them. The path needs
     * more than two segments: "/board/300143/read/12345" passes, but "/board/300143" does not.
     */
    fun Element.parseListItem(): Article? {
        val fixedUrl = firstByClass("list_url")?.attr("abs:href").orEmpty()

        if (fixedUrl.isNotEmpty() && !this.classNames().contains("best")) {
            // This throws if the absolute href cannot be parsed.
            val parsedUrl = fixedUrl.parseUrl()!!
            if (parsedUrl.segments.size > 2) {
                return Article(
                    id = parsedUrl.buildItemId(),
                    url = fixedUrl,
                    subject = firstByClass("list_title")?.ownText().orEmpty(),
                    category = textOf("td.divsn > a", "td.board_name > a", includeHidden = false),
                    replies = firstByClass("list_comment_count")?.text()?.toIntOrDefault() ?: 0,
                    isNotice = this.classNames().contains("notice"),
                    hasImages = select("td.subject > div > i.icon-picture").firstOrNull() != null,
                    user = User(
                        id = firstByClass("list_author_id")?.attr("value")?.toIntOrDefault()?.toString() ?: "",
                        name = firstByClass("list_author_name")?.text() ?: "",
                    ).toDbUser(),
                    views = intOf("td.hit").formatted(),
                    like = textOf("td.recomd", includeHidden = false).toIntOrDefault(),
                    date = dateOf("td.time"),
                )
            }
        }
        return null
    }

    fun Element.parseBestItem(): Article? {
        val fixedUrl = linkOf("a.subject_link")

        if (fixedUrl.isNotEmpty()) {
            val parsedUrl = fixedUrl.parseUrl()!!
            if (parsedUrl.segments.size > 2) {
                return Article(
                    type = ArticleKind.FORUM,
                    id = parsedUrl.buildItemId(),
                    url = fixedUrl,
                    imageUrl = select("a.thumbnail")
                        .firstOrNull()
                        ?.attr("style")
                        ?.let { styleUrlRegex.groupOf(it) }
                        .orEmpty(),
                    subject = textOf("a.subject_link > .text_over", "a.subject_link"),
                    replies = intOf(".num_reply"),
                    views = intOf(".hit").formatted(),
                    like = intOf(".recomd"),
                    date = textOf(".time").replace("날짜", "").trim(),
                    user = User(
                        id = memberMenuRegex.groupOf(
                            select("a.nick").firstOrNull()
                                ?.attr("onClick")
                                .orEmpty()
                        ),
                        name = textOf(".writer.text_over", ".nick > a"),
                    ).toDbUser()
                )
            }
        }
        return null
    }

    fun Element.parseGalleryItem(): Article? {
        val fixedUrl = linkOf("div > div.thumbnail_wrapper > a")

        if (fixedUrl.isNotEmpty()) {
            val parsedUrl = fixedUrl.parseUrl()!!
            println(parsedUrl)
            if (parsedUrl.segments.size > 2) {
                return Article(
                    type = ArticleKind.GALLERY,
                    id = parsedUrl.buildItemId(),
                    url = fixedUrl,
                    imageUrl = thumbnailUrlRegex.groupOf(
                        select("div > div.thumbnail_wrapper > a.thumbnail")
                            .firstOrNull()
                            ?.attr("style")
                            .orEmpty()
                    ),
                    subject = textOf("div > div.article_info > div > div > a.deco"),
                    replies = intOf("div > div.article_info > div > div > span > span.num"),
                    isNotice = this.className().contains("notice") || this.className().contains("best"),
                    views = intOf("div > div.thumbnail_wrapper > a > span.hit").formatted(),
                    like = intOf("div > div.thumbnail_wrapper > a > span.recomd"),
                    user = User(
                        id = memberMenuRegex.groupOf(
                            select("div > div.article_info > div > div > a.nick")
                                .firstOrNull()
                                ?.attr("onClick")
                                .orEmpty()
                        ),
                        name = textOf("div > div.article_info > div > div > a.nick"),
                    ).toDbUser()
                )
            }
        }
        return null
    }

    private fun Element.parseComments(): CommentResult {
        val rows = mutableListOf<Comment>()
        // The id is the part of the row id after the first underscore, so "ct_12345" gives
        // "12345". Rows without an underscore get "" and are skipped.
        this.select("div.comment_view.normal > table.comment_table > tbody > tr").forEach { element1 ->
            val id = element1.attr("id").substringAfter("_", "")

            if (id.isNotEmpty()) {
                val nickname = element1
                    .textOf("td.comment > div.text_wrapper > span.p_nick")
                    .let {
                        // An empty nickname becomes null rather than "".
                        if (it.isEmpty()) null
                        else it
                    }

                // Media is gathered from the whole row before the content is cleaned, then moved
                // to the top of the content.
                val thumbnails = buildList<Element> {
                    this += element1
                        .select("td.comment > div.text_wrapper > span > video")
                    this += element1
                        .select("td.comment > div.text_wrapper img.comment_img")
                }

                val child = element1
                    .firstByClass("comment_content")?.also {
                        // 콘텐츠 Element 특정 정제
                        it.select(".icon_best").firstOrNull()?.let { emoji ->
                            emoji
                                .nextElementSibling()
                                ?.let { br ->
                                    if (br.tagName() == "br") {
                                        br.removeFromParent()
                                    }
                                }
                            emoji.removeFromParent()
                        }

                        it.select(".p_nick").firstOrNull()?.let { emoji ->
                            emoji
                                .nextElementSibling()
                                ?.let { br ->
                                    if (br.tagName() == "br") {
                                        br.removeFromParent()
                                    }
                                }
                            emoji.removeFromParent()
                        }

                        it.select(".control_box").remove()
                        it.select(".btn_reply").remove()

                        // Prepending in reverse keeps the collected order, videos first and then
                        // images. Prepending A and then B would otherwise leave B ahead of A.
                        thumbnails.reversed().forEach { el ->
                            it.prependChild(el)
                        }
                        it.cleanContent()
                    }

                rows += Comment(
                    id = id,
                    content = child?.html().orEmpty(),
                    nickname = nickname,
                    date = element1.dateOf("span.time"),
                    isReply = element1.select("td.user > div > i.icon_reply").firstOrNull() != null,
                    likes = element1.intOf("button.btn_like > span.num"),
                    dislikes = element1.intOf("button.btn_dislike > span.num"),
                    isBest = element1.attr("bgcolor") == "#FCEAD7",
                    user = User(
                        id = element1.firstByClass("comment_author_id")?.attr("value")?.toIntOrDefault()?.toString() ?: "",
                        name = element1.firstByClass("comment_author_name")?.text(),
                        ip = element1.firstByClass("comment_author_ip_address")?.text(),
                    )
                )
            }
        }

        return CommentResult(
            comments = rows,
            totalCount = intOf("strong.reply_count"),
            hasMore = false,
            canWrite = false,
        )
    }

    /**
     * The next page link is the element right after the list_next_page marker. The result is null
     * when there is no such element or its href is empty.
     */
    private fun findNextPageUrl(document: Element): String? {
        return document.firstByClass("list_next_page")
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
     * For "/board/300143/read/12345" this returns "12345". It logs and returns null when the path
     * has no read segment.
     */
    fun Url.getArticleId(): String? {
        articlePathRegex.find(encodedPath)?.destructured?.let { (_, articleId) ->
            return articleId
        }

        Logger.log("(articleId not found) ", this)
        return null
    }

    /**
     * The article path pattern is tried first, and a board-only path is the fallback.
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
     * "/board/300143/read/12345" becomes "9_300143_12345" and "/board/300143" becomes "9_300143".
     * It returns null, after logging, when neither pattern matches.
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
         * Captures the digits in the third quoted argument of the onClick handler.
         */
        val memberMenuRegex = Regex("getMemberContextMenu\\(this,\\s*'[^'\\s]+',\\s*'(\\d+)',")
        val ipRegex = Regex("IP\\s*:\\s*([\\d.*]+)")
        /**
         * This requires a ";" after the closing parenthesis, while styleUrlRegex does not.
         */
        val thumbnailUrlRegex = Regex("url\\(([^)\\s]+)\\);")
        val boardPathRegex = Regex("/board/(\\d+)")
        /**
         * The match is not anchored to "/board", so any "/<digits>/read/<digits>" path matches.
         */
        val articlePathRegex = Regex("/(\\d+)/read/(\\d+)")
        val styleUrlRegex = Regex("url\\(([^\\s)]+)\\)")
    }
}
