/*
 * Scrapes a forum's HTML pages into article lists, article details and comments using Ksoup
 * selectors. fetchSummary downloads a list page, parsePostList turns each row into an Article, and
 * a next-page URL is built by incrementing the page query parameter. fetchDetail downloads one
 * post and parseArticle reads its metadata, cleans the body with cleanContent and gathers comments
 * through parseComments, which runs the same cleanup on each comment body. Comments come only from
 * the detail page, because fetchBatch returns a fixed empty result. The companion regexes are
 * shared by all three parsers.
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
import com.fleeksoft.ksoup.nodes.Document as Document2
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient
import io.ktor.http.URLBuilder
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.findGroup
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectText
import unnamed.toDbUser

class DvdPrimeLoader(
  httpClient: HttpClient,
  parserConfig: ParserConfigContainer,
) : HttpLoader(httpClient, parserConfig) {

  override val sourceName = "DVDPrime"

  override val maxCount = 13

  // Uses wr_id when present, otherwise the last path segment without its query part.
  private fun extractPostId(u: Url): String {
    // An empty wr_id is treated the same as a missing one and falls through to the path segment.
    val id = u.parameters["wr_id"] ?: ""
    if (id.isNotEmpty()) return id
    return u.segments.last().substringBefore("?")
  }

  /**
   * For example, a URL with wr_id=555 yields "13_555", as does a URL with no wr_id whose last path
   * segment is 555.
   */
  private fun buildArticleId(url: Url) = "13_${extractPostId(url)}"

  override suspend fun fetchDetail(url: String): ArticleDetail {
    val doc = fetchPage(url)
    return parseArticle(url, DocumentParser.parse(doc.body, doc.url))
  }

  override suspend fun fetchBatch(
    item: ArticleDetail,
    step: Int,
  ): CommentResult {
    // Returns the same empty result for any item or step, so no further comment pages are ever
    // loaded here.
    return CommentResult(emptyList(), 0, 1, false, false, false, emptyList())
  }

  override suspend fun fetchSummary(url: String): ArticleListPage {
    val doc = fetchPage(url, url)
    val jsoupDoc = DocumentParser.parse(doc.body, doc.url)
    val items = ArrayList<Article>()

    parsePostList(jsoupDoc, items)

    // The URL reported by the fetch result is parsed rather than the requested one, and the !!
    // throws if it cannot be parsed.
    val parsedUrl = parseUrl(doc.url)!!
    // A next link is produced only for board URLs carrying bo_table or the all.php listing. For
    // example, page=3 becomes page=4, and a missing or unparsable page counts as 1 and becomes
    // page=2.
    val nextLink = if (parsedUrl.parameters["bo_table"] != null || parsedUrl.toString().contains("/bbs/all.php")) {
      val page = parsedUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1
      URLBuilder(parsedUrl).also {
        it.parameters.set("page", (page + 1).toString())
      }.buildString()
    } else {
      null
    }

    // nextUrl is left empty when the page yielded no articles, so paging stops at the first empty
    // page even if a next link could be built.
    return ArticleListPage(
      boardInfo = BoardInfo(
        url = doc.url,
        nextUrl = if (items.isNotEmpty() && nextLink != null) nextLink else "",
        title = jsoupDoc.selectText(
          selectors = arrayOf("#body_title_left > div > a"),
        ),
        canSearch = false,
      ),
      articles = items,
    )
  }

  private fun parseArticle(url: String, doc: Document2): ArticleDetail {
    val parsedUrl = parseUrl(url)!!

    val content = doc.select("#resContents").firstOrNull()
    // cleanContent accepts null, so a post without #resContents still parses, with empty content.
    cleanContent(content)
    content?.select("div.view_series")?.forEach { it.remove() }

    // Every ASCII letter is stripped from the timestamp text, leaving only digits, separators and
    // any non-Latin characters.
    val dateString = doc.selectEscapedText(selectors = arrayOf("#view_datetime"), isValue = false)
      .replace(LETTER_PATTERN, "")

    val id = buildArticleId(parsedUrl)
    val title = doc.selectEscapedText(selectors = arrayOf("#writeSubject"), isValue = false)
    val categoryTitle = listOf(
      doc.selectEscapedText(
        selectors = arrayOf("div#body_title_left"),
        isValue = false,
      ),
    )
    // The hit count is first read as an Int and then passed through NumberFormatter.parseNumber.
    val views = NumberFormatter.parseNumber(doc.selectText(selectors = arrayOf("#view_hit")).parseIntOrDefault())
    val likes = doc.selectText(selectors = arrayOf("#view_recommend_num")).parseIntOrDefault()
    val date = dateString.trim()
    val textContent = content?.html().orEmpty()
    val commentResult = parseComments(doc)

    // The author id is matched in the outer HTML of the first sideview link. For example,
    // "call_sideview(this, 'abc')" gives "abc", and no match gives an empty id.
    val profileHref = doc.select("a.sideview_a").firstOrNull()?.outerHtml().orEmpty()
    val profileId = SIDEVIEW_PATTERN.findGroup(profileHref)
    val user = User(id = profileId.orEmpty(), name = doc.selectEscapedText(selectors = arrayOf("#view_nickname"), isValue = false))

    return ArticleDetail(
      id = id,
      categories = categoryTitle,
      title = title,
      viewCount = views,
      likeCount = likes,
      time = date,
      commentResult = commentResult,
      author = user,
      content = textContent,
      url = url,
    )
  }

  private fun parseComments(doc: Element2): CommentResult {
    val comments = mutableListOf<Comment>()
    for (commentEl in doc.select("#entire_comment div.comment_container")) {
      val idText = commentEl.select("div.comment_title_right > div").firstOrNull()?.text().orEmpty()
      // For example, text containing "recommend_42" gives the id "42". Containers without such
      // text are skipped entirely.
      val id = RECOMMEND_PATTERN.findGroupOrDefault(idText, "")
      if (id.isEmpty()) continue
      val contentEl = commentEl.select("div.comment_content").firstOrNull()
      // Hidden blocks are removed before cleanup and before the HTML is read, so they never reach
      // the stored content.
      contentEl?.select("div.hidden")?.forEach { it.remove() }
      cleanContent(contentEl)
      // Depth comes from a class such as "comment_layer_num2", which gives 2. It stays 0 when no
      // class matches, and if several match, the last one wins.
      var level = 0
      commentEl.select("div.comment_content_div > div").firstOrNull()?.apply {
        classNames().forEach {
          if (it.contains("comment_layer_num")) {
            level = it.replace("comment_layer_num", "").parseIntOrDefault()
          }
        }
      }

      val dateText = commentEl.selectEscapedText(selectors = arrayOf("div.comment_time"), isValue = false)
      val isBest = commentEl.select("div.comment_bookmark_text").firstOrNull() != null

      // Only the first direct child div of the comment content is kept as the body.
      val commentHeaderRemoved = contentEl?.select("> div")?.firstOrNull()
      val content = commentHeaderRemoved?.html().orEmpty()
      // For example, "Updated at 10:00 (1.2.*.*)" becomes "10:00", while the ip field below
      // receives "1.2.*.*" from the same raw text.
      val date = dateText
        .replace("Updated at ", "")
        .replace(PAREN_NUM_PATTERN, "")
        .trim()
      val likes = commentEl.selectInt(selectors = arrayOf("div.c_r_num"))

      val profileHref = commentEl.select("a.sideview_a").firstOrNull()?.outerHtml().orEmpty()
      val profileId = SIDEVIEW_PATTERN.findGroup(profileHref)
      val commentUser = User(
        id = profileId.orEmpty(),
        name = commentEl.selectEscapedText(selectors = arrayOf("div.comment_nick"), isValue = false),
        image = commentEl.selectAbsSrc("img.comment_profile_img"),
        ip = PAREN_NUM_PATTERN.findGroup(dateText),
      )

      comments.add(
        Comment(
          id = id,
          content = content,
          author = commentUser,
          time = date,
          depth = level,
          likeCount = likes,
        ),
      )
    }

    // The count is read from #comment_start_num on the whole page, not from the number of parsed
    // comments.
    return CommentResult(
      comments,
      doc.selectText(selectors = arrayOf("#comment_start_num")).parseIntOrDefault(),
      1,
      false,
      false,
      false,
      emptyList(),
    )
  }

  /**
   * Appends into the caller's list rather than returning a new one. Rows without a subject link,
   * or whose link resolves to an empty href, are skipped.
   */
  fun parsePostList(jsoupDoc: Element2, items: ArrayList<Article>) {
    jsoupDoc.select("#list_table > div")
      .forEach { article ->
        if (article.select("a.list_subject_a").first() != null) {
          val link = article.selectAbsHref("a.list_subject_a")
          if (link.isNotEmpty()) {
            val parsedUrl = parseUrl(link)!!
            val id = buildArticleId(parsedUrl)
            // This is a substring test on the full class attribute, so any class containing
            // "notice" marks the row.
            val isNotice = article.className().contains("notice")
            val articleTitle = article.selectEscapedText(selectors = arrayOf("span.list_subject_span_mobile"), isValue = false)
            val category = article.selectEscapedText(selectors = arrayOf("div.list_category_div"), isValue = false)
            val comments = article.selectEscapedText(
              selectors = arrayOf("span.list_comment_num_a"),
              isValue = false,
            ).parseIntOrDefault()
            val views = NumberFormatter.parseNumber(article.selectEscapedText(selectors = arrayOf("div.list_table_col.list_table_col_hit"), isValue = false)
              .parseIntOrDefault())
            val likes = article.selectEscapedText(
              selectors = arrayOf("div.list_table_col.list_table_col_recommend"),
              isValue = false,
            ).parseIntOrDefault()
            val date = article.selectText("div.list_table_col.list_table_col_date")

            val profileHref = article.select("a.sideview_a").firstOrNull()?.outerHtml().orEmpty()
            val profileId = SIDEVIEW_PATTERN.findGroup(profileHref)
            val user = User(
              id = profileId.orEmpty(),
              name = article.selectEscapedText(selectors = arrayOf("div.list_table_col.list_table_col_name"), isValue = false),
            ).toDbUser()

            items.add(
              Article(
                id = id,
                category = category,
                title = articleTitle,
                time = date,
                viewCount = views,
                likeCount = likes,
                commentCount = comments,
                isNotice = isNotice,
                author = user,
                url = link,
              ),
            )
          }
        }
      }
  }

  /**
   * Mutates the given element in place, and does nothing when it is null.
   */
  fun cleanContent(content: Element2?) {
    content?.select("div.gif2video_gap")?.forEach { it.remove() }
    content?.select("div.gif2video_tip")?.forEach { it.remove() }
    // Title and href are read before both columns are removed. The card is replaced by a single
    // link only when both are non-empty; otherwise the div stays behind without its columns.
    content?.select("div.view_og_div")?.forEach { ogDiv ->
      val ogTitle = ogDiv.selectText(selectors = arrayOf("div.view_og_title"))
      val ogHref = ogDiv.selectAbsHref("a.view_og_a")
      ogDiv.select("div.view_og_col1")?.firstOrNull()?.remove()
      ogDiv.select("div.view_og_col2")?.firstOrNull()?.remove()
      if (ogHref.isNotEmpty() && ogTitle.isNotEmpty()) {
        ogDiv.html("<a href='$ogHref'>$ogTitle</a>")
      }
    }
    // The first link's absolute href is kept, every anchor is removed, and if that href is
    // non-empty the whole blockquote is replaced by a link showing the URL as its text, dropping
    // any other quoted text.
    content?.select("blockquote")?.forEach { blockquote ->
      val quoteHref = blockquote.selectAbsHref("a")

      blockquote.select("a").forEach { it.remove() }
      if (quoteHref.isNotEmpty()) {
        blockquote.html("<a href='$quoteHref'>$quoteHref</a>")
      }
    }
  }

  companion object {
    /**
     * Captures the quoted argument of a call_sideview(this, '...') handler.
     */
    private val SIDEVIEW_PATTERN = Regex("call_sideview\\(this, '([^']+)'")
    private val RECOMMEND_PATTERN = Regex("recommend_(\\d+)")
    /**
     * Matches a parenthesised run of digits, dots and asterisks and captures the run without the
     * parentheses.
     */
    private val PAREN_NUM_PATTERN = Regex("\\(([\\d.*]+)\\)")
    private val LETTER_PATTERN = Regex("[a-zA-Z]")
  }
}
