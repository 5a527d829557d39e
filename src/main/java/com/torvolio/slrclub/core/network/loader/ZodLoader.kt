/*
 * Scrapes one forum site's HTML pages into the app's board-list, article-detail and comment
 * models. fetchSummary and fetchDetail fetch a page through getAndParse and pass the document to
 * parseBoardList or parseArticle. fetchBatch builds a comment-page request from the article URL's
 * first two path segments and hands the response to parseCommentPage. The regexes in the companion
 * pull numeric ids out of attributes and text for all three parsers. Article ids come from
 * boardKey, so every article URL that is parsed must have at least two path segments.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import unnamed.Logger as AppLogger
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.ArticleType
import unnamed.BoardInfo
import com.fleeksoft.ksoup.nodes.Document as Document2
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient as NetworkClient
import unnamed.HtmlUtils.replaceYoutubeLinks
import unnamed.PageType
import unnamed.ParserConfigContainer
import unnamed.findGroup
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectOwnText
import unnamed.selectText
import unnamed.toDbUser

class ZodLoader(client: NetworkClient, parserConfig: ParserConfigContainer) : HttpLoader(client, parserConfig) {

    /**
     * The patterns are shared by every parser and capture only the trailing digits, e.g.
     * "comment_481" yields "481".
     */
    companion object {
        private val memberRegex = Regex("member_(\\d+)")
        private val commentRegex = Regex("comment_(\\d+)")
        private val commentDepthRegex = Regex("app-comment-depth-level(\\d+)")

        /**
         * Decides the page kind from path segments alone: "/" is UNKNOWN, "/free" and
         * "/free/page/3" are LIST, "/go/x" is UNKNOWN and "/free/12345" is CONTENT. The "page"
         * test runs before the "go" test, so "/go/page" counts as LIST.
         */
        fun classifyUrl(url: Url): PageType {
            val segments = url.segments
            return when (segments.size) {
                0 -> PageType.UNKNOWN
                1 -> PageType.LIST
                else -> when {
                    segments[1] == "page" -> PageType.LIST
                    segments[0] == "go" -> PageType.UNKNOWN
                    else -> PageType.CONTENT
                }
            }
        }
    }

    /**
     * Builds one CommentResult per comment page; page is copied into the result, not read from the
     * document.
     */
    private fun parseCommentPage(document: Element2, page: Int): CommentResult {
        val comments = mutableListOf<Comment>()

        document.select(".app-board-comment-list > li").forEach { elem ->
            val elemId = commentRegex.findGroupOrDefault(elem.attr("id"), "")
            // Items whose id does not match comment_N get the "" default and are dropped here.
            if (elemId.isEmpty()) return@forEach
            if ("accepted_comment" in elem.classNames()) return@forEach

            // The first child div of the item body holds the date tooltip and the author anchor
            // used below.
            val metaElem = elem.select(".app-comment-item-body > div:nth-child(1)").firstOrNull()
            val contentElem = elem.select(".xe_content").firstOrNull()
            if (contentElem != null) replaceYoutubeLinks(contentElem)

            val dateString = metaElem?.select("el-tooltip")?.attr("content")

            // The nesting level comes from the "app-comment-depth-levelN" class. If it is missing,
            // parseIntOrDefault supplies the fallback.
            val depth = commentDepthRegex.findGroup(elem.className()).orEmpty().parseIntOrDefault()

            // Compares the head badge text with a fixed label, so any other badge text gives
            // false.
            val isAuthor = elem.selectText(arrayOf(".app-comment-item__head-badge")) == "작성자"

            val content = contentElem?.html() ?: ""

            val good = elem.selectInt(arrayOf(".app-comment-vote__count"))

            // The member id is matched in the anchor's own text; when it is absent, User gets an
            // empty id rather than null.
            val anchorElem = metaElem?.selectOwnText("a") ?: ""
            val memberId = memberRegex.findGroup(anchorElem)
            val profileElem = metaElem?.selectEscapedText(arrayOf("a"), false)
            val user = User(memberId.orEmpty(), profileElem)

            comments += Comment(
                id = elemId,
                content = content,
                time = dateString,
                depth = depth,
                likeCount = good,
                isArticleAuthor = isAuthor,
                author = user,
            )
        }

        // A next page exists when the element after the active page is not the "prev" link.
        val hasNext = document.select("app-board-comment .app-pagination").firstOrNull()?.let { pagination ->
            val activeElem = pagination.select(".app-active").firstOrNull()
            // If there is no active page or nothing follows it, hasNext is false. A following
            // element without any "a" gives a null class name, which counts as a next page.
            activeElem?.nextElementSibling()?.let { it.select("a").firstOrNull()?.className() != "app-pagination-prev" }
                ?: false
        } ?: false

        // The total is read from the comment header, not counted from the parsed items, so it can
        // differ from comments.size.
        val articleSize = document.selectInt(arrayOf(".app-comment-header > div:nth-child(2) > span:nth-child(2)"))
        return CommentResult(comments, articleSize, page, false, true, hasNext, emptyList())
    }

    override val sourceName: String
        get() = "조드"

    override val maxCount: Int
        get() = 27

    fun parseArticle(document: Document2, url: String): unnamed.ArticleDetail {
        // The !! turns an unparseable URL into a NullPointerException instead of a partial result.
        val parsedUrl = parseUrl(url)!!
        val contentElem = document.select(".xe_content").firstOrNull()
        replaceYoutubeLinks(contentElem)

        val tableRows = mutableListOf<String>()
        document.select("table.app-board-extra-value tr").forEach { trElem ->
            val name = trElem.selectEscapedText(arrayOf("th"), false)
            // A linked cell yields its absolute href; a plain cell falls back to its escaped text.
            val value = trElem.selectAbsHref("td > a").let { href ->
                if (href.isNotEmpty()) href else trElem.selectEscapedText(arrayOf("td"), false)
            }
            // Names and values are stored alternately, so a row "Link | <a href>" adds two entries
            // and the list length is always even.
            tableRows.add(name)
            tableRows.add(value)
        }
        // When extra-value rows exist, the two-column table of name/value pairs is placed ahead
        // of the body in the content element.
        if (tableRows.isNotEmpty()) {
            val html = buildString {
                append("<my-table column-size='2'>")
                tableRows.forEach { append("<item>$it</item>") }
                append("</my-table>")
            }
            contentElem?.prepend(html)
        }

        // The board id is derived from the request URL, e.g. "/free/12345" becomes
        // "27_free_12345".
        val boardId = boardKey(parsedUrl)
        val title = document.selectEscapedText(arrayOf(".app-board-article-head h1"), false)
        val badge = document.selectText(arrayOf("app-board-title a"))
        val good = document.selectInt(arrayOf(".app-article-vote__count"))
        val content = contentElem?.html() ?: ""
        val dateString = document.select(".app-article-meta > el-tooltip")
            .attr("content")

        // As in the comment parser, the member id comes from the author link's own text and the
        // display name from its full text.
        val member = memberRegex.findGroup(document.selectOwnText(".app-board-article-profile a.author"))
        val profile = document.selectText(arrayOf(".app-board-article-profile a.author"))
        val user = User(member.orEmpty(), profile)

        return unnamed.ArticleDetail(boardId, url, listOf(badge), title, dateString, content = content, likeCount = good, author = user)
    }

    fun parseBoardList(document: Document2, url: String): ArticleListPage {
        val articles = mutableListOf<unnamed.Article>()
        val boardListElem = document.select("#board-list ul.app-board-template-list").firstOrNull()
        // A board counts as a deal board when any class on the list element starts with "deal",
        // case-insensitively; non-notice rows then become THUMBNAIL.
        val isDealBoard = boardListElem?.classNames()?.any { it.startsWith("deal", ignoreCase = true) } ?: false
        document.select("#board-list ul.app-board-template-list > li").forEach { trElem ->
            val articleUrl = trElem.selectAbsHref("> a")
            if (articleUrl.isEmpty()) return@forEach

            val parsedUrl = parseUrl(articleUrl)!!
            val imageUrl = trElem.selectAbsSrc(".app-thumbnail > img")
            val metaElem = trElem.select(".app-list-meta").lastOrNull()
            val goodElem = metaElem?.select("span:nth-child(4)")?.firstOrNull()
            // The fourth meta span feeds viewCount; a span whose class contains "voted" yields
            // null instead.
            val good =
                if (goodElem?.className()?.contains("voted") == true) null else goodElem?.text()

            // Only an exact class of "notice" matches, so a row with extra classes is treated as a
            // normal post.
            val isNotice = (trElem.className() == "notice")
            var title = if(isNotice) trElem.select("a").firstOrNull()?.text() else
                trElem.selectText(arrayOf(".app-list-title-item"))

            val boardType = if(isDealBoard && !isNotice) unnamed.ArticleType.THUMBNAIL else unnamed.ArticleType.FORUM
            // The deal price label prefix is stripped, and any remaining text is appended to the
            // title in parentheses, e.g. "Title (12,000)".
            val anothersiteLabel = trElem.selectEscapedText(arrayOf("div.app-list-meta.zod-board--deal-meta > span:nth-child(2)"), false)
                .replace("가격:","").trim()
            if(anothersiteLabel.isNotEmpty()) title = "$title ($anothersiteLabel)"

            articles += unnamed.Article(
                type = boardType,
                id = boardKey(parsedUrl),
                url = articleUrl,
                thumbnailUrl = imageUrl,
                category = metaElem?.selectEscapedText(arrayOf("span:nth-child(1)"), false) ?: "",
                title = title ?: "",
                time = metaElem?.selectEscapedText(arrayOf("span:nth-child(3)"), false),
                viewCount = good,
                commentCount = trElem.selectInt(arrayOf(".app-list-comment")),
                isNotice = isNotice,
                hasImage = imageUrl.isNotEmpty(),
                isClose =  trElem.className().contains("deal-ended"),
                likeCount = trElem.selectEscapedText(arrayOf(".app-list__voted-count"), false).parseIntOrDefault(),
                author = User(
                    memberRegex.findGroup(trElem.selectOwnText(".app-list-member > div")).orEmpty(),
                    trElem.selectEscapedText(arrayOf(".app-list-member"), false)
                ).toDbUser()
            )
        }
        // Gallery-style boards use a second list; both loops add to the same list, so template
        // rows come before gallery posts.
        document.select("#board-list ul.app-post-list > li").forEach { trElem ->
            val articleUrl = trElem.selectAbsHref("a")
            if (articleUrl.isEmpty()) return@forEach

            val parsedUrl = parseUrl(articleUrl)!!
            articles += unnamed.Article(
                type = unnamed.ArticleType.GALLERY,
                id = boardKey(parsedUrl),
                url = articleUrl,
                title = trElem.selectText(arrayOf(".app-post-item__title")),
                thumbnailUrl = trElem.selectAbsSrc(".app-post-item__thumbnail > img"),
                author = User(
                    memberRegex.findGroup(trElem.selectOwnText(".app-post-item__author > span")).orEmpty(),
                    trElem.selectEscapedText(arrayOf(".app-post-item__author > span"), false)
                ).toDbUser()
            )
        }

        val title = document.selectText(arrayOf(".app-board-title > div > a"))
        // An empty page yields an empty next URL, which ends paging instead of requesting further
        // empty pages.
        val nextUrl = if (articles.isEmpty()) "" else buildPageUrl(url).orEmpty()
        return ArticleListPage(
            boardInfo = BoardInfo(url, nextUrl, "", null, title, null, false),
            articles = articles
        )
    }

    /**
     * Needs two path segments; a one-segment URL throws IndexOutOfBoundsException.
     */
    private fun boardKey(url: Url) = "27_${url.segments[0]}_${url.segments[1]}"

    /**
     * Computes the following list page: "/free" gives page 2, and "/free/page/3" gives page 4. A
     * third segment must be numeric or toInt throws.
     */
    fun buildPageUrl(url: String): String {
        val segments = parseUrl(url)!!.segments
        val size = segments.size
        val page = (if (size > 2) segments[2].toInt() else 1) + 1
        return buildString {
            append("https://zod.kr/")
            append(segments[0])
            append("/page/")
            append(page)
        }
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        // The URL returned by getAndParse, not the argument, is what the parser receives.
        val (doc, requestUrl) = getAndParse(url)
        return parseBoardList(doc, requestUrl)
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val (doc, requestUrl) = getAndParse(url)
        return parseArticle(doc, requestUrl)
    }


    /**
     * For article "/free/12345" and page 2 this requests mid=free, document_srl=12345, cpage=2.
     * Only the comment fragment is parsed from the response.
     */
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        val parsedUrl = parseUrl(article.url)!!
        val segs = parsedUrl.segments
        val mid = segs[0]
        val documentSrl = segs[1]
        val apiUrl =
            "https://zod.kr/index.php?document_srl=$documentSrl&mid=$mid&act=dispBoardContent&layout=none&cpage=$page"
        AppLogger.d("[loadComments] $apiUrl")
        val response = get(apiUrl, article.url)

        // Passing the article URL as the base URI lets relative links in the comments resolve
        // against the article page.
        val doc = DocumentParser.parse(response.body, article.url)
        return parseCommentPage(doc, page)
    }
}
