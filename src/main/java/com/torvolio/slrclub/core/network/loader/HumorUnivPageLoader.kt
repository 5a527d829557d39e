/*
 * Turns a forum's euc-kr HTML board lists, post pages and comment threads into the app's Article,
 * ArticleDetail and CommentResult models. fetchSummary reads list rows and gallery cells.
 * fetchDetail cleans the post body, serializes it, and hands the same document to parseComments.
 * Body and comment cleanup share the image helpers, which use the companion regexes to swap
 * thumbnails, compressed copies and script-driven previews for direct img or video markup. Both
 * the list and detail paths build ids with buildPostId from the table and number query parameters.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient as NetworkClient
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectInt
import unnamed.selectText
import unnamed.toDbUser

/**
 * Relies on get and parseUrl from HttpLoader and keeps no mutable state of its own, so calls do
 * not depend on each other.
 */
class HumorUnivPageLoader(
    httpClient: NetworkClient,
    parserConfig: ParserConfigContainer,
) : HttpLoader(httpClient, parserConfig) {
    override val maxCount: Int
        get() = 8
    override val sourceName: String
        get() = "웃긴대학"

    override suspend fun fetchDetail(articleId: String): ArticleDetail {
        // Pages are decoded as euc-kr, and parsing with response.url as the base lets absUrl
        // resolve relative links against the final URL.
        val response = get(articleId, charset = "euc-kr")
        val doc = DocumentParser.parse(response.body, response.url)
        // Assumes articleId is a parseable URL; the !! throws otherwise.
        val uri = parseUrl(articleId)!!
        // infoElement is null when the body container is missing; every later step then skips via
        // ?. and content becomes an empty string.
        val infoElement = doc.select("div#wrap_cnts > div#cnts").firstOrNull()
        infoElement?.select("style")?.forEach {
            it.remove()
        }
        // Each AI content span has its whole parent replaced by the span's text, inserted just
        // before the parent so its position is kept.
        infoElement?.select("span#ai_cm_content")?.forEach { el ->
            el.parent()?.apply {
                before(el.text())
                remove()
            }
        }
        // The image fixes only touch the #wrap_copy block, but content is taken from the whole
        // #cnts element, so these edits appear in it.
        infoElement?.select("#wrap_copy")?.firstOrNull()?.apply {
            // Removes elements whose id starts with timg_prog_.
            this.select("[id^=timg_prog_]").remove()

            hideRacyPosts(this)
            fixCompressedImages(this)

            // When an img's src is a webp and its onerror holds attr('src','...'), the parent's
            // content becomes a single img with that fallback URL; e.g. onerror
            // "this.attr('src','//host/a.gif')" yields <img src='//host/a.gif' />.
            this.select("img").forEach { img ->
                val webpSrc = img.absUrl("src")
                val onerror = img.attr("onerror")
                val gifSrc = srcAttrPattern.findGroupOrDefault(onerror)

                if (webpSrc.contains("webp", ignoreCase = true) && gifSrc.isNotEmpty()) {
                    val html = """<img src='$gifSrc' />"""
                    img.parent()?.apply {
                        html(html)
                        img.remove()
                    }
                }
            }
            this.select("table").forEach {
                it.replaceExpandImages()
            }
            // In #wrap_img, a direct anchor wrapping a direct img makes the div hold only an img
            // pointing at the anchor's href; divs without such an anchor are left untouched.
            this.select("#wrap_img").forEach { div ->
                val link = div.select("> a").firstOrNull() ?: return@forEach
                val originalImageSrc = link.absUrl("href")

                if (originalImageSrc.isNotEmpty() && link.select("> img").firstOrNull() != null) {
                    val html = """<img src='$originalImageSrc' />"""
                    div.html(html)
                    link.remove()
                }
            }
            // Uses the onerror fallback URL in place of the attached image; when nothing matches,
            // the div is left alone.
            this.select(".simple_attach_img_div").forEach { div ->
                val img = div.select("> img").firstOrNull() ?: return@forEach
                val onerror = img.attr("onerror")
                val originalImageSrc = srcAttrPattern.findGroupOrDefault(onerror)
                if (originalImageSrc.isNotEmpty()) {
                    val html = """<img src='$originalImageSrc' />"""
                    div.html(html)
                    img.remove()
                }
            }
            // Only swaps thumbnails served from the timg host, and only when the anchor href
            // resolves to an absolute URL; the img then takes that URL as its src.
            this.select(".simple_attach_img_div > a[href]")
                .forEach { link ->
                    val img = link
                        .select("> img[src]")
                        .firstOrNull() ?: return@forEach
                    val thumbnailUrl = img.attr("src").trim()
                    val fullSizeUrl = resolveImageUrl(link.absUrl("href"))
                    if (!isHumorImage(thumbnailUrl) || fullSizeUrl == null) {
                        return@forEach
                    }

                    img.attr("src", fullSizeUrl)
                    link.appendChild(img)
                    link.remove()
                }
            // Runs after the passes above, so it sees the markup they left; the second argument of
            // a comment_thumb_expand href becomes the div's only image.
            this.select(".simple_attach_img_div").forEach { div ->
                val link = div.select("div > a").firstOrNull() ?: return@forEach
                val onerror = link.attr("href")
                val originalImageSrc = thumbExpandPattern.findGroupOrDefault(onerror)

                if (originalImageSrc.isNotEmpty()) {
                    val html = """<img src='$originalImageSrc' />"""
                    div.html(html)
                    link.remove()

                    val table = div.select("> table").firstOrNull() ?: return@forEach
                    table.remove()
                }
            }
        }

        // The source link is the href of the last autolink anchor, or else the text of td > font;
        // when found, it is appended to the body as a my-link element, so it ends up inside
        // content.
        doc.select("div#wrap_cbay_new").forEach { origin ->
            var link = ""
            origin.select("span.autolink > a").forEach {
                link = it.absUrl("href")
            }
            if (link.isEmpty()) {
                link = origin.selectText("td > font")
            }

            if (link.isNotEmpty()) {
                link = """<p><my-link name='출처' url='$link' /></p>"""
                infoElement?.append(link)
            }
        }
        // Time and view count are read by position among the children of #content_info (9th and
        // 8th), so a change in span order shifts these values; a missing element gives a null time
        // and zero counts.
        val simpleContentInfo = doc.select("div#content_info").firstOrNull()
        return ArticleDetail(
            id = buildPostId(uri),
            url = response.url,
            title = doc.selectText("#ai_cm_title", dropCss = true),
            time = simpleContentInfo?.selectText("span:nth-child(9)"),
            viewCount = (simpleContentInfo?.selectInt("span:nth-child(8)") ?: 0)
                .let(NumberFormatter::parseNumber),
            likeCount = simpleContentInfo?.selectInt("#ok_div") ?: 0,
            dislikeCount = simpleContentInfo?.selectInt("#not_ok_span") ?: 0,
            author = User(
                id = "",
                name = doc.selectText("td.info span.hu_nick_txt", dropCss = false),
                image = doc.selectAbsSrc("td.info > img.hu_icon")
            ),
            content = infoElement?.html().orEmpty(),
            commentResult = parseComments(doc),
        )
    }

    /**
     * Reads list rows and then gallery cells from one board page into a single list, and builds
     * the next page URL from the pg parameter.
     */
    override suspend fun fetchSummary(boardId: String): ArticleListPage {
        val response = get(boardId, charset = "euc-kr")
        val doc = DocumentParser.parse(response.body, response.url)
        val articles = arrayListOf<Article>()

        // lastOrNull picks the last matching table when there are several.
        val mainTable = doc.select("#cnts_list_new > div:nth-child(1) > table").lastOrNull()
        mainTable?.select("tbody > tr")?.forEach { element ->
            val link = element.selectAbsHref(
                "td.li_sbj > span > a",
                "td.li_sbj > a",
            )
            // Rows with no subject link are skipped and add no article.
            if (link.isEmpty()) {
                return@forEach
            }
            // Date and time are joined with a space; when both are missing the result is a lone
            // space, unlike the gallery path, which trims.
            val date = element.selectText("td.li_date > span.w_date") +
                " " +
                element.selectText("td.li_date > span.w_time")

            val positiveAndNegative = element.selectText("td:nth-child(6)", dropCss = false)
            var positive = 0
            var negative = 0
            // Vote cell text like "12 / 3" gives likeCount 12 and dislikeCount 3; text without
            // that pattern leaves both at 0.
            groupPattern.find(positiveAndNegative)?.destructured?.let { (first, second) ->
                positive = first.parseIntOrDefault()
                negative = second.parseIntOrDefault()
            }

            // Same !! precondition as in fetchDetail: the link must parse as a URL.
            val uri = parseUrl(link)!!
            // isNotice is true only when the row's class attribute is exactly "best", and hasImage
            // only when the seventh cell holds an img with a src.
            articles.add(
                Article(
                    id = buildPostId(uri),
                    url = link,
                    title = element.selectText("td.li_sbj [id^=title]"),
                    viewCount = element
                        .selectText("> td:nth-child(5)")
                        .parseIntOrDefault()
                        .let(NumberFormatter::parseNumber),
                    time = date,
                    likeCount = positive,
                    dislikeCount = negative,
                    isNotice = element.className() == "best",
                    hasImage = element.selectAbsSrc("td:nth-child(7) > img").isNotEmpty(),
                    commentCount = element
                        .selectText("span.list_comment_num")
                        .parseIntOrDefault(),
                    author = User(
                        id = "",
                        name = element.selectText(
                            "td.li_icn > table > tbody > tr > td.g6 > span > span",
                            dropCss = false,
                        ),
                        image = element.selectAbsSrc("> td.li_icn > table > tbody > tr > td:nth-child(1) > img"),
                    ).toDbUser(),
                ),
            )
        }

        // Each cell in the rows of the first tbody is read as one gallery item; cells without an
        // #item anchor are skipped.
        val galleryTable = doc.select("#cnts_list_new > div:nth-child(1) > table").lastOrNull()
        galleryTable
            ?.select("tbody")
            ?.firstOrNull()
            ?.select("> tr")
            ?.forEach { tr ->
                tr.select("> td").forEach {
                    val link = it.selectAbsHref("#item > a")
                    if (link.isEmpty()) {
                        return@forEach
                    }
                    val uri = parseUrl(link)!!
                    // Trimmed so that a missing date and time give an empty string, which time
                    // then turns into null.
                    val date = (
                        it.selectText(".w_date") + ' ' +
                            it.selectText(".w_time")
                        ).trim()
                    articles.add(
                        Article(
                            id = buildPostId(uri),
                            url = link,
                            title = it.selectText(".w_subject [id^=w_subject]"),
                            category = it.selectText(".w_subject .category_head"),
                            commentCount = it
                                .selectText(".w_subject .list_comment_num")
                                .parseIntOrDefault(),
                            viewCount = it
                                .selectText(".w_extra > span:nth-child(1)")
                                .parseIntOrDefault()
                                .let(NumberFormatter::parseNumber),
                            likeCount = it.selectInt(".w_extra > span:nth-child(2)"),
                            time = date.ifEmpty { null },
                            author = User(id = "", name = it.selectText(".hu_nick_txt")).toDbUser(),
                        ),
                    )
                }
            }

        // The page number comes from the final response URL rather than the requested boardId.
        val uri = parseUrl(response.url)!!
        // A missing pg counts as 0, so the next URL asks for pg=1; pg=3 gives pg=4.
        val nextPage = uri.parameters["pg"]?.parseIntOrDefault(0) ?: 0
        // A page with no articles gets an empty nextUrl, and search is reported as unavailable.
        return ArticleListPage(
            boardInfo = BoardInfo(
                url = response.url,
                nextUrl = if (articles.isNotEmpty()) {
                    uri.replaceQueryParam(
                        "pg",
                        (nextPage + 1).toString(),
                    )
                } else {
                    ""
                },
                nextSearchUrl = "",
                title = doc.selectText("#ctgr_new > div.ct_t > a"),
                canSearch = false,
            ),
            articles = articles,
        )
    }

    /**
     * Comments are not fetched in separate batches; this returns an empty result with the same
     * fixed trailing values that parseComments uses.
     */
    override suspend fun fetchBatch(request: ArticleDetail, documentKey: Int): CommentResult =
        CommentResult(emptyList(), 0, 1, false, false, false, emptyList())

    /**
     * Example: table=pds&number=123 gives "8_pds_123"; a missing parameter is interpolated as the
     * text null.
     */
    fun buildPostId(uri: Url): String = "8_${uri.parameters["table"]}_${uri.parameters["number"]}"

    private fun parseComments(doc: Element2): CommentResult {
        val result = arrayListOf<Comment>()
        // Each comment is a tr under the comment table; its id attribute with underscores removed
        // becomes the comment id, and rows without an id are skipped.
        doc.select("div.cmt_area > table > tbody > tr").forEach { element ->
            val id = element.attr("id").replace("_", "")
            if (id.isEmpty()) {
                return@forEach
            }
            val contentElement = element.select("td:nth-child(3)").firstOrNull()
            // Expand previews are replaced before the img pass, so images inserted by them also
            // get an orig attribute when they qualify. The more button and cmt_list blocks are
            // removed last.
            contentElement?.apply {
                hideRacyPosts(contentElement)
                fixCompressedImages(contentElement)
                fixCroppedImages(contentElement)
                select("table").forEach {
                    it.replaceExpandImages()
                }
                select("div").forEach {
                    // Besides tables, only divs whose id starts with comment_file get the preview
                    // replacement.
                    if (it.id().startsWith("comment_file")) {
                        it.replaceExpandImages()
                    }
                }
                select("img").forEach {
                    it.resolveOriginalImage()
                }
                select(".comment_more_btn").firstOrNull()?.remove()

                // The parent of each cmt_list div is replaced by that div's plain text.
                select("div.cmt_list").forEach {
                    it.parent()?.apply {
                        before(it.text())
                        remove()
                    }
                }
            }

            val date = element.selectText("span.list_date", dropCss = false)
            var isBest = false
            element.select("div#list_best_box").firstOrNull()?.let {
                isBest = true
            }

            val positive = element.selectInt("span.list_ok > span")

            val negative = element.selectInt("span.list_no")

            val isTopic = element.attr("bgcolor") == "#FCEAD7"
            result.add(
                Comment(
                    id = id,
                    content = contentElement?.html().orEmpty(),
                    time = date,
                    likeCount = positive,
                    dislikeCount = negative,
                    author = User(
                        id = "",
                        name = element.selectText("span.hu_nick_txt", dropCss = false),
                        image = element.selectAbsSrc("img.hu_icon"),
                    ),
                ),
            )
        }
        // The total is the number in the comment header, not result.size, so it can differ from
        // the number of rows parsed.
        return CommentResult(
            result,
            doc.selectInt("#cmt_hd_new > div.cmt_hd_txt > strong"),
            1,
            false,
            false,
            false,
            emptyList(),
        )
    }

    /**
     * Removes every div whose id starts with racy_show anywhere under element, along with its
     * contents.
     */
    fun hideRacyPosts(element: Element2) {
        element.select("div").forEach {
            if (it.id().startsWith("racy_show")) {
                it.remove()
            }
        }
    }

    fun fixCroppedImages(element: Element2) {
        element.select("div.comment_img_origin > a[href] > img.comment_crop_img[src]").forEach { image ->
            val thumbnailUrl = image.attr("src").trim()
            val fullSizeUrl = image.parent()
                ?.absUrl("href")
                ?.let { resolveImageUrl(it) }

            if (isHumorImage(thumbnailUrl) && fullSizeUrl != null) {
                image.attr("src", fullSizeUrl)
            }
        }
    }

    /**
     * img_file_url replaces src only for timg-host images whose value resolves to an absolute URL;
     * otherwise the img is kept as is.
     */
    fun fixCompressedImages(element: Element2) {
        element.select("img.img_compress[src][img_file_url]").forEach { image ->
            val currentSrc = image.attr("src").trim()
            val originalSrc = resolveImageUrl(image.attr("img_file_url"))

            if (isHumorImage(currentSrc) && originalSrc != null) {
                image.attr("src", originalSrc)
            }
        }
    }

    // Stores the full-size image link (from an enclosing anchor or the onerror handler) in "orig".
    fun Element2.resolveOriginalImage() {
        // The link comes from a direct anchor parent, or from an anchor two levels up when the
        // parent is a div; any other parent yields an empty string.
        val link = parent()
            ?.takeIf { hasParent() }
            ?.let { owner ->
                when (owner.tagName()) {
                    "a" -> owner.absUrl("href")
                    "div" -> owner.parent()
                        ?.takeIf { owner.hasParent() && it.tagName() == "a" }
                        ?.absUrl("href")
                        .orEmpty()
                    else -> ""
                }
            }
            .orEmpty()

        // Without such a link, the URL inside an onerror attr('src', ...) call is used instead.
        val fullSizeUrl = link.ifEmpty {
            srcAttrPattern.findGroupOrDefault(attr("onerror"))
        }

        // Nothing is written when neither source gives a URL.
        if (fullSizeUrl.isNotEmpty()) {
            attr("orig", fullSizeUrl)
        }
    }

    // Replaces the script-driven expand previews with plain video/img markup.
    fun Element2.replaceExpandImages() {
        // Only the first comment_img_div is checked, and its onclick may match either pattern;
        // each match replaces the div's grandparent with new markup.
        select("div.comment_img_div").firstOrNull()?.apply {
            val onclick = attr("onclick")

            // groupValues[0] is the whole match, so [2] is the second quoted argument and [9] and
            // [10] are the ninth and tenth.
            mp4ExpandPattern.find(onclick)?.groupValues
                ?.let { values ->
                    val mp4 = values[2]

                    parent()?.parent()?.apply {
                        val gifOrigin = values[9].let { if (it.startsWith("//")) "https:$it" else it }
                        val gifSize = values[10]
                        before(
                            "<video src='$mp4' gif_orig='$gifOrigin' gif_size='$gifSize' />",
                        )
                        remove()
                    }
                }

            // Group 1 is the second argument of comment_thumb_expand.
            thumbExpandPattern.find(onclick)
                ?.let { match ->
                    val jpg = match.groupValues[1]

                    parent()?.parent()?.apply {
                        before("<img src='$jpg' />")
                        remove()
                    }
                }
        }
        // Anchors whose href is an eight-argument comment_thumb_expand call become video elements,
        // with the second argument as src and the seventh as gif_size.
        select("div.comment_img_div > a").forEach { link ->
            videoExpandPattern.find(link.attr("href"))?.groupValues?.let { values ->
                val mp4 = values[2]
                link.parent()?.parent()?.apply {
                    before("<video src='$mp4' gif_size='${values[7]}' />")
                    remove()
                }
            }
        }
    }

    private companion object {
        /**
         * Matches two numbers separated by a slash, with optional spaces around it.
         */
        val groupPattern = Regex("""(\d+)\s*/\s*(\d+)""")
        /**
         * Requires exactly ten single-quoted arguments, each comma followed by one whitespace
         * character; any other spacing fails to match.
         */
        val mp4ExpandPattern = Regex(
            """comment_mp4_expand\('([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)'""",
        )
        val thumbExpandPattern = Regex(
            """comment_thumb_expand\('[^']+',\s*'([^']+)'""",
        )
        /**
         * Same shape as mp4ExpandPattern but with eight arguments, and it is applied to hrefs.
         */
        val videoExpandPattern = Regex(
            """comment_thumb_expand\('([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)',\s'([^']*)'""",
        )
        /**
         * Captures the URL in onerror handlers like attr('src','...'); URLs containing whitespace
         * or quotes do not match.
         */
        val srcAttrPattern = Regex("""attr\('src','([^\s'"]+)'""")

        /**
         * Accepts only the timg host with a protocol-relative, http or https prefix, ignoring case
         * and surrounding spaces.
         */
        private fun isHumorImage(url: String): Boolean {
            val normalized = url.trim()
            return normalized.startsWith("//timg.humoruniv.com/", ignoreCase = true) ||
                normalized.startsWith("http://timg.humoruniv.com/", ignoreCase = true) ||
                normalized.startsWith("https://timg.humoruniv.com/", ignoreCase = true)
        }

        // Protocol-relative links get https; other non-http(s) values yield null.
        private fun resolveImageUrl(value: String): String? {
            val normalized = value.trim()
            return when {
                normalized.startsWith("//") -> "https:$normalized"
                normalized.startsWith("http://", ignoreCase = true) ||
                    normalized.startsWith("https://", ignoreCase = true) -> normalized
                else -> null
            }
        }
    }
}
