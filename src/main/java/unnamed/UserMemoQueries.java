/*
 * Runs SQLDelight statements against the usermemo table through the driver inherited from
 * TransacterImpl, converting domain_id and color through the supplied adapters in both directions.
 * Read methods return Query objects that run their SQL only when executed and hand each cursor row
 * to the caller's seven-argument mapper; the two parameterized reads use inner Query classes that
 * register listeners on the usermemo key. Every write executes its statement and then notifies
 * listeners of the usermemo key, so observing queries re-run after inserts, updates and deletes.
 */
package unnamed;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.QueryKt;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlPreparedStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function7;

public final class UserMemoQueries extends TransacterImpl {
  /**
   * Encoders and decoders for the domain and color columns; domain_id always passes through them,
   * color only when it is non-null.
   */
  public final UserMemoAdapter adapters;

  public UserMemoQueries(SqlDriver driver, UserMemoAdapter adapters) {
    super(driver);
    this.adapters = adapters;
  }

  /**
   * @param domain_id kotlin.Int
   */
  public final class AllByDomainIdQuery extends Query {
    /**
     * Fixed at construction and bound again on each execution, so filtering on another domain
     * needs a new query object.
     */
    public final int domain_id;

    public AllByDomainIdQuery(final int domain_id, final Function1 mapper) {
      super(mapper);
      this.domain_id = domain_id;
    }

    @Override
    public void addListener(final Query.Listener listener) {
      // Listening on the usermemo key means every write method of this class, each of which
      // notifies that key, invalidates this query.
      UserMemoQueries.this.getDriver().addListener(new String[] { "usermemo" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      UserMemoQueries.this.getDriver().removeListener(new String[] { "usermemo" }, listener);
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // Binding runs inside the lambda at execution time; index 0 gets the adapter-encoded domain
      // id cast to Long, so an adapter returning any other type fails with ClassCastException.
      // Rows come back newest id first.
      return UserMemoQueries.this.getDriver().executeQuery(-856621296,
          "SELECT usermemo.id, usermemo.domain_id, usermemo.user_id, usermemo.user_name, usermemo.is_block, usermemo.color, usermemo.content FROM usermemo WHERE domain_id = ? ORDER BY id DESC",
          mapper, 1, binders -> {
        ((SqlPreparedStatement) binders).bindLong(0, (Long) adapters.getDomainIdAdapter().encode(domain_id));
        return Unit.INSTANCE;
      });
    }

    @Override
    public String toString() {
      return "UserMemo.sq:getAllAppUserMemosByDomainId";
    }
  }

  /**
   * @param domain_id kotlin.Int
   * @param user_id kotlin.String
   */
  public final class AppUserMemoQuery extends Query {
    public final int domain_id;

    public final String user_id;

    public AppUserMemoQuery(final int domain_id, final String user_id, final Function1 mapper) {
      super(mapper);
      this.domain_id = domain_id;
      this.user_id = user_id;
    }

    @Override
    public void addListener(final Query.Listener listener) {
      UserMemoQueries.this.getDriver().addListener(new String[] { "usermemo" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      UserMemoQueries.this.getDriver().removeListener(new String[] { "usermemo" }, listener);
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // Encoded domain id goes to index 0 and the raw user_id to index 1; with no ORDER BY, the
      // order of several matching rows is left to the database.
      return UserMemoQueries.this.getDriver().executeQuery(-523416750,
          "SELECT usermemo.id, usermemo.domain_id, usermemo.user_id, usermemo.user_name, usermemo.is_block, usermemo.color, usermemo.content FROM usermemo WHERE domain_id = ? AND user_id = ?",
          mapper, 2, binders -> {
        ((SqlPreparedStatement) binders).bindLong(0, (Long) adapters.getDomainIdAdapter().encode(domain_id));
        ((SqlPreparedStatement) binders).bindString(1, user_id);
        return Unit.INSTANCE;
      });
    }

    @Override
    public String toString() {
      return "UserMemo.sq:getAppUserMemo";
    }
  }

  /**
   * The mapper receives columns in SELECT order: id, decoded domain id, user id, user name,
   * is_block, color, content. A row whose color is NULL reaches the mapper with null as the sixth
   * argument without touching the color adapter; otherwise the decoded value is narrowed to int.
   */
  public final <T> Query<T> getAllAppUserMemos(final Function7<? super Long, ? super Integer, ? super String, ? super String, ? super Boolean, ? super Integer, ? super String, ? extends T> mapper) {
    return QueryKt.Query(1666034938, new String[] { "usermemo" }, getDriver(), "UserMemo.sq", "getAllAppUserMemos",
        "SELECT usermemo.id, usermemo.domain_id, usermemo.user_id, usermemo.user_name, usermemo.is_block, usermemo.color, usermemo.content FROM usermemo ORDER BY id DESC",
        (cursor) -> {
      SqlCursor row = (SqlCursor) cursor;
      return mapper.invoke(row.getLong(0), adapters.getDomainIdAdapter().decode(row.getLong(1)), row.getString(2), row.getString(3), row.getBoolean(4), row.getLong(5) != null ? ((Number) adapters.getColorAdapter().decode(row.getLong(5))).intValue() : null, row.getString(6));
    });
  }

  public final <T> Query<T> getAllAppUserMemosByDomainId(final int domain_id, final Function7<? super Long, ? super Integer, ? super String, ? super String, ? super Boolean, ? super Integer, ? super String, ? extends T> mapper) {
    // Same row mapping as getAllAppUserMemos, wrapped in AllByDomainIdQuery so the domain filter
    // is bound on each execution.
    return new AllByDomainIdQuery(domain_id, (cursor) -> {
      SqlCursor row = (SqlCursor) cursor;
      return mapper.invoke(row.getLong(0), adapters.getDomainIdAdapter().decode(row.getLong(1)), row.getString(2), row.getString(3), row.getBoolean(4), row.getLong(5) != null ? ((Number) adapters.getColorAdapter().decode(row.getLong(5))).intValue() : null, row.getString(6));
    });
  }

  public final <T> Query<T> getAppUserMemo(final int domain_id, final String user_id, final Function7<? super Long, ? super Integer, ? super String, ? super String, ? super Boolean, ? super Integer, ? super String, ? extends T> mapper) {
    // Same row mapping again; AppUserMemoQuery binds both the domain and the user id as filters.
    return new AppUserMemoQuery(domain_id, user_id, (cursor) -> {
      SqlCursor row = (SqlCursor) cursor;
      return mapper.invoke(row.getLong(0), adapters.getDomainIdAdapter().decode(row.getLong(1)), row.getString(2), row.getString(3), row.getBoolean(4), row.getLong(5) != null ? ((Number) adapters.getColorAdapter().decode(row.getLong(5))).intValue() : null, row.getString(6));
    });
  }

  public final Query<Integer> getAllDomainIds() {
    // DISTINCT yields each stored domain once; each value is decoded through the domain adapter
    // and narrowed to int.
    return QueryKt.Query(668014023, new String[] { "usermemo" }, getDriver(), "UserMemo.sq", "getAllDomainIds", "SELECT DISTINCT domain_id FROM usermemo", (cursor) -> {
      return ((Number) adapters.getDomainIdAdapter().decode(((SqlCursor) cursor).getLong(0))).intValue();
    });
  }

  public final QueryResult insertOrReplace(
    final int domain_id,
    final String user_id,
    final String user_name,
    final Boolean is_block,
    final Integer color,
    final String content) {
    // The id column is not supplied, so SQLite assigns it; under INSERT OR REPLACE, a row that
    // breaks a uniqueness constraint replaces the conflicting existing row instead of failing.
    QueryResult result = getDriver().execute(1560277387,
        "INSERT OR REPLACE INTO usermemo (domain_id, user_id, user_name, is_block, color, content) VALUES (?,?,?,?,?,?)",
        6, (binders) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) binders;
      statement.bindLong(0, (Long) adapters.getDomainIdAdapter().encode(domain_id));
      statement.bindString(1, user_id);
      statement.bindString(2, user_name);
      statement.bindBoolean(3, is_block);
      // A null color is bound as SQL NULL without calling the adapter; otherwise the encoded value
      // is widened to long.
      statement.bindLong(4, color != null ? ((Number) adapters.getColorAdapter().encode(color)).longValue() : null);
      statement.bindString(5, content);
      return Unit.INSTANCE;
    });
    // Notifying only after the statement has run means listeners re-query data that already
    // includes the write.
    notifyQueries(1560277387, (listener) -> {
      return emitInsertOrReplaceKeys((Function1) listener);
    });
    return result;
  }

  public final QueryResult updateContent(
    final Boolean is_block,
    final Integer color,
    final String content,
    final long id) {
    // Changes only is_block, color and content of the row with this id, leaving domain, user id
    // and name untouched; an id with no row changes nothing, yet listeners are still notified.
    QueryResult result = getDriver().execute(-2040196741, "UPDATE usermemo SET is_block = ?, color = ?, content = ? WHERE id = ?", 4, (binders) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) binders;
      statement.bindBoolean(0, is_block);
      statement.bindLong(1, color != null ? ((Number) adapters.getColorAdapter().encode(color)).longValue() : null);
      statement.bindString(2, content);
      statement.bindLong(3, id);
      return Unit.INSTANCE;
    });
    notifyQueries(-2040196741, (listener) -> {
      return emitUpdateContentKeys((Function1) listener);
    });
    return result;
  }

  public final QueryResult deleteForUser(final int domain_id, final String user_id) {
    // Removes every memo of one user within one domain; matching zero rows is not an error.
    QueryResult result = getDriver().execute(-802471079, "DELETE FROM usermemo WHERE domain_id = ? AND user_id = ?", 2, (binders) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) binders;
      statement.bindLong(0, (Long) adapters.getDomainIdAdapter().encode(domain_id));
      statement.bindString(1, user_id);
      return Unit.INSTANCE;
    });
    notifyQueries(-802471079, (listener) -> {
      return emitDeleteForUserKeys((Function1) listener);
    });
    return result;
  }

  public final QueryResult deleteAll() {
    // With no parameters the binder is null, and every row of the table is cleared.
    QueryResult result = getDriver().execute(55724417, "DELETE FROM usermemo", 0, null);
    notifyQueries(55724417, (listener) -> {
      return emitDeleteAllKeys((Function1) listener);
    });
    return result;
  }

  /**
   * Reports the single table key this statement affects; the other three emit helpers do the same
   * for their statements.
   */
  private static Unit emitInsertOrReplaceKeys(final Function1 emit) {
    emit.invoke("usermemo");
    return Unit.INSTANCE;
  }

  private static Unit emitUpdateContentKeys(final Function1 emit) {
    emit.invoke("usermemo");
    return Unit.INSTANCE;
  }

  private static Unit emitDeleteForUserKeys(final Function1 emit) {
    emit.invoke("usermemo");
    return Unit.INSTANCE;
  }

  private static Unit emitDeleteAllKeys(final Function1 emit) {
    emit.invoke("usermemo");
    return Unit.INSTANCE;
  }
}
