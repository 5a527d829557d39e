/*
 * Scrapes a forum's mobile HTML pages into board listings and article details. fetchSummary
 * fetches a board page, parses it with Ksoup and lets parseList turn each row into an Article.
 * fetchDetail parses one post with parseArticle, which also reads the comments embedded in the
 * same page through parseComments. Article ids come from buildKey, which joins maxCount, the
 * module id and the document serial. The constructor hands configureMobileAgent to HttpLoader as
 * its request-defaults lambda, so requests carry an iPhone Safari user agent.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import unnamed.Article
import unnamed.ArticleDetail
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Document as Document2
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient
import unnamed.ArticleType
import unnamed.BoardInfo
import unnamed.DbUserMapper
import unnamed.HtmlUtils
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.parseIntOrDefault

class SlrClubLoader3(sg: HttpClient, ns: ParserConfigContainer) :
    HttpLoader(sg, ns, { configureMobileAgent(this) }) {

    // Appends to the caller's list instead of returning one. Rows whose title link yields an empty
    // absolute href are skipped.
    private fun parseList(doc: Element2, list: ArrayList<Article>) {
        val articleElements =
            doc.select("div#bd_lst > div.lst_nm")
        for (item in articleElements) {
            val baseHref = HtmlUtils.selectAbsHref(item, "div.tt > a.pjax")
            if (baseHref.isEmpty()) continue
            // A non-empty href that parseUrl cannot read throws here and ends parsing of the whole
            // page.
            val href = parseUrl(baseHref)!!
            val thumbnail =
                HtmlUtils.selectAbsSrc(item, "div.lst_tmb > img")
            val memberRaw =
                item.select("div.meta > span.info > div").firstOrNull()?.className()
            // A class like member_4021 yields "4021". With no author element, or no match, the id
            // is an empty string.
            val memberId = HtmlUtils.findGroupOrDefault(memberPattern, memberRaw ?: "", "")

            // A row with a thumbnail image becomes THUMBNAIL, otherwise FORUM. A row whose class
            // contains "ntc" is marked as a notice.
            val article = Article(
                type = if (thumbnail.isNotEmpty()) ArticleType.THUMBNAIL else ArticleType.FORUM,
                id = buildKey(href),
                url = baseHref,
                thumbnailUrl = thumbnail,
                category = HtmlUtils.selectEscapedText(item, arrayOf("span.category"), true),
                title = HtmlUtils.selectEscapedText(item, arrayOf("div.tt > a.pjax"), false),
                commentCount = HtmlUtils.selectInt(item, arrayOf("div.reply > a"), 0),
                viewCount = NumberFormatter.parseNumber(HtmlUtils.selectInt(item, arrayOf("div.meta > span:nth-child(5)"), 0)),
                likeCount = HtmlUtils.selectInt(item, arrayOf("div.meta > span:nth-child(7)"), 0),
                time = HtmlUtils.selectTextOrNull(item, "div.meta > span:nth-child(3)", false),
                isNotice = item.className().contains("ntc"),
                author = DbUserMapper.toDbUser(
                    User(
                        id = memberId,
                        name = HtmlUtils.selectEscapedText(item, arrayOf("div.meta > span.info > div"), true)
                    )
                )
            )

            list.add(article)
        }
    }

    // The document_srl query parameter wins. Otherwise the second path segment is used, so
    // /free/12345 yields 12345. A path with fewer than two segments throws here.
    private fun getDocumentSrl(url: Url): String {
        val srl = url.parameters.get("document_srl").orEmpty()
        return srl.ifEmpty {
            url.segments[1]
        }
    }

    // Same fallback as getDocumentSrl, using the first path segment, so /free/12345 yields free.
    private fun getModuleId(url: Url): String {
        val mid = url.parameters.get("mid").orEmpty()
        return mid.ifEmpty {
            url.segments[0]
        }
    }

    // With maxCount 22, /free/12345 becomes "22_free_12345". List rows and the detail page produce
    // the same key for the same post.
    private fun buildKey(url: Url): String {
        val module = getModuleId(url)
        val document = getDocumentSrl(url)

        return "${maxCount}_${module}_${document}"
    }

    private fun parseComments(doc: Element2): CommentResult {
        val comments = ArrayList<Comment>()

        val commentRoot =
            doc.select("div#C_ > div._bd > div._comment")
        for (item in commentRoot) {
            // Only elements whose id holds comment_ followed by digits are kept. The digits become
            // the comment id.
            val idRaw = HtmlUtils.findGroupOrDefault(commentPattern, item.attr("id"), "")
            if (idRaw.isEmpty()) continue

            val memberRaw =
                item.select("div.user > a").firstOrNull()?.className()
            val memberId = HtmlUtils.findGroupOrDefault(memberPattern, memberRaw ?: "", "")

            // Reply depth is encoded as a left padding of 32px per level
            val paddingRaw =
                HtmlUtils.findGroupOrDefault(paddingPattern, item.attr("style"), "")
            val paddingValue = paddingRaw.parseIntOrDefault()
            // For example, padding-left:64px gives depth 2 and 40px gives 1 by integer division. A
            // missing padding gives 0.
            val depth: Int = if (paddingValue > 0) paddingValue / 32 else 0

            // The comment is flagged as the article author's when the last span under div.user
            // contains the author marker text.
            val isMaster = item.select("div.user > span").lastOrNull()?.text()
                ?.contains("작성자") ?: false

            val comment = Comment(
                id = idRaw,
                content = item.select("div.content > div.xe_content").firstOrNull()
                    ?.html() ?: "",
                time = HtmlUtils.selectEscapedText(
                    item,
                    arrayOf("div.user > span.date"), true
                ),
                depth = depth,
                likeCount = HtmlUtils.selectInt(
                    item,
                    arrayOf("div.vote > a.favorite > span"), 0
                ),
                author = User(
                    id = memberId,
                    name = HtmlUtils.selectEscapedText(item, arrayOf("div.user > a"), false)
                ),
                isArticleAuthor = isMaster
            )
            comments.add(comment)
        }

        // The total is read from the comment header, not from comments.size, so it can differ from
        // the number of parsed comments.
        val commentCount = HtmlUtils.selectInt(
            doc,
            arrayOf("div#C_ > div._hd > span > b"), 0
        )

        return CommentResult(
            comments,
            commentCount,
            1,
            false,
            false,
            false,
            emptyList()
        )
    }

    // Parses the post header, body and inlined comments from an already fetched page. The url must
    // parse, or the !! throws.
    private fun parseArticle(url: String, doc: Document2): ArticleDetail {
        val href = parseUrl(url)!!

        val memberRaw = doc.select("div._hd > div.btm_area > a[class^=member]")
            .firstOrNull()?.className()
        val memberId = HtmlUtils.findGroupOrDefault(memberPattern, memberRaw ?: "", "")

        val category =
            HtmlUtils.selectEscapedText(
                doc,
                arrayOf("ul#subnav > li.active"), false
            )
        val contentRoot = doc.select("div.xe_content").firstOrNull()

        // Table
        val table = ArrayList<String>()
        // Each row adds its th text and then its td text, so the list always has an even length
        // that matches the two-column layout below.
        doc.select("div._bd > table.et_vars > tbody > tr")?.forEach {
            table.add(HtmlUtils.selectEscapedText(it, arrayOf("th"), true))
            table.add(HtmlUtils.selectEscapedText(it, arrayOf("td"), false))
        }

        if (table.isNotEmpty()) {
            // For example, two rows produce four item elements inside one my-table element.
            val builder = StringBuilder("<my-table column-size='2'>")
            for (tableItem in table) builder.append("<item>$tableItem</item>")
            builder.append("</my-table>")
            // This puts the table before the article body, and it must run before
            // contentRoot.html() is read below. With no xe_content element, the table is dropped.
            contentRoot?.prepend(builder.toString())
        }

        val article = ArticleDetail(
            id = buildKey(href),
            url = url,
            categories = listOf(
                category,
                (
                    HtmlUtils.selectEscapedText(doc, arrayOf("div._hd h2 > span"), false)
                ).trim()
            ),
            title =
                HtmlUtils.selectEscapedText(doc, arrayOf("div._hd h2 > a"), true),
            time = HtmlUtils.selectTextOrNull(doc, "div._hd > div.btm_area > span:nth-child(10)", false),
            viewCount = NumberFormatter.parseNumber(
                HtmlUtils.selectInt(doc, arrayOf("div._hd > div.btm_area > span:nth-child(3) > b"), 0)
            ),
            likeCount = HtmlUtils.selectInt(doc, arrayOf("div._hd > div.btm_area > span:nth-child(5) > b"), 0),
            content = contentRoot?.html() ?: "",
            author = User(
                id = memberId,
                name = HtmlUtils.selectEscapedText(doc, arrayOf("div._hd > div.btm_area > a[class^=member]"), false)
            ),
            commentResult = parseComments(doc)
        )

        return article
    }

    // Display name of this source.
    override val sourceName: String
        get() = "어미새"

    // Used as the prefix of every key that buildKey builds.
    override val maxCount: Int
        get() = 22

    // Always returns an empty result with zero count. Comments come only from the detail page
    // through parseComments.
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        return CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
    }

    override suspend fun fetchDetail(key: String): ArticleDetail {
        // fetchUrl.url, not key, is used as the base for resolving relative links and as the
        // article url.
        val fetchUrl = fetchPage(key)
        val doc = DocumentParser.parse(fetchUrl.body, fetchUrl.url)

        return parseArticle(fetchUrl.url, doc)
    }

    override suspend fun fetchSummary(key: String): ArticleListPage {
        // The parsed page uses the returned url as its base, so the absolute hrefs and thumbnails
        // in parseList resolve against it.
        val fetchUrl = fetchPage(key, key)
        val doc = DocumentParser.parse(fetchUrl.body, fetchUrl.url)

        val articles: ArrayList<Article> = ArrayList()
        this.parseList(doc, articles)

        val boardName =
            HtmlUtils.selectEscapedText(doc, arrayOf("div._title > h3"), false)
        // An empty page stops paging: nextUrl stays empty instead of pointing at the next-page
        // link.
        val hasMore = articles.isNotEmpty()
        val nextBoardUrl = if (hasMore) HtmlUtils.selectAbsHref(doc, "form._pagination > a#next") else ""

        return ArticleListPage(
            boardInfo = BoardInfo(
                url = fetchUrl.url,
                nextUrl = nextBoardUrl,
                title = boardName
            ),
            articles = articles
        )
    }

    companion object {
        /**
         * Each pattern captures only the digits. HtmlUtils.findGroupOrDefault returns that group
         * or the given default.
         */
        val memberPattern = Regex("member_(\\d+)")
        val commentPattern = Regex("comment_(\\d+)")
        val paddingPattern = Regex("padding-left:(\\d+)px")

        /**
         * Sets only the user agent on the defaults object passed in by HttpLoader.
         */
        fun configureMobileAgent(defaults: HttpLoader.RequestDefaults) {
            defaults.userAgent =
                "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
        }
    }
}
