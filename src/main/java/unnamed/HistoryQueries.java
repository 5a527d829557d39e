/*
 * Runs SQL against a History table through a SQLDelight SqlDriver. Read methods return Query
 * objects that turn cursor rows into caller values, and write methods execute a statement and then
 * notify listeners registered on History. Every article reader goes through mapArticle, which
 * decodes the domain_id column with the HistoryAdapter's column adapter; writes and filters encode
 * the domain id with that same adapter. The inner Query classes keep their bind parameters and
 * rebind them on each execute. They register listeners on History, so the notifyQueries calls in
 * the write methods trigger them.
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
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;

public final class HistoryQueries extends TransacterImpl {
    /**
     * Supplies the domain id ColumnAdapter, which decodes the domain_id column when reading and
     * encodes domain ids when binding.
     */
    public final HistoryAdapter queryAdapter;

    public HistoryQueries(SqlDriver driver, HistoryAdapter queryAdapter) {
        super(driver);
        this.queryAdapter = queryAdapter;
    }

    // reads one History row and hands its columns to the mapper
    private Object mapArticle(Function10 mapper, SqlCursor cursor) {
        // Columns 0 to 5 must be non-null, or requireNonNull throws a NullPointerException;
        // columns 6 to 9 pass to the mapper as strings that may be null.
        Long id = Objects.requireNonNull(cursor.getLong(0));
        String articleId = Objects.requireNonNull(cursor.getString(1));
        Long visitTime = Objects.requireNonNull(cursor.getLong(2));
        ColumnAdapter domainIdAdapter = this.queryAdapter.getDomainIdAdapter();
        // The stored long is decoded through the adapter before it reaches the mapper, whose
        // fourth argument is typed as Integer.
        Object domainId = domainIdAdapter.decode(Objects.requireNonNull(cursor.getLong(3)));
        String title = Objects.requireNonNull(cursor.getString(4));
        String url = Objects.requireNonNull(cursor.getString(5));
        // Column positions follow the SELECT list of the article queries: id, article_id,
        // visit_time, domain_id, title, url, then the four author columns.
        return mapper.invoke(id, articleId, visitTime, domainId, title, url, cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9));
    }

    /**
     * Returns every History row, newest visit first; the integer is the statement identifier the
     * driver can use to cache the prepared statement, and each statement here has its own.
     */
    public final <T> Query<T> getAllArticles(final Function10<? super Long, ? super String, ? super Long, ? super Integer, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper) {
        return QueryKt.Query(
			-1599167333,
			new String[]{"History"},
			this.getDriver(),
			"History.sq",
            "getAllArticles",
            "SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\nORDER BY History.visit_time DESC",
            cursor -> (T) mapArticle(mapper, (SqlCursor) cursor));
    }

    /**
     * Each distinct stored domain_id is decoded through the adapter and narrowed to int; the cast
     * to Number requires the adapter to decode to a numeric type.
     */
    public final Query<Integer> getAllDomainIds() {
        return QueryKt.Query(
			2058509494,
			new String[]{"History"},
			this.getDriver(),
			"History.sq",
            "getAllDomainIds",
            "SELECT DISTINCT domain_id FROM History",
			cursor -> {
				ColumnAdapter domainIdAdapter = this.queryAdapter.getDomainIdAdapter();
				Long domainId = Objects.requireNonNull(((SqlCursor) cursor).getLong(0));
				return ((Number) domainIdAdapter.decode(domainId)).intValue();
			}
		);
    }

    public final <T> Query<T> getArticlesByDomainId(final int domainId, final Function10<? super Long, ? super String, ? super Long, ? super Integer, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper) {
        // The domain and keyword lookups use the inner Query classes below because they carry
        // bound parameters; each one still maps rows through mapArticle.
        return new ArticlesByDomainQuery(domainId, cursor -> mapArticle(mapper, (SqlCursor) cursor));
    }

    public final <T> Query<T> getArticlesByKeyword(String keyword, final Function10<? super Long, ? super String, ? super Long, ? super Integer, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper) {
        return new ArticlesByKeywordQuery(keyword, cursor -> mapArticle(mapper, (SqlCursor) cursor));
    }

    public final <T> Query<T> getArticlesByDomainIdAndKeyword(final int domainId, String keyword, final Function10<? super Long, ? super String, ? super Long, ? super Integer, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper) {
        return new ArticlesByDomainAndKeywordQuery(domainId, keyword, cursor -> mapArticle(mapper, (SqlCursor) cursor));
    }

    /**
     * The query yields one row whose column 0 is SQLite's EXISTS result, 1 or 0, read here as a
     * boolean.
     */
    public final Query<Boolean> articleExists(String articleId) {
        return new ArticleExistsQuery(articleId, cursor -> {
			boolean exists = ((SqlCursor) cursor).getBoolean(0);
			return exists;
		});
    }

    /**
     * INSERT OR REPLACE replaces any existing row that conflicts on a uniqueness constraint
     * instead of failing.
     */
    public final QueryResult insertArticle(
		final String articleId,
		final long visitTime,
		final int domainId,
        final String title,
		final String url,
        final String commentCount,
		final String authorId,
		final String authorName,
		final String authorImageUrl,
		final String authorIpAddress
	) {
        // Parameters are bound by zero-based index in the order of the INSERT column list; the
        // count 10 must match the number of placeholders.
        QueryResult _result = this.getDriver().execute(
			1253067466,
			"INSERT OR REPLACE INTO History (article_id, visit_time, domain_id, title, url, comment_count, author_id, author_name, author_image_url, author_ip_address) VALUES (?,?,?,?,?,?,?,?,?, ?)",
			10,
			statement -> {
				SqlPreparedStatement binder = (SqlPreparedStatement) statement;
				binder.bindString(0, articleId);
				binder.bindLong(1, visitTime);
				// The domain id is encoded with the same adapter that mapArticle decodes with, so
				// a stored value reads back as the int that was written.
				binder.bindLong(2, (Long) this.queryAdapter.getDomainIdAdapter().encode(domainId));
				binder.bindString(3, title);
				binder.bindString(4, url);
				binder.bindString(5, commentCount);
				binder.bindString(6, authorId);
				binder.bindString(7, authorName);
				binder.bindString(8, authorImageUrl);
				binder.bindString(9, authorIpAddress);
				return Unit.INSTANCE;
			}
		);
        // After the write, listeners registered on History are told to re-run, which refreshes
        // every live Query from this class.
        this.notifyQueries(1253067466, emit -> {
			((Function1) emit).invoke("History");
			return Unit.INSTANCE;
		});
        return _result;
    }

    /**
     * The binder is null because the statement has no parameters; History listeners are still
     * notified afterwards.
     */
    public final QueryResult deleteAll() {
        QueryResult _result = this.getDriver().execute(
			-1807399776,
			"DELETE FROM History",
			0,
			null
		);
        this.notifyQueries(-1807399776, emit -> {
			((Function1) emit).invoke("History");
			return Unit.INSTANCE;
		});
        return _result;
    }

    /**
     * The comparison is inclusive: a row whose visit_time equals timestamp is deleted too.
     */
    public final QueryResult deleteOlderThan(final long timestamp) {
        QueryResult _result = this.getDriver().execute(
			379818790,
			"DELETE FROM History WHERE visit_time <= ?",
			1,
			statement -> {
				((SqlPreparedStatement) statement).bindLong(0, timestamp);
				return Unit.INSTANCE;
			}
		);
        this.notifyQueries(379818790, emit -> {
			((Function1) emit).invoke("History");
			return Unit.INSTANCE;
		});
        return _result;
    }

    /**
     * The new value binds first and the key second, in placeholder order; an unknown article_id
     * updates no rows, yet listeners are still notified.
     */
    public final QueryResult updateCommentCount(final String commentCount, final String articleId) {
        QueryResult _result = this.getDriver().execute(
			-793740628,
			"UPDATE History SET comment_count = ? WHERE article_id = ?",
			2,
			statement -> {
				SqlPreparedStatement binder = (SqlPreparedStatement) statement;
				binder.bindString(0, commentCount);
				binder.bindString(1, articleId);
				return Unit.INSTANCE;
			}
		);
        this.notifyQueries(-793740628, emit -> {
			((Function1) emit).invoke("History");
			return Unit.INSTANCE;
		});
        return _result;
    }


/**
 * Inner class, so it reaches the enclosing driver; execute rebinds the stored article id on every
 * run.
 */
public final class ArticleExistsQuery
extends Query {
	public final String articleId;

	@Override
	public QueryResult execute(Function1 mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			-1876158529,
			"SELECT EXISTS(SELECT 1 FROM History WHERE article_id = ?)",
			mapper,
			1,
			statement -> {
				((SqlPreparedStatement) statement).bindString(0, this.articleId);
				return Unit.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(Query.Listener listener) {
		// Listening on History ties this query to the notifyQueries calls made by the write
		// methods.
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(Query.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		// Returns the file and query label, which names the query in logs.
		return "History.sq:articleExists";
	}

	public ArticleExistsQuery(String articleId, Function1 mapper) {
		super(mapper);
		this.articleId = articleId;
	}
}
/**
 * The stored domain id is encoded with the adapter on each execute, then bound as a long.
 */
public final class ArticlesByDomainQuery
extends Query {
	public final int domainId;

	@Override
	public QueryResult execute(Function1 mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			-1640469418,
			"SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\n  WHERE domain_id = ?\nORDER BY History.visit_time DESC",
			mapper,
			1,
			statement -> {
				((SqlPreparedStatement) statement).bindLong(0, (Long) HistoryQueries.this.queryAdapter.getDomainIdAdapter().encode(this.domainId));
				return Unit.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(Query.Listener listener) {
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(Query.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		return "History.sq:getArticlesByDomainId";
	}

	public ArticlesByDomainQuery(int domainId, Function1 mapper) {
		super(mapper);
		this.domainId = domainId;
	}
}
/**
 * The keyword is wrapped in % on both sides in SQL, so "cat" matches any title containing it; % or
 * _ inside the keyword act as wildcards, and SQLite's LIKE ignores ASCII case by default.
 */
public final class ArticlesByKeywordQuery
extends Query {
	public final String keyword;

	@Override
	public QueryResult execute(Function1 mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			-1042307150,
			"SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\n  WHERE title LIKE ('%' || ? || '%')\nORDER BY History.visit_time DESC",
			mapper,
			1,
			statement -> {
				((SqlPreparedStatement) statement).bindString(0, this.keyword);
				return Unit.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(Query.Listener listener) {
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(Query.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		return "History.sq:getArticlesByKeyword";
	}

	public ArticlesByKeywordQuery(String keyword, Function1 mapper) {
		super(mapper);
		this.keyword = keyword;
	}
}
/**
 * Both conditions must hold; bind index 0 takes the encoded domain id and index 1 the keyword, in
 * placeholder order.
 */
public final class ArticlesByDomainAndKeywordQuery
extends Query {
	public final int domainId;
	public final String keyword;

	@Override
	public QueryResult execute(Function1 mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			992354568,
			"SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\n  WHERE domain_id = ? AND title LIKE ('%' || ? || '%')\nORDER BY History.visit_time DESC",
			mapper,
			2,
			statement -> {
				SqlPreparedStatement binder = (SqlPreparedStatement) statement;
				binder.bindLong(0, (Long) HistoryQueries.this.queryAdapter.getDomainIdAdapter().encode(this.domainId));
				binder.bindString(1, this.keyword);
				return Unit.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(Query.Listener listener) {
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(Query.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		return "History.sq:getArticlesByDomainIdAndKeyword";
	}

	public ArticlesByDomainAndKeywordQuery(int domainId, String keyword, Function1 mapper) {
		super(mapper);
		this.domainId = domainId;
		this.keyword = keyword;
	}
}

}
