package unnamed

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * Writes bytes to directory/fileName, creating the directory and replacing an existing file, and
 * returns the file's path.
 */
fun writeToFile(directory: String, fileName: String, bytes: ByteArray): Path {
    SystemFileSystem.createDirectories(Path(directory))
    val path = Path(directory, fileName)
    SystemFileSystem.sink(path).buffered().use { it.write(bytes) }
    return path
}
