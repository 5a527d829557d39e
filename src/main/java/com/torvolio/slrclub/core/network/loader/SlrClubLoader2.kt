/*
 * Downloads board list pages and article pages through the inherited fetchPage, parses the HTML
 * with Ksoup CSS selectors, and maps what it finds into Article, ArticleDetail and Comment models.
 * fetchSummary turns one list page into articles plus the URL of the following page. fetchDetail
 * parses an article together with all of its comments, and fetchBatch only returns the comments
 * that fetchDetail already stored, so fetchDetail must run first. Article ids from both paths come
 * from postKey, and the only shared state is the pair of compiled regexes in the companion object.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient
import unnamed.HtmlUtils
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.findGroup
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.selectInt
import unnamed.selectText
import unnamed.toDbUser

class SlrClubLoader2(
    client: HttpClient,
    config: ParserConfigContainer
): HttpLoader(client, config) {

    override val sourceName: String
        get() = "딜바다"

    override val maxCount: Int
        get() = 24

    /**
     * The current page number comes from the "page" query parameter and falls back to 1 when it is
     * missing, so a request ending in page=3 advertises a next URL with page=4.
     */
    override suspend fun fetchSummary(s: String): ArticleListPage {
        val response = fetchPage(s)
        val doc = DocumentParser.parse(response.body, response.url)
        val reqUrl = parseUrl(response.url)!!
        val page = reqUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1

        val articles = mutableListOf<Article>()

        // Ksoup resolves "abs:href" against response.url, which is passed as the base URI. A row
        // whose last subject anchor is missing or has no href is skipped, so it adds no article.
        for (row in doc.select("#bo_list table > tbody > tr")) {
            // The last anchor in the subject cell is used, and the title is read from that same
            // anchor, so the id, url and title all describe one link.
            val href1 = row.select("td.td_subject > a").lastOrNull()?.attr("abs:href") ?: ""
            if (href1.isEmpty()) continue

            val url = parseUrl(href1)!!
            articles.add(Article(
                id = postKey(url),
                url = href1,
                title = row.select("td.td_subject > a").lastOrNull()?.text() ?: "",
                isNotice = row.classNames().contains("bo_notice"),
                isClose = row.select("td.td_subject > img").firstOrNull()?.attr("src")?.contains("AKZA7") ?: false,
                category = row.selectText(".bo_cate_link").trim().toString(),
                commentCount = row.selectInt(".cnt_cmt"),
                viewCount = NumberFormatter.parseNumber(row.selectInt("td.td_num_v")),
                likeCount = row.selectText("td.td_num_h", dropCss = false).parseIntOrDefault(),
                dislikeCount = row.selectText("td.td_num_g", dropCss = false).parseIntOrDefault(),
                time = row.selectText("td.td_date"),
                author = User(
                    "",
                    row.selectText(".div_nickname"),
                ).toDbUser()
            ))
        }

        return ArticleListPage(
            boardInfo = BoardInfo(
                response.url,
                if (articles.isNotEmpty()) {
                    // The next page URL is set only when this page produced articles, and an empty
                    // page yields "". That empty string is the signal for callers to stop paging.
                    reqUrl.replaceQueryParam("page", (page + 1).toString())
                } else "",
                "",
                null,
                doc.selectText("#container_title a"),
                null,
                false
            ),
            articles = articles
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = fetchPage(url)
        val doc = DocumentParser.parse(response.body, response.url)
        // The id is derived from the requested url, while the returned url field holds
        // response.url.
        val reqUrl = parseUrl(url)!!

        val temp = doc.select("#bo_v_con")

        val comment = doc.selectText("#bo_v_table > a > span")
        val bestComments = listOf(comment).filter { it.isNotEmpty() }

        val info = doc.selectText("#bo_v_info", dropCss = false)
        // The first yyyy-MM-dd HH:mm:ss stamp in the info text becomes the time, and the time is
        // null when no such stamp exists.
        val date = Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}").find(info)?.value

        // The total comes from the label in the info header rather than from counting the parsed
        // rows, so the two numbers can differ.
        val commentCount = HtmlUtils.parseNumberAfterLabel(info, "댓글")
        val comments = parseComments(doc, commentCount)

        return ArticleDetail(
            id = postKey(reqUrl),
            url = response.url,
            title = doc.selectText("#bo_v_info > div > span:nth-child(1)"),
            time = date,
            content = temp
                .html(),
            viewCount = NumberFormatter.parseNumber(HtmlUtils.parseNumberAfterLabel(info, "조회")),
            likeCount = HtmlUtils.parseNumberAfterLabel(info, "추천"),
            dislikeCount = HtmlUtils.parseNumberAfterLabel(info, "반대"),
            author = parseUser(doc),
            categories = bestComments,
            commentResult = comments
        )
    }

    /**
     * A missing parameter is written as "null" by the string template. For example, bo_table=free
     * and wr_id=12 give "24_free_12".
     */
    private fun postKey(url: Url): String {
        val boardId = url.parameters["bo_table"]
        val postId = url.parameters["wr_id"]
        return "24_${boardId}_${postId}"
    }

    private fun parseUser(doc: Element2): User {
        return User(
            "",
            doc.selectText(".div_nickname").trim().toString()
        )
    }

    private fun parseComments(doc: Element2, totalCount: Int): CommentResult {

        // Each comment is a table directly under #bo_vc, and its id is the digit run taken from
        // the table's id attribute. A table whose extracted id is empty is dropped.
        val comments = doc.select("#bo_vc > table").mapNotNull { row ->
            val id = numberRegex.findGroupOrDefault(row.attr("id"))
            if (id.isEmpty()) return@mapNotNull null

            val style = row.attr("style")
            val rawMarginLeft = marginLeftRegex.findGroup(style)

            // A style with no margin-left value gives depth 0. Integer division rounds down, so
            // 60px gives depth 2 and 45px gives depth 1.
            val marginLeft = rawMarginLeft?.parseIntOrDefault() ?: 0
            // Replies are indented by 30px per nesting level
            val depth = marginLeft / 30
            val createdAt = row.selectText("time")

            // canDelete is true only when the class of the row's second cell contains
            // comment_self.
            val sabun = row.select("td:nth-child(2)")
                .firstOrNull()
                ?.className()
                ?.contains("comment_self") ?: false

            val content = row.selectText("textarea")

            val uv = row.selectText("#good_button", dropCss = false).parseIntOrDefault()
            val dv = row.selectText("#nogood_button", dropCss = false).parseIntOrDefault()

            Comment(
                id = id,
                time = createdAt,
                content = content,
                depth = depth,
                likeCount = uv,
                dislikeCount = dv,
                canDelete = sabun,
                author = User(
                    "",
                    row.selectText(".div_nickname")
                        .trim()
                        .toString()
                )
            )
        }

        // The header-derived totalCount is passed through as is, and the remaining fields are
        // fixed values.
        return CommentResult(
            comments,
            totalCount,
            0,
            false,
            false,
            false,
            emptyList()
        )
    }

    /**
     * The page argument is ignored. When the article carries no commentResult, an empty result is
     * returned.
     */
    override suspend fun fetchBatch(
        request: ArticleDetail,
        page: Int
    ): CommentResult {
        // Comments come with the article page, so the ones parsed there are returned.
        return request.commentResult ?: CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
    }

    companion object {
        /**
         * Both regexes are compiled once and shared by every loader instance; each captures only
         * the digits it is looking for.
         */
        private val numberRegex = "(\\d+)".toRegex()
        private val marginLeftRegex = "margin-left:\\s*(\\d+)px".toRegex()
    }
}
