/*
 * Holds parser selector strings keyed by an integer and then a string key, filled once from stored
 * or bundled text and replaceable later from a remote source. loadConfig uses a double-checked
 * volatile flag around a mutex, so only the first caller parses. refreshConfig fetches outside the
 * lock and swaps all three fields inside it. get returns an inner view that reads configs at each
 * lookup, so a view created earlier sees later refreshes.
 */
package unnamed

import com.torvolio.slrclub.core.network.parser.ParserConfigDto
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

class ParserConfigContainer(
    val storedLoader: suspend () -> String,
    val remoteLoader: suspend () -> String,
    val assetLoader: suspend () -> String,
    val json: Json,
) {
    companion object {
        fun assetLoadMessage(): String {
            return "(ParserConfigContainer) " + "load asset parser config"
        }

        fun storedLoadMessage(): String {
            return "(ParserConfigContainer) " + "load stored parser config"
        }

        fun refreshMessage(version: Int?): String {
            return "(refresh parser config) " + "version: " + version
        }
    }

    /**
     * These fields are written only under the mutex but read without it, so volatile makes each
     * write visible to readers on other threads.
     */
    @Volatile
    var configs: Map<Int, Map<String, String?>> =
        emptyMap()
        private set

    @Volatile
    var version: Int? =
        null
        private set

    @Volatile
    var loaded: Boolean =
        false
        private set

    private val mutex: Mutex =
        Mutex()

    suspend fun loadConfig(
        fromAsset: Boolean,
    ) {
        // Lock-free fast path once loading has finished.
        if (
            loaded
        ) {
            return
        }
        mutex.withLock {
            // Checked again after taking the lock because another coroutine may have finished
            // loading while this one waited.
            if (
                loaded
            ) {
                return
            }
            val (nextConfigs, nextVersion) =
                if (
                    fromAsset
                ) {
                    Logger.e {
                        assetLoadMessage()
                    }

                    parseConfig(
                        assetLoader(),
                    )
                } else {
                    Logger.t {
                        storedLoadMessage()
                    }

                    parseConfig(
                        storedLoader(),
                    )
                }
            configs =
                nextConfigs
            version =
                nextVersion
            // Set even when parsing produced an empty map, so loadConfig never retries; only
            // refreshConfig can replace that result.
            loaded =
                true
        }
    }

    fun versionView(
        version: Int,
    ): ParserConfigVersion {
        return ParserConfigVersion(
            version,
        )
    }

    // HttpLoader reads selectors as get(domainId).lookup(key).
    fun get(version: Int): ParserConfigVersion = versionView(version)

    fun parseConfig(
        configJson: String,
    ): Pair<Map<Int, Map<String, String?>>, Int?> {
        // Blank input skips the decoder and yields an empty map with a null version.
        if (
            configJson
                .isBlank()
        ) {
            return emptyMap<Int, Map<String, String?>>() to null
        }
        // Any decoding exception is caught and turned into the same empty result as blank input.
        val dto = runCatching {
            json
                .decodeFromString(
                    deserializer = ParserConfigDto
                        .serializer(),
                    string = configJson,
                )
        }
            .getOrNull()
            ?: return emptyMap<Int, Map<String, String?>>() to null
        return dto
            .toNestedMap() to dto
            .version
    }

    suspend fun refreshConfig() {
        val remoteConfig =
            remoteLoader()
        val (
            nextConfigs,
            nextVersion,
        ) = parseConfig(
            configJson = remoteConfig,
        )
        // Non-blank text that parsed to nothing, such as malformed JSON, leaves the current config
        // untouched. A blank remote response fails this check, so it clears configs and sets the
        // version to null.
        if (
            nextVersion == null &&
            nextConfigs.isEmpty() &&
            remoteConfig.isNotBlank()
        ) {
            return
        }
        mutex.withLock {
            configs =
                nextConfigs
            version =
                nextVersion
            // Marking loaded here means a later loadConfig returns early without reading stored or
            // asset text.
            loaded =
                true
            Logger.t {
                refreshMessage(
                    version = nextVersion,
                )
            }
        }
    }

    inner class ParserConfigVersion(
        val version: Int,
    ) {
        /**
         * Returns null when the version has no entry or the key is absent.
         */
        fun lookup(
            page: String,
        ): String? = configs[version]?.get(
            key = page,
        )
    }
}
