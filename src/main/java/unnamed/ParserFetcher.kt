package unnamed

/** Parser config text: the stored payload (else the bundled one), and its remote refresh. */
class ParserFetcher(
    private val gateway: RemoteJsonLoader,
) {
    suspend fun load(): String = gateway.loadCached()

    suspend fun refresh(): RefreshResult = gateway.refresh()
}
