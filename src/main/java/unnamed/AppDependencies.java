package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

import kotlinx.coroutines.Dispatchers;
import kotlinx.io.files.Path;
import kotlinx.io.files.PathsJvmKt;

/**
 * Builds the app's dependency module and holds the provider functions its entries call. Static
 * fields initialize top to bottom, so delegatedProperties and settingsDataStore are set before
 * appModule is built, and getDataStore reads both.
 */
public abstract class AppDependencies {
  /**
   * getDataStore reads index 0. The name and signature string describe that accessor, so renaming
   * it means updating this entry too.
   */
  public static final n25[] delegatedProperties = {new ga7(AppDependencies.class, "dataStore",
      "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};

  /**
   * One store named "settings" for the whole class. createSettingsMigrations supplies its
   * migration list from the Context it is given.
   */
  public static final nh7 settingsDataStore =
    m57.c("settings", null, context -> createSettingsMigrations((Context) context), null, 10, null);

  /**
   * Returns the same module instance on every call. It is built once, when the class initializes.
   */
  public static final o36 getAppModule() {
    return appModule;
  }

  /**
   * The lambda hands the module to registerDefinitions, which adds every entry below.
   */
  public static final o36 appModule = p36.b(false, module -> registerDefinitions((o36) module), 1, null);

  /**
   * Gives the absolute path of a "remote-config" folder under the app's files directory, e.g.
   * <filesDir>/remote-config. It is registered under the "remoteConfigRoot" qualifier, so a lookup
   * must name that qualifier.
   */
  public static final Path provideRemoteConfigPath(v18 scope, hr6 params) {
    File filesDir = q36.b(scope).getFilesDir();
    File configDir = xp3.k(filesDir, "remote-config");
    String absolutePath = configDir.getAbsolutePath();
    return PathsJvmKt.Path(absolutePath);
  }

  /**
   * Pairs the LocalFileRepository entry with the absolute path of the temp directory from
   * FileUtils.
   */
  public static final LocalFileRepository2 provideConfigRepository(v18 scope, hr6 params) {
    return new LocalFileRepository2((LocalFileRepository) scope.c(xj7.b(LocalFileRepository.class), null, null), FileUtils.getTempDir(q36.b(scope)).getAbsolutePath(), null, 4, null);
  }

  public static final SearchRepositoryViewModel provideSyncTask(v18 scope, hr6 params) {
    return new SearchRepositoryViewModel((KeywordLocalSource) scope.c(xj7.b(KeywordLocalSource.class), null, null), null, 2, null);
  }

  public static final ArticlePageCache provideFeatureCache(v18 scope, hr6 params) {
    return new ArticlePageCache((ArticleRepository2) scope.c(xj7.b(ArticleRepository2.class), null, null), null, 2, null);
  }

  public static final ArticleRepository provideSyncWorker(v18 scope, hr6 params) {
    return new ArticleRepository((ArticleDataSource) scope.c(xj7.b(ArticleDataSource.class), null, null), (RepositoryFactory) scope.c(xj7.b(RepositoryFactory.class), null, null), null, 4, null);
  }

  /**
   * The public Downloads directory is read once, when this singleton is first built. It is passed
   * on as an absolute path string.
   */
  public static final SettingsRepository provideDownloadManager(v18 scope, hr6 params) {
    return new SettingsRepository(getDataStore(q36.b(scope)), JsonConfig.getJson(),
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
  }

  public static final SyncRepository provideSyncRepository(v18 scope, hr6 params) {
    return new SyncRepository((SyncLocalSource) scope.c(xj7.b(SyncLocalSource.class), null, null), (BookmarkStore) scope.c(xj7.b(BookmarkStore.class), null, null), null, 4, null);
  }

  public static final BookmarkStore provideDataSource(v18 scope, hr6 params) {
    return new BookmarkStore((BookmarkDataSource) scope.c(xj7.b(BookmarkDataSource.class), null, null), Dispatchers.getIO());
  }

  public static final EmbeddedImageCache provideRequestFactory(v18 scope, hr6 params) {
    return new EmbeddedImageCacheImpl((CacheStore) scope.c(xj7.b(CacheStore.class), null, null), new TimeSource(), null, 4, null);
  }

  /**
   * EmbeddedImageCache is itself a factory entry, so each TranslationApi gets a fresh cache
   * instance.
   */
  public static final TranslationApi provideBatchLoader(v18 scope, hr6 params) {
    return new TranslationApi((EmbeddedImageCache) scope.c(xj7.b(EmbeddedImageCache.class), null, null), null, 0, 6, null);
  }

  public static final FileCacheResolver provideTokenService(v18 scope, hr6 params) {
    return new FileCacheResolver((HttpFetcher) scope.c(xj7.b(HttpFetcher.class), null, null), (LocalFileRepository2) scope.c(xj7.b(LocalFileRepository2.class), null, null), new TimeSource());
  }

  public static final HttpFileSource provideAuthClient(v18 scope, hr6 params) {
    return new HttpFileSource((HttpFetcher) scope.c(xj7.b(HttpFetcher.class), null, null));
  }

  public static final ConfigSource provideSessionStore(v18 scope, hr6 params) {
    return new AssetConfigLoader(q36.b(scope));
  }

  /**
   * This is a singleton, but its FileCacheResolver and HttpFileSource come from factory entries.
   * It keeps the pair it was given for its whole life.
   */
  public static final ImageSource provideScheduler(v18 scope, hr6 params) {
    return new ImageLoader(
        (FileCacheResolver) scope.c(xj7.b(FileCacheResolver.class), null, null),
        (HttpFileSource) scope.c(xj7.b(HttpFileSource.class), null, null),
        (CommentDao) scope.c(xj7.b(CommentDao.class), null, null), null, 8, null);
  }

  /**
   * Shares the "settings" store with SettingsRepository and StateRepository, so keys written by
   * all three land in one store.
   */
  public static final SchemeRepository provideCacheHandler(v18 scope, hr6 params) {
    return new ColorSchemeRepository(getDataStore(q36.b(scope)), JsonConfig.getJson());
  }

  public static final BlockRepository provideTaskRunner(v18 scope, hr6 params) {
    return new BlockRepository((BlockDataSource) scope.c(xj7.b(BlockDataSource.class), null, null), null, null, 6, null);
  }

  /**
   * Uses the same "settings" store as SettingsRepository and ColorSchemeRepository.
   */
  public static final PagerRepository provideFileCache(v18 scope, hr6 params) {
    return new StateRepository(getDataStore(q36.b(scope)), JsonConfig.getJson());
  }

  public static final MediaSourceReader provideMediaSourceReader(v18 scope, hr6 params) {
    return new MediaSourceLoader(q36.b(scope), (LocalFileRepository2) scope.c(xj7.b(LocalFileRepository2.class), null, null), null, 4, null);
  }

  public static final FavoriteRepository2 provideNetworkRepository(v18 scope, hr6 params) {
    return new FavoriteRepository2(JsonConfig.getJson(), (RawFileReader) scope.c(xj7.b(RawFileReader.class), null, null), (FavoriteRepository) scope.c(xj7.b(FavoriteRepository.class), null, null),
        Dispatchers.getIO());
  }

  /**
   * A singleton that looks up TranslationApi, which is a factory entry. The instance made on first
   * lookup stays for the repository's life.
   */
  public static final CommentRepository provideDownloadQueue(v18 scope, hr6 params) {
    return new CommentRepository((RepositoryFactory) scope.c(xj7.b(RepositoryFactory.class), null, null),
        (CommentDao) scope.c(xj7.b(CommentDao.class), null, null),
        (ErrorCallback) scope.c(xj7.b(ErrorCallback.class), null, null),
        (TranslationApi) scope.c(xj7.b(TranslationApi.class), null, null), null, null, 48, null);
  }

  public static final ExternalLinkRepository provideUpdateChecker(v18 scope, hr6 params) {
    return new ExternalLinkRepository((ExternalLinkSource) scope.c(xj7.b(ExternalLinkSource.class), null, null), null, 2, null);
  }

  public static final HistoryRepository provideRemoteAdapter(v18 scope, hr6 params) {
    return new HistoryRepository((HistoryDao) scope.c(xj7.b(HistoryDao.class), null, null), null, 2, null);
  }

  public static final MemoRepository provideConfigLoader(v18 scope, hr6 params) {
    return new MemoRepository((MemoLocalDataSource) scope.c(xj7.b(MemoLocalDataSource.class), null, null), null, 2, null);
  }

  public static final RemoteMemoRepository provideFlagStore(v18 scope, hr6 params) {
    return new RemoteMemoRepository((UserMemoRepository) scope.c(xj7.b(UserMemoRepository.class), null, null), null, 2, null);
  }

  /**
   * Every caller gets the store bound to settingsDataStore through delegatedProperties[0].
   */
  public static final s92 getDataStore(Context context) {
    return (s92) settingsDataStore.getValue(context, delegatedProperties[0]);
  }

  /**
   * Only "download_image_policy" and "checked_changes_version_code" are listed for "pref_app". A
   * key left out of this array is not passed to ng8.a.
   */
  public static List createSettingsMigrations(Context context) {
    return bc1.e(ng8.a(context, "pref_app",
        he8.h(new String[]{"download_image_policy", "checked_changes_version_code"})));
  }

  /**
   * Adds every entry in the same steps. Each gets a definition lambda and a vn0 carrying the
   * class, optional qualifier and l55 kind. That is wrapped, passed to module.g, then to module.h
   * only while module.e() is true. Returns g0a.a.
   */
  public static g0a registerDefinitions(o36 module) {
    // This is the only qualified entry in the module. A Path lookup without this qualifier does
    // not name it.
    a19 configRootQualifier = ee7.b("remoteConfigRoot");
    j24 pathDefinition = (scope, params) -> provideRemoteConfigPath((v18) scope, (hr6) params);
    z18.a scopeRegistry = z18.e;
    a19 pathScope = scopeRegistry.a();
    l55 singleton = l55.Singleton;
    List pathSecondaryTypes = cc1.p();
    vn0 pathBean = new vn0(pathScope, xj7.b(Path.class), configRootQualifier, pathDefinition, singleton, pathSecondaryTypes, null, 64, null);
    hi8 pathFactory = new hi8(pathBean);
    module.g(pathFactory);
    if (module.e()) {
      module.h(pathFactory);
    }
    new x55(module, pathFactory);
    // Pulls in the ConfigDependencies module, right after the Path entry.
    module.f(ConfigDependencies.getConfigModule());

    j24 localFileDefinition = (scope, params) -> provideConfigRepository((v18) scope, (hr6) params);
    a19 localFileScope = scopeRegistry.a();
    List localFileSecondaryTypes = cc1.p();
    vn0 localFileBean = new vn0(localFileScope, xj7.b(LocalFileRepository2.class), null, localFileDefinition, singleton, localFileSecondaryTypes, null, 64, null);
    hi8 localFileFactory = new hi8(localFileBean);
    module.g(localFileFactory);
    if (module.e()) {
      module.h(localFileFactory);
    }
    // LocalFileRepository2 is passed together with CacheStore, the class that EmbeddedImageCache's
    // provider looks up. No other entry here names CacheStore.
    cm2.a(new x55(module, localFileFactory), xj7.b(CacheStore.class));

    j24 configSourceDefinition = (scope, params) -> provideSessionStore((v18) scope, (hr6) params);
    a19 configSourceScope = scopeRegistry.a();
    List configSourceSecondaryTypes = cc1.p();
    vn0 configSourceBean = new vn0(configSourceScope, xj7.b(ConfigSource.class), null, configSourceDefinition, singleton, configSourceSecondaryTypes, null, 64, null);
    hi8 configSourceFactory = new hi8(configSourceBean);
    module.g(configSourceFactory);
    if (module.e()) {
      module.h(configSourceFactory);
    }
    new x55(module, configSourceFactory);

    j24 mediaSourceDefinition = (scope, params) -> provideMediaSourceReader((v18) scope, (hr6) params);
    a19 mediaSourceScope = scopeRegistry.a();
    List mediaSourceSecondaryTypes = cc1.p();
    vn0 mediaSourceBean = new vn0(mediaSourceScope, xj7.b(MediaSourceReader.class), null, mediaSourceDefinition, singleton, mediaSourceSecondaryTypes, null, 64, null);
    hi8 mediaSourceFactory = new hi8(mediaSourceBean);
    module.g(mediaSourceFactory);
    if (module.e()) {
      module.h(mediaSourceFactory);
    }
    new x55(module, mediaSourceFactory);

    j24 favoriteDefinition = (scope, params) -> provideNetworkRepository((v18) scope, (hr6) params);
    a19 favoriteScope = scopeRegistry.a();
    List favoriteSecondaryTypes = cc1.p();
    vn0 favoriteBean = new vn0(favoriteScope, xj7.b(FavoriteRepository2.class), null, favoriteDefinition, singleton, favoriteSecondaryTypes, null, 64, null);
    hi8 favoriteFactory = new hi8(favoriteBean);
    module.g(favoriteFactory);
    if (module.e()) {
      module.h(favoriteFactory);
    }
    new x55(module, favoriteFactory);

    j24 commentDefinition = (scope, params) -> provideDownloadQueue((v18) scope, (hr6) params);
    a19 commentScope = scopeRegistry.a();
    List commentSecondaryTypes = cc1.p();
    vn0 commentBean = new vn0(commentScope, xj7.b(CommentRepository.class), null, commentDefinition, singleton, commentSecondaryTypes, null, 64, null);
    hi8 commentFactory = new hi8(commentBean);
    module.g(commentFactory);
    if (module.e()) {
      module.h(commentFactory);
    }
    new x55(module, commentFactory);

    j24 externalLinkDefinition = (scope, params) -> provideUpdateChecker((v18) scope, (hr6) params);
    a19 externalLinkScope = scopeRegistry.a();
    List externalLinkSecondaryTypes = cc1.p();
    vn0 externalLinkBean = new vn0(externalLinkScope, xj7.b(ExternalLinkRepository.class), null, externalLinkDefinition, singleton, externalLinkSecondaryTypes, null, 64, null);
    hi8 externalLinkFactory = new hi8(externalLinkBean);
    module.g(externalLinkFactory);
    if (module.e()) {
      module.h(externalLinkFactory);
    }
    // ExternalLinkRepository is passed together with ArticleRemoteSource. No other entry here
    // names that class.
    cm2.a(new x55(module, externalLinkFactory), xj7.b(ArticleRemoteSource.class));

    j24 historyDefinition = (scope, params) -> provideRemoteAdapter((v18) scope, (hr6) params);
    a19 historyScope = scopeRegistry.a();
    List historySecondaryTypes = cc1.p();
    vn0 historyBean = new vn0(historyScope, xj7.b(HistoryRepository.class), null, historyDefinition, singleton, historySecondaryTypes, null, 64, null);
    hi8 historyFactory = new hi8(historyBean);
    module.g(historyFactory);
    if (module.e()) {
      module.h(historyFactory);
    }
    new x55(module, historyFactory);

    j24 memoDefinition = (scope, params) -> provideConfigLoader((v18) scope, (hr6) params);
    a19 memoScope = scopeRegistry.a();
    List memoSecondaryTypes = cc1.p();
    vn0 memoBean = new vn0(memoScope, xj7.b(MemoRepository.class), null, memoDefinition, singleton, memoSecondaryTypes, null, 64, null);
    hi8 memoFactory = new hi8(memoBean);
    module.g(memoFactory);
    if (module.e()) {
      module.h(memoFactory);
    }
    new x55(module, memoFactory);

    j24 remoteMemoDefinition = (scope, params) -> provideFlagStore((v18) scope, (hr6) params);
    a19 remoteMemoScope = scopeRegistry.a();
    List remoteMemoSecondaryTypes = cc1.p();
    vn0 remoteMemoBean = new vn0(remoteMemoScope, xj7.b(RemoteMemoRepository.class), null, remoteMemoDefinition, singleton, remoteMemoSecondaryTypes, null, 64, null);
    hi8 remoteMemoFactory = new hi8(remoteMemoBean);
    module.g(remoteMemoFactory);
    if (module.e()) {
      module.h(remoteMemoFactory);
    }
    new x55(module, remoteMemoFactory);

    j24 searchDefinition = (scope, params) -> provideSyncTask((v18) scope, (hr6) params);
    a19 searchScope = scopeRegistry.a();
    List searchSecondaryTypes = cc1.p();
    vn0 searchBean = new vn0(searchScope, xj7.b(SearchRepositoryViewModel.class), null, searchDefinition, singleton, searchSecondaryTypes, null, 64, null);
    hi8 searchFactory = new hi8(searchBean);
    module.g(searchFactory);
    if (module.e()) {
      module.h(searchFactory);
    }
    new x55(module, searchFactory);

    j24 pageCacheDefinition = (scope, params) -> provideFeatureCache((v18) scope, (hr6) params);
    a19 pageCacheScope = scopeRegistry.a();
    List pageCacheSecondaryTypes = cc1.p();
    vn0 pageCacheBean = new vn0(pageCacheScope, xj7.b(ArticlePageCache.class), null, pageCacheDefinition, singleton, pageCacheSecondaryTypes, null, 64, null);
    hi8 pageCacheFactory = new hi8(pageCacheBean);
    module.g(pageCacheFactory);
    if (module.e()) {
      module.h(pageCacheFactory);
    }
    new x55(module, pageCacheFactory);

    j24 articleDefinition = (scope, params) -> provideSyncWorker((v18) scope, (hr6) params);
    a19 articleScope = scopeRegistry.a();
    List articleSecondaryTypes = cc1.p();
    vn0 articleBean = new vn0(articleScope, xj7.b(ArticleRepository.class), null, articleDefinition, singleton, articleSecondaryTypes, null, 64, null);
    hi8 articleFactory = new hi8(articleBean);
    module.g(articleFactory);
    if (module.e()) {
      module.h(articleFactory);
    }
    new x55(module, articleFactory);

    j24 settingsDefinition = (scope, params) -> provideDownloadManager((v18) scope, (hr6) params);
    a19 settingsScope = scopeRegistry.a();
    List settingsSecondaryTypes = cc1.p();
    vn0 settingsBean = new vn0(settingsScope, xj7.b(SettingsRepository.class), null, settingsDefinition, singleton, settingsSecondaryTypes, null, 64, null);
    hi8 settingsFactory = new hi8(settingsBean);
    module.g(settingsFactory);
    if (module.e()) {
      module.h(settingsFactory);
    }
    new x55(module, settingsFactory);

    j24 syncDefinition = (scope, params) -> provideSyncRepository((v18) scope, (hr6) params);
    a19 syncScope = scopeRegistry.a();
    List syncSecondaryTypes = cc1.p();
    vn0 syncBean = new vn0(syncScope, xj7.b(SyncRepository.class), null, syncDefinition, singleton, syncSecondaryTypes, null, 64, null);
    hi8 syncFactory = new hi8(syncBean);
    module.g(syncFactory);
    if (module.e()) {
      module.h(syncFactory);
    }
    new x55(module, syncFactory);

    j24 bookmarkDefinition = (scope, params) -> provideDataSource((v18) scope, (hr6) params);
    a19 bookmarkScope = scopeRegistry.a();
    List bookmarkSecondaryTypes = cc1.p();
    vn0 bookmarkBean = new vn0(bookmarkScope, xj7.b(BookmarkStore.class), null, bookmarkDefinition, singleton, bookmarkSecondaryTypes, null, 64, null);
    hi8 bookmarkFactory = new hi8(bookmarkBean);
    module.g(bookmarkFactory);
    if (module.e()) {
      module.h(bookmarkFactory);
    }
    new x55(module, bookmarkFactory);

    // Factory definitions: a new instance on every lookup
    j24 imageCacheDefinition = (scope, params) -> provideRequestFactory((v18) scope, (hr6) params);
    a19 imageCacheScope = scopeRegistry.a();
    // l55.Factory entries are wrapped in rf3 and skip the module.e()/module.h step that hi8
    // entries take. Moving an entry between kinds means changing the kind, the wrapper and that
    // step together.
    l55 factory = l55.Factory;
    List imageCacheSecondaryTypes = cc1.p();
    vn0 imageCacheBean = new vn0(imageCacheScope, xj7.b(EmbeddedImageCache.class), null, imageCacheDefinition, factory, imageCacheSecondaryTypes, null, 64, null);
    rf3 imageCacheFactory = new rf3(imageCacheBean);
    module.g(imageCacheFactory);
    new x55(module, imageCacheFactory);

    j24 translationDefinition = (scope, params) -> provideBatchLoader((v18) scope, (hr6) params);
    a19 translationScope = scopeRegistry.a();
    List translationSecondaryTypes = cc1.p();
    vn0 translationBean = new vn0(translationScope, xj7.b(TranslationApi.class), null, translationDefinition, factory, translationSecondaryTypes, null, 64, null);
    rf3 translationFactory = new rf3(translationBean);
    module.g(translationFactory);
    new x55(module, translationFactory);

    j24 cacheResolverDefinition = (scope, params) -> provideTokenService((v18) scope, (hr6) params);
    a19 cacheResolverScope = scopeRegistry.a();
    List cacheResolverSecondaryTypes = cc1.p();
    vn0 cacheResolverBean = new vn0(cacheResolverScope, xj7.b(FileCacheResolver.class), null, cacheResolverDefinition, factory, cacheResolverSecondaryTypes, null, 64, null);
    rf3 cacheResolverFactory = new rf3(cacheResolverBean);
    module.g(cacheResolverFactory);
    new x55(module, cacheResolverFactory);

    j24 httpSourceDefinition = (scope, params) -> provideAuthClient((v18) scope, (hr6) params);
    a19 httpSourceScope = scopeRegistry.a();
    List httpSourceSecondaryTypes = cc1.p();
    vn0 httpSourceBean = new vn0(httpSourceScope, xj7.b(HttpFileSource.class), null, httpSourceDefinition, factory, httpSourceSecondaryTypes, null, 64, null);
    rf3 httpSourceFactory = new rf3(httpSourceBean);
    module.g(httpSourceFactory);
    new x55(module, httpSourceFactory);

    j24 imageSourceDefinition = (scope, params) -> provideScheduler((v18) scope, (hr6) params);
    a19 imageSourceScope = scopeRegistry.a();
    List imageSourceSecondaryTypes = cc1.p();
    // Back to the singleton kind, reusing the local from above. Entries are only partly grouped by
    // kind, so check each vn0's kind rather than its position.
    vn0 imageSourceBean = new vn0(imageSourceScope, xj7.b(ImageSource.class), null, imageSourceDefinition, singleton, imageSourceSecondaryTypes, null, 64, null);
    hi8 imageSourceFactory = new hi8(imageSourceBean);
    module.g(imageSourceFactory);
    if (module.e()) {
      module.h(imageSourceFactory);
    }
    new x55(module, imageSourceFactory);

    j24 schemeDefinition = (scope, params) -> provideCacheHandler((v18) scope, (hr6) params);
    a19 schemeScope = scopeRegistry.a();
    List schemeSecondaryTypes = cc1.p();
    vn0 schemeBean = new vn0(schemeScope, xj7.b(SchemeRepository.class), null, schemeDefinition, singleton, schemeSecondaryTypes, null, 64, null);
    hi8 schemeFactory = new hi8(schemeBean);
    module.g(schemeFactory);
    if (module.e()) {
      module.h(schemeFactory);
    }
    new x55(module, schemeFactory);

    j24 blockDefinition = (scope, params) -> provideTaskRunner((v18) scope, (hr6) params);
    a19 blockScope = scopeRegistry.a();
    List blockSecondaryTypes = cc1.p();
    vn0 blockBean = new vn0(blockScope, xj7.b(BlockRepository.class), null, blockDefinition, singleton, blockSecondaryTypes, null, 64, null);
    hi8 blockFactory = new hi8(blockBean);
    module.g(blockFactory);
    if (module.e()) {
      module.h(blockFactory);
    }
    new x55(module, blockFactory);

    j24 pagerDefinition = (scope, params) -> provideFileCache((v18) scope, (hr6) params);
    a19 pagerScope = scopeRegistry.a();
    List pagerSecondaryTypes = cc1.p();
    vn0 pagerBean = new vn0(pagerScope, xj7.b(PagerRepository.class), null, pagerDefinition, singleton, pagerSecondaryTypes, null, 64, null);
    hi8 pagerFactory = new hi8(pagerBean);
    module.g(pagerFactory);
    if (module.e()) {
      module.h(pagerFactory);
    }
    new x55(module, pagerFactory);
    return g0a.a;
  }
}
