package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.ArticleKind
import unnamed.BoardInfo
import unnamed.Clock
import unnamed.CollectionUtils
import unnamed.DbUserMapper
import unnamed.Document2
import unnamed.DocumentParser
import unnamed.Element2
import unnamed.HtmlUtils
import unnamed.HttpClient
import unnamed.NumberFormat
import unnamed.ParserConfigContainer
import unnamed.Regex

class SlrClubLoader3(sg: HttpClient, ns: ParserConfigContainer) :
    HttpLoader(sg, ns, { configureMobileAgent(it) }) {

    private fun parseList(doc: Element2, list: ArrayList<Article>) {
        val articleElements =
            doc.select("div#bd_lst > div.lst_nm")
        for (item in articleElements) {
            val baseHref = HtmlUtils.selectAbsHref(item, "div.tt > a.pjax")
            // Entries without a topic link have no URL to build a key from, so they are skipped.
            if (baseHref.isEmpty()) continue
            val href = parseUrl(baseHref)
            val thumbnail =
                HtmlUtils.selectAbsSrc(item, "div.lst_tmb > img")
            val memberRaw =
                item.select("div.meta > span.info > div").firstOrNull()?.className()
            // The member id is the digits of a "member_<n>" class name, or empty when the element
            // or class is missing.
            val memberId = HtmlUtils.findGroupOrDefault(memberPattern, memberRaw ?: "")

            val article = Article(
                kind = if (thumbnail.isNotEmpty()) ArticleKind.THUMBNAIL else ArticleKind.FORUM,
                key = buildKey(href),
                href = baseHref,
                thumbnail = thumbnail,
                category = HtmlUtils.selectEscapedText(item, "span.category"),
                topic = HtmlUtils.selectEscapedText(item, "div.tt > a.pjax", noFormat = false),
                replyCount = HtmlUtils.selectInt(item, "div.reply > a"),
                viewCount = NumberFormat.format(HtmlUtils.selectInt(item, "div.meta > span:nth-child(5)")),
                likeCount = HtmlUtils.selectInt(item, "div.meta > span:nth-child(7)"),
                time = HtmlUtils.selectTextOrNull(item, "div.meta > span:nth-child(3)"),
                isNotice = item.className().contains("ntc"),
                user = DbUserMapper.toDbUser(
                    User(
                        id = memberId,
                        name = HtmlUtils.selectEscapedText(item, "div.meta > span.info > div")
                    )
                )
            )

            list.add(article)
        }
    }

    private fun getDocumentSrl(url: Url): String {
        val srl = url.parameters.get("document_srl").orEmpty()
        return srl.ifEmpty {
            // Without a document_srl query parameter the number must be the second path segment; a
            // path with fewer than two segments throws here.
            url.segments[1]
        }
    }

    private fun getModuleId(url: Url): String {
        val mid = url.parameters.get("mid").orEmpty()
        return mid.ifEmpty {
            // Without a mid query parameter the first path segment is used as the module id.
            url.segments[0]
        }
    }

    private fun buildKey(url: Url): String {
        val module = getModuleId(url)
        val document = getDocumentSrl(url)

        // The key is the getMaxCount() value, the module id and the document number joined by
        // underscores, e.g. mid=free&document_srl=123 or /free/123 gives "22_free_123". Changing
        // getMaxCount() changes every key this loader builds.
        return "${getMaxCount()}_${module}_${document}"
    }

    private fun parseComments(doc: Element2): CommentResult {
        val comments = ArrayList<Comment>()

        val commentRoot =
            doc.select("div#C_ > div._bd > div._comment")
        for (item in commentRoot) {
            val idRaw = HtmlUtils.findGroupOrDefault(commentPattern, item.attr("id"))
            // Only elements whose id matches "comment_<n>" are treated as comments.
            if (idRaw.isEmpty()) continue

            val memberRaw =
                item.select("div.user > a").firstOrNull()?.className()
            val memberId = HtmlUtils.findGroupOrDefault(memberPattern, memberRaw ?: "")

            // Reply depth is encoded as a left padding of 32px per level
            val paddingRaw =
                HtmlUtils.findGroupOrDefault(paddingPattern, item.attr("style"))
            val paddingValue = Clock.parseInt(paddingRaw)
            // For example, 64px gives depth 2; a value that is not positive gives depth 0, so
            // top-level comments without padding stay at depth 0.
            val depth: Int = if (paddingValue > 0) paddingValue / 32 else 0

            // The author flag comes from the text of the last span in the user block only.
            val isMaster = item.select("div.user > span").lastOrNull()?.text()
                ?.contains("작성자") ?: false

            val comment = Comment(
                id = idRaw,
                content = item.select("div.content > div.xe_content").firstOrNull()
                    ?.html() ?: "",
                time = HtmlUtils.selectEscapedText(
                    item,
                    "div.user > span.date"
                ),
                depth = depth,
                likeCount = HtmlUtils.selectInt(
                    item,
                    "div.vote > a.favorite > span"
                ),
                user = User(
                    id = memberId,
                    name = HtmlUtils.selectEscapedText(item, "div.user > a", noFormat = false)
                ),
                isMaster = isMaster
            )
            comments.add(comment)
        }

        val commentCount = HtmlUtils.selectInt(
            doc,
            "div#C_ > div._hd > span > b"
        )

        return CommentResult(
            comments = comments,
            commentCount = commentCount
        )
    }

    private fun parseArticle(url: String, doc: Document2): ArticleDetail {
        val href = parseUrl(url)

        val memberRaw = doc.select("div._hd > div.btm_area > a[class^=member]")
            .firstOrNull()?.className()
        val memberId = HtmlUtils.findGroupOrDefault(memberPattern, memberRaw ?: "")

        val category =
            HtmlUtils.selectEscapedText(
                doc,
                "ul#subnav > li.active",
                noFormat = false
            )
        val contentRoot = doc.select("div.xe_content").firstOrNull()

        // Table
        val table = ArrayList<String>()
        // Rows are flattened into alternating header and value cells, which is why the table is
        // emitted with two columns.
        doc.select("div._bd > table.et_vars > tbody > tr")?.forEach {
            table.add(HtmlUtils.selectEscapedText(it, "th"))
            table.add(HtmlUtils.selectEscapedText(it, "td", noFormat = false))
        }

        if (table.isNotEmpty()) {
            val builder = StringBuilder("<my-table column-size='2'>")
            for (tableItem in table) builder.append("<item>$tableItem</item>")
            builder.append("</my-table>")
            // This replaces the article body with the table, and it must run before
            // contentRoot.html() is read below. With no xe_content element, the table is dropped.
            contentRoot?.setHtml(builder.toString())
        }

        val article = ArticleDetail(
            key = buildKey(href),
            href = url,
            categories = CollectionUtils.toList(
                category,
                Clock.normalize(
                    HtmlUtils.selectEscapedText(doc, "div._hd h2 > span", noFormat = false)
                )
            ),
            topic =
                HtmlUtils.selectEscapedText(doc, "div._hd h2 > a"),
            time = HtmlUtils.selectTextOrNull(doc, "div._hd > div.btm_area > span:nth-child(10)"),
            viewCount = NumberFormat.format(
                HtmlUtils.selectInt(doc, "div._hd > div.btm_area > span:nth-child(3) > b")
            ),
            likeCount = HtmlUtils.selectInt(doc, "div._hd > div.btm_area > span:nth-child(5) > b"),
            content = contentRoot?.html() ?: "",
            user = User(
                id = memberId,
                name = HtmlUtils.selectEscapedText(doc, "div._hd > div.btm_area > a[class^=member]", noFormat = false)
            ),
            comment = parseComments(doc)
        )

        return article
    }

    override fun getSourceName(): String {
        return "어미새"
    }

    override fun getMaxCount(): Int {
        // This value also prefixes every key built by buildKey.
        return 22
    }

    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        return CommentResult(CollectionUtils.emptyList(), 0)
    }

    override suspend fun fetchDetail(key: String): ArticleDetail {
        val fetchUrl = fetchPage(key)
        val doc = DocumentParser.parse(fetchUrl.body, fetchUrl.url)

        return parseArticle(fetchUrl.url, doc)
    }

    override suspend fun fetchSummary(key: String): ArticleListPage {
        val fetchUrl = fetchPage(key, key)
        val doc = DocumentParser.parse(fetchUrl.body, fetchUrl.url)

        val articles: ArrayList<Article> = ArrayList()
        this.parseList(doc, articles)

        val boardName =
            HtmlUtils.selectEscapedText(doc, "div._title > h3", noFormat = false)
        // The next-page link is only looked up when this page had articles, so an empty page ends
        // paging with an empty nextPage.
        val hasMore = articles.isNotEmpty()
        val nextBoardUrl = if (hasMore) HtmlUtils.selectAbsHref(doc, "form._pagination > a#next") else ""

        return ArticleListPage(
            board = BoardInfo(
                url = fetchUrl.url,
                nextPage = nextBoardUrl,
                id = boardName
            ),
            articles = articles
        )
    }

    companion object {
        val memberPattern = Regex("member_(\\d+)")
        val commentPattern = Regex("comment_(\\d+)")
        val paddingPattern = Regex("padding-left:(\\d+)px")

        /**
         * The constructor applies this mobile user agent to every request this loader makes.
         */
        fun configureMobileAgent(defaults: HttpLoader.RequestDefaults) {
            defaults.setUserAgent(
                "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
            )
        }
    }
}
