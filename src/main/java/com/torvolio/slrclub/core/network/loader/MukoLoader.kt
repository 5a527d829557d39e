/*
 * Loads board lists, article bodies and comment pages by turning a site URL into calls to a JSON
 * API and decoding the replies. Each fetch parses the request URL, takes the board slug and
 * document number from query parameters or path segments through the companion helpers, sends a
 * GET with a JSON accept header through the inherited get, and hands the decoded objects to
 * MukoMapper. fetchBatch reads the article URL from an ArticleDetail, such as the one fetchDetail
 * returns.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.CommentResult
import io.ktor.client.HttpClient
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.Logger
import unnamed.PageType
import unnamed.ParserConfigContainer

private const val COMMENT_PAGE_SIZE = 50

class MukoLoader(
    client: HttpClient,
    config: ParserConfigContainer,
    private val json: Json
) : HttpLoader(client, config) {

    override val maxCount: Int = 28

    override val sourceName: String = "무코"

    override suspend fun fetchSummary(request: String): ArticleListPage {
        // The !! throws when parseUrl returns null, so a request string that cannot be parsed
        // fails here.
        val url = parseUrl(request)!!
        val boardId = url.extractMid()

        // Boards missing from MukoMapper.boardIds end the request with an error naming the board.
        val moduleSrl = MukoMapper.boardIds[boardId] ?: error("Unknown board: $boardId")
        // A missing page parameter falls back to the page in a /mid/page/N path, then to page 1.
        // A non-numeric page parameter throws NumberFormatException.
        val page = url.parameters["page"]?.toInt()
            ?: url.segments.getOrNull(2)?.takeIf { url.segments[1] == "page" }?.toIntOrNull()
            ?: 1
        // Example: a request for /free/page/3 gives board free, module_srl 52 and page 3, so the
        // API is asked for page 3 of module 52 with 35 documents per page.
        val apiUrl = "https://server.muko.kr/document?module_srl=$moduleSrl&page=$page&perPage=35"
        Logger.e { describeListRequest(boardId, moduleSrl, apiUrl) }
        val headers = mapOf("accept" to "application/json, text/plain, */*")
        val responseBody = get(apiUrl, extraHeaders = headers).body
        val apiResponse = json.decodeFromString<ListResponse>(responseBody)

        val articles = apiResponse.documents.map { MukoMapper.toArticle(it, boardId) }

        return ArticleListPage(
            boardInfo = BoardInfo(
                url = request,
                nextUrl = if (articles.isNotEmpty()) {
                    // An empty page ends paging with an empty nextUrl; otherwise the page
                    // parameter is set one past the current page.
                    url.replaceQueryParam("page", "${page + 1}")
                } else {
                    ""
                },
                title = "",
                canSearch = false,
            ), articles = articles
        )
    }

    override suspend fun fetchDetail(request: String): ArticleDetail {
        val url = parseUrl(request)!!
        val boardId = url.extractMid()
        // The document number comes from document_srl or else the second path segment, so
        // /free/12345 gives board free and document 12345.
        val articleId = url.extractDocumentSrl()
        val baseUrl = "https://server.muko.kr/document/$articleId"
        Logger.e {  describeDocumentRequest(boardId, articleId, baseUrl) }
        val headers = mapOf("accept" to "application/json, text/plain, */*")
        val responseBody = get(baseUrl, extraHeaders = headers).body
        val detail = json.decodeFromString<MukoDetail>(responseBody)

        return MukoMapper.toDetail(detail, request)
    }

    override suspend fun fetchBatch(request: ArticleDetail, page: Int): CommentResult {
        val url = parseUrl(request.url)!!
        val boardId = url.extractMid()
        val articleId = url.extractDocumentSrl()

        val apiUrl = "https://server.muko.kr/comment/document/$articleId?page=$page&limit=$COMMENT_PAGE_SIZE"
        Logger.e { describeCommentRequest(boardId, articleId, page, apiUrl) }
        val headers = mapOf("accept" to "application/json, text/plain, */*")
        val responseBody = get(apiUrl, extraHeaders = headers).body
        val response = json.decodeFromString<CommentResponse>(responseBody)

        // The article author's id is passed as userId, so toComment marks as deletable the
        // comments whose member_srl matches that author.
        val comments = response.comments.map { MukoMapper.toComment(it, request.author.id) }

        // The sixth argument is true while totalPages exceeds currentPage: 3 and 2 give true, 3
        // and 3 give false.
        return CommentResult(
            comments,
            response.total,
            page,
            false,
            true,
            response.totalPages > response.currentPage,
            emptyList(),
        )
    }

    companion object {
        private fun describeListRequest(boardId: String, moduleSrl: Int?, apiUrl: String): String =
            "mid: $boardId, module_srl: $moduleSrl, api: $apiUrl"

        private fun describeDocumentRequest(boardId: String, articleId: String, apiUrl: String): String =
            "mid: $boardId, articleId: $articleId, api: $apiUrl"

        private fun describeCommentRequest(
            boardId: String,
            articleId: String,
            page: Int,
            apiUrl: String
        ): String = "mid: $boardId, articleId: $articleId, page: $page, api: $apiUrl"

        /**
         * A missing or empty document_srl falls back to segments[1], which throws
         * IndexOutOfBoundsException when the path has fewer than two segments.
         */
        private fun Url.extractDocumentSrl(): String {
            return parameters["document_srl"].orEmpty().ifEmpty { segments[1] }
        }

        /**
         * A missing or empty mid uses the first path segment, and an empty path throws.
         */
        private fun Url.extractMid(): String {
            return parameters["mid"].orEmpty().ifEmpty { segments[0] }
        }

        /**
         * No segments is UNKNOWN and one is LIST; with more, only a second segment of page is
         * LIST, so /free/page/2 is LIST and /free/12345 is CONTENT.
         */
        fun Url.classifyUrl(): PageType {
            return when (segments.size) {
                0 -> PageType.UNKNOWN
                1 -> PageType.LIST
                else -> if (segments[1] == "page") PageType.LIST else PageType.CONTENT
            }
        }
    }
}
