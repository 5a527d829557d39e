/*
 * Reads Naver cafe boards from the cafe JSON APIs, never from HTML. fetchSummary and fetchDetail
 * first split the URL path at its "cafes" segment to find the cafe id, menu and article. A path by
 * cafe name costs one extra request, made through fetchCafeId. fetchSummary then sends search
 * URLs, the weekly popular path and plain menu lists each to its own loader. All three loaders,
 * and fetchDetail, build article keys and URLs through articleKey and articleUrl, so a row and its
 * opened article share one key. Comments arrive with the article, and fetchBatch only returns
 * them.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.client.HttpClient
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.encodeURLParameter
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.PageType
import unnamed.ParserConfigContainer
import unnamed.parseIntOrDefault
import unnamed.toDbUser

/**
 * Naver cafe boards, read through the cafe JSON APIs: a board (menu) list, the weekly popular list,
 * search results, and an article with its comments. A link by cafe name (cafe.naver.com/<name>
 * [/<article>]) is first turned into the cafe id through the gate info API.
 */
class NaverLoader(
    client: HttpClient,
    config: ParserConfigContainer,
    private val json: Json,
) : HttpLoader(client, config) {

    override val sourceName: String = "네이버"

    /**
     * The same number articleKey puts at the front of every article key.
     */
    override val maxCount: Int = 29

    companion object {
        private const val API = "https://apis.naver.com/cafe-web"
        /**
         * The APIs give epoch milliseconds. These are shown as year.month.day hour:minute in Seoul
         * time, whatever the device's time zone.
         */
        private val timeFormat = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm").withZone(ZoneId.of("Asia/Seoul"))

        /**
         * cafe.naver.com/<name> is the cafe's board list and cafe.naver.com/<name>/<number> one of
         * its articles. Under a "cafes" segment (f-e/cafes/…, ca-fe/web/cafes/…): <id>/menus/<menu>
         * and <id>/popular are lists, <id>/articles/<number> is an article. Anything else is UNKNOWN.
         */
        fun classifyUrl(url: Url): PageType {
            val segments = url.segments
            val cafes = segments.indexOf("cafes")
            // With no "cafes" segment, the path is read as cafe.naver.com/<name> or
            // cafe.naver.com/<name>/<number>.
            if (cafes < 0) {
                return when {
                    segments.size == 1 && segments[0].isNotEmpty() -> PageType.LIST
                    // The isNotEmpty check is needed because all() holds on an empty string. For
                    // example, /abc/123 is CONTENT and /abc/12a is UNKNOWN.
                    segments.size == 2 && segments[1].all { it.isDigit() } && segments[1].isNotEmpty() -> PageType.CONTENT
                    else -> PageType.UNKNOWN
                }
            }
            // Example: f-e/cafes/10/menus/5 has "cafes" at index 1 and "menus" at index 3, and 5
            // segments > 4, so it is LIST. f-e/cafes/10/menus without the menu number is UNKNOWN.
            return when (segments.getOrNull(cafes + 2)) {
                "menus" -> if (segments.size > cafes + 3) PageType.LIST else PageType.UNKNOWN
                "popular" -> PageType.LIST
                "articles" -> if (segments.size > cafes + 3) PageType.CONTENT else PageType.UNKNOWN
                else -> PageType.UNKNOWN
            }
        }

        private fun formatTime(millis: Long): String = timeFormat.format(Instant.ofEpochMilli(millis))
    }

    override suspend fun clearCache(): List<String> {
        // Index i is sent as searchBy=i.
        return listOf("제목+내용", "제목", "글작성자")
    }

    /**
     * Adds the keyword (q) and the search type (searchBy, the index of clearCache's labels) to the
     * board URL and drops its page, so a search starts on its first page.
     */
    override fun normalizeKey(url: String, type: Int, keyword: String): String {
        return URLBuilder(parseUrl(url)!!).apply {
            parameters.remove("page")
            parameters["q"] = keyword
            // The type is not checked here. loadSearch reads searchBy back and uses "0" when it is
            // absent.
            parameters["searchBy"] = type.toString()
        }.buildString()
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val parsed = parseUrl(url)!!
        val segments = parsed.segments
        val cafes = segments.indexOf("cafes")
        // Example: f-e/cafes/10/menus/5?page=2 gives cafe id "10", menu id "5" and page 2. A
        // cafe-name path gives an empty menu id.
        val cafeId = if (cafes < 0) fetchCafeId(segments[0]) else segments[cafes + 1]
        val menuId = if (cafes < 0) "" else segments.getOrNull(cafes + 3) ?: ""
        val page = parsed.parameters["page"]?.parseIntOrDefault(1) ?: 1
        val keyword = parsed.parameters["q"]

        // A non-empty q wins over the path, so a search on the popular path still goes to
        // loadSearch.
        return when {
            !keyword.isNullOrEmpty() -> loadSearch(url, parsed, cafeId, menuId, keyword, page)
            segments.getOrNull(cafes + 2) == "popular" -> loadPopular(url, cafeId)
            else -> loadMenu(url, parsed, cafeId, menuId, page)
        }
    }

    private suspend fun loadMenu(url: String, parsed: Url, cafeId: String, menuId: String, page: Int): ArticleListPage {
        // Each menu page asks for 20 rows.
        val response = get("$API/cafe2/ArticleListV2dot1.json?search.clubid=$cafeId&search.menuid=$menuId&search.page=$page&search.perPage=20", url)
        val message = json.decodeFromString<CafeResponse>(response.body).message
        // A reply without a result becomes an IllegalStateException carrying the site's error
        // message.
        val result = message.result ?: throw IllegalStateException(message.error.msg)
        // Posts of members the reader blocked in this cafe are left out.
        val articles = result.articleList.filter { it.memberKey !in result.blockMemberList }.map {
            Article(
                id = articleKey(it.cafeId, it.articleId),
                url = articleUrl(it.cafeId, it.articleId),
                title = it.subject,
                time = formatTime(it.writeDateTimestamp),
                viewCount = NumberFormatter.parseNumber(it.readCount),
                likeCount = it.likeItCount,
                commentCount = it.commentCount,
                hasImage = it.attachImage,
                author = User(it.memberKey, it.writerNickname).toDbUser(),
            )
        }
        return ArticleListPage(
            BoardInfo(
                url = url,
                nextUrl = if (result.hasNext) replaceQueryParam(parsed, "page", (page + 1).toString()) else "",
                title = result.menuInfo.menuName.ifEmpty { result.cafeName },
                canSearch = true,
            ),
            articles,
        )
    }

    private suspend fun loadPopular(url: String, cafeId: String): ArticleListPage {
        val response = get("$API/cafe2/WeeklyPopularArticleListV3.json?cafeId=$cafeId", url)
        val result = json.decodeFromString<PopularResponse>(response.body).message.result
        // Only entries typed ARTICLE are kept. The item of each is raw JSON, decoded here into
        // PopularArticle.
        val articles = result.articleList.filter { it.type == "ARTICLE" }.map {
            val item = json.decodeFromJsonElement(PopularArticle.serializer(), it.item)
            Article(
                id = articleKey(item.cafeId, item.articleId),
                url = articleUrl(item.cafeId, item.articleId),
                title = item.subject,
                time = item.currentSecTime ?: item.writeDateTimestamp?.let(::formatTime),
                viewCount = NumberFormatter.parseNumber(item.readCount),
                likeCount = item.upCount,
                commentCount = item.commentCount,
                hasImage = item.imageCount > 0,
                author = User(item.memberKey, item.nickname ?: item.writerNickname ?: item.memberNickName).toDbUser(),
            )
        }
        // The weekly list is one page.
        return ArticleListPage(BoardInfo(url = url, nextUrl = "", title = "인기글"), articles)
    }

    private suspend fun loadSearch(url: String, parsed: Url, cafeId: String, menuId: String, keyword: String, page: Int): ArticleListPage {
        val searchBy = parsed.parameters["searchBy"] ?: "0"
        val response = get(
            "$API/cafe-mobile/CafeMobileWebArticleSearchListV4?cafeId=$cafeId&menuId=$menuId" +
                "&query=${keyword.encodeURLParameter()}&searchBy=$searchBy&sortBy=date&page=$page&perPage=20",
            url,
        )
        val result = json.decodeFromString<SearchResponse>(response.body).result
        val articles = result.articleList.filter { it.type == "ARTICLE" }.map {
            val item = json.decodeFromJsonElement(SearchArticle.serializer(), it.item)
            Article(
                id = articleKey(cafeId, item.articleId),
                url = articleUrl(cafeId, item.articleId),
                title = item.subject,
                time = item.currentSecTime,
                viewCount = NumberFormatter.parseNumber(item.readCount),
                commentCount = item.commentCount,
                hasImage = item.imageAttachCount > 0,
                author = User(item.writerInfo.memberKey, item.writerInfo.nickname).toDbUser(),
            )
        }
        // Either signal means more pages. Example: page 3 with a last navigation page of 5 gives a
        // next page even when visibleNextButton is false.
        val hasNext = result.pageInfo.visibleNextButton || page < result.pageInfo.lastNavigationPageNumber
        return ArticleListPage(
            BoardInfo(
                url = url,
                nextUrl = if (hasNext) replaceQueryParam(parsed, "page", (page + 1).toString()) else "",
                title = keyword,
                canSearch = true,
            ),
            articles,
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val parsed = parseUrl(url)!!
        val segments = parsed.segments
        val cafes = segments.indexOf("cafes")
        val cafeId = if (cafes < 0) fetchCafeId(segments[0]) else segments[cafes + 1]
        // A cafe-name link such as cafe.naver.com/<name>/<number> takes the article number from
        // its second segment.
        val articleId = if (cafes < 0) segments[1] else segments[cafes + 3]

        val response = get("$API/cafe-articleapi/v2.1/cafes/$cafeId/articles/$articleId?useCafeId=true", url)
        // An article the reader can't see comes back with the same "result" key holding an error.
        val result = try {
            json.decodeFromString<ArticleDetailResponse>(response.body).result
        } catch (e: Exception) {
            // If the body fits neither shape, this second decode throws, and its exception is what
            // fetchDetail throws.
            val error = json.decodeFromString<ArticleDetailErrorResponse>(response.body).result
            Logger.w("(naver cafe) article $cafeId/$articleId: ${error.errorCode}")
            throw IllegalStateException(error.reason)
        }
        val article = result.article
        val comments = result.comments.items.map { comment ->
            Comment(
                id = comment.id.toString(),
                // A sticker comment shows the sticker image after its text.
                content = comment.content + (comment.sticker?.let { "<img src=\"${it.url}\" width=\"${it.width}\" height=\"${it.height}\">" } ?: ""),
                time = formatTime(comment.updateDate),
                depth = if (comment.isRef) 1 else 0,
                author = User(comment.writer.memberKey ?: comment.writer.id ?: "", comment.writer.nick),
                isArticleAuthor = comment.isArticleWriter,
                canReply = article.isWriteComment,
            )
        }

        // The id and URL come from the response's ids, not from the request, so a cafe-name link
        // gets the same key and f-e/cafes URL as the list rows.
        return ArticleDetail(
            id = articleKey(result.cafeId, result.articleId),
            url = articleUrl(result.cafeId, result.articleId),
            categories = listOf(article.menu.name),
            title = article.subject,
            time = formatTime(article.writeDate),
            viewCount = NumberFormatter.parseNumber(article.readCount),
            author = User(article.writer.memberKey ?: article.writer.id ?: "", article.writer.nick),
            content = article.contentHtml ?: "",
            extras = mapOf("cafe_id" to result.cafeId.toString(), "article_id" to result.articleId.toString()),
            commentResult = CommentResult(comments, article.commentCount, 1, article.isWriteComment, true, false, emptyList()),
            canReply = article.isWriteComment,
        )
    }

    /**
     * Comments come with the article, so the ones read there are returned.
     */
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult {
        // With no stored comments this returns an empty result on page 1. The page argument is
        // never used.
        return article.commentResult ?: CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
    }

    private suspend fun fetchCafeId(cafeName: String): String {
        // Every fetchSummary or fetchDetail on a cafe-name path makes this request again. Nothing
        // here keeps the id.
        val response = get("$API/cafe2/CafeGateInfo.json?cluburl=$cafeName")
        return json.decodeFromString<GateInfoResponse>(response.body).message.result.cafeInfoView.cafeId
    }

    /** "29_<cafe id>_<article id>". */
    private fun articleKey(cafeId: Any, articleId: Long): String = "29_${cafeId}_$articleId"

    /**
     * The f-e/cafes/<id>/articles/<number> form is one that classifyUrl reads as CONTENT and that
     * fetchDetail splits at "cafes".
     */
    private fun articleUrl(cafeId: Any, articleId: Long): String = "https://cafe.naver.com/f-e/cafes/$cafeId/articles/$articleId"
}
