/*
 * Runs SQL against the Bookmark table through a SQLDelight SqlDriver. getAllBookmarks builds a
 * Query from fixed SQL, while getBookmarkByUrl and getBookmarksByKeyword return inner Query
 * subclasses that bind their parameters on each execute and listen on the "Bookmark" table. Each
 * row goes through a map method that reads five columns, decodes domain_id through the adapters
 * and passes them to the caller's Function5 mapper. Write methods execute a statement and then
 * call notifyQueries naming "Bookmark", so live queries on that table refetch. The getClass()
 * calls act as null checks that throw NullPointerException.
 */
package unnamed;

import app.cash.sqldelight.ColumnAdapter;
import app.cash.sqldelight.Query;
import app.cash.sqldelight.QueryKt;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlPreparedStatement;
import java.util.Collection;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

/**
 * Extending TransacterImpl supplies getDriver and notifyQueries, which the write methods rely on,
 * and lets callers group these writes in transactions.
 */
public final class BookmarkQueries extends TransacterImpl {
    /**
     * Column adapters that convert the integer domain id and the two extra int columns to and from
     * stored values.
     */
    public final BookmarkAdapter adapters;

    /**
     * Lookup of bookmarks with a given domain id and exact url. It keeps both parameters so that
     * every execute binds them again.
     */
    public final class BookmarkByUrlQuery extends Query {
        public final int domainId;
        public final String url;

        public BookmarkByUrlQuery(int domainId, String url, Function1 mapper) {
            super(mapper);
            url.getClass();
            mapper.getClass();
            this.domainId = domainId;
            this.url = url;
        }

        @Override
        public QueryResult execute(Function1 mapper) {
            mapper.getClass();
            SqlDriver driver = getDriver(BookmarkQueries.this);
            // Fixed identifier for this statement text, which lets the driver reuse the prepared
            // statement; num2 is the number of bound parameters.
            Integer num = -1055539073;
            String str = "SELECT id, domain_id, article_id, url, title FROM Bookmark WHERE domain_id = ? AND url = ?";
            Integer num2 = 2;
            BookmarkQueries bookmarkQueries = BookmarkQueries.this;
            return driver.executeQuery(num, str, mapper, num2, binder -> {
                return bindParams(bookmarkQueries, this, (SqlPreparedStatement) binder);
            });
        }

        public String toString() {
            return "Bookmark.sq:getBookmarkByUrl";
        }

        @Override
        public void addListener(Query.Listener listener) {
            listener.getClass();
            // Registers on the Bookmark table, so any notifyQueries naming that table reaches this
            // query's listeners.
            getDriver(BookmarkQueries.this).addListener(new String[]{"Bookmark"}, listener);
        }

        @Override
        public void removeListener(Query.Listener listener) {
            listener.getClass();
            getDriver(BookmarkQueries.this).removeListener(new String[]{"Bookmark"}, listener);
        }

        /**
         * Binder indexes are zero-based. The domain id passes through the same adapter that
         * mapBookmarkByUrl uses to decode it, and the encoded value must be a Long for the cast to
         * hold.
         */
        public static Unit bindParams(BookmarkQueries bookmarkQueries, BookmarkByUrlQuery bookmarkByUrlQuery, SqlPreparedStatement statement) {
            statement.getClass();
            statement.bindLong(0, (Long) getAdapters(bookmarkQueries).domainIdAdapter().encode(bookmarkByUrlQuery.domainId));
            statement.bindString(1, bookmarkByUrlQuery.url);
            return Unit.INSTANCE;
        }
    }

    /**
     * Substring search over bookmark titles, newest id first; it keeps the keyword so each execute
     * binds it again.
     */
    public final class BookmarksByKeywordQuery extends Query {
        public final String keyword;

        public BookmarksByKeywordQuery(String keyword, Function1 mapper) {
            super(mapper);
            keyword.getClass();
            mapper.getClass();
            this.keyword = keyword;
        }

        @Override
        public QueryResult execute(Function1 mapper) {
            mapper.getClass();
            SqlDriver driver = getDriver(BookmarkQueries.this);
            // The keyword is wrapped in % on both sides, so it matches anywhere in the title. A %
            // or _ inside the keyword acts as a LIKE wildcard, and an empty keyword matches every
            // non-null title.
            String str = "SELECT id, domain_id, article_id, url, title FROM Bookmark WHERE title LIKE ('%' || ? || '%') ORDER BY id DESC";
            Integer num = 1;
            return driver.executeQuery(-1910848584, str, mapper, num, binder -> {
                return bindKeyword(this, (SqlPreparedStatement) binder);
            });
        }

        public String toString() {
            return "Bookmark.sq:getBookmarksByKeyword";
        }

        @Override
        public void addListener(Query.Listener listener) {
            listener.getClass();
            getDriver(BookmarkQueries.this).addListener(new String[]{"Bookmark"}, listener);
        }

        @Override
        public void removeListener(Query.Listener listener) {
            listener.getClass();
            getDriver(BookmarkQueries.this).removeListener(new String[]{"Bookmark"}, listener);
        }

        public static Unit bindKeyword(BookmarksByKeywordQuery bookmarksByKeywordQuery, SqlPreparedStatement statement) {
            statement.getClass();
            statement.bindString(0, bookmarksByKeywordQuery.keyword);
            return Unit.INSTANCE;
        }
    }

    public BookmarkQueries(SqlDriver sqlDriver, BookmarkAdapter adapters) {
        super(sqlDriver);
        sqlDriver.getClass();
        adapters.getClass();
        this.adapters = adapters;
    }

    public static final BookmarkAdapter getAdapters(BookmarkQueries queries) {
        return queries.adapters;
    }

    public static final SqlDriver getDriver(BookmarkQueries queries) {
        return queries.getDriver();
    }

    /**
     * Deletes every row with no parameters, then tells Bookmark listeners. Notification comes
     * after execute, so observers refetch the state after the delete.
     */
    public final QueryResult deleteAll() {
        QueryResult result = getDriver().execute(-1991878630, "DELETE FROM Bookmark", 0, null);
        notifyQueries(-1991878630, onObserverAdded -> notifyDeleteAll((Function1) onObserverAdded));
        return result;
    }

    /**
     * Receives the emit function from notifyQueries and names the one table these writes touch;
     * the other notify methods do the same.
     */
    public static Unit notifyDeleteAll(Function1 onObserverAdded) {
        onObserverAdded.getClass();

        onObserverAdded.invoke("Bookmark");

        return Unit.INSTANCE;
    }

    public final QueryResult deleteById(long id) {
        SqlDriver sqlDriver = getDriver();
        String str = "DELETE FROM Bookmark WHERE id = ?";

        // One bound parameter, which bindId fills at index 0.
        QueryResult result = sqlDriver.execute(1914117876, str, 1, binder -> {
            return bindId(id, (SqlPreparedStatement) binder);
        });

        notifyQueries(1914117876, onObserverAdded -> notifyDeleteById((Function1) onObserverAdded));

        return result;
    }

    public static Unit bindId(long j, SqlPreparedStatement statement) {
        statement.getClass();
        statement.bindLong(0, j);
        return Unit.INSTANCE;
    }

    public static Unit notifyDeleteById(Function1 onObserverAdded) {
        onObserverAdded.getClass();

        onObserverAdded.invoke("Bookmark");

        return Unit.INSTANCE;
    }

    /**
     * Deletes rows whose id is in ids. Every element must be a Number, because bindIds casts it
     * and binds its long value.
     */
    public final QueryResult deleteByIds(Collection ids) {
        ids.getClass();

        SqlDriver sqlDriver = getDriver();
        // createArguments yields one placeholder per id, so the placeholder count matches the
        // bound count; for example, three ids give (?, ?, ?).
        String placeholder = createArguments(ids.size());
        String clause = "DELETE FROM Bookmark WHERE id IN " + placeholder;

        // A null identifier is used because the SQL text changes with the number of ids, so one
        // cached statement cannot cover every size.
        QueryResult result = sqlDriver.execute(null, clause, ids.size(), binder -> {
            return bindIds(ids, (SqlPreparedStatement) binder);
        });

        // Notification still uses a fixed identifier, even though execute used null.
        notifyQueries(-791887873, onObserverAdded -> notifyDeleteByIds((Function1) onObserverAdded));

        return result;
    }

    public static Unit bindIds(Collection collection, SqlPreparedStatement statement) {
        statement.getClass();

        Iterator iterator = collection.iterator();
        // Indexes follow the collection's iteration order from 0, matching the placeholders left
        // to right.
        for (int i = 0; iterator.hasNext(); i++) {
            Number number = (Number) iterator.next();
            statement.bindLong(i, number.longValue());
        }

        return Unit.INSTANCE;
    }

    public static Unit notifyDeleteByIds(Function1 onObserverAdded) {
        onObserverAdded.getClass();

        onObserverAdded.invoke("Bookmark");

        return Unit.INSTANCE;
    }

    /**
     * Query over every bookmark, newest id first. The identifier, the table list and the file and
     * label names let the driver cache the statement and attach listeners on Bookmark.
     */
    public final <T> Query<T> getAllBookmarks(Function5<? super Long, ? super Integer, ? super String, ? super String, ? super String, ? extends T> mapper) {
        mapper.getClass();

        String query = "SELECT id, domain_id, article_id, url, title FROM Bookmark ORDER BY id DESC";

        return QueryKt.Query(1146647359, new String[]{"Bookmark"}, getDriver(), "Bookmark.sq", "getAllBookmarks", query, cursor -> {
            return (T) mapAllBookmarks(mapper, this, (SqlCursor) cursor);
        });
    }

    /**
     * Column indexes 0 to 4 follow the SELECT order id, domain_id, article_id, url, title, and a
     * null in any column throws at its getClass check before reaching the mapper. All three map
     * methods share this body and must stay in step with their SELECT lists.
     */
    public static Object mapAllBookmarks(Function5 transform, BookmarkQueries queries, SqlCursor cursor) {
        cursor.getClass();

        Long id = cursor.getLong(0);
        id.getClass();

        ColumnAdapter domainIdAdapter = queries.adapters.domainIdAdapter();
        Long domainIdValue = cursor.getLong(1);
        domainIdValue.getClass();
        Object domainId = domainIdAdapter.decode(domainIdValue);
        String articleId = cursor.getString(2);
        articleId.getClass();

        String url = cursor.getString(3);
        url.getClass();

        String title = cursor.getString(4);
        title.getClass();

        return transform.invoke(id, domainId, articleId, url, title);
    }

    /**
     * Only builds the query object; the SQL runs each time the caller executes it.
     */
    public final <T> Query<T> getBookmarkByUrl(int domainId, String url, Function5<? super Long, ? super Integer, ? super String, ? super String, ? super String, ? extends T> mapper) {
        url.getClass();
        mapper.getClass();
        return new BookmarkByUrlQuery(domainId, url, cursor -> {
            return mapBookmarkByUrl(mapper, this, (SqlCursor) cursor);
        });
    }

    public static Object mapBookmarkByUrl(Function5 transform, BookmarkQueries queries, SqlCursor cursor) {
        cursor.getClass();

        Long id = cursor.getLong(0);
        id.getClass();

        ColumnAdapter domainIdAdapter = queries.adapters.domainIdAdapter();
        Long domainIdValue = cursor.getLong(1);
        domainIdValue.getClass();
        Object domainId = domainIdAdapter.decode(domainIdValue);
        String articleId = cursor.getString(2);
        articleId.getClass();

        String url = cursor.getString(3);
        url.getClass();

        String title = cursor.getString(4);
        title.getClass();

        return transform.invoke(id, domainId, articleId, url, title);
    }

    public final <T> Query<T> getBookmarksByKeyword(String query, Function5<? super Long, ? super Integer, ? super String, ? super String, ? super String, ? extends T> mapper) {
        query.getClass();
        mapper.getClass();
        return new BookmarksByKeywordQuery(query, cursor -> {
            return mapBookmarksByKeyword(mapper, this, (SqlCursor) cursor);
        });
    }

    public static Object mapBookmarksByKeyword(Function5 transform, BookmarkQueries queries, SqlCursor cursor) {
        cursor.getClass();

        Long id = cursor.getLong(0);
        id.getClass();

        ColumnAdapter domainIdAdapter = queries.adapters.domainIdAdapter();
        Long domainIdValue = cursor.getLong(1);
        domainIdValue.getClass();
        Object domainId = domainIdAdapter.decode(domainIdValue);
        String articleId = cursor.getString(2);
        articleId.getClass();

        String url = cursor.getString(3);
        url.getClass();

        String title = cursor.getString(4);
        title.getClass();

        return transform.invoke(id, domainId, articleId, url, title);
    }

    /**
     * Writes one bookmark with INSERT OR REPLACE, so a row that clashes with a uniqueness
     * constraint on the table is replaced rather than rejected. articleId, url and title must be
     * non-null, while the six extra fields may be null.
     */
    public final QueryResult insertOrReplace(int domainId, String articleId, String url, String title, Integer extraInt1, Integer extraInt2, String extraText1, String extraText2, String extraText3, String extraText4) {
        articleId.getClass();
        url.getClass();
        title.getClass();

        SqlDriver driver = getDriver();
        String sql = "INSERT OR REPLACE INTO Bookmark (domain_id, article_id, url, title, extra_int1, extra_int2, extra_text1, extra_text2, extra_text3, extra_text4) VALUES (?,?,?, ?, ?, ?, ?, ?, ?, ?)";

        // Ten parameters, bound in the order of the column list.
        QueryResult result = driver.execute(995257858, sql, 10, binder -> {
            return bindBookmark(this, domainId, articleId, url, title, extraInt1, extraInt2, extraText1, extraText2, extraText3, extraText4, (SqlPreparedStatement) binder);
        });

        notifyQueries(995257858, onObserverAdded -> notifyInsertOrReplace((Function1) onObserverAdded));

        return result;
    }

    public static Unit notifyInsertOrReplace(Function1 onObserverAdded) {
        onObserverAdded.getClass();

        onObserverAdded.invoke("Bookmark");

        return Unit.INSTANCE;
    }

    public static Unit bindBookmark(
            BookmarkQueries queries,
            int domainId,
            String articleId,
            String url,
            String title,
            Integer extraInt1,
            Integer extraInt2,
            String extraText1,
            String extraText2,
            String extraText3,
            String extraText4,
            SqlPreparedStatement binder
    ) {
        binder.getClass();

        binder.bindLong(0, (Long) queries.adapters.domainIdAdapter().encode(domainId));

        binder.bindString(1, articleId);

        binder.bindString(2, url);

        binder.bindString(3, title);

        // A null extra int is bound as SQL NULL; otherwise its adapter encodes it and the result
        // is widened to a long.
        Long value4 = extraInt1 != null ? ((Number) queries.adapters.extraInt1Adapter().encode(extraInt1.intValue())).longValue() : null;
        binder.bindLong(4, value4);

        Long value5 = extraInt2 != null ? ((Number) queries.adapters.extraInt2Adapter().encode(extraInt2.intValue())).longValue() : null;
        binder.bindLong(5, value5);

        // A null extra text is bound as SQL NULL.
        binder.bindString(6, extraText1);

        binder.bindString(7, extraText2);

        binder.bindString(8, extraText3);

        binder.bindString(9, extraText4);

        return Unit.INSTANCE;
    }

}
