/*
 * Runs the RemoteUserMemo statements through the SQL driver: a lookup by domain and user, an
 * upsert, and deletes by domain and user or by domain alone. Each write executes first and then
 * notifies the "RemoteUserMemo" table key, which makes any live MemoQuery re-run. Domain ids go
 * through the adapter's Int-to-Long codec both when bound and when read back.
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
import kotlin.jvm.functions.Function5;

/**
 * Queries over the RemoteUserMemo table: memos and blocks the user keeps on a site, one per
 * (domain_id, user_id). Every write notifies "RemoteUserMemo".
 */
public final class RemoteUserMemoQueries extends TransacterImpl {
  public final RemoteUserMemoAdapter adapters;

  public RemoteUserMemoQueries(SqlDriver driver, RemoteUserMemoAdapter adapters) {
    super(driver);
    this.adapters = adapters;
  }

  /**
   * Passes id, domain_id, user_id, is_block and content to the mapper.
   */
  public final Query selectMemo(final int domainId, final String userId, final Function5 mapper) {
    // Maps one cursor row to the caller's type. Indexes 0 to 4 follow the SELECT list in
    // MemoQuery.execute, so changing that list means changing these indexes.
    return new MemoQuery(domainId, userId, cursor -> {
      SqlCursor row = (SqlCursor) cursor;
      return mapper.invoke(row.getLong(0), adapters.getDomainIdAdapter().decode(row.getLong(1)), row.getString(2), row.getBoolean(3), row.getString(4));
    });
  }

  /**
   * A memo already stored for the same domain and user is replaced.
   */
  public final QueryResult upsertMemo(final int domainId, final String userId, final Boolean isBlock, final String content) {
    QueryResult result = getDriver().execute(null, "INSERT OR REPLACE INTO RemoteUserMemo (domain_id, user_id, is_block, content) VALUES (?, ?, ?, ?)", 4, binders -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) binders;
      // Binding indexes are zero-based and follow the order of the VALUES columns.
      statement.bindLong(0, adapters.getDomainIdAdapter().encode(domainId));
      statement.bindString(1, userId);
      statement.bindBoolean(2, isBlock);
      statement.bindString(3, content);
      return Unit.INSTANCE;
    });
    // The notification comes after the execute, so listeners re-query only once the row is
    // written.
    notifyQueries(1109953314, emit -> emitKeys((Function1) emit));
    return result;
  }

  public final QueryResult deleteMemo(final int domainId, final String userId) {
    QueryResult result = getDriver().execute(null, "DELETE FROM RemoteUserMemo WHERE domain_id = ? AND user_id = ?", 2, binders -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) binders;
      statement.bindLong(0, adapters.getDomainIdAdapter().encode(domainId));
      statement.bindString(1, userId);
      return Unit.INSTANCE;
    });
    notifyQueries(-708486754, emit -> emitKeys((Function1) emit));
    return result;
  }

  /**
   * Removes every memo of one site in one statement. The notification is sent even when no rows
   * matched.
   */
  public final QueryResult deleteByDomainId(final int domainId) {
    QueryResult result = getDriver().execute(null, "DELETE FROM RemoteUserMemo WHERE domain_id = ?", 1, binders -> {
      ((SqlPreparedStatement) binders).bindLong(0, adapters.getDomainIdAdapter().encode(domainId));
      return Unit.INSTANCE;
    });
    notifyQueries(-1855959078, emit -> emitKeys((Function1) emit));
    return result;
  }

  /**
   * All writes share this method. Listeners are keyed by table name, so this one key reaches every
   * MemoQuery whatever domain or user it filters on.
   */
  private static Unit emitKeys(final Function1 emit) {
    emit.invoke("RemoteUserMemo");
    return Unit.INSTANCE;
  }

  /**
   * A live lookup that keeps its domain and user so that it can run the same SELECT again each
   * time the table changes.
   */
  public final class MemoQuery extends Query {
    public final int domainId;

    public final String userId;

    public MemoQuery(final int domainId, final String userId, final Function1 mapper) {
      super(mapper);
      this.domainId = domainId;
      this.userId = userId;
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      return RemoteUserMemoQueries.this.getDriver().executeQuery(null,
          "SELECT id, domain_id, user_id, is_block, content FROM RemoteUserMemo WHERE domain_id = ? AND user_id = ?",
          mapper, 2, binders -> {
        SqlPreparedStatement statement = (SqlPreparedStatement) binders;
        statement.bindLong(0, adapters.getDomainIdAdapter().encode(domainId));
        statement.bindString(1, userId);
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(final Query.Listener listener) {
      // Registers under the same key that emitKeys sends, so any write made through this class
      // fires the listener.
      RemoteUserMemoQueries.this.getDriver().addListener(new String[] { "RemoteUserMemo" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      RemoteUserMemoQueries.this.getDriver().removeListener(new String[] { "RemoteUserMemo" }, listener);
    }

    @Override
    public String toString() {
      return "RemoteUserMemo.sq:selectMemo";
    }
  }
}
