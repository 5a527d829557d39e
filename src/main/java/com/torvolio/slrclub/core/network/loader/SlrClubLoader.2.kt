/*
 * Scrapes board list pages, article pages and their comments into ArticleListPage and
 * ArticleDetail models using Ksoup selectors. fetchSummary and fetchDetail load HTML through the
 * inherited fetchPage and parse it with the response URL as the base, so relative hrefs and srcs
 * resolve to absolute ones. They then pass the document to parseBoardList or parsePost, and
 * parsePost calls parseComments on the same document together with the post author. Every article
 * id comes from makeBoardKey, which needs a URL with at least three path segments. fetchBatch
 * returns an empty result, so comments reach callers only through the detail page.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User

import io.ktor.http.Url

import unnamed.Article
import unnamed.ArticleDetail
import unnamed.ArticleType
import unnamed.BoardInfo
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import com.fleeksoft.ksoup.nodes.TextNode as TextNode2
import io.ktor.client.HttpClient as NetworkClient
import unnamed.NumberFormatter
import unnamed.PageType
import unnamed.ParserConfigContainer
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectHtml
import unnamed.selectInt
import unnamed.selectText
import unnamed.toDbUser

class SlrClubLoader(client: NetworkClient, config: ParserConfigContainer) : HttpLoader(client, config) {
    override suspend fun fetchSummary(referer: String): ArticleListPage {
        val response = fetchPage(referer)
        val document = DocumentParser.parse(response.body, response.url)
        val articles = parseBoardList(document)
        // The non-null assertion throws if the referer cannot be parsed as a URL.
        val url = parseUrl(referer)!!
        val pageParam = url.parameters["page"]
        // A missing or unparsable page parameter counts as page 1.
        val page = if (pageParam != null) pageParam.parseIntOrDefault(1) else 1
        val boardUrl = url.toString()
        val title = document.selectText(arrayOf(".page-title"))
        // The next URL is the same URL with page raised by one, so page=3 gives page=4. When a
        // page yields no articles the next URL is null, which ends paging.
        val nextUrl = if (articles.isNotEmpty()) replaceQueryParam(url, "page", (page + 1).toString()) else null
        return ArticleListPage(
            BoardInfo(boardUrl, nextUrl, null, title = title, canWrite = false),
            articles,
            emptyList()
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = fetchPage(url)
        return parsePost(DocumentParser.parse(response.body, response.url), url)
    }

    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        // Always reports no comments, a total of 0, page 1 and every flag false, because comments
        // are parsed from the detail page in parseComments.
        return CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
    }

    // "25_" followed by the board and post segments of the article URL
    fun makeBoardKey(url: Url): String = "25_${url.segments[1]}_${url.segments[2]}"

    fun parseComments(document: Element2, user: User): CommentResult {
        val comments = mutableListOf<Comment>()
        for (element in document.select("#viewcomment > section > article")) {
            val id = element.attr("id")
            // Articles without an id attribute are skipped and never become comments.
            if (id.isNotEmpty()) {
                // every reply level is indented by 20px
                val depth = MARGIN_LEFT.findGroupOrDefault(element.attr("style")).parseIntOrDefault() / 20
                val commenter = User(
                    element.selectAbsHref("a.sv_member").substringAfter("?mb_id="),
                    element.selectText(arrayOf(".sv_member"), false)
                )
                val date = element.selectText(arrayOf("time")).trim()
                val likeCount = element.selectInt(arrayOf(".na-cgood > b"))
                // In parsePost the user passed in is the post author, so this flags comments
                // written by the article's author. A blank commenter id never matches.
                val isMine = commenter.id.isNotEmpty() && commenter.id == user.id
                val content = element.selectHtml(".cmt_contents")
                comments.add(
                    Comment(
                        id,
                        content,
                        time = date,
                        depth = depth,
                        likeCount = likeCount,
                        author = commenter,
                        isArticleAuthor = isMine
                    )
                )
            }
        }
        // The total is read from the bold count in the comment header rather than from
        // comments.size. The result is always page 1 with every flag false.
        return CommentResult(
            comments,
            document.selectInt(arrayOf("#viewcomment > div:nth-child(1) > div > b")),
            1,
            false,
            false,
            false,
            emptyList()
        )
    }

    fun parsePost(document: Element2, url: String): ArticleDetail {
        val pageUrl = parseUrl(url)!!
        val titleElement = document.select("#bo_v_title > .sr-only").firstOrNull()
        val category: String
        val title: String
        // The category is the text node just before the .sr-only span. The title is the text node
        // just after it, with any "|" characters removed. A missing span leaves both empty.
        if (titleElement != null) {
            val previous = titleElement.previousSibling()
            category = if (previous is TextNode2) previous.text().trim() else ""
            val next = titleElement.nextSibling()
            title = if (next is TextNode2) next.text().replace("|", "").trim() else ""
        } else {
            title = ""
            category = ""
        }

        val content = document.select("#bo_v_atc > #bo_v_con > .view-content").firstOrNull()
        val link = document.select(".d-table-row a").firstOrNull()
        // The first link is appended to the content as a custom my-link element before
        // content.html() is read below, so it appears in the returned HTML. If the content element
        // is missing, the link is dropped.
        if (link != null) {
            val linkHtml = "<p><my-link url='" + link.text() + "' /></p>"
            content?.append(linkHtml)
        }

        // Views come from the first list item and likes from the second. Both fall back to 0 when
        // the info list is missing.
        val info = document.select("#bo_v_info > div:nth-child(2) > ul").firstOrNull()
        val viewCount: Int
        val likeCount: Int
        if (info != null) {
            viewCount = info.selectInt(arrayOf("> li:nth-child(1)"))
            likeCount = info.selectInt(arrayOf("> li:nth-child(2)"))
        } else {
            likeCount = 0
            viewCount = 0
        }

        // The id is whatever follows ?mb_id= in the first member link. substringAfter returns the
        // whole href when that marker is absent.
        val user = User(
            document.selectAbsHref("a.sv_member").substringAfter("?mb_id="),
            document.selectText(arrayOf(".sv_member"), false)
        )
        // The category list is empty rather than holding an empty string when no category text was
        // found.
        return ArticleDetail(
            makeBoardKey(pageUrl),
            url,
            if (category.isNotEmpty()) listOf(category) else emptyList(),
            title,
            document.selectText(arrayOf("time")).trim(),
            NumberFormatter.parseNumber(viewCount),
            likeCount,
            author = user,
            content = content?.html() ?: "",
            commentResult = parseComments(document, user)
        )
    }

    /**
     * List rows and gallery cards are both scanned and appended to one list, so a page with both
     * layouts returns list entries first.
     */
    fun parseBoardList(document: Element2): List<Article> {
        val articles = mutableListOf<Article>()
        for (element in document.select("#bo_list > ul > li")) {
            val url = element.selectAbsHref("a.na-subject")
            // Rows without a subject link, such as filler rows, are skipped.
            if (url.isNotEmpty()) {
                val articleUrl = parseUrl(url)!!
                // author, date and view columns are counted from the end of the row
                val columnCount = element.select("> div").size
                articles += Article(
                    id = makeBoardKey(articleUrl),
                    url = url,
                    category = element.selectText(arrayOf("div:nth-child(1)"), false),
                    title = element.selectText(arrayOf("div:nth-child(2) a.na-subject"), false),
                    isNotice = element.classNames().contains("bg-light"),
                    commentCount = element.selectText(arrayOf(".count-plus"), false).parseIntOrDefault(),
                    time = element.selectText("div:nth-child(${columnCount - 3})", true),
                    viewCount = NumberFormatter.parseNumber(element.selectInt(arrayOf("div:nth-child(${columnCount - 2})"))),
                    likeCount = element.selectInt(arrayOf(".rank-icon_vote")),
                    author = User(
                        element.selectAbsHref("div:nth-child(${columnCount - 4}) a").substringAfter("?mb_id="),
                        element.selectText(arrayOf(".sv_member"), false)
                    ).toDbUser()
                )
            }
        }
        // Gallery cards carry only a thumbnail, title and author. Time, view, like and comment
        // counts keep the Article defaults.
        for (element in document.select("#bo_gallery > ul > li")) {
            val url = element.selectAbsHref(".img-item2 > a")
            if (url.isNotEmpty()) {
                val articleUrl = parseUrl(url)!!
                val titleNode = element.select(".na-title .na-bar").firstOrNull()?.nextSibling()
                // The title is the text node right after the .na-bar element. It becomes an empty
                // string when that node is missing or is not text.
                val title = if (titleNode is TextNode2) titleNode.text() else null
                articles += Article(
                    type = ArticleType.GALLERY,
                    id = makeBoardKey(articleUrl),
                    url = url,
                    thumbnailUrl = element.selectAbsSrc(".img-item2 > a > img"),
                    title = title ?: "",
                    author = User(
                        element.selectAbsHref("div:nth-child(3) a").substringAfter("?mb_id="),
                        element.selectText(arrayOf(".sv_member"), false)
                    ).toDbUser()
                )
            }
        }
        return articles
    }

    override val sourceName: String
        get() = "\ucfe8\uc5d4\uc870\uc774"

    companion object {
        /**
         * This matches only the exact form margin-left:Npx; with no spaces, and captures the
         * digits.
         */
        val MARGIN_LEFT = Regex("margin-left:(\\d+)px;")

        /**
         * For example, /bbs/free is a LIST and /bbs/free/123 is CONTENT. Other segment counts, or
         * a first segment other than bbs, give UNKNOWN.
         */
        fun resolveRouteType(url: Url): PageType {
            return when {
                url.segments.size == 2 && url.segments[0] == "bbs" -> PageType.LIST
                url.segments.size == 3 && url.segments[0] == "bbs" -> PageType.CONTENT
                else -> PageType.UNKNOWN
            }
        }
    }

}
