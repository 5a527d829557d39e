package unnamed

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module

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
    fun all(): List<Module> = listOf() // TODO(lead): AppDependencies.getAppModule()
}
