/*
 * Scrapes 82cook board pages into the app's list, detail and comment models, using HTTP GETs from
 * the base loader and Ksoup for parsing. fetchSummary turns one board list page into Article rows
 * plus a BoardInfo whose next URL raises the page query parameter by one. fetchDetail parses one
 * post and, through parseComments, the comments embedded in the same HTML. List and detail both
 * build their id with buildPageKey from the bn and num query parameters, so a post gets the same
 * key in both. fetchBatch fetches nothing and returns an empty comment result for any index.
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
import unnamed.DbUserMapper
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import unnamed.HtmlUtils
import io.ktor.client.HttpClient as NetworkClient
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.parseIntOrDefault

/**
 * 82cook 전용 로더.
 */
class Cook82Loader(
    client: NetworkClient,
    config: ParserConfigContainer
): HttpLoader(client, config) {

    override val sourceName = "82cook"
    override val maxCount: Int = 10
    private companion object {
        /**
         * Captures the address after an "IP :" label, allowing digits, dots, asterisks and the
         * letter x; used on the post's writer IP text.
         */
        val ipLabelPattern = "IP\\s*:\\s*([\\d.*x]+)".toRegex()
        /**
         * Same character class without the label, for the comment IP element, whose text is
         * matched as is.
         */
        val ipAddressPattern = "([\\d.*x]+)".toRegex()
        val viewCountPattern = "(\\d[\\d,]*)".toRegex()
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = get(url)
        val document = DocumentParser.parse(response.body, response.url)

        val items = document.select("#bbs > table > tbody > tr").mapNotNull { row ->
            val href = HtmlUtils.selectAbsHref(row, "td.title > a") ?: ""
            // Rows without a title link, such as spacer or empty rows, are dropped instead of
            // producing an Article.
            if (href.isEmpty()) return@mapNotNull null

            // Throws if the link cannot be parsed as a URL, which fails the whole page load.
            val parsed = parseUrl(href)!!
            val pageKey = buildPageKey(parsed)

            Article(
                id = pageKey,
                url = href,
                author = DbUserMapper.toDbUser(User("", name = HtmlUtils.selectEscapedText(row, arrayOf("td:nth-child(3)"), false))),
                title = HtmlUtils.selectEscapedText(row, arrayOf("td.title > a"), false) ?: "",
                time = HtmlUtils.selectText(row, "td:nth-child(4)"),
                viewCount = NumberFormatter.parseNumber(HtmlUtils.selectInt(row, arrayOf("td:nth-child(5)"), 0)),
                likeCount = HtmlUtils.selectInt(row, arrayOf("td:nth-child(6)"), 0),
                commentCount = HtmlUtils.selectInt(row, arrayOf("td.title > em"), 0),
                isNotice = row.id() == "noticeList",
                hasImage = row.select("td.title > i.icon-file-image").firstOrNull() != null,
            )
        }

        val currentUrl = parseUrl(response.url)!!
        val currentPageStr = currentUrl.parameters["page"]
        // With no page parameter the current page counts as 1, so the next URL asks for page 2;
        // from page=3 it asks for page=4.
        val currentPage = currentPageStr?.parseIntOrDefault(1) ?: 1

        val toolkit = BoardInfo(
            url = response.url,
            nextUrl = if (items.isNotEmpty()) replaceQueryParam(currentUrl, "page", (currentPage + 1).toString()) else "",
            nextSearchUrl = "",
            title = HtmlUtils.selectEscapedText(document, arrayOf("#column2 > div.bbs_list_header > h1"), true),
            canSearch = false,
        )

        return ArticleListPage(toolkit, items)
    }

    override suspend fun fetchDetail(articleUrl: String): ArticleDetail {
        val response = get(articleUrl)
        val document = DocumentParser.parse(response.body, response.url)
        val parts = parseUrl(articleUrl)!!
        val pageKey = buildPageKey(parts)

        return ArticleDetail(
            id = pageKey,
            url = response.url,
            categories = listOf(
                HtmlUtils.selectEscapedText(document, arrayOf("#column2 > div.bbs_list_header > h1"), true),
            ),
            title = HtmlUtils.selectEscapedText(document, arrayOf("#column2 > h4.title.bbstitle > span[itemprop=name]", "#column2 > h4.title.bbstitle > span:nth-child(2)"), true) ?: "",
            content = HtmlUtils.selectText(document, "div#articleBody"),
            time = HtmlUtils.selectEscapedText(document, arrayOf("div#readHead > div.readRight"), true).substringAfter(":").trim(),
            viewCount = NumberFormatter.parseNumber(HtmlUtils.findGroupOrDefault(viewCountPattern, document.select("div#readHead > div.readLeft").firstOrNull()?.ownText() ?: "", "").parseIntOrDefault()),
            likeCount = HtmlUtils.selectInt(document, arrayOf("div#readHead > div.readLeft > span#boom"), 0),
            author = User(
                "",
                name = HtmlUtils.selectEscapedText(document, arrayOf("div#readHead > div.readLeft > strong"), false),
                ip = HtmlUtils.findGroupOrDefault(ipLabelPattern, HtmlUtils.selectEscapedText(document, arrayOf("#writerIP"), true), "")
            ),
            commentResult = parseComments(document),
        )
    }

    /**
     * Comments are only loaded with the detail page, so the index is ignored.
     */
    override suspend fun fetchBatch(
        request: ArticleDetail,
        index: Int,
    ): CommentResult {
        // Not supported for 82cook
        return CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
    }

    /**
     * Joins bn and num behind a fixed prefix: bn=free and num=123 give "10_free_123"; a missing
     * parameter appears as the text null.
     */
    private fun buildPageKey(url: Url): String = "10_${url.parameters["bn"]}_${url.parameters["num"]}"


    /**
     * Parses the comment list from an already loaded document and is called by fetchDetail; the
     * total count comes from the separate strong.total_reple element, defaulting to 0.
     */
    fun parseComments(document: Element2): CommentResult {
        val comments = document.select("div.read_reple > ul.reples > li").mapNotNull { row ->
            val rn = row.attributes()["rn"]
            // Rows without an rn attribute have no id and are skipped.
            if (rn.isNullOrEmpty()) return@mapNotNull null

            val metaText = HtmlUtils.selectEscapedText(row, arrayOf("> div > em:nth-child(1)"), true)
            // The date is the text after the first apostrophe up to the next space, so "name
            // '12.34 56" gives "12.34".
            val date = metaText.substringAfter("'").substringBefore(" ").trim()

            Comment(
                id = rn,
                content = HtmlUtils.selectEscapedText(row, arrayOf("> p"), true),
                time = date,
                depth = if (row.select("> h5 > i.icon-level-down").firstOrNull() != null) 1 else 0,
                canDelete = (row.select("> h5.me").firstOrNull() != null),
                author = User(
                    "",
                    name = HtmlUtils.selectEscapedText(row, arrayOf("h5 > strong"), false),
                    ip = HtmlUtils.findGroupOrDefault(ipAddressPattern, HtmlUtils.selectEscapedText(row, arrayOf("div > em.ip"), true), "")
                )
            )
        }

        return CommentResult(
            comments,
            HtmlUtils.selectInt(document, arrayOf("strong.total_reple"), 0),
            1,
            false,
            false,
            false,
            emptyList(),
        )
    }
}
