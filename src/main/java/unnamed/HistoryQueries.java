package unnamed;

import java.util.Objects;

public final class HistoryQueries extends TransacterBase {
    public final QueryAdapter queryAdapter;

    public HistoryQueries(DatabaseDriver driver, QueryAdapter queryAdapter) {
        super(driver);
        this.queryAdapter = queryAdapter;
    }

    // reads one History row and hands its columns to the mapper
    private Object mapArticle(ArticleMapper mapper, RowCursor cursor) {
        // Columns 0–5 must be non-null, and a null throws NullPointerException. Columns 6–9 may be
        // null. The column order must match the SELECT lists below.
        Long id = Objects.requireNonNull(cursor.getLong(0));
        String articleId = Objects.requireNonNull(cursor.getString(1));
        Long visitTime = Objects.requireNonNull(cursor.getLong(2));
        ValueAdapter domainIdAdapter = this.queryAdapter.getDomainIdAdapter();
        // domain_id is stored in encoded form and decoded through the adapter before mapping.
        Object domainId = domainIdAdapter.decode(Objects.requireNonNull(cursor.getLong(3)));
        String title = Objects.requireNonNull(cursor.getString(4));
        String url = Objects.requireNonNull(cursor.getString(5));
        return mapper.map(id, articleId, visitTime, domainId, title, url, cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9));
    }

    public final ObservableQuery getAllArticles(final ArticleMapper mapper) {
        // The listed table names decide which notifications re-run this query. Results are newest
        // visit first.
        return QueryFactory.createQuery(
			-1599167333,
			new String[]{"History"},
			this.getDriver(),
			"History.sq",
            "getAllArticles",
            "SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\nORDER BY History.visit_time DESC",
            cursor -> mapArticle(mapper, (RowCursor) cursor));
    }

    public final ObservableQuery getAllDomainIds() {
        return QueryFactory.createQuery(
			2058509494,
			new String[]{"History"},
			this.getDriver(),
			"History.sq",
            "getAllDomainIds",
            "SELECT DISTINCT domain_id FROM History",
			cursor -> {
				ValueAdapter domainIdAdapter = this.queryAdapter.getDomainIdAdapter();
				Long domainId = Objects.requireNonNull(((RowCursor) cursor).getLong(0));
				// DISTINCT works on the stored encoded values. intValue() truncates a decoded
				// value that does not fit in an int.
				return ((Number) domainIdAdapter.decode(domainId)).intValue();
			}
		);
    }

    public final ObservableQuery getArticlesByDomainId(final int domainId, final ArticleMapper mapper) {
        return new ArticlesByDomainQuery(domainId, cursor -> mapArticle(mapper, (RowCursor) cursor));
    }

    public final ObservableQuery getArticlesByKeyword(String keyword, final ArticleMapper mapper) {
        return new ArticlesByKeywordQuery(keyword, cursor -> mapArticle(mapper, (RowCursor) cursor));
    }

    public final ObservableQuery getArticlesByDomainIdAndKeyword(final int domainId, String keyword, final ArticleMapper mapper) {
        return new ArticlesByDomainAndKeywordQuery(domainId, keyword, cursor -> mapArticle(mapper, (RowCursor) cursor));
    }

    public final ObservableQuery articleExists(String articleId) {
        // EXISTS always yields exactly one row, holding 0 or 1.
        return new ArticleExistsQuery(articleId, cursor -> {
			boolean exists = ((RowCursor) cursor).getBoolean(0);
			return exists;
		});
    }

    public final MigrationResult insertArticle(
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
        // INSERT OR REPLACE deletes a row that conflicts on a unique constraint and inserts a new
        // one, so that row's id is not kept. The count of 10 must equal the number of
        // placeholders.
        MigrationResult _result = this.getDriver().execute(
			1253067466,
			"INSERT OR REPLACE INTO History (article_id, visit_time, domain_id, title, url, comment_count, author_id, author_name, author_image_url, author_ip_address) VALUES (?,?,?,?,?,?,?,?,?, ?)",
			10,
			statement -> {
				StatementBinder binder = (StatementBinder) statement;
				// Bind indexes here start at 0 and follow the column list in order.
				binder.bindString(0, articleId);
				binder.bindLong(1, visitTime);
				// Encoded the same way the domain queries encode it, so equality compares stored
				// forms.
				binder.bindLong(2, (Long) this.queryAdapter.getDomainIdAdapter().encode(domainId));
				binder.bindString(3, title);
				binder.bindString(4, url);
				binder.bindString(5, commentCount);
				binder.bindString(6, authorId);
				binder.bindString(7, authorName);
				binder.bindString(8, authorImageUrl);
				binder.bindString(9, authorIpAddress);
				return UnitValue.INSTANCE;
			}
		);
        // Notifies after the write, so queries registered on "History" re-run. It uses the same
        // identifier as the statement.
        this.notifyQueries(1253067466, emit -> {
			((Invokable) emit).invoke("History");
			return UnitValue.INSTANCE;
		});
        return _result;
    }

    public final MigrationResult deleteAll() {
        // Takes no parameters and no binder.
        MigrationResult _result = DatabaseDriver.Companion.execute(
			this.getDriver(),
			-1807399776,
			"DELETE FROM History",
			0,
			null,
			8,
			null
		);
        this.notifyQueries(-1807399776, emit -> {
			((Invokable) emit).invoke("History");
			return UnitValue.INSTANCE;
		});
        return _result;
    }

    public final MigrationResult deleteOlderThan(final long timestamp) {
        // The comparison is inclusive, so a timestamp of 1000 also removes rows visited at exactly
        // 1000.
        MigrationResult _result = this.getDriver().execute(
			379818790,
			"DELETE FROM History WHERE visit_time <= ?",
			1,
			statement -> {
				((StatementBinder) statement).bindLong(0, timestamp);
				return UnitValue.INSTANCE;
			}
		);
        this.notifyQueries(379818790, emit -> {
			((Invokable) emit).invoke("History");
			return UnitValue.INSTANCE;
		});
        return _result;
    }

    public final MigrationResult updateCommentCount(final String commentCount, final String articleId) {
        // The argument order, count and then id, matches the placeholders. Listeners are notified
        // even when no row matches.
        MigrationResult _result = this.getDriver().execute(
			-793740628,
			"UPDATE History SET comment_count = ? WHERE article_id = ?",
			2,
			statement -> {
				StatementBinder binder = (StatementBinder) statement;
				binder.bindString(0, commentCount);
				binder.bindString(1, articleId);
				return UnitValue.INSTANCE;
			}
		);
        this.notifyQueries(-793740628, emit -> {
			((Invokable) emit).invoke("History");
			return UnitValue.INSTANCE;
		});
        return _result;
    }


public final class ArticleExistsQuery
extends ObservableQuery {
	public final String articleId;

	@Override
	public MigrationResult createQuery(Invokable mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			-1876158529,
			"SELECT EXISTS(SELECT 1 FROM History WHERE article_id = ?)",
			mapper,
			1,
			statement -> {
				((StatementBinder) statement).bindString(0, this.articleId);
				return UnitValue.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(ObservableQuery.Listener listener) {
		// Registration is by table name, so every write above that notifies "History" reaches this
		// listener.
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(ObservableQuery.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		return "History.sq:articleExists";
	}

	public ArticleExistsQuery(String articleId, Invokable mapper) {
		super(mapper);
		this.articleId = articleId;
	}
}
public final class ArticlesByDomainQuery
extends ObservableQuery {
	public final int domainId;

	@Override
	public MigrationResult createQuery(Invokable mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			-1640469418,
			"SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\n  WHERE domain_id = ?\nORDER BY History.visit_time DESC",
			mapper,
			1,
			statement -> {
				((StatementBinder) statement).bindLong(0, (Long) HistoryQueries.this.queryAdapter.getDomainIdAdapter().encode(this.domainId));
				return UnitValue.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(ObservableQuery.Listener listener) {
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(ObservableQuery.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		return "History.sq:getArticlesByDomainId";
	}

	public ArticlesByDomainQuery(int domainId, Invokable mapper) {
		super(mapper);
		this.domainId = domainId;
	}
}
public final class ArticlesByKeywordQuery
extends ObservableQuery {
	public final String keyword;

	@Override
	public MigrationResult createQuery(Invokable mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			-1042307150,
			"SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\n  WHERE title LIKE ('%' || ? || '%')\nORDER BY History.visit_time DESC",
			mapper,
			1,
			statement -> {
				((StatementBinder) statement).bindString(0, this.keyword);
				return UnitValue.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(ObservableQuery.Listener listener) {
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(ObservableQuery.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		return "History.sq:getArticlesByKeyword";
	}

	public ArticlesByKeywordQuery(String keyword, Invokable mapper) {
		super(mapper);
		this.keyword = keyword;
	}
}
public final class ArticlesByDomainAndKeywordQuery
extends ObservableQuery {
	public final int domainId;
	public final String keyword;

	@Override
	public MigrationResult createQuery(Invokable mapper) {
		return HistoryQueries.this.getDriver().executeQuery(
			992354568,
			"SELECT History.id, History.article_id, History.visit_time, History.domain_id, History.title, History.url, History.author_id, History.author_name, History.author_image_url, History.author_ip_address\n  FROM History\n  WHERE domain_id = ? AND title LIKE ('%' || ? || '%')\nORDER BY History.visit_time DESC",
			mapper,
			2,
			statement -> {
				StatementBinder binder = (StatementBinder) statement;
				binder.bindLong(0, (Long) HistoryQueries.this.queryAdapter.getDomainIdAdapter().encode(this.domainId));
				binder.bindString(1, this.keyword);
				return UnitValue.INSTANCE;
			}
		);
	}

	@Override
	public void addListener(ObservableQuery.Listener listener) {
		HistoryQueries.this.getDriver().addListener(new String[]{"History"}, listener);
	}

	@Override
	public void removeListener(ObservableQuery.Listener listener) {
		HistoryQueries.this.getDriver().removeListener(new String[]{"History"}, listener);
	}

	@Override
	public String toString() {
		return "History.sq:getArticlesByDomainIdAndKeyword";
	}

	public ArticlesByDomainAndKeywordQuery(int domainId, String keyword, Invokable mapper) {
		super(mapper);
		this.domainId = domainId;
		this.keyword = keyword;
	}
}

}
