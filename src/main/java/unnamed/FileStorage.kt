/*
 * Reads and writes one text payload as a single file, building the path from root and
 * payloadFileName on each access.
 */
package unnamed

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readString
import kotlinx.io.writeString

/** Keeps one payload as the file payloadFileName under root. */
class FileStorage(
    private val root: Path,
    private val payloadFileName: String,
) : PayloadStore {
    private val file: Path
        get() = Path(root, payloadFileName)

    override fun read(): String? {
        // A missing file reads as null, so a read before the first write is not an error.
        if (!SystemFileSystem.exists(file)) return null
        return SystemFileSystem.source(file).buffered().use { it.readString() }
    }

    override fun write(payload: String) {
        // Creating root first lets the first write succeed in a new directory; sink then replaces
        // any earlier content.
        SystemFileSystem.createDirectories(root)
        SystemFileSystem.sink(file).buffered().use { it.writeString(payload) }
    }
}
