/*
 * Builds the database entry points. defaultScope returns the single schema object held by
 * AppDatabase.SchemaCallback. create null-checks every argument, then passes the driver and the
 * eleven adapters to the AppDatabase constructor in the same order.
 */
package unnamed;

import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlSchema;
import kotlin.reflect.KClass;

public abstract class ComponentFactory {
    public static final SqlSchema defaultScope(KClass itemMatcher) {
        itemMatcher.getClass();
        return AppDatabase.SchemaCallback.INSTANCE;
    }
    public static final Database create(KClass itemMatcher, SqlDriver driver, BookmarkAdapter callbacks, DetailArticleAdapter options, DetailComments.Adapter delegate, DetailEntriesAdapter serializer, HistoryAdapter clock, KeywordAdapter executor, PageParamAdapter tracer, RemoteUserMemoAdapter listener, StateArticleAdapter cache, StateFileAdapter index, UserMemoAdapter logger) {
        // Each getClass call acts as a null check. A null argument throws NullPointerException
        // before any AppDatabase is constructed.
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
