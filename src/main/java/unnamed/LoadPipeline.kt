package unnamed

/** Runs [parser], then [cache], then [fetcher], each one after the previous has finished. */
class LoadPipeline(
    private val fetcher: MediaSourceReader,
    private val cache: ArticlePageCache,
    private val parser: CommentRepository
) {
    /**
     * An exception in one step skips all the steps after it.
     */
    suspend fun load() {
        parser.translate()
        cache.refresh()
        fetcher.read()
    }
}
