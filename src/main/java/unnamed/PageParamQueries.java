/*
 * SQLDelight queries for a PageParam table that stores a text param per page index.
 * upsertPageParam inserts or replaces a row and then notifies listeners of the table.
 * selectPageParam returns a Query that, on every execute, fetches at most one row for a page index
 * and passes its id, decoded page index and param to the caller's mapper. Page indexes pass
 * through the adapter's page index column adapter in both directions.
 */
package unnamed;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlPreparedStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class PageParamQueries extends TransacterImpl {
    public final PageParamAdapter queries;

    public PageParamQueries(SqlDriver driver, PageParamAdapter queries) {
        super(driver);
        this.queries = queries;
    }

    public final QueryResult upsertPageParam(int pageIndex, String param) {
        // The same statement identifier is passed to execute here and to notifyQueries below.
        QueryResult migrationResult = getDriver().execute(291656040, "INSERT OR REPLACE INTO PageParam (page_index, param) VALUES (?, ?)", 2, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return PageParamQueries.upsertPageParam$lambda$1(PageParamQueries.this, pageIndex, param, (SqlPreparedStatement) obj);
            }
        });
        // Notification comes after the write so that re-run queries see the new row. The emitted
        // name "PageParam" matches the table that addListener registers.
        notifyQueries(291656040, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return PageParamQueries.upsertPageParam$lambda$2((Function1) obj);
            }
        });
        return migrationResult;
    }

    /**
     * Binds parameters by zero-based index: first the page index encoded through the adapter,
     * whose result must be a Long or the cast fails, then the param text.
     */
    public static final Unit upsertPageParam$lambda$1(PageParamQueries pageParamQueries, int i, String str, SqlPreparedStatement execute) {
        execute.bindLong(0, (Long) pageParamQueries.queries.getPageIndexAdapter().encode(i));
        execute.bindString(1, str);
        return Unit.INSTANCE;
    }

    public static final Unit upsertPageParam$lambda$2(Function1 emit) {
        emit.invoke("PageParam");
        return Unit.INSTANCE;
    }

    public final <T> Query<T> selectPageParam(int pageIndex, final Function3<? super Long, ? super Integer, ? super String, ? extends T> mapper) {
        return new PageParamSelectQuery(pageIndex, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return PageParamQueries.selectPageParam$lambda$3(mapper, PageParamQueries.this, (SqlCursor) obj);
            }
        });
    }

    /**
     * The columns follow the SELECT list: 0 is id, 1 is page_index decoded back through the
     * adapter, and 2 is param.
     */
    public static Object selectPageParam$lambda$3(Function3 function3, PageParamQueries pageParamQueries, SqlCursor cursor) {
        return function3.invoke(cursor.getLong(0), pageParamQueries.queries.getPageIndexAdapter().decode(cursor.getLong(1)), cursor.getString(2));
    }

    /**
     * Keeps only the page index and runs the SQL anew on every execute. Its listeners are
     * registered on the PageParam table, so an upsert makes subscribers query again.
     */
    public final class PageParamSelectQuery extends Query {
        public final int pageIndex;

        public PageParamSelectQuery(int pPageIndex, Function1 function1mapper) {
            super(function1mapper);
            this.pageIndex = pPageIndex;
        }

        @Override
        public QueryResult execute(Function1 mapper) {
            SqlDriver driver = PageParamQueries.getDriver(PageParamQueries.this);
            Integer numValueOf = Integer.valueOf(-1867354491);
            String str = "SELECT PageParam.id, PageParam.page_index, PageParam.param FROM PageParam WHERE page_index = ? LIMIT 1";
            final PageParamQueries pageParamQueries = PageParamQueries.this;
            // LIMIT 1 means at most one row reaches the mapper, even if several rows share the
            // same page index.
            return driver.executeQuery(numValueOf, str, mapper, 1, new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return PageParamSelectQuery.execute$lambda$0(pageParamQueries, PageParamSelectQuery.this, (SqlPreparedStatement) obj);
                }
            });
        }

        public static final Unit execute$lambda$0(PageParamQueries pageParamQueries, PageParamSelectQuery query, SqlPreparedStatement executeQuery) {
            executeQuery.bindLong(0, (Long) PageParamQueries.getQueries(pageParamQueries).getPageIndexAdapter().encode(query.pageIndex));
            return Unit.INSTANCE;
        }

        @Override
        public void addListener(Query.Listener listener) {
            PageParamQueries.this.getDriver().addListener(new String[]{"PageParam"}, listener);
        }

        @Override
        public void removeListener(Query.Listener listener) {
            PageParamQueries.this.getDriver().removeListener(new String[]{"PageParam"}, listener);
        }

        @Override
        public String toString() {
            return "PageParam.sq:getPageParam";
        }
    }

    /**
     * A static accessor that lets the inner query class and its lambdas reach the driver.
     */
    public static final SqlDriver getDriver(PageParamQueries pageParamQueries) {
        return pageParamQueries.getDriver();
    }

    public static final PageParamAdapter getQueries(PageParamQueries pageParamQueries) {
        return pageParamQueries.queries;
    }
}
