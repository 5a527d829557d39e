/*
 * Keeps RemoteMetadata as one JSON string: save encodes and writes it, and read decodes it back.
 */
package unnamed

import com.torvolio.slrclub.core.common.storage.RemoteMetadata
import kotlinx.serialization.json.Json

/** RemoteMetadata kept as JSON text in a PayloadStore. */
class JsonMetadataStore(
    private val storage: PayloadStore,
    private val json: Json,
) : PayloadMetadataStore {
    /**
     * A null read means nothing is stored; malformed text makes decodeFromString throw.
     */
    override fun read(): RemoteMetadata? =
        storage.read()?.let { json.decodeFromString(RemoteMetadata.serializer(), it) }

    override fun save(metadata: RemoteMetadata) {
        storage.write(json.encodeToString(RemoteMetadata.serializer(), metadata))
    }
}
