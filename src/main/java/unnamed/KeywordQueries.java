/*
 * Data access for the Keyword table on SQLDelight's TransacterImpl: one SELECT by type, one INSERT
 * OR IGNORE and two DELETE statements run through the driver. Each write binds its parameters in a
 * lambda, encoding the int type to a Long with the adapters' type adapter, and then calls
 * notifyQueries so listeners registered on the Keyword table learn of the change. Reads go through
 * KeywordsQuery, which binds the same encoded type and decodes each row with mapKeywordRow before
 * handing it to the caller's mapper.
 */
package unnamed;

import app.cash.sqldelight.ColumnAdapter;
import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlPreparedStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class KeywordQueries extends TransacterImpl {

    public final KeywordAdapter adapters;

    public KeywordQueries(SqlDriver driver, KeywordAdapter adapters) {
        super(driver);
        this.adapters = adapters;
    }

    public static Unit bindInsertKeyword(KeywordQueries queries, int type, String keyword, SqlPreparedStatement statement) {
        // Parameter indexes start at 0 in placeholder order; the cast requires the type adapter to
        // encode to a Long.
        statement.bindLong(0, (Long) queries.adapters.getTypeAdapter().encode(type));
        statement.bindString(1, keyword);
        return Unit.INSTANCE;
    }

    public static final SqlDriver driverOf(KeywordQueries queries) {
        return queries.getDriver();
    }

    public static final KeywordAdapter adaptersOf(KeywordQueries queries) {
        return queries.adapters;
    }

    public static Unit bindDeleteByTypeAndKeyword(KeywordQueries queries, int type, String keyword, SqlPreparedStatement statement) {
        statement.bindLong(0, (Long) queries.adapters.getTypeAdapter().encode(type));
        statement.bindString(1, keyword);
        return Unit.INSTANCE;
    }

    public static Unit bindDeleteByType(KeywordQueries queries, int type, SqlPreparedStatement statement) {
        statement.bindLong(0, (Long) queries.adapters.getTypeAdapter().encode(type));
        return Unit.INSTANCE;
    }

    /**
     * Each notify helper emits only the Keyword table name, so any write here refreshes every
     * query listening on that table.
     */
    public static Unit notifyDeleteByType(Function1 emit) {
        emit.invoke("Keyword");
        return Unit.INSTANCE;
    }

    /**
     * Reads columns by position, which must match the SELECT order id, type, keyword; only the
     * type column goes through the adapter's decode.
     */
    public static Object mapKeywordRow(Function3 mapper, KeywordQueries queries, SqlCursor cursor) {
        Long id = cursor.getLong(0);
        ColumnAdapter typeAdapter = queries.adapters.getTypeAdapter();
        Long typeValue = cursor.getLong(1);
        Object type = typeAdapter.decode(typeValue);
        String keyword = cursor.getString(2);
        return mapper.invoke(id, type, keyword);
    }

    public static Unit notifyDeleteByTypeAndKeyword(Function1 emit) {
        emit.invoke("Keyword");
        return Unit.INSTANCE;
    }

    public static Unit notifyInsertKeyword(Function1 emit) {
        emit.invoke("Keyword");
        return Unit.INSTANCE;
    }

    /**
     * Builds the query without running it; each execution reruns the SELECT with the type captured
     * here.
     */
    public final <T> Query<T> getKeywords(int type, Function3<? super Long, ? super Integer, ? super String, ? extends T> mapper) {

            return new KeywordsQuery(type, (cursor) -> {
                return mapKeywordRow(mapper, KeywordQueries.this, (SqlCursor) cursor);
            });
    }

    public final QueryResult insertKeyword(int type, String keyword) {
        // OR IGNORE skips a row that would break a table constraint instead of failing, and
        // listeners are notified either way.
        QueryResult result = this.getDriver().execute(1040226056, "INSERT OR IGNORE INTO Keyword (type, keyword) VALUES (?, ?)", 2, (statement) -> bindInsertKeyword(this, type, keyword, (SqlPreparedStatement)statement));

            notifyQueries(1040226056, (emit) -> notifyInsertKeyword((Function1) emit));

        return result;
    }

    public final QueryResult deleteByTypeAndKeyword(int type, String keyword) {

        // Both type and keyword must match, so the same keyword under another type is kept.
        QueryResult result = this.getDriver().execute(1346961366, "DELETE FROM Keyword WHERE type = ? AND keyword = ?", 2, (statement) -> bindDeleteByTypeAndKeyword(this, type, keyword, (SqlPreparedStatement)statement));
            notifyQueries(1346961366, (emit) -> notifyDeleteByTypeAndKeyword((Function1) emit));
        return result;
    }

    public final QueryResult deleteByType(int type) {
        // Removes every keyword of the given type in one statement.
        QueryResult result = this.getDriver().execute(2022862808, "DELETE FROM Keyword WHERE type = ?", 1, (statement) -> bindDeleteByType(this, type, (SqlPreparedStatement)statement));

        notifyQueries(2022862808, (emit) -> notifyDeleteByType((Function1) emit));

        return result;
    }

    public final class KeywordsQuery extends Query {
        public final int type;

        public KeywordsQuery(int _type, Function1 mapper) {
            super(mapper);
            type = _type;

        }

        @Override
        public QueryResult execute(Function1 mapper) {
            SqlDriver driver = KeywordQueries.driverOf(KeywordQueries.this);
            KeywordQueries queries = KeywordQueries.this;
            // The last argument binds the single placeholder with the encoded type, and the mapper
            // turns each cursor row into a result.
            return driver.executeQuery(-1016596168, "SELECT Keyword.id, Keyword.type, Keyword.keyword FROM Keyword WHERE type = ?", mapper, 1, (statement) -> bindType(queries, this, (SqlPreparedStatement)statement));
        }

        @Override
        public void addListener(Query.Listener listener) {
            // Listens on the Keyword name that the write methods emit, which is what links those
            // writes to this query's refresh.
            KeywordQueries.driverOf(KeywordQueries.this).addListener(new String[]{"Keyword"}, listener);
        }

        @Override
        public void removeListener(Query.Listener listener) {
            KeywordQueries.driverOf(KeywordQueries.this).removeListener(new String[]{"Keyword"}, listener);
        }

        @Override
        public String toString() {
            return "Keyword.sq:getKeywords";
        }

        public static Unit bindType(KeywordQueries queries, KeywordsQuery query, SqlPreparedStatement statement) {
            statement.bindLong(0, (Long) KeywordQueries.adaptersOf(queries).getTypeAdapter().encode(query.type));
            return Unit.INSTANCE;
        }
    }
}
