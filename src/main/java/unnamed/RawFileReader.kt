package unnamed

/** Navigation JSON text: the stored payload, else the bundled one. */
class RawFileReader(
    private val gateway: RemoteJsonLoader,
) {
    suspend fun read(): String = gateway.loadCached()
}
