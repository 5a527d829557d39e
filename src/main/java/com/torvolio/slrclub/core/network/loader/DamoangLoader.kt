/*
 * Reads board lists, article pages and comments from one board site, and sends that site's write
 * actions (likes, comments, new posts, member memos, image uploads) through the HttpLoader request
 * helpers. List and article pages are HTML that carry their data as JSON inside script tags.
 * fetchSummary and fetchDetail therefore cut that JSON out (findListJson, findPostJson with
 * extractJsonObject) and decode it with the injected Json, retrying on an unescaped copy when the
 * first decode fails. Comments, auth, member activity and uploads come from JSON API endpoints
 * instead. The enabled flag, read through checkSession, decides whether like, reply and report
 * options are offered. Writes that need a form token fetch it inside the same method just before
 * posting.
 */
package com.torvolio.slrclub.core.network.loader

import com.fleeksoft.ksoup.Ksoup
import com.fleeksoft.ksoup.nodes.Element
import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.DamoanUserMemo
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.CommentTokenResponse
import com.torvolio.slrclub.core.network.model.DamoangAuth
import com.torvolio.slrclub.core.network.model.DamoangCommentResponse
import com.torvolio.slrclub.core.network.model.DamoangEmpathyPost
import com.torvolio.slrclub.core.network.model.DamoangPost
import com.torvolio.slrclub.core.network.model.DamoangRecentActivityResponse
import com.torvolio.slrclub.core.network.model.DamoangUploadFileResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import unnamed.ApiResult
import unnamed.Article
import unnamed.ArticleActionParam
import unnamed.ArticleDetail
import unnamed.AttachedFile
import unnamed.BoardInfo
import unnamed.BoardKind
import unnamed.BooleanResult
import unnamed.CommentAction
import unnamed.ContentResult
import unnamed.FileSource
import unnamed.Logger
import unnamed.MenuItem2
import unnamed.NetworkResponse
import unnamed.NumberFormatter
import unnamed.PageType
import unnamed.ParserConfigContainer
import unnamed.SearchResults
import unnamed.UnsupportedResult
import unnamed.boardKindOf
import unnamed.cleanHtml
import unnamed.findListJson
import unnamed.formatInstant
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectText
import unnamed.toDbUser
import unnamed.unescape

/** 다모앙 (damoang.net) 로더. */
class DamoangLoader(
    private val httpClient: HttpClient,
    parserConfig: ParserConfigContainer,
    private val json: Json,
) : HttpLoader(httpClient, parserConfig) {
    companion object {
        private val memberIdPattern = Regex("mb_id=(\\S+)")
        private val brTagPattern = Regex("<br\\s*/?>")
        private val videoFilePattern = Regex("file: \"([^\\s\"]+)\"")
        private val youtubePattern = Regex(
            "(?:https?://)?(?:m\\.)?(?:www\\.)?(?:youtube\\.com(?:/watch\\?v=|/shorts/)|youtu\\.be/)([a-zA-Z0-9_-]+)(?:\\S+)?"
        )

        /**
         * Returns null when the text holds no such link, and fetchDetail then inserts the link as
         * escaped text instead of an embed.
         */
        private fun extractYoutubeId(url: String): String? =
            youtubePattern.find(url)?.groupValues?.getOrNull(1)

        /**
         * Each character is replaced on its own, so an existing entity is escaped again: a"b<c
         * becomes a&quot;b&lt;c and &amp; becomes &amp;amp;.
         */
        private fun escapeHtml(value: String): String = buildString(value.length) {
            for (ch in value) {
                when (ch) {
                    '&' -> append("&amp;")
                    '<' -> append("&lt;")
                    '>' -> append("&gt;")
                    '"' -> append("&quot;")
                    '\'' -> append("&#39;")
                    else -> append(ch)
                }
            }
        }

        /**
         * Classification uses only the count of path segments: a single segment (the board id) is
         * a list, and two segments are a list only when the second is new.php, else an article
         * (board id then post id). Root paths and paths of three or more segments are UNKNOWN, so
         * /free/123 is CONTENT and /bbs/new.php is LIST.
         */
        fun classifyUrl(url: Url): PageType = when (url.segments.size) {
            1 -> PageType.LIST
            2 -> if (url.segments[1] == "new.php") PageType.LIST else PageType.CONTENT
            else -> PageType.UNKNOWN
        }
    }

    /**
     * Starts false and is only ever returned by checkSession, so until something sets it, no like,
     * reply or report option is offered.
     */
    var enabled = false

    // Text and form POSTs for BlockUserJob and UpdateMemoJob, which cannot reach the protected
    // HttpLoader requests.
    internal suspend fun post(url: String, payload: String, origin: String): NetworkResponse =
        textRequest(url, payload, origin)

    internal suspend fun postForm(url: String, form: Map<String, String>, origin: String): NetworkResponse =
        formRequest(url, form, origin)

    /**
     * The two extra entries appear only for users with a non-empty id, and their action strings
     * are the ones updateMemo handles itself.
     */
    override suspend fun fetchUserProfile(user: User): List<MenuItem2> {
        val actions = super.fetchUserProfile(user).toMutableList()
        if (user.id.isNotEmpty()) {
            actions.add(
                MenuItem2(
                    title = "아이디로 검색",
                    action = "search_article",
                    resultType = "result_type_string",
                )
            )
            actions.add(
                MenuItem2(
                    title = "전체 게시물",
                    action = "user_history",
                    resultType = "result_type_string",
                )
            )
        }
        return actions
    }

    override suspend fun checkSession(): Boolean = enabled

    override val sourceName: String
        get() = "다모앙"

    override val maxCount: Int = 26

    /**
     * Each label's position is the type index normalizeKey maps: 0 subject, 1 content, 2 subject
     * or content, 3 and 4 the two wr_name variants.
     */
    override suspend fun clearCache(): List<String> {
        return listOf("제목", "내용", "제목+내용", "글쓴이", "글쓴이(코)")
    }

    /**
     * Rebuilds the current list URL as a search. parseUrl must succeed, or the !! throws.
     */
    override fun normalizeKey(query: String, type: Int, keyword: String): String =
        URLBuilder(parseUrl(query)!!).apply {
            // Dropping page makes every new search start on its first page.
            parameters.remove("page")
            parameters["sca"] = ""
            // A type outside 0..4 leaves any sfl already in the query untouched; type 2 with
            // keyword abc gives sfl=wr_subject||wr_content, sop=and and stx=abc.
            when (type) {
                0 -> parameters["sfl"] = "wr_subject"
                1 -> parameters["sfl"] = "wr_content"
                2 -> parameters["sfl"] = "wr_subject||wr_content"
                3 -> parameters["sfl"] = "wr_name,1"
                4 -> parameters["sfl"] = "wr_name,0"
            }
            parameters["sop"] = "and"
            parameters["stx"] = keyword
        }.buildString()

    /**
     * canLike comes from checkSession in fetchDetail, so the like entry is only listed while the
     * session flag is set.
     */
    override suspend fun fetchMore(article: ArticleDetail): List<ArticleActionParam> {
        val actions = ArrayList<ArticleActionParam>()
        if (article.canLike) {
            actions.add(ArticleActionParam("추천", "like", article, emptyMap<String, String>(), null))
        }
        return actions
    }

    /**
     * The action strings chosen here are what deleteItem dispatches on; reply is not handled there
     * and falls through to the parent.
     */
    override suspend fun fetchComments(
        article: ArticleDetail,
        comment: Comment,
    ): List<CommentAction> {
        val actions = ArrayList<CommentAction>()
        if (comment.canReply)
            actions.add(CommentAction("대댓글 달기", "reply", article, comment))
        if (comment.canLike)
            actions.add(CommentAction("댓글 추천", "like", article, comment))
        if (comment.canDelete)
            actions.add(CommentAction("댓글 삭제", "delete", article, comment))
        return actions
    }

    /**
     * Only "like" is handled here; every other article action goes to the parent implementation.
     */
    override suspend fun fetchFeed(action: ArticleActionParam): Any = when (action.action) {
        "like" -> likeArticle(action.articleContent)
        else -> super.fetchFeed(action)
    }

    /**
     * Comment like and delete are handled locally; any other comment action, including reply,
     * falls through to the parent.
     */
    override suspend fun deleteItem(action: CommentAction): Any = when (action.action) {
        "like" -> likeComment(action.article, action.comment)
        "delete" -> deleteComment(action.article, action.comment)
        else -> super.deleteItem(action)
    }

    private suspend fun likeArticle(article: ArticleDetail): ApiResult {
        // https://damoang.net/plugin/nariya/good.php?bo_table=unitylab&wr_id=430176&good=good
        val link = parseUrl(article.url)!!
        // The article URL path is board id then post id, so /board/430176 gives bo_table=board and
        // wr_id=430176; a path with fewer than two segments throws here.
        val boardId = link.segments[0]
        val id = link.segments[1]
        val url = "https://damoang.net/plugin/nariya/good.php?bo_table=$boardId&wr_id=$id&good=good"
        Logger.info("[likeArticle] url: $url")
        // Sent as a text request with an empty body and the article page as origin.
        val response = textRequest(url, "", article.url)
        Logger.d("[likeArticle] response: ${response.body}")
        // Only a 200 counts as success; for any other code the raw body becomes the failure
        // message.
        return if (response.code != 200) {
            ApiResult(false, response.body)
        } else {
            ApiResult(true, "완료")
        }
    }

    private suspend fun likeComment(article: ArticleDetail, comment: Comment): ApiResult {
        // https://damoang.net/plugin/nariya/good.php?bo_table=cook1&wr_id=321252&good=good&opt=1
        val link = parseUrl(article.url)!!
        // Same endpoint as likeArticle, but wr_id carries the comment id and opt=1 is appended,
        // and the call is a GET.
        val boardId = link.segments[0]
        val id = comment.id
        val url = "https://damoang.net/plugin/nariya/good.php?bo_table=$boardId&wr_id=$id&good=good&opt=1"
        Logger.d("[likeComment] url: $url")
        val response = get(url, article.url)
        Logger.d("[likeComment] response: ${response.body}")
        return ApiResult(true, "완료")
    }

    private suspend fun deleteComment(article: ArticleDetail, comment: Comment): ApiResult {
        val url = comment.deleteUrl
        Logger.d("[deleteComment] url: $url")

        // The !! throws when deleteUrl is null; fetchBatch always builds comments with a null
        // deleteUrl and canDelete false, so those comments never offer this action.
        val response = get(url!!, article.url)
        // A 302 redirect is treated as success the same as a 200.
        return if (response.code == 302 || response.code == 200) {
            ApiResult(true, "완료")
        } else {
            ApiResult(false, response.body)
        }
    }

    override suspend fun updateMemo(
        url: String,
        user: User,
        action: MenuItem2,
    ): SearchResults {
        // Both handled actions return a URL for the app to open and make no network request.
        return when (action.action) {
            "search_article" -> {
                parseUrl(url)!!.run {
                    // The board id is the first path segment of the page being viewed, and the
                    // search filters that board by member id.
                    val board = this.segments[0]
                    val link = "https://damoang.net/$board?sca=&sfl=mb_id,1&stx=${user.id}"
                    Logger.d("(runUserAction) [${action.action}] $link")
                    SearchResults.OpenUrl(user, link)
                }
            }

            "user_history" -> {
                // This new.php page is a LIST under classifyUrl, so it opens as a post list of
                // that member.
                val link = "https://damoang.net/bbs/new.php?mb_id=${user.id}"
                Logger.d("(runUserAction) [${action.action}] $link")
                SearchResults.OpenUrl(user, link)
            }

            else -> {
                super.updateMemo(url, user, action)
            }
        }
    }

    /**
     * The params are every named input of the write form. They go into a LinkedHashMap, so
     * document order is kept and a repeated name keeps its first position but takes the last
     * value.
     */
    override suspend fun loadTitle(url: String): UnsupportedResult {
        // 글쓰기 화면의 form#fwrite 입력값을 그대로 가져옴.
        val response = get(url, url)
        val document = Ksoup.parse(response.body, url)
        val inputs = document.select("form#fwrite input")
        val data = LinkedHashMap<String, String>().apply {
            for (input in inputs) {
                val name = input.attr("name")
                if (name.isNotEmpty()) {
                    set(name, input.attr("value"))
                }
            }
        }
        // A page without those inputs (for example, when no form is served) raises
        // IllegalStateException through error().
        if (data.isEmpty()) {
            error("파싱 오류")
        }
        return UnsupportedResult(message = null, categories = null, content = null, params = data)
    }

    override suspend fun loadContentPage(
        content: Content,
        extras: Map<String, String>,
        file: FileSource,
        progressHandler: (Long, Long) -> Unit,
    ): ContentResult {
        val correctedUrl = content.url
        // The bearer token must be fetched before the upload because the upload endpoint is called
        // with it in the authorization header.
        val auth = fetchAuthInfo(correctedUrl)
        Logger.d("(auth) $auth")
        val headers = mapOf("authorization" to "Bearer ${auth.accessToken}")
        println("### headers: ${headers.keys}")

        // Progress callbacks from the multipart send are passed straight to the caller's
        // progressHandler.
        val response = sendMultipartRequest(
            url = "https://damoang.net/api/media/images",
            origin = content.url,
            textParams = emptyMap(),
            extraHeaders = headers,
            fileParam = "file",
            file = file,
            onBytesSent = progressHandler,
        )
        Logger.d("--> (response) ${response.body}")
        response.headers.run {
            keys.forEach { key ->
                println("### ($key) -> ${get(key)}")
            }
        }
        // Any decode failure, including an error body from the server, is rethrown as a plain
        // Exception whose message starts with "upload failed".
        val uploadFileResponse = try {
            json.decodeFromString<DamoangUploadFileResponse>(response.body)
        } catch (e: Exception) {
            throw Exception("upload failed (${e.message})")
        }
        val imgUrl = uploadFileResponse.data.url
        // The image URL wrapped in brackets is used as both the attachment's and the result's
        // content text.
        return ContentResult(
            uploadedFile = AttachedFile(
                url = imgUrl,
                contentText = "[$imgUrl]",
                fileName = file.fileName,
                extras = emptyMap(),
            ),
            files = emptyList(),
            params = emptyMap(),
            contentText = "[$imgUrl]",
        )
    }

    /**
     * GETs the current member's auth info with the given page as referer; a body that does not
     * decode as DamoangAuth throws from decodeFromString.
     */
    suspend fun fetchAuthInfo(correctedUrl: String): DamoangAuth {
        val response = get(
            "https://damoang.net/api/auth/me",
            correctedUrl,
        )
        val body = response.body
        return json.decodeFromString<DamoangAuth>(body)
    }

    /**
     * Reports success without making any request.
     */
    override suspend fun saveContent(content: Content): BooleanResult {
        return BooleanResult(true)
    }

    override suspend fun fetchBatch(
        article: ArticleDetail,
        commentPage: Int,
    ): CommentResult {
        val link = parseUrl(article.url)!!
        val boardId = link.segments[0]
        val wrId = link.segments[1]
        // One request asks for up to 200 comments of the given page from the comments API rather
        // than from the article HTML.
        val url = "https://damoang.net/api/boards/$boardId/posts/$wrId/comments?page=$commentPage&limit=200"
        Logger.info("[loadComments] $url")
        val response = get(url, article.url)
        val data = json.decodeFromString<DamoangCommentResponse>(response.body)

        // isArticleAuthor is true only when the comment author is the article author, and an empty
        // author id never matches. Reply and like follow the session; the comments API gives no
        // delete link, so delete is never offered.
        val comments = data.data.comments.map { comment ->
            Comment(
                id = comment.id.toString(),
                content = comment.content?.let { cleanHtml(it) } ?: "",
                time = try {
                    // createdAt must be an ISO-8601 instant; anything else leaves the comment time
                    // null instead of failing the whole page.
                    formatInstant(Instant.parse(comment.createdAt))
                } catch (e: Exception) {
                    null
                },
                likeCount = comment.likes,
                depth = comment.depth,
                isArticleAuthor = comment.authorId.isNotEmpty()
                        && article.author.id == comment.authorId,
                author = User(
                    id = comment.authorId,
                    name = comment.author,
                    ip = comment.authorIp
                ),
                canLike = checkSession(),
                canReply = checkSession(),
                canDelete = false,
                deleteUrl = null,
            )
        }

        // More pages exist while totalPages is greater than the page the API returned, so page 1
        // of 3 reports more and page 3 of 3 does not.
        return CommentResult(
            comments,
            data.data.total,
            commentPage,
            checkSession(),
            true,
            data.data.totalPages > data.data.page,
            emptyList(),
        )
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        // The final response URL, not the requested one, is used as the base for parsing and for
        // building the next-page URL.
        val response = get(url)
        val html = response.body
        val link = response.url
        val root = Ksoup.parse(html, link)
        val inputUrl = parseUrl(link)!!
        val kind = boardKindOf(inputUrl)

        // 실제 컨텐츠 요소.
        val articles = ArrayList<Article>()
        // 그외 정보.
        val tags = LinkedHashSet<String>()

        // Script text is taken from data(), falling back to html() when that is empty, and
        // findListJson picks the list JSON for this board kind out of those texts.
        root.select("script").map {
            it.data().ifEmpty {
                it.html()
            }
        }.run {
            // When no JSON is found or the kind is neither BOARD nor EMPATHY, articles stay empty
            // and nextUrl ends up null.
            findListJson(kind, this)
        }?.let {
            when (kind) {
                BoardKind.BOARD -> {
                    // The canonical link is the base for each post URL, so post 123 becomes the
                    // canonical URL plus /123.
                    val canonical = root.select("link[rel=canonical]").attr("href")
                    // The first decode uses the raw script text and the second its unescaped form;
                    // if both fail, the second error is thrown with the first attached as
                    // suppressed.
                    try {
                        json.decodeFromString<List<DamoangPost>>(it)
                    } catch (e: Throwable) {
                        try {
                            json.decodeFromString<List<DamoangPost>>(unescape(it))
                        } catch (e2: Throwable) {
                            e2.addSuppressed(e)
                            throw e2
                        }
                    }.mapNotNull { post -> post.toArticle(canonical) }
                        .run {
                            // Posts with an empty title are dropped by mapNotNull before they
                            // reach the list.
                            articles += this
                        }
                }

                // Posts from this kind carry their own URLs and board names and are decoded with
                // the same two-step fallback.
                BoardKind.EMPATHY -> {
                    try {
                        json.decodeFromString<List<DamoangEmpathyPost>>(it)
                    } catch (e: Throwable) {
                        try {
                            json.decodeFromString<List<DamoangEmpathyPost>>(unescape(it))
                        } catch (e2: Throwable) {
                            e2.addSuppressed(e)
                            throw e2
                        }
                    }.mapNotNull { post ->
                        post.toEmpathyArticle()
                    }.run {
                        articles += this
                    }
                }
            }
        }

        // A missing page parameter counts as page 1, so the first next URL asks for page 2 and
        // ?page=3 leads to page 4.
        val page = inputUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1
        // The write link is the href of the element that wraps the pencil icon in the list header;
        // canWrite is false when no such icon exists.
        val writeUrl: String? = root.select("#bo_list_wrap .bi-pencil").firstOrNull()?.parent()?.attr("href")
        val boardInfo = BoardInfo(
            url = link,
            nextUrl = if (articles.isNotEmpty()) {
                // A next page is offered only while the current page produced articles, which
                // stops paging at the first empty page.
                replaceQueryParam(inputUrl, "page", "${page + 1}")
            } else {
                null
            },
            nextSearchUrl = null,
            writeUrl = writeUrl,
            title = root.selectText(arrayOf("main h1 > a")),
            canSearch = true,
            canWrite = !writeUrl.isNullOrEmpty(),
        )
        return ArticleListPage(
            boardInfo = boardInfo,
            articles = articles,
        )
    }

    /**
     * Returns null for an empty title so list mapping can skip the entry; the post URL is the
     * given base plus the numeric id.
     */
    fun DamoangPost.toArticle(baseUrl: String): Article? {
        if (this.title.isEmpty()) return null
        return Article(
            id = this.id.toString(),
            url = "$baseUrl/${this.id}",
            title = this.title,
            time = formatDate(this.createdAt),
            viewCount = NumberFormatter.parseNumber(views),
            likeCount = this.likes,
            commentCount = this.commentsCount,
            isNotice = this.isNotice,
            hasImage = this.hasFile,
            author = User(
                id = this.authorId,
                name = this.author,
                ip = this.authorIp
            ).toDbUser()
        )
    }

    /**
     * Returns null when the date is not an ISO-8601 instant instead of throwing.
     */
    fun formatDate(date: String): String? = try {
        formatInstant(Instant.parse(date))
    } catch (e: Exception) {
        null
    }

    /**
     * This post type carries only an author name, so the author id is left empty, and the board
     * name is shown as the category.
     */
    fun DamoangEmpathyPost.toEmpathyArticle(): Article? {
        if (this.title.isEmpty()) return null
        return Article(
            id = this.id.toString(),
            url = this.url.toAbsoluteUrl(),
            category = this.boardName,
            title = this.title,
            time = formatDate(this.createdAt),
            viewCount = NumberFormatter.parseNumber(viewCount),
            likeCount = this.recommendCount,
            commentCount = this.commentCount,
            author = User(
                id = "",
                name = this.author,
            ).toDbUser()
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = get(url)
        val document = Ksoup.parse(response.body, response.url)

        // The post JSON is cut from the first script that declares post: { and decoded with the
        // same raw-then-unescaped fallback as the list pages.
        val rawPost = document.findPostJson() ?: throw Exception("'post' not found")
        val post = try {
            json.decodeFromString<DamoangPost>(rawPost)
        } catch (e: Throwable) {
            try {
                json.decodeFromString<DamoangPost>(unescape(rawPost))
            } catch (e2: Throwable) {
                e2.addSuppressed(e)
                throw e2
            }
        }
        val urlObj = parseUrl(url)!!
        val html = StringBuilder().run {
            // Non-empty link1 and link2 are rendered ahead of the body: a video link becomes a
            // my-youtube element starting at 0, and any other link is escaped and followed by a
            // break.
            listOfNotNull(
                post.link1,
                post.link2,
            )
                .forEach { link ->
                    if (link.isNotEmpty()) {
                        val youtubeId = extractYoutubeId(link)
                        if (youtubeId != null) {
                            appendLine(
                                "<p><my-youtube id=\"$youtubeId\" start=\"0\" /></p>"
                            )
                        } else {
                            appendLine(escapeHtml(link)).appendLine("</br>")
                        }
                    }
                }
            toString()
        }

        // Each attached video with a non-empty URL becomes a video element with the URL
        // HTML-escaped inside single quotes.
        val htmlVideo = StringBuilder().run {
            post.videos.forEach {
                if (it.url.isNotEmpty()) {
                    appendLine("<p><video src='${escapeHtml(it.url)}' /></p>")
                }
            }
            toString()
        }
        val htmlContent = post.content?.let { cleanHtml(it) } ?: ""

        // The final order is links, then videos, then the cleaned post body.
        val html2 = StringBuilder(html).run {
            append(htmlVideo)
            append(htmlContent)
            toString()
        }
        // The author's recent posts (limit 5) are appended as a my-articles element; any request
        // or decode failure falls back to the page without that block.
        val contentHtml = try {
            // API로 통해 사용자 다른 게시물 정보를 받음.
            val activityUrl = "https://damoang.net/api/members/${post.authorId}/activity?limit=5"
            Logger.e { "get recent activity: $activityUrl" }
            val activityResponse = get(activityUrl, url)
            json.decodeFromString<DamoangRecentActivityResponse>(activityResponse.body).run {
                Element("my-articles").attr("title", "${post.author}님의 작성글").apply {
                    recentPosts.forEach {
                        appendChild(
                            Element("item").attr("url", it.url).attr("title", it.subject)
                        )
                    }
                }
            }.run {
                // The block is added only when at least one recent post came back, so an empty
                // list adds nothing.
                if (childrenSize() > 0) html2 + outerHtml()
                else html2
            }
        } catch (e: Exception) {
            html2
        }

        return ArticleDetail(
            id = post.id.toString(),
            url = urlObj.toString(),
            categories = post.category?.let { listOf(it) } ?: emptyList(),
            title = post.title,
            time = try {
                // An unparseable createdAt leaves the article time null.
                formatInstant(Instant.parse(post.createdAt))
            } catch (e: Exception) {
                null
            },
            viewCount = NumberFormatter.parseNumber(post.views),
            likeCount = post.likes,
            author = User(
                id = post.authorId,
                name = post.author,
                ip = post.authorIp,
            ),
            content = contentHtml,
            // The comment form's fields (w, bo_table, wr_id …) are what submitComment posts back.
            extras = document.select("form#fviewcomment input").filter { it.attr("name").isNotEmpty() }
                .associate { it.attr("name") to it.attr("value") },
            canReport = checkSession(),
            canLike = checkSession(),
            // The writer's page links to the write form in edit mode (w=u), which submitReport posts.
            canModify = document.selectAbsHref("a[href*=write.php][href*=w=u]").isNotEmpty(),
            link = document.selectAbsHref("a[href*=write.php][href*=w=u]"),
        )
    }

    /**
     * Runs BlockUserJob on the IO dispatcher and suspends until its run returns.
     */
    suspend fun blockUserJob(user: User) {
        withContext(Dispatchers.IO) {
            BlockUserJob(user, this@DamoangLoader).run()
        }
    }

    /**
     * Fetches the memo stored for a member by id, sending no referer, and throws if the body is
     * not a DamoanUserMemo.
     */
    suspend fun fetchUserMemo(user: User): DamoanUserMemo = withContext(Dispatchers.IO) {
        val response = get(
            "https://damoang.net/plugin/da_member_memo/public/ajax.memo.php?member_id=${user.id}",
            null,
        )
        json.decodeFromString<DamoanUserMemo>(response.body)
    }

    override suspend fun postComment(
        content: Content,
        comment: Comment,
        message: String,
        extras: Map<String, String>,
    ): ApiResult {
        // Replying to a comment passes its id, which submitComment sends as comment_id.
        return submitComment(content, message, comment.id)
    }

    suspend fun submitComment(
        content: Content,
        message: String,
        commentId: String? = null,
    ): ApiResult {
        val url = content.url

        // Starts from the comment form fields stored in the article's extras and overrides only
        // the fields set below.
        val data = content.extras.toMutableMap().apply {
            // 대댓글일 때만 포함
            if (commentId != null) {
                this["comment_id"] = commentId
            }
            // A fresh token is fetched on every submit and replaces any token copied from the
            // form, so the token request always comes before the post.
            this["token"] = fetchCommentToken(url)
            this["wr_content"] = message
        }
        Logger.d("(submitComment) param: $data")

        val requestUrl = "https://damoang.net/bbs/write_comment_update.php"
        val response = formRequest(requestUrl, data, url)
        Logger.d("[submitComment] code: ${response.code} response: ${response.body}")
        // 302 redirect
        return if (response.code == 302) {
            // Only a 302 redirect counts as success; a 200 page is reported as a failure with its
            // body.
            ApiResult(true, "완료")
        } else {
            ApiResult(false, "실패: ${response.body}")
        }
    }

    override suspend fun reportContent(
        content: Content,
        reason: String,
        extras: Map<String, String>,
    ): ApiResult {
        // A report is posted as an ordinary top-level comment whose text is the reason.
        return submitComment(content, reason)
    }

    override suspend fun blockUser(
        user: User,
        message: String,
        block: Boolean,
        extras: Map<String, String>,
    ): ApiResult {
        // The first line of the message is the memo and the remaining lines form the memo
        // detail. lines() on an empty message yields one empty line, so first() does not throw.
        val data = message.lines()
        // For "A\nb\nc" the memo is A and the detail becomes "b\nc"; for "A\nb\n" the detail is
        // "b\n" because an empty last line is skipped.
        val targetMemberId = data.first()
        val memo = buildString {
            // index equals data.size - 2 on the last line of the sub-list, which is appended
            // without a trailing newline.
            data.subList(1, data.size).forEachIndexed { index, s ->
                if (index == data.size - 2) {
                    // 마지막 줄 끝에는 newline을 붙이지 않음.
                    if (s.isNotEmpty()) {
                        append(s)
                    }
                } else {
                    appendLine(s)
                }
            }
        }
        // Blocking runs before the token is read, so a missing token throws only after the block
        // job has already run.
        if (block) blockUserJob(user)
        // The memo token must be present in extras or the !! throws.
        val token = extras["token"]!!
        // An empty memo with an empty detail means delete the stored memo instead of updating it.
        if (targetMemberId.isEmpty() && memo.isEmpty()) {
            return deleteUserMemo(user, token)
        }
        // The first message line is passed as targetMemberId, and updateMemoAsync hands it on as
        // memo.
        return updateMemoAsync(
            user = user,
            targetMemberId = targetMemberId,
            memo = memo,
            token = token,
        )
    }

    /**
     * Runs UpdateMemoJob on the IO dispatcher: the first message line, named targetMemberId here,
     * becomes memo and the remaining lines become memoDetail.
     */
    suspend fun updateMemoAsync(
        user: User,
        targetMemberId: String,
        memo: String,
        token: String
    ) = withContext(Dispatchers.IO) {
        UpdateMemoJob(
            token = token,
            user = user,
            memo = targetMemberId,
            memoDetail = memo,
            loader = this@DamoangLoader,
        ).run()
    }

    /**
     * Deletes the memo kept for user.id; the delete endpoint itself is passed as the origin, and
     * any 2xx code counts as success.
     */
    suspend fun deleteUserMemo(user: User, token: String): ApiResult {
        val data = mapOf(
            "_token" to "$token",
            "target_member_id" to user.id,
        )

        Logger.d("(deleteUserMemoImpl) data: $data")
        val forwardUrl = "https://damoang.net/plugin/da_member_memo/public/ajax.memo_delete.php"
        val response = formRequest(forwardUrl, data, forwardUrl)
        Logger.d("--> (response) ${response.body}")
        return if (response.code in 200..299) ApiResult(
            true,
            "완료"
        ) else ApiResult(false, response.body)
    }

    /**
     * Posts the board id to get a write token for a new post; submitReport calls it just before
     * posting.
     */
    suspend fun fetchWriteToken(referer: String, boardId: String): String {
        val data = mapOf("bo_table" to boardId)
        val response = formRequest("https://damoang.net/bbs/write_token.php", data, referer)
        return json.decodeFromString<CommentTokenResponse>(response.body).token
    }

    suspend fun fetchCommentToken(referer: String): String {
        // The current epoch milliseconds are appended as a query value, so each token request has
        // a different URL.
        val url = "https://damoang.net/bbs/ajax.comment_token.php?_=" + Clock.System.now().toEpochMilliseconds()
        val response = get(url, referer)
        return json.decodeFromString<CommentTokenResponse>(response.body).token
    }

    /**
     * Makes no request: it lists an empty-URL placeholder for each file already attached, then one
     * for the new file while fewer than 10 exist, so 9 files give 10 entries and 10 files stay at
     * 10.
     */
    override suspend fun searchItems(
        query: String,
        extras: Map<String, String>,
        file: FileSource,
        progressHandler: (Long, Long) -> Unit,
        files: List<FileSource>,
    ): ContentResult {
        val addFiles = ArrayList<AttachedFile>().apply {
            files.forEach {
                add(AttachedFile(url = "", contentText = "", fileName = it.fileName, extras = emptyMap()))
            }
            if (files.size < 10) {
                add(AttachedFile(url = "", contentText = "", fileName = file.fileName, extras = emptyMap()))
            }
        }

        return ContentResult(
            uploadedFile = null,
            files = addFiles,
            message = null,
            params = extras,
        )
    }

    override suspend fun fetchPage(
        subject: String,
        file: AttachedFile,
        extras: Map<String, String>,
        files: List<FileSource>,
    ): ContentResult {
        // Lists only the files already attached, each as an empty-URL placeholder, and passes
        // extras back unchanged.
        val addFiles = ArrayList<AttachedFile>().apply {
            files.forEach {
                add(AttachedFile(url = "", contentText = "", fileName = it.fileName, extras = emptyMap()))
            }
        }

        return ContentResult(
            uploadedFile = null,
            files = addFiles,
            message = null,
            params = extras,
        )
    }

    override suspend fun submitReport(
        query: String,
        subject: String,
        content: String,
        extras: Map<String, String>,
        files: List<FileSource>,
    ): ApiResult {
        // Posts a new article using the write-form fields in extras; bo_table must be present or
        // the !! throws.
        val params = extras.toMutableMap()
        val boardId = extras["bo_table"]!!
        // A fresh write token for the board overrides any token copied from the form.
        params["token"] = fetchWriteToken(query, boardId)
        params["wr_subject"] = subject
        // Newlines become <br/> so line breaks survive in the posted HTML content.
        params["wr_content"] = content.replace("\n", "<br/>")
        Logger.d("(submitArticle) param: $params, attaching files: ${files.size}")

        // The post is built on httpClient directly rather than through the HttpLoader helpers, so
        // the multipart body and headers are set here.
        val response = httpClient.post("https://damoang.net/bbs/write_update.php") {
            setBody(
                MultiPartFormDataContent(
                    formData {
                        params.forEach { (key, value) ->
                            append(key, value)
                        }
                        // Each file is sent as a bf_file[] part with its own MIME type and file
                        // name.
                        files.forEach { file ->
                            append(
                                "bf_file[]",
                                file.body(),
                                Headers.build {
                                    append("Content-Type", file.getMimeType())
                                    append("Content-Disposition", "filename=\"${file.fileName}\"")
                                },
                            )
                        }
                    }
                )
            )
            headers {
                append(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36"
                )
                // identity asks the server for an uncompressed response body.
                append("Accept-Encoding", "identity")
                append("Referer", query)
            }
            method = HttpMethod.Post
        }
        // Only a 302 redirect counts as success; otherwise the body text is returned as the
        // failure message.
        return if (response.status.value == 302) {
            ApiResult(true, "완료")
        } else {
            ApiResult(false, response.bodyAsText())
        }
    }

    /**
     * Absolute http(s) URLs pass through; anything else is joined to the site root after stripping
     * leading slashes, so /bbs/x and bbs/x give the same result.
     */
    fun String.toAbsoluteUrl(): String {
        return if (startsWith("http://") || startsWith("https://")) {
            this
        } else {
            "https://damoang.net/${trimStart('/')}"
        }
    }

    /**
     * script 태그 중 `post: {` 패턴을 찾아 중괄호 매칭으로 JSON만 잘라낸다.
     */
    fun Element.findPostJson(): String? {
        // The first script whose raw data matches wins; later scripts are not checked.
        val scripts = select("script")
        val regex = Regex("post\\s*:\\s*\\{")
        for (script in scripts) {
            val text = script.data()
            val matchResult = regex.find(text) ?: continue
            // The regex match ends on the opening brace, so searching from the match start finds
            // that brace.
            val jsonStart = text.indexOf('{', startIndex = matchResult.range.first)
            if (jsonStart == -1) continue
            return extractJsonObject(text, jsonStart)
        }
        return null
    }

    /** 주어진 시작 인덱스의 `{` 부터 매칭되는 `}` 까지를 잘라낸다 (문자열/escape 처리 포함). */
    fun extractJsonObject(source: String, startIndex: Int): String {
        // depth counts braces only outside string literals, and the loop stops right after the
        // brace that brings depth back to 0, so {a:{b:1}},x yields {a:{b:1}}.
        val buffer = StringBuilder()
        var depth = 0
        var inString = false
        var escaping = false
        var i = startIndex
        while (i < source.length) {
            val ch = source[i]
            buffer.append(ch)
            // Inside a string, a backslash marks the next character as escaped, so \" does not end
            // the string and braces inside strings are ignored: {"a":"}"} is returned whole.
            if (inString) {
                if (escaping) {
                    escaping = false
                } else when (ch) {
                    '\\' -> escaping = true
                    '"' -> inString = false
                    else -> {}
                }
            } else when (ch) {
                '"' -> inString = true
                '{' -> depth++
                '}' -> {
                    depth--
                    if (depth == 0) break
                }
            }
            i++
        }
        // If the braces never balance, everything from startIndex to the end of the source is
        // returned.
        return buffer.toString()
    }
}
