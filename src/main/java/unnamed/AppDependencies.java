/*
 * Builds the Koin module appModule, which wires the app's repositories, caches and loaders, and
 * owns the single preferences DataStore for the process. When appModule is created,
 * registerDefinitions runs once and registers each type against a static provide method in this
 * class. Koin calls that method lazily on the first lookup, and the method resolves its own
 * dependencies from the same scope by type. Most entries are singletons. EmbeddedImageCache,
 * TranslationApi, FileCacheResolver and HttpFetcher are factories, rebuilt on every lookup.
 * SettingsRepository, ColorSchemeRepository and StateRepository all share the settings DataStore
 * through getDataStore, and a remote-config Path is registered under a named qualifier.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import io.ktor.client.HttpClient;

import java.io.File;
import java.util.List;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.SharedPreferencesMigrationKt;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.io.files.Path;
import kotlinx.io.files.PathsJvmKt;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.DefinitionBindingKt;
import org.koin.dsl.ModuleDSLKt;

/**
 * Abstract and made only of static members, so it acts as a holder. Koin reaches the provider
 * methods through the lambdas that registerDefinitions builds.
 */
public abstract class AppDependencies {
  /**
   * A property reference that getDataStore passes to the delegate's getValue, as Kotlin property
   * delegation requires. Index 0 is its only element.
   */
  public static final KProperty[] delegatedProperties = {new PropertyReference1Impl(AppDependencies.class, "dataStore",
      "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};

  /**
   * The name "settings" puts the file at datastore/settings.preferences_pb under the app files
   * directory. Migrations run before the first read. The scope uses the IO dispatcher with a
   * SupervisorJob, so one failed child job does not cancel the scope. The delegate creates one
   * DataStore per process and then reuses it, and the DataStore library requires that only one
   * instance is open per file.
   */
  public static final ReadOnlyProperty<Context, DataStore<Preferences>> settingsDataStore =
    PreferenceDataStoreDelegateKt.preferencesDataStore("settings", null, context -> createSettingsMigrations((Context) context),
        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));

  /**
   * Returns the one Module instance that was built when the class was initialized.
   */
  public static final Module getAppModule() {
    return appModule;
  }

  /**
   * Built with createdAtStart set to false, so module.get_createdAtStart() is false inside
   * registerDefinitions and none of its prepareForCreationAtStart branches run. Every singleton is
   * therefore created at its first lookup.
   */
  public static final Module appModule = ModuleDSLKt.module(false, module -> registerDefinitions((Module) module));

  public static final Path provideRemoteConfigPath(Scope scope, ParametersHolder params) {
    // androidContext throws if Koin was started without an Android context, and the same holds for
    // every provider here that calls it.
    File filesDir = ModuleExtKt.androidContext(scope).getFilesDir();
    // Only builds the path <files>/remote-config; no directory is created here. The result is
    // reachable only through the "remoteConfigRoot" qualifier.
    File configDir = FilesKt.resolve(filesDir, "remote-config");
    String absolutePath = configDir.getAbsolutePath();
    return PathsJvmKt.Path(absolutePath);
  }

  public static final LocalFileRepository2 provideConfigRepository(Scope scope, ParametersHolder params) {
    // Wraps the LocalFileRepository resolved from the scope, together with the app temp directory
    // path, on the IO dispatcher. Because this is a singleton, EmbeddedImageCacheImpl,
    // FileCacheResolver and MediaSourceLoader all receive this same instance.
    return new LocalFileRepository2((LocalFileRepository) scope.get(Reflection.getOrCreateKotlinClass(LocalFileRepository.class), null, null), FileUtils.getTempDir(ModuleExtKt.androidContext(scope)).getAbsolutePath(), Dispatchers.getIO());
  }

  public static final SearchRepositoryViewModel provideSyncTask(Scope scope, ParametersHolder params) {
    // Registered as a singleton, so every caller shares one SearchRepositoryViewModel, and its
    // state lasts as long as the Koin instance.
    return new SearchRepositoryViewModel((SearchRepository) scope.get(Reflection.getOrCreateKotlinClass(SearchRepository.class), null, null), Dispatchers.getIO());
  }

  public static final ArticlePageCache provideFeatureCache(Scope scope, ParametersHolder params) {
    // Builds the page cache over ArticleQueries. Its work is handed to the IO dispatcher.
    return new ArticlePageCache((ArticleQueries) scope.get(Reflection.getOrCreateKotlinClass(ArticleQueries.class), null, null), Dispatchers.getIO());
  }

  public static final ArticleRepository provideSyncWorker(Scope scope, ParametersHolder params) {
    // ArticleRepository resolves ArticleDataSource by type. BookmarkStore resolves the same type,
    // so both get whatever single entry serves ArticleDataSource.
    return new ArticleRepository((ArticleDataSource) scope.get(Reflection.getOrCreateKotlinClass(ArticleDataSource.class), null, null), (RepositoryFactory) scope.get(Reflection.getOrCreateKotlinClass(RepositoryFactory.class), null, null), Dispatchers.getIO());
  }

  public static final SettingsRepository provideDownloadManager(Scope scope, ParametersHolder params) {
    // The public Downloads directory path is read once, when this singleton is built. A later
    // change to that location is not picked up until the Koin instance is recreated.
    return new SettingsRepository(getDataStore(ModuleExtKt.androidContext(scope)), JsonConfig.getJson(),
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
  }

  public static final BookmarkStore provideDataSource(Scope scope, ParametersHolder params) {
    // BookmarkStore shares the ArticleDataSource type with ArticleRepository, on the IO
    // dispatcher.
    return new BookmarkStore((ArticleDataSource) scope.get(Reflection.getOrCreateKotlinClass(ArticleDataSource.class), null, null), Dispatchers.getIO());
  }

  public static final EmbeddedImageCache provideRequestFactory(Scope scope, ParametersHolder params) {
    // Registered as a factory, so each lookup builds a new EmbeddedImageCacheImpl with its own new
    // ImageFileStore, while the LocalFileRepository2 singleton is shared underneath.
    return new EmbeddedImageCacheImpl((LocalFileRepository2) scope.get(Reflection.getOrCreateKotlinClass(LocalFileRepository2.class), null, null), new ImageFileStore(), Dispatchers.getIO());
  }

  public static final TranslationApi provideBatchLoader(Scope scope, ParametersHolder params) {
    // The EmbeddedImageCache lookup is a factory, so each TranslationApi gets its own cache
    // instance. The work runs on the Default dispatcher. The last argument is 5 * 1024 * 1024,
    // which evaluates to 5,242,880.
    return new TranslationApi((EmbeddedImageCache) scope.get(Reflection.getOrCreateKotlinClass(EmbeddedImageCache.class), null, null), Dispatchers.getDefault(), 5 * 1024 * 1024);
  }

  public static final FileCacheResolver provideTokenService(Scope scope, ParametersHolder params) {
    // Each FileCacheResolver lookup also triggers a fresh HttpFetcher lookup, because HttpFetcher
    // is a factory. Each one also gets its own new ImageFileStore and the shared
    // LocalFileRepository2.
    return new FileCacheResolver((HttpFetcher) scope.get(Reflection.getOrCreateKotlinClass(HttpFetcher.class), null, null), (LocalFileRepository2) scope.get(Reflection.getOrCreateKotlinClass(LocalFileRepository2.class), null, null), new ImageFileStore());
  }

  public static final HttpFetcher provideAuthClient(Scope scope, ParametersHolder params) {
    // Every HttpFetcher shares whatever HttpClient the scope resolves and uses the same temp
    // directory path as LocalFileRepository2.
    return new HttpFetcher((HttpClient) scope.get(Reflection.getOrCreateKotlinClass(HttpClient.class), null, null), FileUtils.getTempDir(ModuleExtKt.androidContext(scope)).getAbsolutePath());
  }

  public static final ConfigSource provideSessionStore(Scope scope, ParametersHolder params) {
    // Registered under the ConfigSource type, so lookups must ask for ConfigSource rather than
    // AssetConfigLoader.
    return new AssetConfigLoader(ModuleExtKt.androidContext(scope));
  }

  /**
   * This is a singleton, but its FileCacheResolver and HttpFetcher come from factory entries.
   * It keeps the pair it was given for its whole life.
   */
  public static final ImageLoaderApi provideScheduler(Scope scope, ParametersHolder params) {
    // Building this loader resolves HttpFetcher twice: once inside the FileCacheResolver factory
    // and once directly. It therefore holds two distinct HttpFetcher instances.
    // limitedParallelism(4) gives a view of the IO dispatcher that runs at most four of its tasks
    // at once while sharing IO's threads.
    return new ImageLoader(
        (FileCacheResolver) scope.get(Reflection.getOrCreateKotlinClass(FileCacheResolver.class), null, null),
        (HttpFetcher) scope.get(Reflection.getOrCreateKotlinClass(HttpFetcher.class), null, null),
        (CommentDao) scope.get(Reflection.getOrCreateKotlinClass(CommentDao.class), null, null), Dispatchers.getIO().limitedParallelism(4, null));
  }

  public static final SchemeRepository provideCacheHandler(Scope scope, ParametersHolder params) {
    // Registered as SchemeRepository. It reads and writes through the same settings DataStore as
    // SettingsRepository and StateRepository.
    return new ColorSchemeRepository(getDataStore(ModuleExtKt.androidContext(scope)), JsonConfig.getJson());
  }

  public static final BlockRepository provideTaskRunner(Scope scope, ParametersHolder params) {
    // BlockRepository reads block rules through BlockRuleQueries on the IO dispatcher.
    return new BlockRepository((BlockRuleQueries) scope.get(Reflection.getOrCreateKotlinClass(BlockRuleQueries.class), null, null), Dispatchers.getIO());
  }

  public static final PagerRepository provideFileCache(Scope scope, ParametersHolder params) {
    // Registered as PagerRepository, so a lookup for StateRepository finds no entry in this
    // module. It shares the settings DataStore with the other two preference-backed repositories.
    return new StateRepository(getDataStore(ModuleExtKt.androidContext(scope)), JsonConfig.getJson());
  }

  public static final MediaSourceReader provideMediaSourceReader(Scope scope, ParametersHolder params) {
    // Registered as MediaSourceReader. It uses the application context and the shared
    // LocalFileRepository2 singleton.
    return new MediaSourceLoader(ModuleExtKt.androidContext(scope), (LocalFileRepository2) scope.get(Reflection.getOrCreateKotlinClass(LocalFileRepository2.class), null, null), Dispatchers.getIO());
  }

  public static final FavoriteRepository2 provideNetworkRepository(Scope scope, ParametersHolder params) {
    // Combines the shared Json instance, a RawFileReader and a FavoriteRepository, each resolved
    // by type.
    return new FavoriteRepository2(JsonConfig.getJson(), (RawFileReader) scope.get(Reflection.getOrCreateKotlinClass(RawFileReader.class), null, null), (FavoriteRepository) scope.get(Reflection.getOrCreateKotlinClass(FavoriteRepository.class), null, null),
        Dispatchers.getIO());
  }

  public static final CommentRepository provideDownloadQueue(Scope scope, ParametersHolder params) {
    // TranslationApi is a factory, but this singleton resolves it only once, at creation, and
    // keeps that instance. CPU-bound work can use the Default dispatcher and blocking work the IO
    // dispatcher.
    return new CommentRepository((RepositoryFactory) scope.get(Reflection.getOrCreateKotlinClass(RepositoryFactory.class), null, null),
        (CommentDao) scope.get(Reflection.getOrCreateKotlinClass(CommentDao.class), null, null),
        (ErrorCallback) scope.get(Reflection.getOrCreateKotlinClass(ErrorCallback.class), null, null),
        (TranslationApi) scope.get(Reflection.getOrCreateKotlinClass(TranslationApi.class), null, null), Dispatchers.getIO(), Dispatchers.getDefault());
  }

  public static final ExternalLinkRepository provideUpdateChecker(Scope scope, ParametersHolder params) {
    // Also reachable as ArticleRemoteSource through the bind call in registerDefinitions. Both
    // types return this one singleton.
    return new ExternalLinkRepository((PageParamQueries) scope.get(Reflection.getOrCreateKotlinClass(PageParamQueries.class), null, null), Dispatchers.getIO());
  }

  public static final HistoryRepository provideRemoteAdapter(Scope scope, ParametersHolder params) {
    // HistoryRepository over HistoryDao, on the IO dispatcher.
    return new HistoryRepository((HistoryDao) scope.get(Reflection.getOrCreateKotlinClass(HistoryDao.class), null, null), Dispatchers.getIO());
  }

  public static final MemoRepository provideConfigLoader(Scope scope, ParametersHolder params) {
    // MemoRepository over MemoLocalDataSource, on the IO dispatcher.
    return new MemoRepository((MemoLocalDataSource) scope.get(Reflection.getOrCreateKotlinClass(MemoLocalDataSource.class), null, null), Dispatchers.getIO());
  }

  public static final RemoteMemoRepository provideFlagStore(Scope scope, ParametersHolder params) {
    // RemoteMemoRepository over UserMemoRepository, on the IO dispatcher.
    return new RemoteMemoRepository((UserMemoRepository) scope.get(Reflection.getOrCreateKotlinClass(UserMemoRepository.class), null, null), Dispatchers.getIO());
  }

  public static final DataStore<Preferences> getDataStore(Context context) {
    // After the first call, the delegate hands back the same DataStore for any Context. Every
    // caller therefore shares one instance and one file, which avoids the library's error for two
    // DataStores on the same file.
    return settingsDataStore.getValue(context, delegatedProperties[0]);
  }

  /**
   * Only "download_image_policy" and "checked_changes_version_code" are listed for "pref_app". A
   * key left out of this array is not migrated.
   */
  public static List createSettingsMigrations(Context context) {
    // The migration runs only while at least one of the listed keys is still present in pref_app.
    // After it copies them, the library removes the migrated keys from the SharedPreferences file.
    return CollectionsKt.listOf(SharedPreferencesMigrationKt.SharedPreferencesMigration(context, "pref_app",
        SetsKt.setOf(new String[]{"download_image_policy", "checked_changes_version_code"})));
  }

  /**
   * Adds every entry in the same steps. Each gets a definition lambda and a BeanDefinition carrying the
   * class, optional qualifier and Kind kind. That is wrapped, passed to module.indexPrimaryType, then to
   * module.prepareForCreationAtStart only while module.get_createdAtStart() is true. Returns Unit.INSTANCE.
   */
  public static Unit registerDefinitions(Module module) {
    // A lookup for Path without named("remoteConfigRoot") does not match this entry.
    Qualifier configRootQualifier = QualifierKt.named("remoteConfigRoot");
    // Each lambda adapts a static provide method to Koin's definition signature. Koin calls it
    // with the resolving scope and any lookup parameters.
    Function2<Scope, ParametersHolder, Object> pathDefinition = (scope, params) -> provideRemoteConfigPath((Scope) scope, (ParametersHolder) params);
    ScopeRegistry.Companion scopeRegistry = ScopeRegistry.Companion;
    // Every entry is placed in the root scope, so lookups from the global Koin scope can reach it.
    Qualifier pathScope = scopeRegistry.getRootScopeQualifier();
    Kind singleton = Kind.Singleton;
    // An empty secondary-type list means the entry is found only by its primary class, unless bind
    // adds more types.
    List pathSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition pathBean = new BeanDefinition(pathScope, Reflection.getOrCreateKotlinClass(Path.class), configRootQualifier, pathDefinition, singleton, pathSecondaryTypes);
    SingleInstanceFactory pathFactory = new SingleInstanceFactory(pathBean);
    // indexPrimaryType keys the factory by class, qualifier and scope. A second entry with the
    // same key is an override, which Koin's allowOverride setting either accepts or rejects when
    // the module loads.
    module.indexPrimaryType(pathFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(pathFactory);
    }
    // The KoinDefinition wrapper exists so that bind can be chained onto an entry, as is done for
    // ExternalLinkRepository.
    new KoinDefinition(module, pathFactory);
    // Loading appModule also loads every definition in ConfigModule's module.
    module.includes(ConfigModule.INSTANCE.getConfigModule());

    Function2<Scope, ParametersHolder, Object> localFileDefinition = (scope, params) -> provideConfigRepository((Scope) scope, (ParametersHolder) params);
    Qualifier localFileScope = scopeRegistry.getRootScopeQualifier();
    List localFileSecondaryTypes = CollectionsKt.emptyList();
    // The key is LocalFileRepository2 with no qualifier, which is exactly what the three providers
    // that use it look up.
    BeanDefinition localFileBean = new BeanDefinition(localFileScope, Reflection.getOrCreateKotlinClass(LocalFileRepository2.class), null, localFileDefinition, singleton, localFileSecondaryTypes);
    SingleInstanceFactory localFileFactory = new SingleInstanceFactory(localFileBean);
    module.indexPrimaryType(localFileFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(localFileFactory);
    }
    // EmbeddedImageCache's provider looks LocalFileRepository2 up as its file cache.
    new KoinDefinition(module, localFileFactory);

    Function2<Scope, ParametersHolder, Object> configSourceDefinition = (scope, params) -> provideSessionStore((Scope) scope, (ParametersHolder) params);
    Qualifier configSourceScope = scopeRegistry.getRootScopeQualifier();
    List configSourceSecondaryTypes = CollectionsKt.emptyList();
    // ConfigSource is the key; AssetConfigLoader is only the concrete class returned.
    BeanDefinition configSourceBean = new BeanDefinition(configSourceScope, Reflection.getOrCreateKotlinClass(ConfigSource.class), null, configSourceDefinition, singleton, configSourceSecondaryTypes);
    SingleInstanceFactory configSourceFactory = new SingleInstanceFactory(configSourceBean);
    module.indexPrimaryType(configSourceFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(configSourceFactory);
    }
    new KoinDefinition(module, configSourceFactory);

    Function2<Scope, ParametersHolder, Object> mediaSourceDefinition = (scope, params) -> provideMediaSourceReader((Scope) scope, (ParametersHolder) params);
    Qualifier mediaSourceScope = scopeRegistry.getRootScopeQualifier();
    List mediaSourceSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition mediaSourceBean = new BeanDefinition(mediaSourceScope, Reflection.getOrCreateKotlinClass(MediaSourceReader.class), null, mediaSourceDefinition, singleton, mediaSourceSecondaryTypes);
    SingleInstanceFactory mediaSourceFactory = new SingleInstanceFactory(mediaSourceBean);
    module.indexPrimaryType(mediaSourceFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(mediaSourceFactory);
    }
    new KoinDefinition(module, mediaSourceFactory);

    Function2<Scope, ParametersHolder, Object> favoriteDefinition = (scope, params) -> provideNetworkRepository((Scope) scope, (ParametersHolder) params);
    Qualifier favoriteScope = scopeRegistry.getRootScopeQualifier();
    List favoriteSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition favoriteBean = new BeanDefinition(favoriteScope, Reflection.getOrCreateKotlinClass(FavoriteRepository2.class), null, favoriteDefinition, singleton, favoriteSecondaryTypes);
    SingleInstanceFactory favoriteFactory = new SingleInstanceFactory(favoriteBean);
    module.indexPrimaryType(favoriteFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(favoriteFactory);
    }
    new KoinDefinition(module, favoriteFactory);

    Function2<Scope, ParametersHolder, Object> commentDefinition = (scope, params) -> provideDownloadQueue((Scope) scope, (ParametersHolder) params);
    Qualifier commentScope = scopeRegistry.getRootScopeQualifier();
    List commentSecondaryTypes = CollectionsKt.emptyList();
    // Because this is a singleton, the TranslationApi it resolves is created only once for the
    // whole process.
    BeanDefinition commentBean = new BeanDefinition(commentScope, Reflection.getOrCreateKotlinClass(CommentRepository.class), null, commentDefinition, singleton, commentSecondaryTypes);
    SingleInstanceFactory commentFactory = new SingleInstanceFactory(commentBean);
    module.indexPrimaryType(commentFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(commentFactory);
    }
    new KoinDefinition(module, commentFactory);

    Function2<Scope, ParametersHolder, Object> externalLinkDefinition = (scope, params) -> provideUpdateChecker((Scope) scope, (ParametersHolder) params);
    Qualifier externalLinkScope = scopeRegistry.getRootScopeQualifier();
    List externalLinkSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition externalLinkBean = new BeanDefinition(externalLinkScope, Reflection.getOrCreateKotlinClass(ExternalLinkRepository.class), null, externalLinkDefinition, singleton, externalLinkSecondaryTypes);
    SingleInstanceFactory externalLinkFactory = new SingleInstanceFactory(externalLinkBean);
    module.indexPrimaryType(externalLinkFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(externalLinkFactory);
    }
    // bind adds ArticleRemoteSource as a secondary type, so a lookup for either type returns the
    // same singleton instance.
    DefinitionBindingKt.bind(new KoinDefinition(module, externalLinkFactory), Reflection.getOrCreateKotlinClass(ArticleRemoteSource.class));

    Function2<Scope, ParametersHolder, Object> historyDefinition = (scope, params) -> provideRemoteAdapter((Scope) scope, (ParametersHolder) params);
    Qualifier historyScope = scopeRegistry.getRootScopeQualifier();
    List historySecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition historyBean = new BeanDefinition(historyScope, Reflection.getOrCreateKotlinClass(HistoryRepository.class), null, historyDefinition, singleton, historySecondaryTypes);
    SingleInstanceFactory historyFactory = new SingleInstanceFactory(historyBean);
    module.indexPrimaryType(historyFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(historyFactory);
    }
    new KoinDefinition(module, historyFactory);

    Function2<Scope, ParametersHolder, Object> memoDefinition = (scope, params) -> provideConfigLoader((Scope) scope, (ParametersHolder) params);
    Qualifier memoScope = scopeRegistry.getRootScopeQualifier();
    List memoSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition memoBean = new BeanDefinition(memoScope, Reflection.getOrCreateKotlinClass(MemoRepository.class), null, memoDefinition, singleton, memoSecondaryTypes);
    SingleInstanceFactory memoFactory = new SingleInstanceFactory(memoBean);
    module.indexPrimaryType(memoFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(memoFactory);
    }
    new KoinDefinition(module, memoFactory);

    Function2<Scope, ParametersHolder, Object> remoteMemoDefinition = (scope, params) -> provideFlagStore((Scope) scope, (ParametersHolder) params);
    Qualifier remoteMemoScope = scopeRegistry.getRootScopeQualifier();
    List remoteMemoSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition remoteMemoBean = new BeanDefinition(remoteMemoScope, Reflection.getOrCreateKotlinClass(RemoteMemoRepository.class), null, remoteMemoDefinition, singleton, remoteMemoSecondaryTypes);
    SingleInstanceFactory remoteMemoFactory = new SingleInstanceFactory(remoteMemoBean);
    module.indexPrimaryType(remoteMemoFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(remoteMemoFactory);
    }
    new KoinDefinition(module, remoteMemoFactory);

    Function2<Scope, ParametersHolder, Object> searchDefinition = (scope, params) -> provideSyncTask((Scope) scope, (ParametersHolder) params);
    Qualifier searchScope = scopeRegistry.getRootScopeQualifier();
    List searchSecondaryTypes = CollectionsKt.emptyList();
    // Order does not matter here. Koin resolves dependencies when a lookup happens, so a provider
    // may depend on an entry registered later, as CommentRepository does with TranslationApi.
    BeanDefinition searchBean = new BeanDefinition(searchScope, Reflection.getOrCreateKotlinClass(SearchRepositoryViewModel.class), null, searchDefinition, singleton, searchSecondaryTypes);
    SingleInstanceFactory searchFactory = new SingleInstanceFactory(searchBean);
    module.indexPrimaryType(searchFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(searchFactory);
    }
    new KoinDefinition(module, searchFactory);

    Function2<Scope, ParametersHolder, Object> pageCacheDefinition = (scope, params) -> provideFeatureCache((Scope) scope, (ParametersHolder) params);
    Qualifier pageCacheScope = scopeRegistry.getRootScopeQualifier();
    List pageCacheSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition pageCacheBean = new BeanDefinition(pageCacheScope, Reflection.getOrCreateKotlinClass(ArticlePageCache.class), null, pageCacheDefinition, singleton, pageCacheSecondaryTypes);
    SingleInstanceFactory pageCacheFactory = new SingleInstanceFactory(pageCacheBean);
    module.indexPrimaryType(pageCacheFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(pageCacheFactory);
    }
    new KoinDefinition(module, pageCacheFactory);

    Function2<Scope, ParametersHolder, Object> articleDefinition = (scope, params) -> provideSyncWorker((Scope) scope, (ParametersHolder) params);
    Qualifier articleScope = scopeRegistry.getRootScopeQualifier();
    List articleSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition articleBean = new BeanDefinition(articleScope, Reflection.getOrCreateKotlinClass(ArticleRepository.class), null, articleDefinition, singleton, articleSecondaryTypes);
    SingleInstanceFactory articleFactory = new SingleInstanceFactory(articleBean);
    module.indexPrimaryType(articleFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(articleFactory);
    }
    new KoinDefinition(module, articleFactory);

    Function2<Scope, ParametersHolder, Object> settingsDefinition = (scope, params) -> provideDownloadManager((Scope) scope, (ParametersHolder) params);
    Qualifier settingsScope = scopeRegistry.getRootScopeQualifier();
    List settingsSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition settingsBean = new BeanDefinition(settingsScope, Reflection.getOrCreateKotlinClass(SettingsRepository.class), null, settingsDefinition, singleton, settingsSecondaryTypes);
    SingleInstanceFactory settingsFactory = new SingleInstanceFactory(settingsBean);
    module.indexPrimaryType(settingsFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(settingsFactory);
    }
    new KoinDefinition(module, settingsFactory);

    Function2<Scope, ParametersHolder, Object> bookmarkDefinition = (scope, params) -> provideDataSource((Scope) scope, (ParametersHolder) params);
    Qualifier bookmarkScope = scopeRegistry.getRootScopeQualifier();
    List bookmarkSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition bookmarkBean = new BeanDefinition(bookmarkScope, Reflection.getOrCreateKotlinClass(BookmarkStore.class), null, bookmarkDefinition, singleton, bookmarkSecondaryTypes);
    SingleInstanceFactory bookmarkFactory = new SingleInstanceFactory(bookmarkBean);
    module.indexPrimaryType(bookmarkFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(bookmarkFactory);
    }
    new KoinDefinition(module, bookmarkFactory);

    // Factory definitions: a new instance on every lookup
    Function2<Scope, ParametersHolder, Object> imageCacheDefinition = (scope, params) -> provideRequestFactory((Scope) scope, (ParametersHolder) params);
    // From here through HttpFetcher, every entry uses Kind.Factory.
    Qualifier imageCacheScope = scopeRegistry.getRootScopeQualifier();
    // Kind.Factory entries are wrapped in FactoryInstanceFactory and skip the module.get_createdAtStart()/module.prepareForCreationAtStart step that SingleInstanceFactory
    // entries take. Moving an entry between kinds means changing the kind, the wrapper and that
    // step together.
    Kind factory = Kind.Factory;
    List imageCacheSecondaryTypes = CollectionsKt.emptyList();
    // The key is EmbeddedImageCache, which matches the lookup in provideBatchLoader. Each
    // TranslationApi build therefore creates a fresh EmbeddedImageCacheImpl.
    BeanDefinition imageCacheBean = new BeanDefinition(imageCacheScope, Reflection.getOrCreateKotlinClass(EmbeddedImageCache.class), null, imageCacheDefinition, factory, imageCacheSecondaryTypes);
    FactoryInstanceFactory imageCacheFactory = new FactoryInstanceFactory(imageCacheBean);
    module.indexPrimaryType(imageCacheFactory);
    new KoinDefinition(module, imageCacheFactory);

    Function2<Scope, ParametersHolder, Object> translationDefinition = (scope, params) -> provideBatchLoader((Scope) scope, (ParametersHolder) params);
    Qualifier translationScope = scopeRegistry.getRootScopeQualifier();
    List translationSecondaryTypes = CollectionsKt.emptyList();
    // As a factory, each TranslationApi lookup builds a new instance, and that in turn builds a
    // new EmbeddedImageCacheImpl.
    BeanDefinition translationBean = new BeanDefinition(translationScope, Reflection.getOrCreateKotlinClass(TranslationApi.class), null, translationDefinition, factory, translationSecondaryTypes);
    FactoryInstanceFactory translationFactory = new FactoryInstanceFactory(translationBean);
    module.indexPrimaryType(translationFactory);
    new KoinDefinition(module, translationFactory);

    Function2<Scope, ParametersHolder, Object> cacheResolverDefinition = (scope, params) -> provideTokenService((Scope) scope, (ParametersHolder) params);
    Qualifier cacheResolverScope = scopeRegistry.getRootScopeQualifier();
    List cacheResolverSecondaryTypes = CollectionsKt.emptyList();
    // ImageLoader's provider is the only one here that resolves FileCacheResolver. Because it is a
    // singleton, one resolver is built per ImageLoader.
    BeanDefinition cacheResolverBean = new BeanDefinition(cacheResolverScope, Reflection.getOrCreateKotlinClass(FileCacheResolver.class), null, cacheResolverDefinition, factory, cacheResolverSecondaryTypes);
    FactoryInstanceFactory cacheResolverFactory = new FactoryInstanceFactory(cacheResolverBean);
    module.indexPrimaryType(cacheResolverFactory);
    new KoinDefinition(module, cacheResolverFactory);

    Function2<Scope, ParametersHolder, Object> httpSourceDefinition = (scope, params) -> provideAuthClient((Scope) scope, (ParametersHolder) params);
    Qualifier httpSourceScope = scopeRegistry.getRootScopeQualifier();
    List httpSourceSecondaryTypes = CollectionsKt.emptyList();
    // Each lookup builds a new HttpFetcher. For example, building one ImageLoader makes two of
    // them: one for its FileCacheResolver and one passed directly.
    BeanDefinition httpSourceBean = new BeanDefinition(httpSourceScope, Reflection.getOrCreateKotlinClass(HttpFetcher.class), null, httpSourceDefinition, factory, httpSourceSecondaryTypes);
    FactoryInstanceFactory httpSourceFactory = new FactoryInstanceFactory(httpSourceBean);
    module.indexPrimaryType(httpSourceFactory);
    new KoinDefinition(module, httpSourceFactory);

    Function2<Scope, ParametersHolder, Object> imageSourceDefinition = (scope, params) -> provideScheduler((Scope) scope, (ParametersHolder) params);
    Qualifier imageSourceScope = scopeRegistry.getRootScopeQualifier();
    List imageSourceSecondaryTypes = CollectionsKt.emptyList();
    // Back to the singleton kind, reusing the local from above. Entries are only partly grouped by
    // kind, so check each BeanDefinition's kind rather than its position.
    BeanDefinition imageSourceBean = new BeanDefinition(imageSourceScope, Reflection.getOrCreateKotlinClass(ImageLoaderApi.class), null, imageSourceDefinition, singleton, imageSourceSecondaryTypes);
    // ImageLoaderApi is the key, so callers asking for ImageLoader directly find no entry here.
    SingleInstanceFactory imageSourceFactory = new SingleInstanceFactory(imageSourceBean);
    module.indexPrimaryType(imageSourceFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(imageSourceFactory);
    }
    new KoinDefinition(module, imageSourceFactory);

    Function2<Scope, ParametersHolder, Object> schemeDefinition = (scope, params) -> provideCacheHandler((Scope) scope, (ParametersHolder) params);
    Qualifier schemeScope = scopeRegistry.getRootScopeQualifier();
    List schemeSecondaryTypes = CollectionsKt.emptyList();
    // The key is SchemeRepository, mapped to ColorSchemeRepository.
    BeanDefinition schemeBean = new BeanDefinition(schemeScope, Reflection.getOrCreateKotlinClass(SchemeRepository.class), null, schemeDefinition, singleton, schemeSecondaryTypes);
    SingleInstanceFactory schemeFactory = new SingleInstanceFactory(schemeBean);
    module.indexPrimaryType(schemeFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(schemeFactory);
    }
    new KoinDefinition(module, schemeFactory);

    Function2<Scope, ParametersHolder, Object> blockDefinition = (scope, params) -> provideTaskRunner((Scope) scope, (ParametersHolder) params);
    Qualifier blockScope = scopeRegistry.getRootScopeQualifier();
    List blockSecondaryTypes = CollectionsKt.emptyList();
    BeanDefinition blockBean = new BeanDefinition(blockScope, Reflection.getOrCreateKotlinClass(BlockRepository.class), null, blockDefinition, singleton, blockSecondaryTypes);
    SingleInstanceFactory blockFactory = new SingleInstanceFactory(blockBean);
    module.indexPrimaryType(blockFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(blockFactory);
    }
    new KoinDefinition(module, blockFactory);

    Function2<Scope, ParametersHolder, Object> pagerDefinition = (scope, params) -> provideFileCache((Scope) scope, (ParametersHolder) params);
    Qualifier pagerScope = scopeRegistry.getRootScopeQualifier();
    List pagerSecondaryTypes = CollectionsKt.emptyList();
    // The key is PagerRepository, mapped to StateRepository.
    BeanDefinition pagerBean = new BeanDefinition(pagerScope, Reflection.getOrCreateKotlinClass(PagerRepository.class), null, pagerDefinition, singleton, pagerSecondaryTypes);
    SingleInstanceFactory pagerFactory = new SingleInstanceFactory(pagerBean);
    module.indexPrimaryType(pagerFactory);
    if (module.get_createdAtStart()) {
      module.prepareForCreationAtStart(pagerFactory);
    }
    new KoinDefinition(module, pagerFactory);
    // The module DSL lambda must return Unit.
    return Unit.INSTANCE;
  }
}
