package unnamed

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.CommentResult

/** A site loader with only a domain id: it keeps no session and loads nothing. */
class TestSite(override val maxCount: Int) : DefaultDataSource() {
    override val sourceName: String = "test"
    override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult = error("not loaded")
    override suspend fun fetchDetail(url: String): ArticleDetail = error("not loaded")
    override suspend fun fetchSummary(url: String): ArticleListPage = error("not loaded")
}

/** Answers every link with the one test site. */
class TestRouter(private val site: DefaultDataSource = TestSite(5)) : RepositoryFactory {
    override fun resolvePageType(url: String): PageType = PageType.CONTENT
    override fun normalizeUrl(url: String): String? = url
    override fun isSupportedUrl(url: String): Boolean = true
    override fun getLoader(url: String): DefaultDataSource = site
}
