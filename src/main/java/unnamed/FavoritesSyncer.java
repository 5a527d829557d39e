/*
 * A SqlSchema that delegates version and migrations to the Database schema, but whose create also
 * seeds the favourites tables with default headers and their pages. create runs the delegate's
 * create, opens a Database on the same driver, and inserts the defaults through addHeaders. Both
 * migrate and create unwrap the delegate's result and re-wrap it as an immediate QueryResult
 * value.
 */
package unnamed;

import app.cash.sqldelight.db.AfterVersion;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlSchema;
import com.torvolio.slrclub.core.model.SimpleFavorite;

import java.util.List;
import kotlin.Unit;

public final class FavoritesSyncer implements SqlSchema {
    public static final FavoritesSyncer instance = new FavoritesSyncer();

    public final SqlSchema delegate = Database.Companion.getSchema();

    public Object runSync(SqlDriver sqlDriver) {
        sqlDriver.getClass();
        Database.Companion.getSchema().create(sqlDriver);
        Database database = FavoriteSetup.createFs(sqlDriver);
        // Seeding runs only after the tables exist. Any exception is swallowed, so schema creation
        // still reports success, possibly with only part of the defaults inserted.
        try {
            instance.addHeaders(database.getFavoriteDao(), FavoriteSetup.getDefaultHeaders());
        } catch (Exception e) {
            // failures while seeding the default headers are ignored
        }
        return Unit.INSTANCE;
    }

    public final void addHeaders(FavoriteQueries fsQueries, List<SimpleFavorite.Header> list) {
        // headers and pages are placed 200 units apart, starting at 100
        double hPos = 100.0;
        double cardX = 100.0;
        for (SimpleFavorite.Header header : list) {
            fsQueries.insertHeader(header.getName(), false, hPos);
            // The new header's id is read back through getRecentHeader, which must return exactly
            // one row, so that its pages attach to it.
            FavoriteHeader headerRecord = (FavoriteHeader) fsQueries.getRecentHeader().executeAsOne();

            for (SimpleFavorite.Page page : header.getPages()) {
                fsQueries.insertPage(page.getDomainName(), page.getPageName(), page.getUrl(), headerRecord.getId(), cardX);
                // cardX is not reset for each header: with two headers of two pages each, the
                // pages get 100, 300, 500 and 700 while the headers get 100 and 300.
                cardX += 200.0;
            }

            hPos += 200.0;
        }
    }

    @Override
    public long getVersion() {
        return this.delegate.getVersion();
    }

    public Object invokeBlocking(SqlDriver sqlDriver, long j, long j2, AfterVersion... steps) {
        sqlDriver.getClass();
        steps.getClass();
        // The cast means the delegate's migrate must return an immediate QueryResult.Value; any
        // other result type throws ClassCastException.
        return ((QueryResult.Value) this.delegate.migrate(sqlDriver, j, j2, steps)).getValue();
    }

    @Override
    public QueryResult migrate(SqlDriver sqlDriver, long j, long j2, AfterVersion[] steps) {
        return QueryResults.value(invokeBlocking(sqlDriver, j, j2, steps));
    }

    @Override
    public QueryResult create(SqlDriver sqlDriver) {
        return QueryResults.value(runSync(sqlDriver));
    }
}
