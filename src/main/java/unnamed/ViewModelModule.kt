package unnamed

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
}
