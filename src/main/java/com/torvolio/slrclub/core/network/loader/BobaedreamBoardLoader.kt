/*
 * Reads Bobaedream boards from HTML. fetchSummary turns the rows of a list page into articles and
 * builds the URL of the next page. fetchDetail reads the article's header and body and parses the
 * comments from the same page. fetchBatch then hands back those stored comments whatever page is
 * asked. normalizeKey rewrites a board URL into a search URL whose field types follow the labels
 * clearCache returns, and logout clears the entries cacheStore holds for the site's host.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.CacheStore2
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
 * Bobaedream boards: list pages (list?code=<board>) and articles (view?code=<board>&No=<number>)
 * are HTML, and an article page carries its comments.
 */
class BobaedreamBoardLoader(
    client: NetworkClient,
    config: ParserConfigContainer,
    private val cacheStore: CacheStore2,
) : HttpLoader(client, config) {

    override val sourceName: String = "보배드림"

    /**
     * The same number buildPageKey puts at the front of every article key.
     */
    override val maxCount: Int = 6

    private companion object {
        /**
         * Only logout uses it, to name the host whose stored entries are cleared.
         */
        val baseUrl = Url("https://www.bobaedream.co.kr")
    }

    override suspend fun clearCache(): List<String> {
        // In the order of the search fields in normalizeKey.
        return listOf("제목", "내용", "글쓴이")
    }

    override fun normalizeKey(url: String, type: Int, keyword: String): String {
        // The !! throws NullPointerException when parseUrl gives null for the URL.
        return URLBuilder(parseUrl(url)!!).apply {
            // A search starts on its first page.
            parameters.remove("page")
            // For example, type 2 with keyword "abc" adds s_cate=writer&s_key=abc. Type 0, and any
            // type other than 1 or 2, searches titles.
            parameters["s_cate"] = when (type) {
                1 -> "body"
                2 -> "writer"
                else -> "title"
            }
            // Setting the parameter replaces a keyword left from an earlier search, so searches
            // don't pile up.
            parameters["s_key"] = keyword
        }.buildString()
    }

    override suspend fun logout() {
        cacheStore.clearForHost(baseUrl)
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = get(url)
        // The page is parsed against response.url, the address after any redirect, so
        // selectAbsHref turns relative row links into absolute ones.
        val document = DocumentParser.parse(response.body, response.url)

        val items = document.select("table#boardlist > tbody > tr").mapNotNull { row ->
            val href = row.selectAbsHref("td.pl14 > a.bsubject")
            // Rows without a title link yield no article.
            if (href.isEmpty()) return@mapNotNull null

            // Notice rows are kept in the list and only flagged through isNotice.
            Article(
                id = buildPageKey(parseUrl(href)!!),
                url = href,
                category = row.selectText("td.category"),
                title = row.selectEscapedText("td.pl14 > a.bsubject"),
                time = row.selectText("td.date"),
                viewCount = NumberFormatter.parseNumber(row.selectInt("td.count")),
                likeCount = row.selectInt("td.recomm"),
                commentCount = row.selectInt("td.pl14 > strong.totreply"),
                isNotice = row.hasClass("notice"),
                hasImage = row.hasElement("td.pl14 > img.jpg"),
                author = User(row.selectFirst("td.author02 > span.author")?.attr("data-id") ?: "", row.selectText("td.author02 > span.author")).toDbUser(),
            )
        }

        // Example: a response URL ending in page=3 gives a nextUrl with page=4. A page with no
        // rows gives an empty nextUrl, which ends the paging.
        val currentUrl = parseUrl(response.url)!!
        // A missing page parameter is page 1, so the first page links to page 2.
        val currentPage = currentUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1

        return ArticleListPage(
            BoardInfo(
                url = response.url,
                nextUrl = if (items.isNotEmpty()) replaceQueryParam(currentUrl, "page", (currentPage + 1).toString()) else "",
                title = document.selectText("div.board-title > h2"),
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
        // The author element gives both the article's author and the id that parseComments matches
        // each comment writer against.
        val author = document.selectFirst("div.writerProfile span.author")

        return ArticleDetail(
            id = buildPageKey(parsed),
            url = response.url,
            categories = listOf(document.selectText("div.board-title > h2")).filter { it.isNotEmpty() },
            title = document.selectEscapedText("div.writerProfile > dl > dt > strong"),
            time = document.selectText("div.writerProfile span.date"),
            viewCount = NumberFormatter.parseNumber(document.selectInt("div.writerProfile span.count")),
            likeCount = document.selectInt("div.writerProfile span.recomm"),
            author = User(author?.attr("data-id") ?: "", author?.text()?.trim()),
            content = document.selectHtml("div.bodyCont"),
            commentResult = parseComments(document, author?.attr("data-id") ?: ""),
        )
    }

    /**
     * Comments come with the article page, so the ones parsed there are returned.
     */
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        // With no parsed comments this returns an empty result on page 1. The page argument is
        // never used.
        return article.commentResult ?: CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
    }

    private fun parseComments(document: Element2, authorId: String): CommentResult {
        // Rows are read in page order, and replies stay right after the comment they answer,
        // marked only by depth 1.
        val comments = document.select("div.commentlistbox > ul.basiclist > li").mapNotNull { row ->
            val id = row.attr("data-no")
            // A row without a comment number is not a comment.
            if (id.isEmpty()) return@mapNotNull null
            // A writer with no data-id gets an empty id, and the isNotEmpty check keeps it from
            // matching an article author who also has none.
            val writerId = row.selectFirst("span.author")?.attr("data-id") ?: ""

            Comment(
                id = id,
                content = row.selectHtml("dd"),
                time = row.selectText("span.date"),
                // Replies are marked with the class "re".
                depth = if (row.hasClass("re")) 1 else 0,
                likeCount = row.selectInt("span.good"),
                dislikeCount = row.selectInt("span.bad"),
                author = User(writerId, row.selectText("span.author")),
                isArticleAuthor = writerId.isNotEmpty() && writerId == authorId,
            )
        }

        // The total is read from the page's comment counter, with the number of parsed rows passed
        // as the fallback. The page is always 1.
        return CommentResult(
            comments,
            document.selectInt(arrayOf("strong#cmt_count"), comments.size),
            1,
            false,
            false,
            false,
            emptyList(),
        )
    }

    /** "6_<board>_<number>", from the code and No parameters. */
    private fun buildPageKey(url: Url): String = "6_${url.parameters["code"]}_${url.parameters["No"]}"
}
