package unnamed

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.io.files.Path
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The app's data side as the settings, backup and favorites jobs use it: repositories over an
 * in-memory database, the "settings" store in a folder, and the site catalogue read through the
 * config module from the bundled nav.json (src/main/assets).
 */
class SettingsTestWorld(private val dir: File) : AutoCloseable {
    val context: Application = ApplicationProvider.getApplicationContext()
    val json = JsonConfig.json
    private val driver = AndroidSqliteDriver(Database.schema, context, null)
    private val database = FavoriteSetup.createFs(driver)
    private val stores = TestStores(File(dir, "store").apply { mkdirs() })
    private val client = HttpClient(OkHttp)
    private val config = koinApplication {
        modules(
            ConfigModule.configModule,
            module {
                single<Path>(named("remoteConfigRoot")) { Path(dir.absolutePath, "remote-config") }
                single<HttpClient> { client }
                single<ConfigSource> {
                    object : ConfigSource {
                        override suspend fun loadParserConfig() = "{}"
                        override suspend fun loadNavConfig() = File("src/main/assets/nav.json").readText()
                    }
                }
            },
        )
    }

    val favorites = FavoriteRepository2(json, config.koin.get(), FavoriteRepository(database.favoriteDao), Dispatchers.IO)
    val memos = MemoRepository(MemoLocalDataSource(database.userMemoDao))
    val keywords = SearchRepositoryViewModel(SearchRepository(database.keywordDao))
    val bookmarks = ArticleRepository(ArticleDataSource(database.bookmarkDao), NoRouter)
    val files = LocalFileRepository2(LocalFileRepository(database.fileDao, Dispatchers.IO), File(dir, "files").path)

    fun backupManager() = BackupManager(json, favorites, memos, keywords, bookmarks)

    fun restoreManager() = RestoreManager(json, favorites, memos, keywords, bookmarks)

    /** A store over the folder's settings file; opening another one ends the previous one. */
    fun openStore(): DataStore<Preferences> = stores.open()

    fun settingsViewModel(store: DataStore<Preferences>) = AppSettingsViewModel(
        MediaSourceLoader(context, files),
        SettingsRepository(store, json, "/downloads"),
        TextStore(context, "changelog.txt"),
        backupManager(),
        restoreManager(),
        ColorSchemeRepository(store, json),
        ExportAppColorDefinitionUseCase(json),
        ColorFileReader(json),
        files,
    )

    override fun close() {
        stores.close()
        config.close()
        client.close()
        driver.close()
    }

    /** The bookmark repository asks the router only for observeByKey, which these tests don't use. */
    private object NoRouter : RepositoryFactory {
        override fun resolvePageType(url: String) = error("no router")
        override fun normalizeUrl(url: String) = error("no router")
        override fun isSupportedUrl(url: String) = error("no router")
        override fun getLoader(url: String) = error("no router")
    }

    companion object {
        /** Lets the view models' coroutines (main thread) run until check holds. */
        fun waitUntil(check: () -> Boolean) {
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (check()) return
                Thread.sleep(10)
            }
            throw AssertionError("condition not reached")
        }
    }
}
