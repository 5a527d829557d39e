/*
 * Reads come back as Query objects that register listeners under the "StateFile" key, so
 * subscribers re-run after any write. Each row is built by the caller's 13-argument mapper through
 * mapFile, which converts the Int columns with the StateFileAdapter. Writes bind their arguments
 * by index through driver.execute and then call notifyQueries with emitKeys. FileQuery carries a
 * bound argument, so it re-binds it on every execution.
 */
package unnamed;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.QueryKt;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlPreparedStatement;
import java.util.function.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function13;

/**
 * Queries over the StateFile table: one row per downloaded file, keyed by its url, with the time it
 * was last used in visit_time. Every write notifies "StateFile".
 */
public final class LocalFileDao extends TransacterImpl {
  /**
   * mapFile reads and insertFile binds by index in this column order, so reordering it shifts
   * every read and write.
   */
  public static final String COLUMNS = "url, file_name, save_path, mime_type, file_size, width, height, is_gif, rotate, has_audio, duration, type, visit_time";

  /**
   * The width, height, rotate and type columns are stored as Long and converted to and from Int by
   * these adapters.
   */
  public final StateFileAdapter adapters;

  public LocalFileDao(SqlDriver driver, StateFileAdapter adapters) {
    super(driver);
    this.adapters = adapters;
  }

  /**
   * Passes the 13 columns in table order; the nullable Int columns stay null without the adapter.
   */
  public final Object mapFile(final Function13 mapper, final SqlCursor cursor) {
    Long width = cursor.getLong(5);
    Long height = cursor.getLong(6);
    Long rotate = cursor.getLong(8);
    // Cursor index i matches position i in COLUMNS: for example, 11 is type and 12 is visit_time.
    return mapper.invoke(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4),
        width == null ? null : adapters.getWidthAdapter().decode(width),
        height == null ? null : adapters.getHeightAdapter().decode(height),
        cursor.getBoolean(7),
        rotate == null ? null : adapters.getRotateAdapter().decode(rotate),
        cursor.getBoolean(9), cursor.getLong(10), adapters.getTypeAdapter().decode(cursor.getLong(11)), cursor.getLong(12));
  }

  /**
   * Takes no argument, so it needs no binder. Its "StateFile" key ties it to the same
   * notifications as each FileQuery. The most recently used files come first.
   */
  public final Query queryAllFiles(final Function13 mapper) {
    return QueryKt.Query(-270003101, new String[] { "StateFile" }, getDriver(), "StateFile.sq", "queryAllFiles",
        "SELECT " + COLUMNS + " FROM StateFile ORDER BY visit_time DESC", cursor -> mapFile(mapper, (SqlCursor) cursor));
  }

  /**
   * Wrapped in a FileQuery, so the url is bound again each time the query re-runs after a write.
   */
  public final Query findFile(final String url, final Function13 mapper) {
    return new FileQuery("StateFile.sq:findFile", "SELECT " + COLUMNS + " FROM StateFile WHERE url = ?", cursor -> mapFile(mapper, (SqlCursor) cursor),
        statement -> statement.bindString(0, url));
  }

  /**
   * Files used at or after the given time, newest first.
   */
  public final Query getFilesSince(final long visitTime, final Function13 mapper) {
    // The bound is inclusive, the opposite of deleteOlderThan's strict <. A row exactly at the
    // threshold survives that delete and is returned here.
    return new FileQuery("StateFile.sq:getFilesSince", "SELECT " + COLUMNS + " FROM StateFile WHERE visit_time >= ? ORDER BY visit_time DESC", cursor -> mapFile(mapper, (SqlCursor) cursor),
        statement -> statement.bindLong(0, visitTime));
  }

  /**
   * A file already stored under the same url is replaced.
   */
  public final QueryResult insertFile(final String url, final String fileName, final String savePath, final String mimeType, final long fileSize, final Integer width, final Integer height, final Boolean isGif, final Integer rotate, final Boolean hasAudio, final Long duration, final int type, final long visitTime) {
    // 13 is the parameter count and must equal the placeholders and the bind indexes 0 to 12.
    QueryResult result = getDriver().execute(null, "INSERT OR REPLACE INTO StateFile (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 13, binders -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) binders;
      statement.bindString(0, url);
      statement.bindString(1, fileName);
      statement.bindString(2, savePath);
      statement.bindString(3, mimeType);
      statement.bindLong(4, fileSize);
      // A null Int binds as SQL NULL; a non-null one is first encoded to Long by its adapter, the
      // reverse of mapFile.
      statement.bindLong(5, width == null ? null : adapters.getWidthAdapter().encode(width));
      statement.bindLong(6, height == null ? null : adapters.getHeightAdapter().encode(height));
      statement.bindBoolean(7, isGif);
      statement.bindLong(8, rotate == null ? null : adapters.getRotateAdapter().encode(rotate));
      statement.bindBoolean(9, hasAudio);
      statement.bindLong(10, duration);
      statement.bindLong(11, adapters.getTypeAdapter().encode(type));
      statement.bindLong(12, visitTime);
      return Unit.INSTANCE;
    });
    // The notify runs after execute returns, so queryAllFiles and every FileQuery re-run against
    // the written row.
    notifyQueries(1784360912, emit -> emitKeys((Function1) emit));
    return result;
  }

  public final QueryResult touchFile(final long visitTime, final String url) {
    // Only visit_time changes, so a recently used file moves ahead of deleteOlderThan's threshold.
    // The bind order (time, then url) follows the placeholder order.
    QueryResult result = getDriver().execute(null, "UPDATE StateFile SET visit_time = ? WHERE url = ?", 2, binders -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) binders;
      statement.bindLong(0, visitTime);
      statement.bindString(1, url);
      return Unit.INSTANCE;
    });
    notifyQueries(-441508352, emit -> emitKeys((Function1) emit));
    return result;
  }

  public final QueryResult deleteFile(final String url) {
    QueryResult result = getDriver().execute(null, "DELETE FROM StateFile WHERE url = ?", 1, binders -> {
      ((SqlPreparedStatement) binders).bindString(0, url);
      return Unit.INSTANCE;
    });
    notifyQueries(-1712182846, emit -> emitKeys((Function1) emit));
    return result;
  }

  /**
   * Removes the rows of files last used before the given time.
   */
  public final QueryResult deleteOlderThan(final long visitTime) {
    // Strict <: with a threshold of 1000, a row at 999 is removed and a row at 1000 stays.
    QueryResult result = getDriver().execute(null, "DELETE FROM StateFile WHERE visit_time < ?", 1, binders -> {
      ((SqlPreparedStatement) binders).bindLong(0, visitTime);
      return Unit.INSTANCE;
    });
    notifyQueries(-598512561, emit -> emitKeys((Function1) emit));
    return result;
  }

  /**
   * Emits a single table key, so every write refreshes all StateFile queries, whichever rows
   * changed.
   */
  private static Unit emitKeys(final Function1 emit) {
    emit.invoke("StateFile");
    return Unit.INSTANCE;
  }

  /**
   * A StateFile query with bound arguments, re-run whenever StateFile changes.
   */
  public final class FileQuery extends Query {
    public final String label;

    public final String sql;

    public final Function1<SqlPreparedStatement, Unit> binder;

    public FileQuery(final String label, final String sql, final Function1 mapper, final Consumer<SqlPreparedStatement> bind) {
      super(mapper);
      this.label = label;
      this.sql = sql;
      // Adapts the Java Consumer to the Function1 the driver expects. It runs on each execute, so
      // the captured argument is bound every time.
      this.binder = statement -> {
        bind.accept(statement);
        return Unit.INSTANCE;
      };
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // 1 is the parameter count, matching the single placeholder in each SQL string passed to
      // FileQuery.
      return LocalFileDao.this.getDriver().executeQuery(null, sql, mapper, 1, binder);
    }

    @Override
    public void addListener(final Query.Listener listener) {
      // Registers under "StateFile", the key emitKeys emits, which is how a write reaches a
      // subscribed FileQuery; removeListener must use the same key.
      LocalFileDao.this.getDriver().addListener(new String[] { "StateFile" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      LocalFileDao.this.getDriver().removeListener(new String[] { "StateFile" }, listener);
    }

    @Override
    public String toString() {
      return label;
    }
  }
}
