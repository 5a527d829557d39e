/*
 * Wraps a SqlDriver with typed reads and writes over two tables, favorite_header and
 * favorite_page. Reads return Query objects that turn each cursor row into a caller's type through
 * a mapper function. Each write runs one statement through the driver and then calls notifyQueries
 * with the same identifier. Its callback emits the one table that changed, and queries listening
 * on that table re-run. Reads that take an argument are inner Query classes: they keep the
 * argument, bind it only when execute runs, and register listeners on the table they read.
 */
package unnamed;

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
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function6;

public final class FavoriteQueries extends TransacterImpl {
  /**
   * TransacterImpl keeps the driver, and every read and write here fetches it again through
   * getDriver.
   */
  public FavoriteQueries(SqlDriver driver) {
    super(driver);
  }

  // Row mappers: columns fetched with a null check are declared NOT NULL in Favorite.sq.
  public static Object mapHeaderByNameRow(final Function4 mapper, final SqlCursor cursor) {
    // Index order 0 to 3 is id, name, is_collapsed, priority, matching the column order of the
    // SELECT in GetHeaderByNameQuery. Reordering that SELECT means changing these indexes too. A
    // NULL in any of these columns throws NullPointerException before the mapper is called.
    Long id = cursor.getLong(0);
    Objects.requireNonNull(id);
    String name = cursor.getString(1);
    Objects.requireNonNull(name);
    Boolean isCollapsed = cursor.getBoolean(2);
    Objects.requireNonNull(isCollapsed);
    Double priority = cursor.getDouble(3);
    Objects.requireNonNull(priority);
    return mapper.invoke(id, name, isCollapsed, priority);
  }

  public static Unit bindInsertPage(final String domainName, final String name, final String url, final long header, final double priority, final SqlPreparedStatement statement) {
    // Index 0 to 4 follows the five placeholders of the INSERT in insertPage. The Unit return lets
    // the method act as the driver's Function1 binder.
    statement.bindString(0, domainName);
    statement.bindString(1, name);
    statement.bindString(2, url);
    statement.bindLong(3, header);
    statement.bindDouble(4, priority);
    return Unit.INSTANCE;
  }

  public static String mapUrl(final SqlCursor cursor) {
    // Reads the single url column of each row that getUrlsByHeader returns.
    String url = cursor.getString(0);
    Objects.requireNonNull(url);
    return url;
  }

  public static Unit notifyDeleteAllPages(final Function1 emit) {
    // Emitting favorite_page wakes every query registered on that table, such as getFavorites,
    // getUrlsByHeader and getPageByUrl, so they re-read.
    emit.invoke("favorite_page");
    return Unit.INSTANCE;
  }

  public static Unit notifyUpdateHeaderName(final Function1 emit) {
    // Renaming a header only affects favorite_header, so only listeners on that table are told to
    // re-run.
    emit.invoke("favorite_header");
    return Unit.INSTANCE;
  }

  public static double mapHighestPagePriority(final SqlCursor cursor) {
    // The query uses LIMIT 1 and is sorted descending, so this sees at most one row, the largest
    // priority. On an empty table there are no rows and this mapper is never called.
    Double priority = cursor.getDouble(0);
    Objects.requireNonNull(priority);
    return priority;
  }

  public static Unit notifyDeleteAllHeaders(final Function1 emit) {
    emit.invoke("favorite_header");
    return Unit.INSTANCE;
  }

  public static Object mapHeaderByIdRow(final Function4 mapper, final SqlCursor cursor) {
    // This uses the same column layout as mapHeaderByNameRow, here fed by the SELECT in
    // GetHeaderByIdQuery.
    Long id = cursor.getLong(0);
    Objects.requireNonNull(id);
    String name = cursor.getString(1);
    Objects.requireNonNull(name);
    Boolean isCollapsed = cursor.getBoolean(2);
    Objects.requireNonNull(isCollapsed);
    Double priority = cursor.getDouble(3);
    Objects.requireNonNull(priority);
    return mapper.invoke(id, name, isCollapsed, priority);
  }

  public static Object mapPageByUrlRow(final Function6 mapper, final SqlCursor cursor) {
    // The six columns follow the SELECT in GetPageByUrlQuery: id, domain_name, name, url, header,
    // priority.
    Long id = cursor.getLong(0);
    Objects.requireNonNull(id);
    String domainName = cursor.getString(1);
    Objects.requireNonNull(domainName);
    String name = cursor.getString(2);
    Objects.requireNonNull(name);
    String url = cursor.getString(3);
    Objects.requireNonNull(url);
    Long header = cursor.getLong(4);
    Objects.requireNonNull(header);
    Double priority = cursor.getDouble(5);
    Objects.requireNonNull(priority);
    return mapper.invoke(id, domainName, name, url, header, priority);
  }

  public static Unit bindUpdatePage(final long header, final double priority, final long id, final SqlPreparedStatement statement) {
    // The two SET values take indexes 0 and 1, and the WHERE id takes index 2, matching the
    // placeholder order in updatePage.
    statement.bindLong(0, header);
    statement.bindDouble(1, priority);
    statement.bindLong(2, id);
    return Unit.INSTANCE;
  }

  public static Unit notifyInsertPage(final Function1 emit) {
    emit.invoke("favorite_page");
    return Unit.INSTANCE;
  }

  public static Unit notifyDeletePagesByHeader(final Function1 emit) {
    emit.invoke("favorite_page");
    return Unit.INSTANCE;
  }

  public static Unit bindDeletePagesByHeader(final long header, final SqlPreparedStatement statement) {
    // Binds the header id that picks which pages the DELETE in deletePagesByHeader removes.
    statement.bindLong(0, header);
    return Unit.INSTANCE;
  }

  public static String mapHeaderName(final SqlCursor cursor) {
    // Reads one header name for each row of getHeaderNames.
    String name = cursor.getString(0);
    Objects.requireNonNull(name);
    return name;
  }

  public static Unit notifyUpdateHeaderPriority(final Function1 emit) {
    emit.invoke("favorite_header");
    return Unit.INSTANCE;
  }

  public static long mapHeaderCount(final SqlCursor cursor) {
    // COUNT(*) always returns exactly one row, so this runs once and yields 0 for an empty table.
    Long count = cursor.getLong(0);
    Objects.requireNonNull(count);
    return count;
  }

  public static Unit bindInsertHeader(final String name, final boolean isCollapsed, final double priority, final SqlPreparedStatement statement) {
    // The three indexes follow name, is_collapsed, priority in the column list of insertHeader.
    statement.bindString(0, name);
    statement.bindBoolean(1, isCollapsed);
    statement.bindDouble(2, priority);
    return Unit.INSTANCE;
  }

  public static Unit bindUpdateHeaderPriority(final double priority, final long id, final SqlPreparedStatement statement) {
    // The new priority is bound first and the id second, following the SET-then-WHERE placeholder
    // order.
    statement.bindDouble(0, priority);
    statement.bindLong(1, id);
    return Unit.INSTANCE;
  }

  public static Unit bindDeleteHeaderById(final long id, final SqlPreparedStatement statement) {
    statement.bindLong(0, id);
    return Unit.INSTANCE;
  }

  public static Unit bindUpdateHeaderName(final String name, final long id, final SqlPreparedStatement statement) {
    statement.bindString(0, name);
    statement.bindLong(1, id);
    return Unit.INSTANCE;
  }

  public static Unit bindToggleHeaderCollapsed(final long id, final SqlPreparedStatement statement) {
    // Binds only the id, because the toggle computes the new value inside the SQL.
    statement.bindLong(0, id);
    return Unit.INSTANCE;
  }

  public static Object mapAfterHeaderRow(final Function4 mapper, final SqlCursor cursor) {
    // Uses the same four-column layout as the other header mappers, here fed by the SELECT in
    // FindAfterHeaderQuery.
    Long id = cursor.getLong(0);
    Objects.requireNonNull(id);
    String name = cursor.getString(1);
    Objects.requireNonNull(name);
    Boolean isCollapsed = cursor.getBoolean(2);
    Objects.requireNonNull(isCollapsed);
    Double priority = cursor.getDouble(3);
    Objects.requireNonNull(priority);
    return mapper.invoke(id, name, isCollapsed, priority);
  }

  public static Unit bindDeletePageById(final long id, final SqlPreparedStatement statement) {
    statement.bindLong(0, id);
    return Unit.INSTANCE;
  }

  public static Unit notifyInsertHeader(final Function1 emit) {
    emit.invoke("favorite_header");
    return Unit.INSTANCE;
  }

  /**
   * Gives the inner query classes the driver of their enclosing FavoriteQueries instance.
   */
  public static final SqlDriver driverOf(final FavoriteQueries queries) {
    return queries.getDriver();
  }

  public static Object mapRecentHeaderRow(final Function4 mapper, final SqlCursor cursor) {
    // Maps the single row that getRecentHeader selects, using the same column order as the other
    // header mappers.
    Long id = cursor.getLong(0);
    Objects.requireNonNull(id);
    String name = cursor.getString(1);
    Objects.requireNonNull(name);
    Boolean isCollapsed = cursor.getBoolean(2);
    Objects.requireNonNull(isCollapsed);
    Double priority = cursor.getDouble(3);
    Objects.requireNonNull(priority);
    return mapper.invoke(id, name, isCollapsed, priority);
  }

  public static Unit notifyDeleteHeaderById(final Function1 emit) {
    emit.invoke("favorite_header");
    return Unit.INSTANCE;
  }

  public static Unit notifyUpdatePage(final Function1 emit) {
    emit.invoke("favorite_page");
    return Unit.INSTANCE;
  }

  public static Unit notifyToggleHeaderCollapsed(final Function1 emit) {
    emit.invoke("favorite_header");
    return Unit.INSTANCE;
  }

  // Header rows leave the page columns NULL and page rows leave the header columns NULL.
  public static Object mapFavoritesRow(final Function10 mapper, final SqlCursor cursor) {
    // The first eight columns are read without a null check, because each row of the UNION leaves
    // either the header columns or the page columns NULL. For example, a header row maps to (id,
    // name, collapsed, null, null, null, null, null, headerPriority, 0.0).
    Long headerId = cursor.getLong(0);
    String headerName = cursor.getString(1);
    Boolean isCollapsed = cursor.getBoolean(2);
    Long pageId = cursor.getLong(3);
    String domainName = cursor.getString(4);
    String pageName = cursor.getString(5);
    String pageUrl = cursor.getString(6);
    Long header = cursor.getLong(7);
    // For page rows this value comes from a subquery on the page's header id. If no header has
    // that id, the subquery gives NULL and requireNonNull throws.
    Double headerPriority = cursor.getDouble(8);
    Objects.requireNonNull(headerPriority);
    // Header rows select the literal 0 here, so this column is never NULL for them.
    Double pagePriority = cursor.getDouble(9);
    Objects.requireNonNull(pagePriority);
    return mapper.invoke(headerId, headerName, isCollapsed, pageId, domainName, pageName, pageUrl, header, headerPriority, pagePriority);
  }

  public static Unit notifyDeletePageById(final Function1 emit) {
    emit.invoke("favorite_page");
    return Unit.INSTANCE;
  }

  /**
   * Merges both tables into one list sorted by header priority and then page priority, which
   * places a header right before its pages when their priority is above 0. Example: header A
   * priority 1, header B priority 2, page p under A priority 0.5. The order is A(1, 0), p(1, 0.5),
   * B(2, 0). It listens on both tables, so a write to either one re-runs it.
   */
  public final <T> Query<T> getFavorites(final Function10<? super Long, ? super String, ? super Boolean, ? super Long, ? super String, ? super String, ? super String, ? super Long, ? super Double, ? super Double, ? extends T> mapper) {
    return QueryKt.Query(-1507393606, new String[]{"favorite_header", "favorite_page"}, this.getDriver(), "Favorite.sq", "getFavorites", "SELECT id AS header_id, name AS header_name, is_collapsed, NULL, NULL, NULL, NULL, NULL, priority AS header_priority, 0 AS page_priority\n  FROM favorite_header\nUNION ALL\nSELECT NULL, NULL, NULL, id AS page_id, domain_name, name AS page_name, url AS page_url, header, (SELECT priority AS header_priority FROM favorite_header WHERE id=header), priority AS page_priority\n  FROM favorite_page\nORDER BY header_priority, page_priority", cursor -> (T) mapFavoritesRow(mapper, (SqlCursor) cursor));
  }
  
  public final QueryResult deleteAllHeaders() {
    // Passes 0 parameters and a null binder because the statement has no placeholders.
    // notifyQueries runs after execute, so listeners re-read once the rows are gone.
    final QueryResult execute = this.getDriver().execute(-730096055, "DELETE FROM favorite_header", 0, null);
    this.notifyQueries(-730096055, emit -> notifyDeleteAllHeaders((Function1) emit));
    return execute;
  }
  
  public final QueryResult deleteHeaderById(final long id) {
    // Notification fires even when no row had this id.
    final QueryResult execute = this.getDriver().execute(-801878991, "DELETE FROM favorite_header WHERE id = ?", 1, statement -> bindDeleteHeaderById(id, (SqlPreparedStatement) statement));
    this.notifyQueries(-801878991, emit -> notifyDeleteHeaderById((Function1) emit));
    return execute;
  }
  
  public final <T> Query<T> getHeaderByName(final String name, final Function4<? super Long, ? super String, ? super Boolean, ? super Double, ? extends T> mapper) {
    // Returns a live query. The name is bound on each execute, and the query re-runs when
    // favorite_header changes.
    return new GetHeaderByNameQuery(name, cursor -> mapHeaderByNameRow(mapper, (SqlCursor) cursor));
  }
  
  public final QueryResult deletePageById(final long id) {
    // Removes one page by id and tells favorite_page listeners, such as getFavorites, to refresh.
    final QueryResult execute = this.getDriver().execute(-662051533, "DELETE FROM favorite_page WHERE id = ?", 1, statement -> bindDeletePageById(id, (SqlPreparedStatement) statement));
    this.notifyQueries(-662051533, emit -> notifyDeletePageById((Function1) emit));
    return execute;
  }
  
  public final QueryResult insertHeader(final String name, final boolean isCollapsed, final double priority) {
    // With INSERT OR IGNORE, a row that would break a table constraint is skipped without an
    // error. notifyQueries still runs after a skipped insert.
    final QueryResult execute = this.getDriver().execute(712246975, "INSERT OR IGNORE INTO favorite_header (name, is_collapsed, priority) VALUES (?,?,?)", 3, statement -> bindInsertHeader(name, isCollapsed, priority, (SqlPreparedStatement) statement));
    this.notifyQueries(712246975, emit -> notifyInsertHeader((Function1) emit));
    return execute;
  }
  
  public final QueryResult insertPage(final String domainName, final String name, final String url, final long header, final double priority) {
    // A page that would break a constraint is skipped without an error, yet favorite_page
    // listeners are still notified.
    final QueryResult execute = this.getDriver().execute(-1460475071, "INSERT OR IGNORE INTO favorite_page (domain_name, name, url, header, priority) VALUES (?, ?,?,?,?)", 5, statement -> bindInsertPage(domainName, name, url, header, priority, (SqlPreparedStatement) statement));
    this.notifyQueries(-1460475071, emit -> notifyInsertPage((Function1) emit));
    return execute;
  }
  
  public final <T> Query<T> getPageByUrl(final String url, final Function6<? super Long, ? super String, ? super String, ? super String, ? super Long, ? super Double, ? extends T> mapper) {
    // Reads at most one page whose url matches exactly, and re-runs when favorite_page changes.
    return new GetPageByUrlQuery(url, cursor -> mapPageByUrlRow(mapper, (SqlCursor) cursor));
  }
  
  public final QueryResult updateHeaderName(final String name, final long id) {
    // Changes only the name. A header that is matched by id keeps its priority and collapsed
    // state.
    final QueryResult execute = this.getDriver().execute(-701980678, "UPDATE favorite_header SET name = ? WHERE id = ?", 2, statement -> bindUpdateHeaderName(name, id, (SqlPreparedStatement) statement));
    this.notifyQueries(-701980678, emit -> notifyUpdateHeaderName((Function1) emit));
    return execute;
  }
  
  public final QueryResult toggleHeaderCollapsed(final long id) {
    // This assumes is_collapsed holds 0 or 1: 1 - 0 gives 1 and 1 - 1 gives 0, so the flip happens
    // in one statement with no prior read.
    final QueryResult execute = this.getDriver().execute(757050599, "UPDATE favorite_header SET is_collapsed = (1 - is_collapsed) WHERE id = ?", 1, statement -> bindToggleHeaderCollapsed(id, (SqlPreparedStatement) statement));
    this.notifyQueries(757050599, emit -> notifyToggleHeaderCollapsed((Function1) emit));
    return execute;
  }
  
  public final QueryResult updateHeaderPriority(final double priority, final long id) {
    // Changing a header's priority moves it, and the pages that sort under it, within
    // getFavorites, whose listeners on favorite_header get notified.
    final QueryResult execute = this.getDriver().execute(-1652600941, "UPDATE favorite_header SET priority = ? WHERE id = ?", 2, statement -> bindUpdateHeaderPriority(priority, id, (SqlPreparedStatement) statement));
    this.notifyQueries(-1652600941, emit -> notifyUpdateHeaderPriority((Function1) emit));
    return execute;
  }
  
  public final Query<String> getUrlsByHeader(final long header) {
    // Maps each row to its url string through mapUrl. An empty result means no page refers to that
    // header id.
    return new GetUrlsByHeaderQuery(header, cursor -> mapUrl((SqlCursor) cursor));
  }
  
  public final QueryResult deletePagesByHeader(final long header) {
    // Deletes only pages and leaves the header row in place.
    final QueryResult execute = this.getDriver().execute(-224361596, "DELETE FROM favorite_page WHERE header = ?", 1, statement -> bindDeletePagesByHeader(header, (SqlPreparedStatement) statement));
    this.notifyQueries(-224361596, emit -> notifyDeletePagesByHeader((Function1) emit));
    return execute;
  }
  
  public final Query<Long> getHeaderCount() {
    // The result is always a single count, so callers can read it as one value.
    return QueryKt.Query(1879562021, new String[] { "favorite_header" }, this.getDriver(), "Favorite.sq", "getHeaderCount", "SELECT COUNT(*) FROM favorite_header", cursor -> mapHeaderCount((SqlCursor) cursor));
  }
  
  public final QueryResult deleteAllPages() {
    // Empties favorite_page and notifies only that table's listeners.
    final QueryResult execute = this.getDriver().execute(1092547399, "DELETE FROM favorite_page", 0, null);
    this.notifyQueries(1092547399, emit -> notifyDeleteAllPages((Function1) emit));
    return execute;
  }
  
  public final QueryResult updatePage(final long header, final double priority, final long id) {
    // Sets the page's header and priority in one statement, which moves it under another header.
    // Its url, domain and name stay unchanged.
    final QueryResult execute = this.getDriver().execute(-807807467, "UPDATE favorite_page SET header = ?, priority = ? WHERE id = ?", 3, statement -> bindUpdatePage(header, priority, id, (SqlPreparedStatement) statement));
    this.notifyQueries(-807807467, emit -> notifyUpdatePage((Function1) emit));
    return execute;
  }
  
  public final <T> Query<T> findAfterHeader(final double priority, final Function4<? super Long, ? super String, ? super Boolean, ? super Double, ? extends T> mapper) {
    // Finds the header with the smallest priority strictly above the given value. Example: with
    // priorities 1, 2, 3 and input 1.5 it returns the header at 2. With input 3 there is no row.
    return new FindAfterHeaderQuery(priority, cursor -> mapAfterHeaderRow(mapper, (SqlCursor) cursor));
  }
  
  public final Query<FavoriteHeader> getRecentHeader() {
    // Uses HeaderFactory as the mapper so that rows come back as FavoriteHeader objects.
    return this.getRecentHeader(HeaderFactory.INSTANCE);
  }
  
  public final <T> Query<T> getHeaderById(final long id, final Function4<? super Long, ? super String, ? super Boolean, ? super Double, ? extends T> mapper) {
    return new GetHeaderByIdQuery(id, cursor -> mapHeaderByIdRow(mapper, (SqlCursor) cursor));
  }
  
  public final <T> Query<T> getRecentHeader(final Function4<? super Long, ? super String, ? super Boolean, ? super Double, ? extends T> mapper) {
    // ORDER BY id DESC LIMIT 1 returns the header with the largest id, or no row when the table is
    // empty.
    return QueryKt.Query(1935929477, new String[] { "favorite_header" }, this.getDriver(), "Favorite.sq", "getRecentHeader", "SELECT favorite_header.id, favorite_header.name, favorite_header.is_collapsed, favorite_header.priority FROM favorite_header ORDER BY id DESC LIMIT 1", cursor -> (T) mapRecentHeaderRow(mapper, (SqlCursor) cursor));
  }
  
  public final Query<Double> getHighestPagePriority() {
    // Re-runs on changes to favorite_page. Callers get no value when there are no pages.
    return QueryKt.Query(899573178, new String[] { "favorite_page" }, this.getDriver(), "Favorite.sq", "getHighestPagePriority", "SELECT priority FROM favorite_page ORDER BY priority DESC LIMIT 1", cursor -> mapHighestPagePriority((SqlCursor) cursor));
  }
  
  public final Query<String> getHeaderNames() {
    // Returns every header name in whatever order SQLite produces, since the query has no ORDER
    // BY.
    return QueryKt.Query(1889295710, new String[] { "favorite_header" }, this.getDriver(), "Favorite.sq", "getHeaderNames", "SELECT name FROM favorite_header", cursor -> mapHeaderName((SqlCursor) cursor));
  }

  /**
   * Stores the priority so that each re-execution after a notification binds the same value again.
   */
  public final class FindAfterHeaderQuery extends Query {
    public final double priority;

    public FindAfterHeaderQuery(final double priority, final Function1 mapper) {
      super(mapper);
      this.priority = priority;
    }

    public static Unit bindPriority(final FindAfterHeaderQuery query, final SqlPreparedStatement statement) {
      statement.bindDouble(0, query.priority);
      return Unit.INSTANCE;
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // Uses one placeholder, which bindPriority fills from this query's stored priority.
      return FavoriteQueries.driverOf(FavoriteQueries.this).executeQuery(543804759, "SELECT favorite_header.id, favorite_header.name, favorite_header.is_collapsed, favorite_header.priority FROM favorite_header WHERE priority > ? ORDER BY priority ASC LIMIT 1", mapper, 1, statement -> bindPriority(this, (SqlPreparedStatement) statement));
    }

    @Override
    public void addListener(final Query.Listener listener) {
      // Listens on favorite_header, the only table it reads, so header writes make it re-run.
      FavoriteQueries.driverOf(FavoriteQueries.this).addListener(new String[] { "favorite_header" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).removeListener(new String[] { "favorite_header" }, listener);
    }

    @Override
    public String toString() {
      return "Favorite.sq:findAfterHeader";
    }
  }

  /**
   * Holds the id that bindId binds each time the query executes.
   */
  public final class GetHeaderByIdQuery extends Query {
    public final long id;

    public GetHeaderByIdQuery(final long id, final Function1 mapper) {
      super(mapper);
      this.id = id;
    }

    public static Unit bindId(final GetHeaderByIdQuery query, final SqlPreparedStatement statement) {
      statement.bindLong(0, query.id);
      return Unit.INSTANCE;
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // The query filters on id alone. The mapper throws only if a selected column is NULL.
      return FavoriteQueries.driverOf(FavoriteQueries.this).executeQuery(2000272124, "SELECT favorite_header.id, favorite_header.name, favorite_header.is_collapsed, favorite_header.priority FROM favorite_header WHERE id = ?", mapper, 1, statement -> bindId(this, (SqlPreparedStatement) statement));
    }

    @Override
    public void addListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).addListener(new String[] { "favorite_header" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).removeListener(new String[] { "favorite_header" }, listener);
    }

    @Override
    public String toString() {
      return "Favorite.sq:getHeaderById";
    }
  }

  /**
   * Holds the header name that is bound on every execution.
   */
  public final class GetHeaderByNameQuery extends Query {
    public final String name;

    public GetHeaderByNameQuery(final String name, final Function1 mapper) {
      super(mapper);
      this.name = name;
    }

    public static Unit bindName(final GetHeaderByNameQuery query, final SqlPreparedStatement statement) {
      statement.bindString(0, query.name);
      return Unit.INSTANCE;
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // Matches names exactly through the bound parameter. A name with no header yields no rows.
      return FavoriteQueries.driverOf(FavoriteQueries.this).executeQuery(-1883687892, "SELECT favorite_header.id, favorite_header.name, favorite_header.is_collapsed, favorite_header.priority FROM favorite_header WHERE name = ?", mapper, 1, statement -> bindName(this, (SqlPreparedStatement) statement));
    }

    @Override
    public void addListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).addListener(new String[] { "favorite_header" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).removeListener(new String[] { "favorite_header" }, listener);
    }

    @Override
    public String toString() {
      return "Favorite.sq:getHeaderByName";
    }
  }

  /**
   * Holds the url that bindUrl binds on each execution.
   */
  public final class GetPageByUrlQuery extends Query {
    public final String url;

    public GetPageByUrlQuery(final String url, final Function1 mapper) {
      super(mapper);
      this.url = url;
    }

    public static Unit bindUrl(final GetPageByUrlQuery query, final SqlPreparedStatement statement) {
      statement.bindString(0, query.url);
      return Unit.INSTANCE;
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // LIMIT 1 means that if several pages share a url, only one of them is returned.
      return FavoriteQueries.driverOf(FavoriteQueries.this).executeQuery(1135071660, "SELECT favorite_page.id, favorite_page.domain_name, favorite_page.name, favorite_page.url, favorite_page.header, favorite_page.priority FROM favorite_page WHERE url = ? LIMIT 1", mapper, 1, statement -> bindUrl(this, (SqlPreparedStatement) statement));
    }

    @Override
    public void addListener(final Query.Listener listener) {
      // Listens on favorite_page, so page inserts, updates and deletes make it re-run.
      FavoriteQueries.driverOf(FavoriteQueries.this).addListener(new String[] { "favorite_page" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).removeListener(new String[] { "favorite_page" }, listener);
    }

    @Override
    public String toString() {
      return "Favorite.sq:getPageByUrl";
    }
  }

  /**
   * Holds the header id whose page urls are listed.
   */
  public final class GetUrlsByHeaderQuery extends Query {
    public final long header;

    public GetUrlsByHeaderQuery(final long header, final Function1 mapper) {
      super(mapper);
      this.header = header;
    }

    public static Unit bindHeader(final GetUrlsByHeaderQuery query, final SqlPreparedStatement statement) {
      statement.bindLong(0, query.header);
      return Unit.INSTANCE;
    }

    @Override
    public QueryResult execute(final Function1 mapper) {
      // Reads only the url column, which is why mapUrl reads index 0.
      return FavoriteQueries.driverOf(FavoriteQueries.this).executeQuery(-97226107, "SELECT url FROM favorite_page WHERE header = ?", mapper, 1, statement -> bindHeader(this, (SqlPreparedStatement) statement));
    }

    @Override
    public void addListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).addListener(new String[] { "favorite_page" }, listener);
    }

    @Override
    public void removeListener(final Query.Listener listener) {
      FavoriteQueries.driverOf(FavoriteQueries.this).removeListener(new String[] { "favorite_page" }, listener);
    }

    @Override
    public String toString() {
      return "Favorite.sq:getUrlsByHeader";
    }
  }
}
