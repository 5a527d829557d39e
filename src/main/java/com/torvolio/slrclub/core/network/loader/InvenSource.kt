/*
 * Scrapes Inven board pages into article lists, article details and comment pages. fetchSummary
 * parses a list page's table rows and then its gallery cards into one list, and switches to the
 * hot-list layout when neither gives any article. fetchDetail parses a single article page.
 * fetchBatch posts to the comment JSON endpoint with the board and article numbers taken from the
 * article URL, and buildCommentPage maps the decoded reply into Comment objects. Article ids and
 * comment requests both rely on ARTICLE_URL_PATTERN, so a change to that pattern affects ids and
 * comment loading together.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.CommentResponse
import com.torvolio.slrclub.core.network.model.InvenComment
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import unnamed.Article
import unnamed.ArticleType as ArticleKind
import unnamed.ArticleDetail as ArticleRequest2
import unnamed.BoardInfo
import unnamed.DbUserMapper
import com.fleeksoft.ksoup.nodes.Document as Document2
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.cacheBuster
import unnamed.cleanCategory
import unnamed.normalizeHtml
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectInt
import unnamed.selectText

/**
 * Loader for the Inven board lists, articles and comments.
 */
@Suppress("TooManyFunctions")
class InvenSource(
    httpClient: HttpClient,
    parserConfig: ParserConfigContainer,
    private val json: Json,
) : HttpLoader(httpClient, parserConfig) {

    override val sourceName = "인벤"

    override val maxCount = 23

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = fetchPage(url, url)
        val document = DocumentParser.parse(response.body, response.url)
        val articles = mutableListOf<Article>()
        // Table rows and gallery cards are appended to the same list in that order. If neither
        // layout matches, the page is parsed as the hot list, which has no next page.
        parseBoardRows(document, articles)
        parseGalleryRows(document, articles)
        if (articles.isEmpty()) return parseHotList(document, response.url)
        // The !! throws if the final response URL cannot be parsed.
        val requestedUrl = parseUrl(response.url)!!
        // The page number comes from the "p" query parameter, with 1 as the fallback when the
        // parameter is missing.
        val currentPage = requestedUrl.parameters["p"]?.parseIntOrDefault(1) ?: 1
        val pageUrl = response.url
        val title = document.selectText(arrayOf("h2.common-title > span.main"), false)
        // The next URL replaces only "p". For example, p=3 gives p=4, and a URL without p gives
        // p=2.
        val nextUrl = if (articles.isNotEmpty()) requestedUrl.replaceQueryParam("p", (currentPage + 1).toString()) else ""
        return ArticleListPage(
            boardInfo = BoardInfo(url = pageUrl, nextUrl = nextUrl, title = title),
            articles = articles,
        )
    }

    override suspend fun fetchDetail(url: String): ArticleRequest2 {
        val response = fetchPage(url)
        val document = DocumentParser.parse(response.body, response.url)
        return parseArticle(response.url, document)
    }

    override suspend fun fetchBatch(
        article: ArticleRequest2,
        page: Int,
    ): CommentResult {
        // The board and article numbers come from the article URL. If it does not match, the
        // failure is logged and no comments are returned.
        val idMatch = Regex(ARTICLE_URL_PATTERN).find(article.url)
        if (idMatch == null) {
            Logger.error("id not found")
            return CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
        }

        var url =
            "https://www.inven.co.kr/common/board/comment.json.php?" +
                "dummy=${cacheBuster()}"
        // Group 1 is the board number and group 2 the article number. For example,
        // /board/foo/12/345 sends comeidx=12 and articlecode=345.
        val (boardId, itemId) = idMatch.destructured
        val params =
            mutableMapOf(
                "comeidx" to boardId,
                "articlecode" to itemId,
                "sortorder" to "date",
                "act" to "list",
                "out" to "json",
                "replynick" to "",
                "replyidx" to "0",
                "uploadurl" to "",
                "imageposition" to "",
            )

        Logger.log("[loadComments] params: $params")
        val response = post(url, params, article.url)
        val commentResponse = json.decodeFromString<CommentResponse>(response.body)

        // At most 100 comments are mapped straight from the first reply. Above that, a second
        // request adds "titles" using integer division: a count of 250 gives "100|200", and 300
        // gives "100|200|300". Only that second reply is mapped. The first reply's list is not
        // merged into it.
        return if (commentResponse.commentCount <= 100) {
            buildCommentPage(article, commentResponse)
        } else {
            // Request the remaining comments by their hundreds offsets, joined with '|'.
            params["titles"] =
                (1..commentResponse.commentCount / 100)
                    .map { i -> (i.toString() + "00") }.toSet().joinToString("|")

            Logger.log("(load more comments) params: $params")
            url = "https://www.inven.co.kr/common/board/comment.json.php?dummy=${cacheBuster()}"
            val moreResponse = post(url, params, article.url)
            val moreComments = json.decodeFromString<CommentResponse>(moreResponse.body)
            buildCommentPage(article, moreComments)
        }
    }

    /**
     * Adds one Article per board table row that has a subject link and skips rows without one. The
     * title selectors are tried from the most nested bold or font variant down to the plain link.
     */
    private fun parseBoardRows(
        root: Element2,
        target: MutableList<Article>,
    ) {
        val articles = root.select("#new-board > form > div > table > tbody > tr")
        for (article in articles) {
            val urlPath = article.selectAbsHref("a.subject-link")
            if (urlPath.isNotEmpty()) {
                val url = parseUrl(urlPath)!!
                var title =
                    article.selectText(
                        arrayOf(
                            "a.subject-link > font > b",
                            "a.subject-link > b > font",
                            "a.subject-link > b",
                            "a.subject-link",
                        ),
                    )
                // Reply rows get a "⤷" prefix on the title and are never flagged as having an
                // image.
                val isReply = article.classNames().contains("isreply")
                if (isReply) {
                    title = "⤷$title"
                }
                val id = getArticleId(url)
                // Notice detection is a substring test on the whole class string, unlike the exact
                // class test used for replies. A class such as "notice-top" would also match.
                val isNotice = article.className().contains("notice")
                val category =
                    "${article.selectText(arrayOf("a.subject-link > span.category")).cleanCategory()}"
                val thumbnailUrl = article.selectAbsSrc("td.thumb > span > img")
                val comments = article.selectInt(arrayOf("span.con-comment"))
                // hasImage is true only when the row has a span.photo element and is not a reply.
                val best =
                    article.select("span.photo").firstOrNull<Element2>() != null &&
                        !isReply
                val viewCount = NumberFormatter.parseNumber(article.selectInt(arrayOf("td.view")))
                val likes = article.selectInt(arrayOf("td.reco"))
                val dateTime = article.selectText("td.date")
                val user = article.selectText(arrayOf("td.user > span"))
                target.add(
                    Article(
                        author =
                            DbUserMapper.toDbUser(
                                User("", name = user),
                            ),
                        commentCount = comments,
                        time = dateTime,
                        id = id.orEmpty(),
                        hasImage = best,
                        likeCount = likes,
                        thumbnailUrl = thumbnailUrl,
                        title = title,
                        url = urlPath,
                        viewCount = viewCount,
                        isNotice = isNotice,
                        category = category,
                    ),
                )
            }
        }
    }

    /**
     * Builds ids as "23_<board>_<article>", e.g. /board/foo/12/345 gives "23_12_345". A
     * non-matching path is logged and yields null.
     */
    private fun getArticleId(url: Url): String? {
        // Only the encoded path is matched, so the host and query string do not affect the id. The
        // first match in the path is used.
        val idMatch = Regex(ARTICLE_URL_PATTERN).find(url.encodedPath)
        return if (idMatch != null) {
            val (boardId, itemId) = idMatch.destructured
            "23_${boardId}_$itemId"
        } else {
            Logger.error("(id not found) $url")
            null
        }
    }

    private fun parseArticle(
        pageUrl: String,
        document: Document2,
    ): ArticleRequest2 {
        // The !! throws if pageUrl cannot be parsed.
        val url = parseUrl(pageUrl)!!
        val content = document.select("div#powerbbsContent").firstOrNull<Element2>()
        // The video fix must run before content.html() below so the returned HTML already contains
        // the rewritten src attributes.
        fixVideoSources(content)
        val board = document.selectText(arrayOf("div.viewTopBoardName > a"), false)
        val category = document.selectText(arrayOf("div.articleCategory")).trim().toString().cleanCategory()
        // The board name always comes first in the list, followed by the article category only
        // when it is non-empty. For example, a board "Free" with no category gives ["Free"].
        val categories =
            mutableListOf<String>(board).also {
                if (category.isNotEmpty()) {
                    it.add(category)
                }
            }
        return ArticleRequest2(
            title =
                document.selectText(
                    arrayOf("div.articleTitle > h1", "div.subject > span.middle"),
                ),
            viewCount =
                NumberFormatter.parseNumber(document.selectInt(arrayOf(".articleInfo > .articleHit"))),
            categories = categories,
            time = document.selectText(".articleInfo > .articleDate"),
            author =
                User(
                    "",
                    name = document.selectText(arrayOf(".articleInfo > .articleWriter > span")).trim().toString(),
                ),
            content = content?.html() ?: "",
            likeCount =
                document.selectInt(arrayOf(".articleInfo > .articleHit > #bbsRecommendNum1")),
            id = getArticleId(url).orEmpty(),
            url = pageUrl,
        )
    }

    /**
     * For every video under the element, moves a non-empty data-src value into src and removes
     * data-src. Videos without data-src are left unchanged. A null element does nothing.
     */
    private fun fixVideoSources(element: Element2?) {
        element?.select("video")?.forEach { video ->
            val src = video.attr("data-src")
            if (src.isNotEmpty()) {
                video.removeAttr("data-src")
                video.attr("src", src)
            }
        }
    }

    @Suppress("LongMethod")
    fun parseGalleryRows(
        root: Element2,
        target: MutableList<Article>,
    ) {
        // Gallery cards become GALLERY-type articles. No time or notice flag is read from them,
        // and cards without a subject link are skipped.
        val articles = root.select("div.board-gallery > ul > li")
        for (article in articles) {
            val urlPath = article.selectAbsHref("a.subject-link")
            if (urlPath.isNotEmpty()) {
                val url = parseUrl(urlPath)!!
                val kind = ArticleKind.GALLERY
                val id = getArticleId(url)
                val title = article.selectText(arrayOf("a.subject-link"))
                val category = article.selectText(arrayOf("span.cate"))
                val thumbnailUrl = article.selectAbsSrc("a.thumb > img")
                val comments = article.selectInt(arrayOf("span.con-comment"))
                val viewCount = NumberFormatter.parseNumber(article.selectInt(arrayOf("span.view")))
                val likes = article.selectInt(arrayOf("span.like"))
                val user = article.selectText(arrayOf("p.user > span"))
                target.add(
                    Article(
                        author =
                            DbUserMapper.toDbUser(
                                User("", name = user),
                            ),
                        category = category,
                        commentCount = comments,
                        id = id.orEmpty(),
                        type = kind,
                        likeCount = likes,
                        thumbnailUrl = thumbnailUrl,
                        title = title,
                        url = urlPath,
                        viewCount = viewCount,
                    ),
                )
            }
        }
    }

    /**
     * Parses the hot-list layout into a single page. nextUrl is null, so no further page is
     * offered. Unlike the other parsers, viewCount is kept as the raw text from .hits rather than
     * passed through NumberFormatter. isNotice and hasImage are fixed to false.
     */
    fun parseHotList(
        root: Element2,
        url: String,
    ): ArticleListPage {
        val articles = mutableListOf<Article>()

        val contentList = root.select("#hotven-list > div.list-common.con")
        for (content in contentList) {
            val urlPath = content.selectAbsHref(".title > a")
            if (urlPath.isNotEmpty()) {
                val articleUrl = parseUrl(urlPath)!!
                val id = getArticleId(articleUrl)
                val title = content.selectText(arrayOf(".title > a > .name"))
                val category = content.selectText(arrayOf(".title > a > .name > .cate"))
                val comments = content.selectInt(arrayOf(".title > a > .comment"))
                val viewCount = content.selectText(arrayOf(".hits"))
                val likes = content.selectInt(arrayOf(".reco"))
                val date = content.selectText(".date")
                val user = content.selectText(arrayOf(".layerNickName"))
                articles.add(
                    Article(
                        author =
                            DbUserMapper.toDbUser(
                                User("", name = user),
                            ),
                        category = category,
                        commentCount = comments,
                        time = date,
                        id = id.orEmpty(),
                        likeCount = likes,
                        title = title,
                        url = urlPath,
                        viewCount = viewCount,
                        isNotice = false,
                        hasImage = false,
                    ),
                )
            }
        }
        // The page title is the text of the active (.on) tab in the hot-list header.
        val board = root.selectText(arrayOf(".hotven-header li > .on"))
        return ArticleListPage(
            boardInfo = BoardInfo(url = url, nextUrl = null, title = board),
            articles = articles,
        )
    }

    fun buildCommentPage(
        article: ArticleRequest2,
        response: CommentResponse,
    ): CommentResult {
        // Comments arrive in groups, and each group's list is flattened into one list in response
        // order. A null commentList gives an empty result.
        val comments = mutableListOf<InvenComment>()
        response.commentList?.forEach { item ->
            comments.addAll(item.list)
        }
        return CommentResult(
                comments.map { comment ->
                    val commentIndex = comment.attribute.index.toString()
                    // A comment is a reply when its index differs from its parent index. For
                    // example, index 7 with parent 5 gets depth 1, and index 5 with parent 5 gets
                    // depth 0. Deeper nesting is not distinguished.
                    val isReply = comment.attribute.index != comment.attribute.parentIndex
                    val likes = comment.likeCount
                    val dislikes = comment.dislikeCount
                    val timeStr = comment.timeStr
                    // Authorship is decided by display name only. An article with a null or empty
                    // author name never marks comments as the article author's.
                    val isMine =
                        !article.author.name.isNullOrEmpty() &&
                            article.author.name == comment.userName
                    val content = comment.content.normalizeHtml()
                    Comment(
                        content = content,
                        depth = if (isReply) 1 else 0,
                        likeCount = likes,
                        dislikeCount = dislikes,
                        time = timeStr,
                        isArticleAuthor = isMine,
                        id = commentIndex,
                        author =
                            User(
                                "",
                                name = comment.userName,
                            ),
                    )
                },
            response.commentCount,
            1,
            false,
            true,
            false,
            emptyList(),
        )

    }


    companion object {
        /**
         * The pattern is unanchored and matches a path segment after /board/ that has no slash or
         * whitespace, followed by two digit runs. For example, "/board/foo/12/345?x=1" gives 12
         * and 345. fetchBatch applies it to the full article URL and getArticleId applies it to
         * the encoded path only.
         */
        private val ARTICLE_URL_PATTERN = """/board/[^\s/]+/(\d+)/(\d+)"""
    }
}
