package unnamed

import com.torvolio.slrclub.core.common.storage.RemoteMetadata

/** ETag / Last-Modified metadata of a stored payload; read() is null when nothing is stored. */
interface PayloadMetadataStore {
    fun read(): RemoteMetadata?

    fun save(metadata: RemoteMetadata)
}
