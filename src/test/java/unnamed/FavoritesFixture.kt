package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.io.files.Path

/**
 * FavoriteRepository2 over the favorites table of database; its site catalogue reader points at an
 * empty cache under dir and a disabled remote URL, so nothing is fetched.
 */
fun favoriteRepository(database: Database, dir: File): FavoriteRepository2 {
    val root = Path(dir.absolutePath, "nav")
    val payloads = FileStorage(root, "nav.json")
    val remote = RemoteJsonLoader2(HttpClient(OkHttp), RemoteUrl(" "), JsonMetadataStore(FileStorage(root, "nav.meta"), json), payloads)
    val reader = RawFileReader(RemoteJsonLoader(remote, payloads) { "[]" })
    return FavoriteRepository2(json, reader, FavoriteRepository(database.favoriteDao), Dispatchers.IO)
}
