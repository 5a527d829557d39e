package unnamed

import android.content.Context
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
    }

    fun all(): List<Module> = listOf(networkModule) // TODO(lead): AppDependencies.getAppModule()
}
