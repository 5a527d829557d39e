/*
 * Scrapes a community site's boards into the app's article, detail and comment models by extending
 * HttpLoader. fetchSummary downloads a list page, runs six layout-specific parsers over the same
 * parsed document so that whichever list markup the page uses fills one shared article list, and
 * then derives the next-page URL. fetchDetail rebuilds the post body from the page's HTML, adding
 * link, table and author-post elements. fetchBatch reads comments from a JSON endpoint instead of
 * HTML. Each article and detail id comes from the same URL-segment key, so list entries and detail
 * pages for one post share an id.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.QuasarzoneCommentResponse

import io.ktor.http.Url
import io.ktor.http.URLBuilder

import kotlinx.serialization.json.Json

import com.fleeksoft.ksoup.nodes.Element

import unnamed.Article
import unnamed.ArticleDetail
import unnamed.ArticleType
import unnamed.BoardInfo
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import unnamed.Logger
import io.ktor.client.HttpClient as NetworkClient
import unnamed.ParserConfigContainer
import unnamed.NumberFormatter
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.parseIntOrNull
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectText
import unnamed.toDbUser

/**
 * Gets its HTTP client and parser configuration from HttpLoader, and uses the injected Json to
 * decode comment responses.
 */
class QuasarzoneLoader(
    httpClient: NetworkClient,
    parserConfig: ParserConfigContainer,
    private val json: Json,
) : HttpLoader(httpClient, parserConfig) {

    override val sourceName = "퀘이사존"
    override val maxCount: Int = 18

    // Cache Key building

    private val Url.writeId get() = segments[3]
    /**
     * Ktor's Url.segments are indexed here with no bounds check, so a URL with fewer than four
     * path segments throws IndexOutOfBoundsException when the key is built.
     */
    private val Url.boardName get() = segments[1]
    /**
     * For segments [a, qb_free, b, 123] the key is "18_qb_free_123", so a post gets the same key
     * whether it was reached from a list or from its detail page.
     */
    private val Url.cacheKey: String get() = "18_${boardName}_${writeId}"

    /**
     * Builds a search URL from a board URL: parseUrl must succeed or the !! throws, and any
     * existing page parameter is dropped before "page=1" is added, so a search always starts at
     * page one.
     */
    override fun normalizeKey(
        inputUrl: String,
        searchKind: Int,
        searchKeyword: String,
    ): String = URLBuilder(parseUrl(inputUrl)!!).also { builder ->
        builder.parameters.remove("page")
        // A searchKind outside 0..3 matches no branch, so no kind parameter is sent and the
        // remaining search parameters are still appended.
        when (searchKind) {
            0 -> builder.parameters.append("kind", "subject")
            1 -> builder.parameters.append("kind", "subject||content")
            2 -> builder.parameters.append("kind", "comment")
            3 -> builder.parameters.append("kind", "nick")
        }
        builder.parameters.append("_method", "post")
        builder.parameters.append("page", "1")
        builder.parameters.append("keyword", searchKeyword)
        builder.parameters.append("sort", "num,+reply")
        builder.parameters.append("direction", "DESC")
    }.buildString()

    // Comments

    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        // Only the board name and write id are taken from the article URL; they go into the
        // comment endpoint's query string along with the requested page.
        val url = parseUrl(article.url)!!

        // order=old : 오래된 순
        val commentUrl = "https://quasarzone.com/comments/qb_free/getComment?boardName=${url.boardName}&writeId=${url.writeId}&page=$page&order=old"
        Logger.debug("[loadComments] url: $commentUrl")

        val refererUrl = article.url
        // Sending the article page as the referer ties this request to the post being viewed.
        val response = get(commentUrl, referer = refererUrl)
        val responseText = response.body

        // Decoding throws a serialization exception if the body does not match
        // QuasarzoneCommentResponse, and that exception is not caught here.
        val parsed = json.decodeFromString<QuasarzoneCommentResponse>(responseText)

        // Only a depth marker of "C" becomes an indented reply (depth 1); any other value is top
        // level. A comment is flagged as the author's when its userId equals the article author's
        // id, and a non-null nextPageUrl marks that more pages exist.
        return CommentResult(
            parsed.data.state.comments.map { comment ->
                Comment(
                    id = comment.id.toString(),
                    content = comment.content,
                    time = comment.registerTime,
                    depth = if (comment.commentDepth == "C") 1 else 0,
                    isArticleAuthor = article.author.id == comment.userId,
                    author = User(
                        id = comment.userId,
                        name = comment.userNick,
                        image = comment.levelImage,
                    ),
                )
            },
            parsed.count,
            page,
            false,
            true,
            parsed.data.state.nextPageUrl != null,
            emptyList(),
        )
    }

    // Article detail

    override suspend fun fetchDetail(articleUrl: String): ArticleDetail {
        val response = get(articleUrl)
        // The page is parsed with response.url as the base, so relative links and images can be
        // resolved to absolute URLs by the select helpers.
        val root = DocumentParser.parse(response.body, response.url)
        val url = parseUrl(articleUrl)!!

        val title = root.selectEscapedText("h1.title", isValue = true)
        // This is a var because it may be replaced below by the fallback body container.
        var contentsEl = root.select("div#new_contents").firstOrNull()
        // 원본 textarea의 텍스트를 본문 HTML로 사용
        val orgContentsEl = root.select("#org_contents").firstOrNull()
        if (orgContentsEl != null) {
            // The text of #org_contents is inserted as HTML, so markup stored as text in that
            // element becomes real nodes inside #new_contents.
            contentsEl?.html(orgContentsEl.text())
        }

        // 본문이 없거나 비어 있으면 본문 영역에서 부가 요소를 제거해 사용
        if (contentsEl == null || contentsEl.html().isEmpty()) {
            contentsEl = root.select("div.common-view-area > dl > dd").firstOrNull()
            contentsEl?.select("div.state-change-wrap")?.firstOrNull()?.remove()
            contentsEl?.select("table.market-info-view-table")?.firstOrNull()?.remove()
            contentsEl?.select("textarea#org_contents")?.firstOrNull()?.remove()
            contentsEl?.select("div.view-content")?.firstOrNull()?.remove()
            contentsEl?.select("div.bottom-info-area")?.firstOrNull()?.remove()
        }

        // 출처 링크를 my-link 태그로 변환
        for (el in root.select("p.source-area")) {
            // Colons are removed from the label, so a label such as "Source :" becomes "Source".
            val name = el.selectEscapedText("span", isValue = false)
                .replace(":", "")
                .trim()
            val link = el.selectText("a")
            val html = """<p><my-link name='$name' url='$link' /></p>"""

            val parentClass = el.parent()?.className()
            if (parentClass == "bottom-info-area") {
                contentsEl?.append(html)
            } else {
                contentsEl?.prepend(html)
            }
        }

        // 할인장터 테이블
        val tableRows = mutableListOf<String>()

        // Images are removed from each row first so that the th and td text holds only words. The
        // cells are stored flat as key, value, key, value, which matches the two-column my-table
        // built below.
        root.select("table.market-info-view-table > tbody > tr").forEach { row ->
            row.select("img").forEach { img ->
                img.remove()
            }
            val key = row.selectEscapedText("th", isValue = false)
            val value = row.selectEscapedText("td", isValue = false)
            tableRows += key
            tableRows += value
        }

        if (tableRows.isNotEmpty()) {
            val html = buildString {
                append("<my-table column-size='2'>")
                tableRows.forEach { append("<item>$it</item>") }
                append("</my-table>")
            }
            // This prepend runs after the source links were prepended, so the market table ends up
            // above them at the very top of the body.
            contentsEl?.prepend(html)
        }

        val writerNick = root.selectEscapedText("div.left > div.user-nick-wrap", isValue = false)
        // The author's nickname is read once and used both for the author-posts block title and
        // for the User below.
        val userArticles = buildUserArticles(root, writerNick)

        if (userArticles != null) {
            contentsEl?.appendChild(userArticles)
        }

        val writer = run {
            val userNickEl = root.select("div.left > div.user-nick-wrap").firstOrNull()
            // A missing nickname element gives an empty author id rather than null.
            User(
                id = userNickEl?.attr("data-id") ?: "",
                name = writerNick,
                image = root.selectAbsSrc("div.left > div.user-nick-wrap > img"),
            )
        }

        // The live-best link text, with its label phrase removed, becomes at most one category
        // tag; an empty result gives an empty list.
        val extraTags = root
            .selectText("div.today-best-wrap > dl > dt > a")
            .replace("실시간 베스트", "")
            .trim()
            .let { tag ->
                mutableListOf<String>().apply {
                    if (tag.isNotEmpty()) add(tag)
                }
            }

        return ArticleDetail(
            id = url.cacheKey,
            categories = extraTags,
            url = response.url,
            title = title,
            time = root.selectText("p.right > span.date"),
            viewCount = NumberFormatter.parseNumber(root.selectInt("span.count > em.view")),
            likeCount = root.selectInt("span#boardGoodCount"),
            author = writer,
            content = contentsEl?.html() ?: "",
        )
    }

    /**
     * Every parser is run against the same document and appends to one shared list in call order,
     * so notices come before regular rows when both are present.
     */
    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = get(url)
        val root = DocumentParser.parse(response.body, response.url)

        val articles = mutableListOf<Article>()
        parseNoticeList(articles, root)
        parseDebateList(articles, root)
        parseThumbList(articles, root)
        parseMarketList(articles, root)
        parseDeskSetupList(articles, root)
        parseDailyGalleryList(articles, root)
        val pageUrl = parseUrl(response.url)!!
        // A missing page parameter, or one that does not parse, counts as page 1.
        val page = pageUrl.parameters["page"]
            ?.let { it.parseIntOrDefault(1) } ?: 1

        val extraTags = root.selectText("div.today-best-wrap > dl > dt > a")
            .replace("실시간 베스트", "")
            .trim()
        // The live-best tag is used as the board title when present; otherwise the list heading is
        // cut at the first colon, and substringBefore returns the whole heading when there is no
        // colon.
        val boardName = extraTags.ifEmpty {
            root.selectText("div.column-list-area > div.l-title > a > h2")
                .substringBefore(":")
        }
        val boardInfo = BoardInfo(
            url = response.url,
            nextUrl = if (articles.isNotEmpty()) {
                // The next URL is this page's URL with page set to page + 1. For example, page=3
                // gives page=4, and an empty page gives "", which stops further paging.
                pageUrl.replaceQueryParam("page", "${page + 1}")
            } else {
                ""
            },
            nextSearchUrl = "",
            title = boardName,
            canSearch = root.select("input#keyword").firstOrNull() != null,
            canWrite = false,
        )

        return ArticleListPage(
            boardInfo = boardInfo,
            articles = articles,
        )
    }

    override suspend fun clearCache(): List<String> = listOf(
        "제목",
        "제목+내용",
        "댓글",
        "닉네임",
    )

    /**
     * 게시글 목록을 순회하며 유저별 게시글 목록 생성
     */
    fun buildUserArticles(root: Element, nick: String): Element? {
        // Collects the items of the active tab of the author's post list into one my-articles
        // element, skipping items with no link or no title. The title is read from the last anchor
        // of each item. When nothing qualifies, null is returned, so the caller appends nothing.
        val base = Element("my-articles").attr("title", "${nick}님의 게시글")

        root.select("div.post-list-inner > div.tab-con.active > ul > li").forEach { li ->
            val url = li.selectAbsHref("a")
            val title = li.select("a").lastOrNull()?.text().orEmpty()
            val writeTime = li.selectText("span")

            if (url.isNotEmpty() && title.isNotEmpty()) {
                base.appendChild(
                    Element("item")
                        .attr("url", url)
                        .attr("title", title)
                        .attr("time", writeTime),
                )
            }
        }

        // Returning null here keeps an empty my-articles element out of the post body.
        if (base.childNodeSize() > 0) {
            return base
        }
        return null
    }

    /**
     * Pulls the address out of an inline CSS url(...). For example, "background:url(/img/a.jpg)"
     * gives "/img/a.jpg", which becomes a root-relative path on the site's origin. Values that are
     * already absolute, or that do not start with "/", are returned as they are.
     */
    fun extractBackgroundUrl(style: String): String {
        // style 속성의 url(...) 안의 주소를 추출
        val url = urlPattern.findGroupOrDefault(style)
        return if (!url.startsWith("https://") && url.startsWith("/")) {
            "https://quasarzone.com$url"
        } else {
            url
        }
    }

    fun parseNoticeList(
        container: MutableList<Article>,
        root: Element,
    ) {
        // Notice rows are marked isNotice. Rows whose title link resolves to an empty href are
        // skipped before parseUrl is called, so the !! only sees non-empty strings.
        root.select("div.all-notice-wrap > ul > li").forEach { li ->
            val articleUrl = li.selectAbsHref("div.title-unit > a")
            if (articleUrl.isEmpty()) return@forEach

            val url = parseUrl(articleUrl)!!
            container += Article(
                id = url.cacheKey,
                url = articleUrl,
                isNotice = true,

                title = li.selectEscapedText("div.title-unit > a", isValue = false),
                time = li.selectText("div:nth-child(4) > p"),
                viewCount = li.selectText("div:nth-child(3) > p"),

                author = li.select("div.user-nick-wrap").firstOrNull().run {
                    val id = this?.attr("data-id").orEmpty()
                    val name = li.selectEscapedText("div.user-nick-wrap", isValue = false)
                    val thumb = li.selectAbsSrc("div.user-nick-wrap > img")

                    User(
                        id = id,
                        name = name,
                        image = thumb,
                    ).toDbUser()
                },
            )
        }
    }

    /**
     * Gallery cards take their thumbnail from the background-image style of the image wrapper
     * rather than from an img element.
     */
    fun parseDailyGalleryList(
        articles: MutableList<Article>,
        root: Element,
    ) {
        root.select("div.daily-gallery-list > ul > li").forEach { li ->
            val url = li.selectAbsHref("> a")
            if (url.isEmpty()) return@forEach

            val u = parseUrl(url)!!
            // attr is called on the whole selection, which returns the first matching element's
            // style value, or an empty string when nothing matches.
            val style = li.select("div.img-background-wrap").attr("style")

            articles += Article(
                type = ArticleType.GALLERY,
                id = u.cacheKey,
                url = url,
                isNotice = false,

                thumbnailUrl = extractBackgroundUrl(style),
                category = li.selectText("span.label"),
                title = li.selectEscapedText("p.title", isValue = true),
                viewCount = li.selectText("span.view > em"),
                likeCount = li.selectInt("span.num.num"),
                commentCount = li.selectInt("span.ctn-count "),

                author = li.select("div.user-nick-wrap").firstOrNull().run {
                    User(
                        id = this?.attr("data-id").orEmpty(),
                        name = li.selectEscapedText("div.user-nick-wrap", isValue = false),
                        image = li.selectAbsSrc("div.user-nick-wrap > img"),
                    ).toDbUser()
                },
            )
        }
    }

    /**
     * Desk-setup cards use the same background-image thumbnail method as the gallery. They are
     * typed THUMBNAIL and carry a date but no category.
     */
    fun parseDeskSetupList(
        articles: MutableList<Article>,
        root: Element,
    ) {
        root.select("div.desk-setup-list > div.list-wrap > div > ul > li").forEach { li ->
            val url = li.selectAbsHref("> a")
            if (url.isEmpty()) return@forEach

            val u = parseUrl(url)!!
            val style = li.select("div.img-background-wrap").attr("style")

            articles += Article(
                type = ArticleType.THUMBNAIL,
                id = u.cacheKey,
                url = url,
                isNotice = false,

                thumbnailUrl = extractBackgroundUrl(style),
                title = li.selectEscapedText("p.title", isValue = true),
                time = li.selectText("span.date"),
                viewCount = li.selectText("span.view > em"),
                likeCount = li.selectInt("span.num.num"),
                commentCount = li.selectInt("span.ctn-count "),

                author = li.select("div.user-nick-wrap").firstOrNull().run {
                    User(
                        id = this?.attr("data-id").orEmpty(),
                        name = li.selectEscapedText("div.user-nick-wrap", isValue = false),
                        image = li.selectAbsSrc("div.user-nick-wrap > img"),
                    ).toDbUser()
                },
            )
        }
    }

    /**
     * Thumb-type board rows are read from a table layout; no type or thumbnail is set, so the
     * Article defaults apply.
     */
    fun parseThumbList(
        container: MutableList<Article>,
        root: Element,
    ) {
        root.select("div.list-board-wrap > div.thumb-type-list > table > tbody > tr").forEach { li ->
            val url = li.selectAbsHref("a.subject-link")
            if (url.isEmpty()) return@forEach

            val u = parseUrl(url)!!
            container += Article(
                id = u.cacheKey,
                url = url,
                isNotice = false,

                title = li.selectEscapedText("a.subject-link", isValue = false),
                time = li.selectText("span.date"),
                viewCount = li.selectText("span.count"),
                likeCount = li.selectInt("span.num.num"),
                commentCount = li.selectInt("span.ctn-count "),

                author = li.select("div.user-nick-wrap").firstOrNull().run {
                    User(
                        id = this?.attr("data-id").orEmpty(),
                        name = li.selectEscapedText("div.user-nick-wrap", isValue = false),
                        image = li.selectAbsSrc("div.user-nick-wrap > img"),
                    ).toDbUser()
                },
            )
        }
    }

    /**
     * For market rows, the price cell is parsed as an integer, formatted by NumberFormatter and
     * appended to the title. For example, a title "GPU" with price 500000 becomes "GPU (<formatted
     * value>)", and an unparseable price leaves the title unchanged.
     */
    fun parseMarketList(
        container: MutableList<Article>,
        root: Element,
    ) {
        root.select("div.list-board-wrap > div.market-type-list > table > tbody > tr").forEach { li ->
            val url = li.selectAbsHref("a.subject-link")
            if (url.isEmpty()) return@forEach

            val u = parseUrl(url)!!
            var title = li.selectEscapedText("a.subject-link > span", isValue = true)
            val price = run {
                val value = li.selectEscapedText(".market-info-list-cont > div > p:nth-child(1) > span:nth-child(2)", isValue = false).parseIntOrNull()
                value?.let { NumberFormatter.parseNumber(it) }?.trim() ?: ""
            }
            if (price.isNotEmpty()) {
                title += " ($price)"
            }

            container += Article(
                type = ArticleType.THUMBNAIL,
                id = u.cacheKey,
                url = url,
                isNotice = false,

                thumbnailUrl = li.selectAbsSrc("a.thumb > img"),
                category = li.selectEscapedText("span.category", isValue = false),
                title = title,
                time = li.selectText("span.date"),
                viewCount = li.selectText("span.count"),
                likeCount = li.selectInt("span.num.num"),
                commentCount = li.selectInt("span.ctn-count "),

                author = li.select("span.user-nick-wrap").firstOrNull().run {
                    User(
                        id = this?.attr("data-id").orEmpty(),
                        name = li.selectEscapedText("span.user-nick-wrap", isValue = false),
                        image = li.selectAbsSrc("span.user-nick-wrap > img"),
                    ).toDbUser()
                },
                isClose = li.select("p.tit > span.label").firstOrNull()?.classNames()?.contains("done") ?: false,
            )
        }
    }

    /**
     * Debate rows carry a label category but no thumbnail or type, and are otherwise read like
     * thumb rows.
     */
    fun parseDebateList(
        container: MutableList<Article>,
        root: Element,
    ) {
        root.select("div.list-board-wrap > div.dabate-type-list > table > tbody > tr").forEach { li ->
            val url = li.selectAbsHref("a.subject-link")
            if (url.isEmpty()) return@forEach

            val u = parseUrl(url)!!
            container += Article(
                id = u.cacheKey,
                url = url,
                isNotice = false,

                category = li.selectEscapedText("span.label", isValue = false),
                title = li.selectEscapedText("a.subject-link", isValue = false),
                time = li.selectText("span.date"),
                viewCount = li.selectText("span.count"),
                likeCount = li.selectInt("span.num.num"),
                commentCount = li.selectInt("span.ctn-count "),

                author = li.select("div.user-nick-wrap").firstOrNull().run {
                    User(
                        id = this?.attr("data-id").orEmpty(),
                        name = li.selectEscapedText("div.user-nick-wrap", isValue = false),
                        image = li.selectAbsSrc("div.user-nick-wrap > img"),
                    ).toDbUser()
                },
            )
        }
    }

    companion object {
        /**
         * The pattern captures everything between "url(" and the first ")". Any quotes around the
         * address are therefore kept in the captured group.
         */
        private val urlPattern = Regex("url\\(([^)]+)\\)")
    }
}
