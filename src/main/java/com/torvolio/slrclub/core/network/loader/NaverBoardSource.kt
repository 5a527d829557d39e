/*
 * Loads a stock discussion board listing, one post and that post's comments from remote JSON
 * endpoints, using the inherited get, fetchPage and parseUrl helpers. fetchSummary takes the item
 * code from the third path segment and an optional rsno cursor, and returns a next URL that
 * carries the last item's rsno. fetchDetail stores the discussion id in extras, and fetchBatch
 * reads it back from there, so fetchBatch needs an ArticleDetail built by fetchDetail. Comments
 * arrive as JSONP, and the wrapper is stripped before decoding.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.User

import io.ktor.client.HttpClient
import io.ktor.http.URLBuilder

import kotlinx.serialization.json.Json

import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.toDbUser

class NaverBoardSource(
    private val client: HttpClient,
    config: ParserConfigContainer,
    private val json: Json
) : HttpLoader(client, config) {

    override val sourceName: String = "네이버"

    companion object {
        /**
         * Both patterns are anchored, so only a leading _callback( and a trailing ); are removed,
         * leaving the inner JSON object intact.
         */
        private val jsonpPrefixPattern = Regex("^_callback\\(")
        private val jsonpSuffixPattern = Regex("\\);$")
    }

    override suspend fun fetchSummary(relativeUrl: String): ArticleListPage {
        // Throws if the relative URL cannot be parsed.
        val url = parseUrl(relativeUrl)!!
        // For a path such as /a/b/123 this yields 123; a path with fewer than three segments
        // throws.
        val itemCode = url.segments[2]
        val rsno = url.parameters["rsno"]

        val finalUrl = buildString {
            append("https://m.stock.naver.com/front-api/discuss?discussionType=localStock&itemCode=$itemCode&size=20")
            // A missing or empty rsno omits the cursor, which requests the first page.
            if (!rsno.isNullOrEmpty()) append("&rsno=$rsno")
        }

        val res = get(finalUrl)
        val data = json.decodeFromString<NaverStockResponse>(res.body)
        // A null result gives an empty article list further down.
        val articles = data.result?.map {
            Article(
                id = it.discussionId.toString(),
                url = it.endPath,
                title = it.title,
                time = it.date,
                viewCount = NumberFormatter.parseNumber(it.readCount),
                likeCount = it.goodCount,
                dislikeCount = it.badCount,
                commentCount = it.commentCount,
                author = User("", it.writerId).toDbUser()
            )
        }

        val newQueryBuilder = URLBuilder(url)
        // If there are no items, rsno becomes an empty string, so per the check above the next
        // request starts again from the first page.
        newQueryBuilder.parameters["rsno"] = data.result?.lastOrNull()?.rsno?.toString() ?: ""

        return ArticleListPage(
            boardInfo = BoardInfo(
                url = relativeUrl,
                nextUrl = newQueryBuilder.buildString(),
                title = data.result?.lastOrNull()?.itemName ?: "",
                canSearch = false
            ),
            articles = articles ?: emptyList()
        )
    }

    override suspend fun fetchDetail(relativeUrl: String): ArticleDetail {
        val res = fetchPage(relativeUrl)
        val data = json.decodeFromString<ContentResponse>(res.body)

        // For itemCode A and discussionId 7 the id is A_7.
        return ArticleDetail(
            id = data.itemCode + "_" + data.discussionId,
            url = res.url,
            categories = listOf(data.itemCode + " " + data.nowDiscussion.itemName),
            title = data.nowDiscussion.title,
            viewCount = NumberFormatter.parseNumber(data.nowDiscussion.readCount),
            time = data.nowDiscussion.date,
            content = data.nowDiscussion.contents,
            author = User(
                "",
                data.nowDiscussion.writerId,
                ip = data.nowDiscussion.writerIp
            ),
            extras = mapOf(
                "discussion_id" to data.discussionId
            )
        )
    }

    override suspend fun fetchBatch(articleDetail: ArticleDetail, startPage: Int): CommentResult {
        val discussionId = articleDetail.extras["discussion_id"]
        // Without the key, it returns an empty result on page 1 with all three flags false.
        if (discussionId == null) { Logger.error("discussion id not found"); return CommentResult(emptyList(), 0, 1, false, false, false, emptyList()) }
        // The URL always asks for page 1 with a page size of 100, whatever startPage is.
        val finalUrl =
            "https://apis.naver.com/commentBox/cbox/web_naver_list_jsonp.json?ticket=finance&templateId=default&pool=cbox12&lang=ko&country=KR&objectId=$discussionId&categoryId=&pageSize=100&indexSize=10&groupId=&listType=OBJECT&pageType=more&page=1&initialize=true&userType=&useAltSort=true&replyPageSize=5&sort="

        // The article URL is sent as the referer.
        val res = fetchPage(finalUrl, referer = articleDetail.url).body
        val data = json.decodeFromString<NaverCommentsResponse>(
            // jsonp 로 오는걸 json 으로 변환
            res
                .replace(jsonpPrefixPattern, "")
                .replace(jsonpSuffixPattern, "")
        )

        val comments = data.result.commentList.map {
            Comment(
                id = it.commentNo,
                content = it.contents,
                time = it.regTime,
                author = User("", it.userName),
                likeCount = it.sympathyCount,
                dislikeCount = it.antipathyCount
            )
        }

        // The total equals the number of comments decoded, reported as page 1.
        return CommentResult(
            comments,
            comments.size,
            1,
            false,
            false,
            false,
            emptyList(),
        )
    }
}
