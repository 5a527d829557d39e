/*
 * Scrapes one board site's HTML into article list pages and article details using CSS selectors,
 * with a mobile browser user agent set on the request defaults. fetchSummary turns each table row
 * into an Article and builds the next page URL by adding one to the "page" query parameter.
 * fetchDetail reads the title, metadata and body, then hands the same document and the author's
 * member id to parseCommentList, so comments come back inside the detail. fetchBatch returns an
 * empty CommentResult whatever it is given. List and detail IDs both come from buildArticleId, so
 * they match for the same post.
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
import unnamed.CommentDepth
import unnamed.DbUserMapper
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element
import io.ktor.client.HttpClient
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.parseIntOrDefault
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectText

class PortalBoardLoader(client: HttpClient, config: ParserConfigContainer) :
    HttpLoader(client, config, {
        /**
         * The defaults lambda runs with HttpLoader.RequestDefaults as its receiver, which is where
         * the mobile user agent is set.
         */
        configureMobileAgent(this)
    }) {

    override val sourceName = "가생이닷컴"
    override val maxCount = 15

    /**
     * 빈 댓글 결과를 반환
     * */
    override suspend fun fetchBatch(
        detail: ArticleDetail,
        timeout: Int
    ) = CommentResult(emptyList(), 0, 1, false, false, false, emptyList())

    override suspend fun fetchDetail(
        url: String
    ): ArticleDetail {
        val page = fetchPage(url)
        val doc = DocumentParser.parse(page.body, page.url)
        // The !! throws if the requested URL cannot be parsed; the ID is built from this URL, not
        // from the fetched page.url.
        val parsedUrl = parseUrl(url)!!

        val content = doc.select("#bo_v_con").firstOrNull()
        val tabs = mutableListOf<String>()
        val boardName =
            doc.selectEscapedText(
                "body > main > div:nth-child(6) > div > div.container.p-0 > div.d-flex.border-bottom.mt-3.mb-5 > div.fs-4.fw-bold.flex-grow-1"
            )
        // The category list stays empty when the board-name selector finds nothing.
        if(boardName.isNotEmpty()) tabs += boardName

        // The member id is the text after "mb_id=" in the first dropdown link, e.g.
        // "...?mb_id=abc" gives "abc"; null when no such link exists.
        val authorId = doc.select(".dropdown-menu > a")
            .firstOrNull()?.attr("href")?.substringAfter("mb_id=")

        return ArticleDetail(
            id = buildArticleId(parsedUrl),
            url = page.url,
            categories = tabs,
            title = doc.selectEscapedText("body > main > div:nth-child(6) > div > div.container.p-0 > h3"),
            content = content?.text() ?: "",
            time = doc.selectEscapedText("ul.list-inline.text-muted.small.pt-1 > li:nth-child(1)"),
            viewCount = doc.selectEscapedText("ul.list-inline.text-muted.small.pt-1 > li:nth-child(2)"),
            author = User(
                id = authorId ?: "",
                name = doc.selectEscapedText(".list-inline-item > .link-body-emphasis"),
            ),
            commentResult = parseCommentList(doc, authorId)
        )
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val page = fetchPage(url)
        val doc = DocumentParser.parse(page.body, page.url)

        val articles = ArrayList<Article>()
        doc.select("#fboardlist > table > tbody > tr").forEach {
            val articleUrl = it.select(".text-truncate > .link-body-emphasis")
                .firstOrNull()?.attr("abs:href") ?: ""
            // Rows without a title link are skipped, and return@forEach moves on to the next row.
            if (articleUrl.isEmpty()) return@forEach

            val parsedUrl = parseUrl(articleUrl)!!

            val authorId = it.select(".dropdown-menu > a")
                .firstOrNull()?.attr("href")?.substringAfter("mb_id=")

            articles += Article(
                id = buildArticleId(parsedUrl),
                url = articleUrl,
                title = it.select(".text-truncate > .link-body-emphasis")
                    .firstOrNull()?.ownText() ?: "",
                commentCount = it.selectInt("td.text-start.py-3 > ul > li:nth-child(3)"),
                hasImage = it.select("td.pl14 > img").isNotEmpty(),
                viewCount = NumberFormatter.parseNumber(it.selectEscapedText("td:nth-child(4)", isValue = false)
                    .parseIntOrDefault()),
                time = it.selectText("td:nth-child(5)"),
                isNotice = it.classNames()
                    .contains("table-primary"),
                author =
                    DbUserMapper.toDbUser(
                        User(
                            id = authorId ?: "",
                            name = it.selectEscapedText(".dropdown > .link-body-emphasis")
                        )
                    )
            )
        }

        val pageUrl = parseUrl(page.url)!!
        // A missing or unparsable "page" parameter counts as page 1, e.g. page=3 yields a nextUrl
        // with page=4.
        val requestedPage = pageUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1
        return ArticleListPage(
            boardInfo = BoardInfo(
                url = page.url,
                title = doc.selectEscapedText("body > main > div:nth-child(6) > div > div.p-0 > div > div.fs-4.fw-bold.flex-grow-1"),
                nextUrl = if (articles.isNotEmpty()) pageUrl
                    .replaceQueryParam("page", (requestedPage + 1).toString()) else "",
                nextSearchUrl = "",
                canSearch = false
            ),
            articles = articles
        )
    }

    // Joins the prefix with the bo_table and wr_id query values, e.g. bo_table=free and wr_id=123
    // give "15_free_123"; a missing parameter appears as "null".
    private fun buildArticleId(url: Url) = "15_${url.parameters["bo_table"]}_${url.parameters["wr_id"]}"

    // Each "ol > li > div" block yields a comment when its first input has an id, and the comment
    // id is the text after its first "_", e.g. "c_42" gives "42". Blocks without an input are
    // skipped.
    fun parseCommentList(root: Element, currentUserId: String?): CommentResult {
        val comments = ArrayList<Comment>()

        root.select("ol > li > div").forEach {
            val commentId = it.select("input").firstOrNull()
                ?.attr("id")?.substringAfter("_") ?: ""

            if (commentId.isNotEmpty()) {
                val content = it.select("ul.list-inline.py-2.text-dark").firstOrNull()?.text() ?: ""
                val date = it.select("ul.list-inline.text-muted.small.pt-1.mb-2 > li").firstOrNull()
                    ?.ownText()
                val authorId = it.select(".dropdown-menu > a")
                    .firstOrNull()?.attr("href")?.substringAfter("mb_id=")
                // A null or empty current id never flags a comment, so an anonymous author matches
                // no comment.
                val isWriter = currentUserId != null && currentUserId.isNotEmpty()
                        && currentUserId == authorId

                comments += Comment(
                    id = commentId,
                    time = date,
                    content = content,
                    depth = CommentDepth.depth(it),
                    isArticleAuthor = isWriter,
                    author = User(
                        id = authorId ?: "",
                        name = it.selectEscapedText(".list-inline-item > a")
                    )
                )
            }
        }
        // The total is the number of comments parsed here, and all comments arrive on a single
        // page.
        return CommentResult(comments, comments.size, 1, false, false, false, emptyList())
    }

    companion object {
        fun configureMobileAgent(defaults: HttpLoader.RequestDefaults) {
            defaults.userAgent =
                "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
        }

        val authorIdPattern = Regex("showSideView\\(this, '([^'\\s]+)'")
    }
}
