package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import com.torvolio.slrclub.core.network.model.ddanzi.DdanziHtmlResponse
import com.torvolio.slrclub.core.network.model.ddanzi.DdanziUserMemoResponse
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import unnamed.ApiResult
import unnamed.AppEventHub
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.CacheStore2
import unnamed.Logger
import unnamed.NumberFormatter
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
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient as NetworkClient

/**
 * Ddanzi boards (an XE board): list pages and articles are HTML, comment pages come as HTML inside
 * a JSON answer. A member memo is saved on the site and announced to the app through eventHub.
 */
class DdanziBoardLoader(
    client: NetworkClient,
    config: ParserConfigContainer,
    private val cacheStore: CacheStore2,
    private val json: Json,
    private val eventHub: AppEventHub,
) : HttpLoader(client, config) {

    override val sourceName: String = "딴지"

    override val maxCount: Int = 4

    private companion object {
        const val BASE_URL = "https://www.ddanzi.com"
        val baseUrl = Url(BASE_URL)

        /** XE marks a member link with the class "member_<member number>". */
        val memberPattern = "member_(\\d+)".toRegex()
    }

    override suspend fun clearCache(): List<String> {
        // In the order of the search targets in normalizeKey.
        return listOf("제목+내용", "제목", "내용", "닉네임")
    }

    override fun normalizeKey(url: String, type: Int, keyword: String): String {
        return URLBuilder(parseUrl(url)!!).apply {
            // A search starts on its first page.
            parameters.remove("page")
            parameters["search_target"] = when (type) {
                1 -> "title"
                2 -> "content"
                3 -> "nick_name"
                else -> "title_content"
            }
            parameters["search_keyword"] = keyword
        }.buildString()
    }

    override suspend fun logout() {
        cacheStore.clearForHost(baseUrl)
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = get(url)
        val document = DocumentParser.parse(response.body, response.url)

        val items = document.select("table.board_list > tbody > tr").mapNotNull { row ->
            val href = row.selectAbsHref("td.title > a")
            // Rows without a title link yield no article.
            if (href.isEmpty()) return@mapNotNull null

            Article(
                id = buildPageKey(parseUrl(href)!!),
                url = href,
                category = row.selectText("td.category"),
                title = row.selectEscapedText("td.title > a"),
                time = row.selectText("td.time"),
                viewCount = NumberFormatter.parseNumber(row.selectInt("td.readNum")),
                likeCount = row.selectInt("td.voteNum"),
                commentCount = row.selectInt("td.title > span.replyNum"),
                isNotice = row.hasClass("notice"),
                hasImage = row.hasElement("td.title > i.attached_image"),
                author = User(memberId(row.selectFirst("td.author > a")), row.selectText("td.author")).toDbUser(),
            )
        }

        val currentUrl = parseUrl(response.url)!!
        // A missing page parameter is page 1, so the first page links to page 2.
        val currentPage = currentUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1

        return ArticleListPage(
            BoardInfo(
                url = response.url,
                nextUrl = if (items.isNotEmpty()) replaceQueryParam(currentUrl, "page", (currentPage + 1).toString()) else "",
                title = document.selectText("div.board_header > h2.board_title"),
                canSearch = true,
            ),
            items,
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = get(url)
        val document = DocumentParser.parse(response.body, response.url)
        // The key comes from the requested URL, so it matches the key of the list row.
        val parsed = parseUrl(url)!!
        val authorId = memberId(document.selectFirst("div.read_header span.author > a"))

        return ArticleDetail(
            id = buildPageKey(parsed),
            url = response.url,
            categories = listOf(document.selectText("div.read_header span.category")).filter { it.isNotEmpty() },
            title = document.selectEscapedText("div.read_header h1.title"),
            time = document.selectText("div.read_header span.time"),
            viewCount = NumberFormatter.parseNumber(document.selectInt("div.read_header span.read")),
            likeCount = document.selectInt("div.read_header span.vote"),
            author = User(authorId, document.selectText("div.read_header span.author")),
            content = document.selectHtml("div.read_content"),
            // fetchBatch asks for comment pages with these.
            extras = mapOf(
                "mid" to extractMid(parsed),
                "document_srl" to extractDocumentSrl(parsed),
                "comment_count" to document.selectInt("div.read_header span.comment").toString(),
                "author_id" to authorId,
            ),
        )
    }

    /**
     * One comment page. The answer is JSON whose commentHtml holds the page's comment list and its
     * page links; a link to page + 1 means there is a next page.
     */
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        val form = mapOf(
            "act" to "getBoardCommentPage",
            "mid" to (article.extras["mid"] ?: ""),
            "document_srl" to (article.extras["document_srl"] ?: ""),
            "cpage" to page.toString(),
        )
        Logger.d("[loadComments] $form")
        val response = formRequest("$BASE_URL/index.php", form, article.url)
        val html = json.decodeFromString<DdanziHtmlResponse>(response.body).html
        val root = DocumentParser.parse(html, article.url)
        val authorId = article.extras["author_id"] ?: ""

        val comments = root.select("ul.fdb_lst_ul > li.fdb_itm").map { row ->
            val writerId = memberId(row.selectFirst("div.meta > a"))
            Comment(
                id = row.id().removePrefix("comment_"),
                content = row.selectHtml("div.comment_content"),
                time = row.selectText("div.meta > span.date"),
                depth = if (row.hasClass("re")) 1 else 0,
                likeCount = row.selectInt("span.voted_count"),
                author = User(writerId, row.selectText("div.meta > a")),
                isArticleAuthor = writerId.isNotEmpty() && writerId == authorId,
            )
        }

        return CommentResult(
            comments,
            article.extras["comment_count"]?.parseIntOrDefault() ?: comments.size,
            page,
            false,
            true,
            root.select("div.cmt_pagination a[data-cpage=${page + 1}]").isNotEmpty(),
            emptyList(),
        )
    }

    /**
     * Saves content as the memo on member user (a blocking memo when isBlock) and, once the site
     * took it, tells the app the memo changed.
     */
    override suspend fun blockUser(user: User, content: String, isBlock: Boolean, tokens: Map<String, String>): ApiResult {
        val form = mapOf(
            "act" to "procMemberSaveMemo",
            "member_srl" to user.id,
            "memo" to content,
            "is_block" to if (isBlock) "Y" else "N",
        )
        val response = formRequest("$BASE_URL/index.php", form, BASE_URL)
        val result = json.decodeFromString<DdanziUserMemoResponse>(response.body)
        // XE answers error 0 on success; any other code carries the reason in message.
        if (result.error != 0) {
            return ApiResult(false, result.message)
        }
        eventHub.sendMemoEvent(UserMemo.Remote(maxCount, user.id, isBlock, content))
        return ApiResult(true, result.message)
    }

    /** "4_<board>_<document number>", from /<board>/<number> or ?mid=<board>&document_srl=<number>. */
    private fun buildPageKey(url: Url): String = "4_${extractMid(url)}_${extractDocumentSrl(url)}"

    private fun extractMid(url: Url): String = url.parameters["mid"] ?: url.segments.firstOrNull { it != "index.php" } ?: ""

    private fun extractDocumentSrl(url: Url): String = url.parameters["document_srl"] ?: url.segments.lastOrNull { it.all(Char::isDigit) } ?: ""

    private fun memberId(link: Element2?): String = link?.let { memberPattern.find(it.className())?.groupValues?.get(1) } ?: ""
}
