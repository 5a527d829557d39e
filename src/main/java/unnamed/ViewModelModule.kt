/*
 * Declares how Koin builds the app's view models and helpers. single keeps one instance per Koin
 * container, factory builds a new one on every request, and viewModel scopes the instance to the
 * requesting ViewModelStoreOwner. Each get() resolves its argument by the constructor parameter's
 * type, so every type asked for must be declared in a loaded module. Entries whose lambda takes
 * parameters need those values at the injection site through parametersOf, in the declared order
 * and with the declared types.
 */
package unnamed

import com.torvolio.slrclub.core.model.User
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The app shell's view models (App's ScreenStackViewModel, the favorites' TrackViewModel) and the
 * platform bridge the app view model reads the dark mode, debug flag and version code from.
 */
val viewModelModule = module {
    single<LinkCache> { AndroidPlatform(androidContext()) }
    viewModel {
        ScreenStackViewModel(
            pagerRepository = get(),
            appDatabase = get(),
            settingsRepository = get(),
            remoteMemoRepository = get(),
            articleLoader = get(),
            historyStore = get(),
            bookmarkStore = get(),
            memoStore = get(),
            cacheManager = get(),
            localContextHolder = get(),
            syncManager = get(),
            titleResolver = get(),
            themeStore = get(),
            settingsFlowSource = get(),
            fetcher = get(),
        )
    }
    viewModel { TrackViewModel(get(), get()) }
    single<FlowSource> { EntitlementStateStore(true, get()) }
    single { TextStore(androidContext(), "changelog.txt") }
    // The version code is ignored: every call rereads the whole changelog asset and gets null if
    // the asset can't be read.
    single { TitleResolver { get<TextStore>().readText() } }
    // No class in the tree does the work the app view model asks of it after popping to the root.
    single { SyncManager { } }
    single { UrlMatcher() }
    single { TitleFilter() }
    single { AppEventHub.INSTANCE }
    single { BackupManager(JsonConfig.json, get(), get(), get(), get()) }
    single { RestoreManager(JsonConfig.json, get(), get(), get(), get()) }
    single { ExportAppColorDefinitionUseCase(JsonConfig.json) }
    single { ColorFileReader(JsonConfig.json) }
    viewModel { AppSettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { (groupName: String) -> AddFavoritesViewModel(get(), groupName) }
    viewModel { UrlViewModel(get(), get(), get()) }
    factory { UrlViewModel(get(), get(), get()) }
    factory { UserSettings(get(), get(), get()) }
    factory { ContentSyncer(get(), get(), get(), get()) }
    factory { ContentLoader(get(), get(), get(), get()) }
    factory { PageLoader(get(), get()) }
    factory { CommentSubmitter(get()) }
    factory { FetchTwitterOEmbed(JsonConfig.json, get(), get()) }
    viewModel { BlockRuleState(get()) }
    // url and user must be passed as parametersOf(url, user), in that order, and a fresh instance
    // is built on each request.
    factory { (url: String, user: User) -> UserInfoViewModel(url, user, get()) }
    // pageIndex, url and restore come from parametersOf in that order; every other argument comes
    // from get().
    viewModel { (pageIndex: Int, url: String, restore: Boolean) ->
        PostDetailViewModel(pageIndex, url, restore, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { SearchViewModel2(get(), get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { WriteArticleViewModel(get()) }
    viewModel { (key: String, target: CommentTarget) -> CommentViewModel(key, target, get()) }
    viewModel { LocalUserMemoViewModel(get()) }
    factory { (siteName: String, user: User) -> MemoViewModel(siteName, user, get(), get(), get()) }
    factory { PostListFlows(get(), get(), get(), get()) }
    factory { ArticleListRepository(get(), get(), get()) }
    // Takes four parameters from parametersOf, in the order pageIndex, url, title, restore.
    viewModel { (pageIndex: Int, url: String, title: String, restore: Boolean) ->
        ListPagingViewModel(pageIndex, url, title, restore, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
