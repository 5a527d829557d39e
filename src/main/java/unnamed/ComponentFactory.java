package unnamed;

public abstract class ComponentFactory {
    /**
     * itemMatcher is only null-checked. Every call returns the same default schema.
     */
    public static final SchemaCallbackInterface defaultScope(ItemMatcher itemMatcher) {
        itemMatcher.getClass();
        return AppDatabase.Defaults.schema;
    }
    public static final BaseDatabase create(ItemMatcher itemMatcher, SqlDriver driver, Callbacks callbacks, Options options, DelegateHolder.Delegate delegate, Serializer serializer, Clock clock, Executor executor, Tracer tracer, Listener listener, Cache cache, Index index, Logger logger) {
        // Every argument is null-checked before construction, but itemMatcher is not passed on to
        // AppDatabase.
        itemMatcher.getClass();
        driver.getClass();
        callbacks.getClass();
        options.getClass();
        delegate.getClass();
        serializer.getClass();
        clock.getClass();
        executor.getClass();
        tracer.getClass();
        listener.getClass();
        cache.getClass();
        index.getClass();
        logger.getClass();
        return new AppDatabase(driver, callbacks, options, delegate, serializer, clock, executor, tracer, listener, cache, index, logger);
    }
}
