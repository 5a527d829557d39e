/*
 * Dependency-injection factory for DataService. It holds four providers and, on every get(), asks
 * each one for a value and passes the results to the DataService constructor. create and
 * newInstance are static shortcuts that build the factory or the service directly.
 */
package unnamed;

public final class DsFactoryProvider implements InstanceFactory {
    public final InstanceProvider repositoryProvider;
    public final InstanceProvider storageProvider;
    public final InstanceProvider contextProvider;
    public final InstanceProvider notifierProvider;

    public DsFactoryProvider(InstanceProvider repositoryProvider, InstanceProvider storageProvider, InstanceProvider contextProvider, InstanceProvider notifierProvider) {
        this.repositoryProvider = repositoryProvider;
        this.storageProvider = storageProvider;
        this.contextProvider = contextProvider;
        this.notifierProvider = notifierProvider;
    }

    public static DsFactoryProvider create(InstanceProvider repositoryProvider, InstanceProvider storageProvider, InstanceProvider contextProvider, InstanceProvider notifierProvider) {
        return new DsFactoryProvider(repositoryProvider, storageProvider, contextProvider, notifierProvider);
    }

    public static DataService newInstance(ServiceRepository repository, ServiceStorage storage, ExecutionContext context, ServiceNotifier notifier) {
        return new DataService(repository, storage, context, notifier);
    }

    @Override
    public DataService get() {
        // The providers are queried on each call in the order repository, storage, context,
        // notifier; whether the returned instances are shared is up to the providers.
        return newInstance((ServiceRepository) this.repositoryProvider.get(), (ServiceStorage) this.storageProvider.get(), (ExecutionContext) this.contextProvider.get(), (ServiceNotifier) this.notifierProvider.get());
    }
}
