/*
 * Reads Ppomppu boards and articles from HTML, and their comments from a JSON comment API, on top
 * of HttpLoader. fetchSummary and fetchDetail both go through loadDocument, which parses a plain
 * GET response and falls back to pageLoader on any other status. fetchDetail stores the board id
 * and article number in extras, and fetchBatch reads them back to build its request, so comments
 * can only be fetched for a detail this class produced. List rows and articles get their key from
 * buildPageKey, so a row and its article share one key. logout clears what cacheStore holds for
 * the site host.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.ppomppu.PpomppuComment
import com.torvolio.slrclub.core.network.model.ppomppu.PpomppuCommentResponse
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.CacheStore2
import unnamed.LoadRequest
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.PageLoader2
import unnamed.ParserConfigContainer
import unnamed.hasElement
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectEscapedText
import unnamed.selectHtml
import unnamed.selectInt
import unnamed.selectText
import unnamed.toDbUser
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Document as Document2
import io.ktor.client.HttpClient as NetworkClient

/**
 * Ppomppu boards (zboard.php?id=<board>, hot.php) and articles (view.php?id=<board>&no=<number>)
 * are HTML; comment pages come as JSON. A page the site refuses to a plain request (any status
 * other than 200) is loaded once more through pageLoader, which renders it like a browser.
 */
class PpomppuBoardSource(
    client: NetworkClient,
    config: ParserConfigContainer,
    private val cacheStore: CacheStore2,
    private val pageLoader: PageLoader2,
    private val json: Json,
) : HttpLoader(client, config) {

    override val sourceName: String = "뽐뿌"

    override val maxCount: Int = 2

    private companion object {
        /**
         * BASE_URL prefixes comment requests; baseUrl is the same address parsed, which logout
         * needs for the host.
         */
        const val BASE_URL = "https://www.ppomppu.co.kr"
        val baseUrl = Url(BASE_URL)
    }

    /**
     * The labels line up with the type values normalizeKey takes: position 0 falls to the else
     * branch (subject), 1 to memo, 2 to sub_memo, 3 to name.
     */
    override suspend fun clearCache(): List<String> {
        // In the order of the search fields in normalizeKey.
        return listOf("제목", "내용", "제목+내용", "글쓴이")
    }

    override fun normalizeKey(url: String, type: Int, keyword: String): String {
        // Throws if url does not parse. For example, a board URL with page=3, type 3 and keyword
        // "abc" loses page=3 and gains search_type=name and keyword=abc, keeping its other
        // parameters.
        return URLBuilder(parseUrl(url)!!).apply {
            // A search starts on its first page.
            parameters.remove("page")
            parameters["search_type"] = when (type) {
                1 -> "memo"
                2 -> "sub_memo"
                3 -> "name"
                else -> "subject"
            }
            parameters["keyword"] = keyword
        }.buildString()
    }

    override suspend fun logout() {
        // Clears only the entries stored for the Ppomppu host.
        cacheStore.clearForHost(baseUrl)
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val document = loadDocument(url)

        // Each tr.baseList row of the board table becomes at most one Article, in table order.
        val items = document.select("table.board_table > tbody > tr.baseList").mapNotNull { row ->
            val href = row.selectAbsHref("a.baseList-title")
            // Rows without a title link yield no article.
            if (href.isEmpty()) return@mapNotNull null

            // The key is built from the id and no parameters of the row's title link, and throws
            // if that link does not parse. The author id comes from the row's data-writer-id
            // attribute, not from the name span.
            Article(
                id = buildPageKey(parseUrl(href)!!),
                url = href,
                category = row.selectText("span.baseList-category"),
                title = row.selectEscapedText("a.baseList-title"),
                time = row.selectText("td.baseList-time"),
                viewCount = NumberFormatter.parseNumber(row.selectInt("td.baseList-views")),
                likeCount = row.selectInt("td.baseList-rec > span.rec"),
                dislikeCount = row.selectInt("td.baseList-rec > span.unrec"),
                commentCount = row.selectInt("span.baseList-c"),
                isNotice = row.hasClass("notice"),
                hasImage = row.hasElement("img.baseList-img"),
                author = User(row.attr("data-writer-id"), row.selectText("span.baseList-name")).toDbUser(),
            )
        }

        // location is the base URI the page was parsed with (the response URL or the page loader's
        // final URL), so paging continues from where a redirect landed; the requested url is used
        // only when it is null.
        val location = document.location() ?: url
        val currentUrl = parseUrl(location)!!
        // A missing page parameter is page 1, so the first page links to page 2.
        val currentPage = currentUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1

        // With page=3 the next URL has page=4; a page with no rows gives an empty nextUrl, which
        // ends paging. Only a URL with an id parameter can be searched, so hot.php without one
        // cannot.
        return ArticleListPage(
            BoardInfo(
                url = location,
                nextUrl = if (items.isNotEmpty()) replaceQueryParam(currentUrl, "page", (currentPage + 1).toString()) else "",
                title = document.selectText("div.board_title > h1"),
                canSearch = currentUrl.parameters["id"] != null,
            ),
            items,
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val document = loadDocument(url)
        // The key comes from the requested URL, so it matches the key of the list row.
        val parsed = parseUrl(url)!!

        // categories holds the board title, or nothing when it is blank; the author ip is null
        // rather than empty when no span.ip text is found.
        return ArticleDetail(
            id = buildPageKey(parsed),
            url = document.location() ?: url,
            categories = listOf(document.selectText("div.board_title > h1")).filter { it.isNotEmpty() },
            title = document.selectEscapedText("div.view_head > h1.view_title"),
            time = document.selectText("div.view_info > span.date"),
            viewCount = NumberFormatter.parseNumber(document.selectInt("div.view_info > span.hit")),
            likeCount = document.selectInt("div.view_info > span.rec"),
            dislikeCount = document.selectInt("div.view_info > span.unrec"),
            author = User(
                document.selectFirst("div.view_info > span.name")?.attr("data-writer-id") ?: "",
                document.selectText("div.view_info > span.name"),
                ip = document.selectText("div.view_info > span.ip").ifEmpty { null },
            ),
            content = document.selectHtml("div.board-contents"),
            // fetchBatch asks for comment pages with these.
            extras = mapOf("id" to (parsed.parameters["id"] ?: ""), "no" to (parsed.parameters["no"] ?: "")),
        )
    }

    /**
     * One comment page from the comment API. Replies (sub_cmt) follow the comment they answer.
     */
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        // Missing extras become empty strings and the request is still sent.
        val id = article.extras["id"] ?: ""
        val no = article.extras["no"] ?: ""
        // For id=freeboard, no=123 and page 2 this is
        // /zboard/comment_list.php?id=freeboard&no=123&c_page=2; the values go in without
        // encoding.
        val requestUrl = "$BASE_URL/zboard/comment_list.php?id=$id&no=$no&c_page=$page"
        Logger.d("[loadComments] $requestUrl")
        val response = get(requestUrl, article.url)
        // A body that does not decode as PpomppuCommentResponse throws, and the exception leaves
        // this method.
        val data = json.decodeFromString<PpomppuCommentResponse>(response.body)

        val comments = mutableListOf<Comment>()
        // Depth first: for comments A and B, where A has reply A1 and A1 has reply A2, the order
        // is A, A1, A2, B.
        fun add(list: List<PpomppuComment>) {
            list.forEach { comment ->
                comments += Comment(
                    id = comment.number.toString(),
                    content = comment.memo,
                    time = comment.meta.timeDisplay,
                    depth = comment.depth,
                    likeCount = comment.voteButton.count,
                    dislikeCount = comment.antiVoteButton.count,
                    author = User("", comment.name, ip = comment.meta.ipAddress),
                    isArticleAuthor = comment.meta.isArticleAuthor,
                )
                add(comment.subComments)
            }
        }
        add(data.comments)

        // More pages remain while the current page is below the total: page 2 of 3 gives true,
        // page 3 of 3 gives false.
        return CommentResult(
            comments,
            data.totalComment,
            data.currentPage,
            false,
            true,
            data.currentPage < data.totalPage,
            emptyList(),
        )
    }

    /**
     * The page as HTML, its location being the URL it was read from. A refused plain request
     * (status other than 200) is retried through pageLoader.
     */
    private suspend fun loadDocument(url: String): Document2 {
        val response = get(url)
        if (response.code == 200) {
            // The response URL becomes the base URI, which document.location() later returns.
            return DocumentParser.parse(response.body, response.url)
        }
        Logger.i("(ppomppu) status ${response.code}, loading through the page loader: $url")
        // Reached for any status other than 200, including redirects the client did not follow;
        // its failures are not caught here.
        val page = pageLoader.load(LoadRequest(url))
        return DocumentParser.parse(page.html, page.finalUrl)
    }

    /** "2_<board>_<number>", from the id and no parameters. */
    private fun buildPageKey(url: Url): String = "2_${url.parameters["id"]}_${url.parameters["no"]}"
}
