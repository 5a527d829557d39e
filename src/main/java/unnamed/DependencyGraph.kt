package unnamed

import android.content.Context
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/** The app's dependency container while it is being set up (Koin's KoinApplication). */
typealias GraphConfig = KoinApplication

/** Starts the app-wide dependency graph once per process. */
object DependencyGraph {
    fun start(configure: (GraphConfig) -> Unit): GraphConfig = startKoin { configure(this) }
}

/** Makes the Android Context available to every definition of the graph. */
object ContextBinding {
    fun bind(config: GraphConfig, context: Context) {
        config.androidContext(context)
    }
}

/** Every module the app loads at start. */
object AppModules {
    /**
     * The one HTTP client of the app and the cookie store it shares with the site loaders. Redirects are
     * left to HttpLoader, which follows them itself.
     */
    val networkModule = module {
        single { CookieStorage(CookieStorage2(androidContext())) } binds arrayOf(CacheStore2::class, CookiesStorage::class)
        single {
            HttpClient(OkHttp) {
                followRedirects = false
                install(HttpCookies) { storage = get<CookiesStorage>() }
                routeToLocalSites()
            }
        }
        single<RepositoryFactory> {
            UrlRouter(get(), get<CacheStore2>(), get(), JsonConfig.json, AppEventHub.INSTANCE, WebPageLoader(androidContext()))
        }
    }

    /** The app's SQLite database (created with the default favorites) and the stores over its tables. */
    val databaseModule = module {
        @Suppress("UNCHECKED_CAST")
        single<SqlDriver> { AndroidSqliteDriver(FavoritesSyncer.instance as SqlSchema<QueryResult.Value<Unit>>, androidContext(), "app.db") }
        single<Database> { FavoriteSetup.createFs(get()) }
        single { FavoriteRepository(get<Database>().favoriteDao) }
        single { HistoryDao(get<Database>().historyDao) }
        single { MemoLocalDataSource(get<Database>().userMemoDao) }
        single { UserMemoRepository(get<Database>().remoteMemoDao) }
        single { SearchRepository(get<Database>().keywordDao) }
        single { ArticleDataSource(get<Database>().bookmarkDao) }
        single { LocalFileRepository(get<Database>().fileDao, kotlinx.coroutines.Dispatchers.IO) }
        single { get<Database>().articleDao }
        single { get<Database>().pageParamDao }
        single { get<Database>().blockRuleDao }
        single<CommentDao> { ArticleCacheRepository(get<Database>().detailDao, JsonConfig.json) }
        single { ErrorCallback() }
    }

    fun all(): List<Module> = listOf(AppDependencies.getAppModule(), networkModule, databaseModule, viewModelModule, adsModule)
}
