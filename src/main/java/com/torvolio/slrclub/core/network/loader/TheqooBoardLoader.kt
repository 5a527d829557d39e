/*
 * Scrapes one forum's boards over HTTP. List pages and article pages are fetched as HTML and read
 * with Ksoup CSS selectors, while comments come from a form POST that returns JSON. parseDocument
 * stores the CSRF token and the comment count in the detail's extras, and fetchBatch reads both
 * back, so an article detail must be loaded before its comments are requested. Bare image links in
 * bodies and comments are swapped for img tags, which costs one extra GET per link. Login state
 * lives in the cookie store under the fixed base URL.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.theqoo.TheqooCommentResponse
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import com.fleeksoft.ksoup.nodes.Document
import com.fleeksoft.ksoup.nodes.Element
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.CacheStore2
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import unnamed.HtmlUtils
import io.ktor.client.HttpClient
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.toDbUser
import unnamed.parseIntOrDefault
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectTextOrNull

internal class TheqooBoardLoader(
    httpClient: HttpClient,
    config: ParserConfigContainer,
    private val cacheStore: CacheStore2,
    private val json: Json,
) :
    HttpLoader(httpClient, config) {
    override val sourceName: String
        get() = "더쿠"

    override val maxCount: Int
        get() = 12

    /**
     * Builds a search URL by rewriting the board URL's query. The board id is kept, the other
     * filters are blanked, and mode 0, 1 or 2 chooses to search title plus content, title only, or
     * content only. Any other mode returns the input unchanged, because the return inside apply is
     * inlined and exits normalizeKey itself. An unparsable URL is logged and also returned as is.
     */
    override fun normalizeKey(url: String, mode: Int, keyword: String): String {
        return parseUrl(url)?.let { parsedUrl ->
            val boardId = extractBoardId(parsedUrl)
            URLBuilder(parsedUrl).apply {
                parameters["_filter"] = "search"
                parameters["act"] = ""
                // The board id comes from the mid query parameter or, if that is absent or empty,
                // from the first path segment, so short board paths still name the board.
                parameters["mid"] = boardId
                parameters["category"] = ""
                parameters["group_srl"] = ""
                parameters["filter_mode"] = ""
                when (mode) {
                    0 -> {
                        parameters["search_target"] = "title_content"
                    }

                    1 -> {
                        parameters["search_target"] = "title"
                    }

                    2 -> {
                        parameters["search_target"] = "content"
                    }

                    else -> {
                        return url
                    }
                }
                // This is reached only after a supported mode, so unsupported modes never add a
                // keyword.
                parameters["search_keyword"] = keyword
            }.buildString()
        } ?: run {
            Logger.e("Invalid url: $url")
            return url
        }
    }

    override suspend fun clearCache(): List<String> {
        return listOf("전체", "제목", "내용")
    }

    override suspend fun checkSession(): Boolean {
        // Returns true only when the auto-login cookie exists with a non-empty value. A missing
        // cookie gives false.
        return cacheStore.getCookieValue(baseUrl, "rx_autologin")?.isNotEmpty() == true
    }

    override suspend fun logout() {
        // Clears what the cookie store holds for the base host, which is the same URL checkSession
        // reads.
        cacheStore.clearForHost(baseUrl)
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        // The response URL, not the requested one, is used as the parse base and as the article
        // URL, so links and ids follow any redirect.
        return get(url).let { DocumentParser.parse(it.body, it.url).parseDocument(it.url) }
    }

    override suspend fun fetchBatch(detail: ArticleDetail, page: Int): CommentResult {
        // The !! throws if the stored detail URL cannot be parsed.
        val url = parseUrl(detail.url)!!
        val documentSrl = extractDocumentSrl(url)
        val submitData = mapOf(
            "cpage" to page.toString(),
            "document_srl" to documentSrl,
            "act" to "dispTheqooContentCommentListTheqoo"
        )
        Logger.d("[loadComments] (submit data) $submitData")
        return post(
            url = detail.url,
            form = submitData,
            origin = detail.url,
            extraHeaders = buildMap<String, String> {
                // The token is the meta value parseDocument saved under csrf. If it is absent the
                // header is left out rather than sent empty.
                detail.extras["csrf"]?.let {
                    put("X-Csrf-Token", it)
                }
            }
        ).let { response ->
            // Drop a leading character that precedes the JSON payload
            val body = response.body.let { body ->
                if (body.isNotEmpty() && !body.startsWith("{"))
                    body.substring(1) else body
            }.let {
                json.decodeFromString<TheqooCommentResponse>(it)
            }
            // Names are numbered from the response's offset, e.g. addedNumber 100 and index 0 give
            // the prefix 101. The article author gets one suffix. Otherwise an ind of 0 or more
            // appends that number with a suffix, and -1 leaves the name bare. A null comment list
            // becomes empty.
            val comments = body.comments?.mapIndexed { index, comment ->
                var nickname = "${body.addedNumber + index + 1}. 무명의 더쿠"
                if (comment.isWriter) nickname += " = 원덬"
                else if (comment.ind > -1) nickname += " = ${comment.ind}덬"
                // Every @ followed by digits gets the suffix literal appended, e.g. @7 keeps its
                // text and gains the literal right after it.
                val content = commentIdPattern.replace(comment.content, ::appendSuffix)
                // The article URL is the parse base so relative links resolve. Image-link
                // replacement here may issue extra requests for each comment.
                val contentElement = DocumentParser.parse(content, detail.url).also {
                    replaceImageLinks(it)
                    HtmlUtils.replaceYoutubeLinks(it)
                }
                Comment(
                    id = comment.id,
                    content = contentElement.html(),
                    time = formatRegDate(comment.regDate),
                    author = User("", nickname),
                    isArticleAuthor = comment.isWriter
                )
            }.orEmpty()
            // The total comes from the extras parseDocument wrote. If it is absent, the total is
            // 0, and Kotlin's truncating division then gives (−1)/100 = 0, so maxPage is 1.
            val commentCount = detail.extras["comment_count"]?.parseIntOrDefault() ?: 0
            // Assumes 100 comments per page. For example, 250 comments give 3 pages and 99 give 1;
            // an exact multiple such as 200 gives 2.
            val maxPage = (commentCount - 1) / 100 + 1
            // A missing or unparsable page number falls back to 1.
            val currentPage = body.currentPage.let { it?.parseIntOrDefault(1) ?: 1 }
            CommentResult(
                comments,
                commentCount,
                currentPage,
                detail.canReply,
                true,
                currentPage < maxPage,
                emptyList(),
            )
        }
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        // Parsing with the response URL as base lets extractNextPageUrl resolve the next link to
        // an absolute URL.
        return get(url).let { response ->
            val body = DocumentParser.parse(response.body, response.url)
            val articles = mutableListOf<Article>()
            parseBoardRows(root = body, list = articles)
            ArticleListPage(
                boardInfo = BoardInfo(
                    url = response.url,
                    nextUrl = extractNextPageUrl(body),
                    title = body.selectEscapedText(
                        selectors = arrayOf(
                            "#content > " +
                                    "div > " +
                                    "div.board_header > " +
                                    "h2 > " +
                                    "a > " +
                                    "span"
                        )
                    ),
                    canSearch = body.selectFirst(".theqoo_board_search > form > input[type=submit]") != null,
                ),
                articles = articles
            )
        }
    }

    private fun parseBoardRows(root: Element, list: MutableList<Article>) {
        // Each table row becomes one Article in page order.
        for (row in root.select("table.bd_lst > tbody > tr")) {
            // Rows without a title cell are skipped, and so are rows whose title link yields an
            // empty URL.
            row.select("td.title").firstOrNull() ?: continue
            val url = HtmlUtils.selectAbsHref(row, "td.title > a:not(.preface)")
            if (url.isEmpty()) continue
            // The !! throws if an extracted link does not parse.
            val uri = parseUrl(url)!!
            val postTitle = row.select("td.title > a:not(.preface)").firstOrNull()?.text().orEmpty()
            // View text containing the literal is kept verbatim. Any other text is parsed to an
            // int and then passed through NumberFormatter.
            val count = row.selectEscapedText(selectors = arrayOf("td.m_no"))
                .let {
                    if (!it.contains("만")) it.parseIntOrDefault().let {
                        NumberFormatter.parseNumber(it)
                    } else it
                }
            list.add(
                Article(
                    id = buildPostId(uri),
                    url = url,
                    title = postTitle,
                    author = User("", null).toDbUser(),
                    time = row.selectTextOrNull(selector = "td.time"),
                    viewCount = count,
                    commentCount = row.selectInt(selectors = arrayOf("td.title > a.replyNum")),
                    isNotice = row.className().contains("notice"),
                    hasImage = HtmlUtils.selectOwnText(row, "td.title > i").isNotEmpty(),
                    category = row.selectEscapedText(
                        selectors = arrayOf("td.cate"),
                        isValue = false
                    )
                )
            )
        }
    }

    /**
     * Prefers a non-empty document_srl query value, and otherwise uses the last path segment, e.g.
     * a path ending in /12345 gives 12345. substringBefore drops any query text left in that
     * segment.
     */
    private fun extractDocumentSrl(url: Url): String {
        return url.parameters["document_srl"]?.takeIf { it.isNotEmpty() } ?: url.segments.last()
            .substringBefore("?")
    }

    private fun extractBoardId(url: Url): String {
        return url.parameters["mid"]?.takeIf { it.isNotEmpty() } ?: url.segments[0]
    }

    /**
     * List rows and article details both build ids here, so the same article gets the same id in
     * both places.
     */
    private fun buildPostId(uri: Url): String = "12_${extractDocumentSrl(uri)}"

    /**
     * Reads one article page into an ArticleDetail. The extras map carries the values fetchBatch
     * needs later.
     */
    private suspend fun Document.parseDocument(url: String): ArticleDetail {
        val parsedUrl = parseUrl(url)!!
        // view count and comment count, separated by a space
        val count = this.selectEscapedText(
            selectors = arrayOf("div.theqoo_document_header > div.count_container")
        )
            .split(" ")
            .let {
                // Anything other than exactly two tokens gives zeros. For example, 1234 56 gives
                // 1234 views and 56 comments.
                if (it.size != 2) {
                    return@let intArrayOf(0, 0)
                }
                intArrayOf(
                    it[0].parseIntOrDefault(),
                    it[1].parseIntOrDefault()
                )
            }

        // Images and video links are rewritten before html() is taken, so the stored content holds
        // the replaced elements. A missing body becomes an empty string.
        val mainBody = this.select("div.rd_body.clear > article > div:nth-child(1)")
            .firstOrNull()?.also {
                replaceImageLinks(it)
                HtmlUtils.replaceYoutubeLinks(it)
            }
        // The board title comes first, then the document's category, and empty values are dropped.
        val categories = listOf(
            this.selectEscapedText(
                selectors = arrayOf("div.board_header > h2 > a > span.browser_title")
            ),
            this.selectEscapedText(
                selectors = arrayOf("div.theqoo_document_header > strong.cate")
            )
        ).filter { it.isNotEmpty() }
        val metaMap = mutableMapOf<String, String>()
        this.select("meta[name=csrf-token]").firstOrNull()
            ?.attr("content")?.let {
                metaMap["csrf"] = it
            }
        // The count is stored as a string because extras is a string map. fetchBatch parses it
        // back.
        metaMap["comment_count"] = count[1].toString()
        return ArticleDetail(
            id = buildPostId(parsedUrl),
            url = url,
            categories = categories,
            title = this.selectEscapedText(
                selectors = arrayOf("div.theqoo_document_header > span.title"),
                isValue = false
            ),
            time = this.selectTextOrNull(
                selector = "div.rd_hd.clear > div.board.clear > div > div:nth-child(2) > span"
            ),
            viewCount = NumberFormatter.parseNumber(count[0]),
            author = User(
                "",
                this.selectEscapedText(
                    selectors = arrayOf("div.rd_hd.clear > div.board.clear > div > div:nth-child(1)")
                )
            ),
            content = mainBody?.html() ?: "",
            extras = metaMap
        )
    }

    /**
     * Reformats a 14-character timestamp, so YYYYMMDDhhmmss becomes YYYY/MM/DD hh:mm:ss. Null or
     * any other length is returned unchanged.
     */
    private fun formatRegDate(raw: String?): String? {
        return if (raw == null || raw.length != 14) raw
        else {
            StringBuilder().apply {
                append(raw.substring(0, 4))
                append("/")
                append(raw.substring(4, 6))
                append("/")
                append(raw.substring(6, 8))
                append(" ")
                append(raw.substring(8, 10))
                append(":")
                append(raw.substring(10, 12))
                append(":")
                append(raw.substring(12, 14))
            }.toString()
        }
    }

    // Replaces bare image-host links with <img> tags pointing at the page's og:image
    private suspend fun replaceImageLinks(root: Element?) {
        root?.select("a")?.forEach { child ->
            val href = child.attr("href")
            // Only links whose visible text equals their href, meaning pasted bare URLs on the
            // image host, are replaced. Labelled links are kept.
            if (href.contains("img.theqoo.net") && (href == child.text())) {
                val imgUrl = fetchOgImageUrl(href)
                child.replaceWith(Element("img").attr("src", imgUrl))
            }
        }
    }

    private fun extractNextPageUrl(root: Element): String {
        // abs:href resolves against the document's base URI. If there is no next link, the result
        // is an empty string.
        return root.select("form.theqoo_pagination > ul > li.next > a").firstOrNull()
            ?.attr("abs:href").orEmpty()
    }

    /**
     * Performs the GET on the IO dispatcher and returns the content of the first og:image meta
     * tag, or null when there is none.
     */
    private suspend fun fetchOgImageUrl(url: String): String? = withContext(Dispatchers.IO) {
        return@withContext get(url)
            .run { DocumentParser.parse(body).select("meta[property=og:image]").firstOrNull() }
            ?.attr("content")
    }

    /**
     * Used as the transform for Regex.replace on comment text.
     */
    private fun appendSuffix(match: MatchResult): String = match.value + "덬"

    companion object {
        /**
         * Both cookie lookup and logout are keyed by this base URL.
         */
        private val baseUrl = Url("https://theqoo.net/")
        private val commentIdPattern = "@\\d+".toRegex()
        private val csrfTokenPattern =
            "<meta name=[\"\']csrf-token[\"\'] content=[\"\']([^\\s\"\']+)[\"\'] />".toRegex()
    }
}
