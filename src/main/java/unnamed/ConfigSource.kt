package unnamed

/** Bundled parser and navigation JSON. */
interface ConfigSource {
    suspend fun loadParserConfig(): String

    suspend fun loadNavConfig(): String
}
