/*
 * Wires, through Koin, two parallel file-backed configuration chains, one for navigation data and
 * one for parser data. For each chain, a directory under the Path registered as remoteConfigRoot
 * holds a payload file and a metadata file. An updater downloads from a RemoteConfig URL into
 * those stores, and a gateway combines that updater with the cached payload and a ConfigSource
 * fallback. A reader sits on top of each gateway, and the parser chain adds ParserConfigContainer.
 * Every binding is a single, so each part is built once on first request, and the qualifier
 * strings passed to get must match those used at registration.
 */
package unnamed

import kotlinx.io.files.Path
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ConfigModule {

    val configModule = module {

        // The parser updater reads parserUrl from this single instance, and the navigation updater
        // reads navUrl from the same instance.
        fun createRemoteConfigSource(scope: Scope, params: ParametersHolder) =
            RemoteConfig(
                parserUrl = RemoteUrl("https://config.example/update/parser.json")
            )

        // Appends a child entry to the given directory path
        fun resolveSubPath(path: Path, child: String): Path = Path(path, child)

        // Example: with remoteConfigRoot at /data/cfg, this yields /data/cfg/navigation, the
        // folder that holds both navigation files.
        fun createRemoteNavigationDirectory(scope: Scope, params: ParametersHolder) =
            resolveSubPath(
                scope.get(
                    qualifier = named("remoteConfigRoot"),
                ),
                "navigation"
            )

        // A sibling of the navigation directory, so parser files land apart, for example in
        // /data/cfg/parser/parser.json and /data/cfg/parser/parser.meta.
        fun createRemoteParserDirectory(scope: Scope, params: ParametersHolder) =
            resolveSubPath(
                scope.get(
                    qualifier = named("remoteConfigRoot"),
                ),
                "parser"
            )

        // The updater writes this payload file and the gateway reads it as cache, so both must get
        // this same single.
        fun createParserPayloadStore(scope: Scope, params: ParametersHolder) =
            FileStorage(
                root = scope.get(qualifier = named("parserDirectory")),
                payloadFileName = "parser.json"
            )

        // Metadata sits beside the payload in the same directory and is serialized with the
        // module's json instance through a second FileStorage.
        fun createParserPayloadMetadataStore(scope: Scope, params: ParametersHolder) =
            JsonMetadataStore(
                FileStorage(
                    root = scope.get(qualifier = named("parserDirectory")),
                    payloadFileName = "parser.meta"
                ),
                json
            )

        // The client is resolved by type alone, so an unqualified binding of that type must exist,
        // while both stores are picked by qualifier.
        fun createParserUpdater(scope: Scope, params: ParametersHolder) =
            RemoteJsonLoader2(
                client = scope.get(),
                config = scope.get<RemoteConfig>().parserUrl,
                metadataStorage = scope.get(qualifier = named("parserPayloadMetadataStore")),
                payloadWriter = scope.get(qualifier = named("parserPayloadStore"))
            )

        // Reads the asset ConfigSource again on every call, since it is resolved inside the lambda
        // and calls loadParserConfig(), whereas the navigation gateway calls loadNavConfig() on a source captured
        // once.
        fun createParserRemoteGateway(scope: Scope, params: ParametersHolder) =
            RemoteJsonLoader(
                remoteApi = scope.get(qualifier = named("parserUpdater")),
                cacheStorage = scope.get<PayloadStore>(named("parserPayloadStore")),
                fallbackFetcher = { scope.get<ConfigSource>().loadParserConfig() }
            )

        fun createParserRemoteSource(scope: Scope, params: ParametersHolder) =
            ParserFetcher(
                scope.get(qualifier = named("parserRemoteGateway"))
            )

        fun createConfigRepository(scope: Scope, params: ParametersHolder): ParserConfigContainer {
            val fetcher = scope.get<ParserFetcher>()

            // Builds the log text only; Logger.e receives it inside a lambda.
            fun logRefreshResult(result: RefreshResult) = "(refresh remote parser config) result: $result"

            // storedLoader reads the cached payload. remoteLoader refreshes first, logs the
            // RefreshResult, then discards it and loads, so a failed refresh still returns
            // whatever load yields. assetLoader resolves ConfigSource on every call.
            return ParserConfigContainer(
                storedLoader = { fetcher.load() },
                remoteLoader = {
                    fetcher.refresh()
                        .also { Logger.e { logRefreshResult(it) } }
                        .let { fetcher.load() }
                },
                assetLoader = { scope.get<ConfigSource>().loadParserConfig() },
                json = json
            )
        }

        fun createNavPayloadStore(scope: Scope, params: ParametersHolder) =
            FileStorage(
                root = scope.get(qualifier = named("navDirectory")),
                payloadFileName = "navigation.json"
            )

        fun createNavPayloadMetadataStore(scope: Scope, params: ParametersHolder) =
            JsonMetadataStore(
                FileStorage(
                    root = scope.get(qualifier = named("navDirectory")),
                    payloadFileName = "navigation.meta"
                ),
                json
            )

        // Same shape as the parser updater, but it reads navUrl and writes into the navigation
        // payload and metadata stores.
        fun createNavUpdater(scope: Scope, params: ParametersHolder) =
            RemoteJsonLoader2(
                client = scope.get(),
                config = scope.get<RemoteConfig>().navUrl,
                metadataStorage = scope.get(qualifier = named("navPayloadMetadataStore")),
                payloadWriter = scope.get(qualifier = named("navPayloadStore"))
            )

        fun createNavRemoteGateway(scope: Scope, params: ParametersHolder): RemoteJsonLoader {
            // Resolved once here, so the fallback lambda keeps this instance for the whole life of
            // the gateway.
            val configSource = scope.get<ConfigSource>()
            return RemoteJsonLoader(
                remoteApi = scope.get(qualifier = named("navUpdater")),
                cacheStorage = scope.get<PayloadStore>(named("navPayloadStore")),
                fallbackFetcher = { configSource.loadNavConfig() },
            )
        }

        // The navigation chain ends in a RawFileReader over its gateway.
        fun createNavRemoteSource(scope: Scope, params: ParametersHolder) =
            RawFileReader(
                scope.get(qualifier = named("navRemoteGateway"))
            )

        // Declaration order below does not matter, because these singles are only built when first
        // requested, after the whole module is loaded.
        single<RemoteConfig> { createRemoteConfigSource(this, it) }

        single<Path>(named("navDirectory")) { createRemoteNavigationDirectory(this, it) }

        single<PayloadStore>(named("navPayloadStore")) { createNavPayloadStore(this, it) }

        single<PayloadMetadataStore>(named("navPayloadMetadataStore")) { createNavPayloadMetadataStore(this, it) }

        single<RemoteJsonLoader2>(named("navUpdater")) { createNavUpdater(this, it) }

        single<RemoteJsonLoader>(named("navRemoteGateway")) { createNavRemoteGateway(this, it) }

        single<RawFileReader> { createNavRemoteSource(this, it) }

        single<Path>(named("parserDirectory")) { createRemoteParserDirectory(this, it) }

        single<PayloadStore>(named("parserPayloadStore")) { createParserPayloadStore(this, it) }

        single<PayloadMetadataStore>(named("parserPayloadMetadataStore")) { createParserPayloadMetadataStore(this, it) }

        single<RemoteJsonLoader2>(named("parserUpdater")) { createParserUpdater(this, it) }

        single<RemoteJsonLoader>(named("parserRemoteGateway")) { createParserRemoteGateway(this, it) }

        single<ParserFetcher> { createParserRemoteSource(this, it) }

        // Top of the parser chain: the first request builds the fetcher, gateway, updater, stores
        // and directory in turn.
        single<ParserConfigContainer> { createConfigRepository(this, it) }
    }
}
