/*
 * Stores, deletes and reads article rows of the StateArticle table through a SqlDelight SqlDriver.
 * Each write method runs its SQL with a lambda that binds the arguments, then calls notifyQueries
 * with the same statement identifier, so live queries on StateArticle run again. Each read method
 * returns an inner Query object that holds its arguments and runs the SQL only when it is
 * executed. That object binds through the shared columnAdapters and turns each cursor row into a
 * result with a mapper; the getX and selectArticlesByPage forms use a shared default mapper
 * instance. Page index, article type and domain id are always encoded and decoded through the same
 * StateArticleAdapter.
 */
package unnamed;

import app.cash.sqldelight.ColumnAdapter;
import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlPreparedStatement;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.FunctionN;

public final class ArticleQueries extends TransacterImpl {
   /**
    * Supplies the column adapters for page index, article type and domain id; binding and decoding
    * both use it, so any change to an encoding must hold in both directions.
    */
   public final StateArticleAdapter columnAdapters;

   public ArticleQueries(final SqlDriver driver, final StateArticleAdapter columnAdapters) {
      super(driver);
      this.columnAdapters = columnAdapters;
   }

   /**
    * Reads columns 0 and 1 (url, title) in the order NextArticleQuery selects them; requireNonNull
    * throws NullPointerException on a NULL column instead of passing null to the mapper.
    */
   public static Object mapNextArticle(Function2 mapper, SqlCursor cursor) {
      String url = cursor.getString(0);
      Objects.requireNonNull(url);
      String title = cursor.getString(1);
      Objects.requireNonNull(title);
      return mapper.invoke(url, title);
   }

   /**
    * Same column layout as mapNextArticle, because PreviousArticleQuery selects the same two
    * columns in the same order.
    */
   public static Object mapPreviousArticle(Function2 mapper, SqlCursor cursor) {
      String url = cursor.getString(0);
      Objects.requireNonNull(url);
      String title = cursor.getString(1);
      Objects.requireNonNull(title);
      return mapper.invoke(url, title);
   }

   /**
    * Uses NextArticleMapper, so each row becomes a NextArticle built from url and title.
    */
   public final Query getNextArticle(int pageIndex, String articleId) {
      return this.getNextArticleMapped(pageIndex, articleId, NextArticleMapper.INSTANCE);
   }

   /**
    * No SQL runs here; the returned query runs only when it is executed, and it maps each row by
    * passing url and title to the given mapper.
    */
   public final Query getNextArticleMapped(int pageIndex, String articleId, Function2 mapper) {
      return new NextArticleQuery(pageIndex, articleId, cursor -> mapNextArticle(mapper, (SqlCursor) cursor));
   }

   /**
    * Uses PreviousArticleMapper, so each row becomes a PreviousArticle.
    */
   public final Query getPreviousArticle(int pageIndex, String articleId) {
      return this.getPreviousArticleMapped(pageIndex, articleId, PreviousArticleMapper.INSTANCE);
   }

   public final Query getPreviousArticleMapped(int pageIndex, String articleId, Function2 mapper) {
      return new PreviousArticleQuery(pageIndex, articleId, cursor -> mapPreviousArticle(mapper, (SqlCursor) cursor));
   }

   /**
    * The DELETE has a single placeholder at index 0; the cast to Long means pageIndexAdapter must
    * encode to a Long.
    */
   public static Unit bindDeleteByPage(ArticleQueries queries, int pageIndex, SqlPreparedStatement statement) {
      statement.bindLong(0, (Long) queries.columnAdapters.pageIndexAdapter().encode(pageIndex));
      return Unit.INSTANCE;
   }

   /**
    * The table name passed to emit tells notifyQueries which table changed, so every query
    * listening on StateArticle is refreshed.
    */
   public static Unit notifyDeleteByPage(Function1 emit) {
      emit.invoke("StateArticle");
      return Unit.INSTANCE;
   }

   public static Unit notifyDeleteAll(Function1 emit) {
      emit.invoke("StateArticle");
      return Unit.INSTANCE;
   }

   /**
    * Binds indexes 0 to 21 in the order of the INSERT column list; only article type, page index
    * and domain id go through adapters, and strings and booleans are bound as given.
    */
   public static Unit bindInsertArticle(
      String articleId,
      ArticleQueries queries,
      ArticleType articleType,
      int pageIndex,
      int domainId,
      String url,
      String title,
      String category,
      String authorId,
      String authorName,
      String authorImageUrl,
      String authorIpAddress,
      String thumbnailUrl,
      String time,
      String viewCount,
      String likeCount,
      String dislikeCount,
      String commentCount,
      boolean isHotComment,
      boolean isNotice,
      boolean hasImage,
      boolean isClose,
      String previewContent,
      SqlPreparedStatement statement
   ) {
      statement.bindString(0, articleId);
      statement.bindLong(1, (Long) queries.columnAdapters.articleTypeAdapter().encode(articleType));
      statement.bindLong(2, (Long) queries.columnAdapters.pageIndexAdapter().encode(pageIndex));
      statement.bindLong(3, (Long) queries.columnAdapters.domainIdAdapter().encode(domainId));
      statement.bindString(4, url);
      statement.bindString(5, title);
      statement.bindString(6, category);
      statement.bindString(7, authorId);
      statement.bindString(8, authorName);
      statement.bindString(9, authorImageUrl);
      statement.bindString(10, authorIpAddress);
      statement.bindString(11, thumbnailUrl);
      statement.bindString(12, time);
      statement.bindString(13, viewCount);
      statement.bindString(14, likeCount);
      statement.bindString(15, dislikeCount);
      statement.bindString(16, commentCount);
      statement.bindBoolean(17, isHotComment);
      statement.bindBoolean(18, isNotice);
      statement.bindBoolean(19, hasImage);
      statement.bindBoolean(20, isClose);
      statement.bindString(21, previewContent);
      return Unit.INSTANCE;
   }

   public static Unit notifyInsertArticle(Function1 emit) {
      emit.invoke("StateArticle");
      return Unit.INSTANCE;
   }

   /**
    * The execute call and the notifyQueries call must use the same identifier, -945941334, so that
    * listeners are notified for this statement.
    */
   public final QueryResult deleteByPage(int pageIndex) {
      QueryResult result = this.getDriver()
         .execute(-945941334, "DELETE FROM StateArticle WHERE page_index = ?", 1, statement -> bindDeleteByPage(this, pageIndex, (SqlPreparedStatement) statement));
      // Listeners are notified after the delete even when no row matched the page index.
      this.notifyQueries(-945941334, emit -> notifyDeleteByPage((Function1) emit));
      return result;
   }

   /**
    * The statement has no placeholders, so the parameter count is 0 and no binder is passed.
    */
   public final QueryResult deleteAll() {
      QueryResult result = this.getDriver().execute(1163037041, "DELETE FROM StateArticle", 0, null);
      this.notifyQueries(1163037041, emit -> notifyDeleteAll((Function1) emit));
      return result;
   }

   /**
    * The default mapper, ArticleRowFactory, turns each row's 30 values into an ArticleItem2.
    */
   public final Query selectArticlesByPage(int pageIndex) {
      return this.selectArticles(pageIndex, ArticleRowFactory.INSTANCE);
   }

   /**
    * The mapper receives the whole 30-slot array built by mapArticleRow for each row.
    */
   public final Query selectArticles(int pageIndex, FunctionN mapper) {
      return new ArticlesByPageQuery(pageIndex, cursor -> mapArticleRow(mapper, this, (SqlCursor) cursor));
   }

   // Reads one joined row into the 30 arguments handed to the mapper.
   public static Object mapArticleRow(FunctionN mapper, ArticleQueries queries, SqlCursor cursor) {
      Object[] row = new Object[30];
      // Slots 0, 1, 4 and 5 and the booleans in 17 to 20 are required and throw
      // NullPointerException when NULL; the strings in 6 to 16 and 21 may be null.
      row[0] = Objects.requireNonNull(cursor.getLong(0));
      row[1] = Objects.requireNonNull(cursor.getString(1));
      ColumnAdapter articleTypeAdapter = queries.columnAdapters.articleTypeAdapter();
      Long articleType = cursor.getLong(2);
      Objects.requireNonNull(articleType);
      // The stored long is turned back into an ArticleType by the same adapter that encoded it in
      // bindInsertArticle.
      row[2] = articleTypeAdapter.decode(articleType);
      ColumnAdapter domainIdAdapter = queries.columnAdapters.domainIdAdapter();
      Long domainId = cursor.getLong(3);
      Objects.requireNonNull(domainId);
      row[3] = domainIdAdapter.decode(domainId);
      row[4] = Objects.requireNonNull(cursor.getString(4));
      row[5] = Objects.requireNonNull(cursor.getString(5));
      row[6] = cursor.getString(6);
      row[7] = cursor.getString(7);
      row[8] = cursor.getString(8);
      row[9] = cursor.getString(9);
      row[10] = cursor.getString(10);
      row[11] = cursor.getString(11);
      row[12] = cursor.getString(12);
      row[13] = cursor.getString(13);
      row[14] = cursor.getString(14);
      row[15] = cursor.getString(15);
      row[16] = cursor.getString(16);
      row[17] = Objects.requireNonNull(cursor.getBoolean(17));
      row[18] = Objects.requireNonNull(cursor.getBoolean(18));
      row[19] = Objects.requireNonNull(cursor.getBoolean(19));
      row[20] = Objects.requireNonNull(cursor.getBoolean(20));
      row[21] = cursor.getString(21);
      // Slots 22 to 29 come from the LEFT JOINs on History, usermemo and RemoteUserMemo, so they
      // are null when no row matches and are not checked.
      row[22] = cursor.getLong(22);
      row[23] = cursor.getString(23);
      row[24] = cursor.getLong(24);
      row[25] = cursor.getBoolean(25);
      row[26] = cursor.getString(26);
      row[27] = cursor.getLong(27);
      row[28] = cursor.getBoolean(28);
      row[29] = cursor.getString(29);
      // ArticleRowFactory.invoke accepts only a 30-element array, which matches the size built
      // here.
      return mapper.invoke(row);
   }

   public final QueryResult insertArticle(
      String articleId,
      ArticleType articleType,
      int pageIndex,
      int domainId,
      String url,
      String title,
      String category,
      String authorId,
      String authorName,
      String authorImageUrl,
      String authorIpAddress,
      String thumbnailUrl,
      String time,
      String viewCount,
      String likeCount,
      String dislikeCount,
      String commentCount,
      boolean isHotComment,
      boolean isNotice,
      boolean hasImage,
      boolean isClose,
      String previewContent
   ) {
      // INSERT OR IGNORE skips a row that breaks a table constraint rather than failing; the 22
      // placeholders match the 22 values bound by bindInsertArticle.
      QueryResult result = this.getDriver()
         .execute(
            1048223771,
            "INSERT OR IGNORE INTO StateArticle (article_id, article_type, page_index, domain_id, url, title, category, author_id, author_name, author_image_url, author_ip_address, thumbnail_url, time, view_count, like_count, dislike_count, comment_count, is_hot_comment, is_notice, has_image, is_close, preview_content) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?)",
            22,
            statement -> bindInsertArticle(
               articleId,
               this,
               articleType,
               pageIndex,
               domainId,
               url,
               title,
               category,
               authorId,
               authorName,
               authorImageUrl,
               authorIpAddress,
               thumbnailUrl,
               time,
               viewCount,
               likeCount,
               dislikeCount,
               commentCount,
               isHotComment,
               isNotice,
               hasImage,
               isClose,
               previewContent,
               (SqlPreparedStatement) statement
            )
         );
      // Runs even when the insert was ignored, so listeners may re-query when nothing changed.
      this.notifyQueries(1048223771, emit -> notifyInsertArticle((Function1) emit));
      return result;
   }

   /**
    * Selects the rows of one page joined with history and user memo data, ordered by id.
    */
   public final class ArticlesByPageQuery extends Query {
      public final int pageIndex;

      public ArticlesByPageQuery(int pageIndex, Function1 mapper) {
         super(mapper);
         this.pageIndex = pageIndex;
      }

      /**
       * The page index is the only placeholder, in the WHERE clause, and it is encoded the same
       * way as on insert.
       */
      public static Unit bindPageIndex(ArticleQueries queries, ArticlesByPageQuery query, SqlPreparedStatement statement) {
         statement.bindLong(0, (Long) queries.columnAdapters.pageIndexAdapter().encode(query.pageIndex));
         return Unit.INSTANCE;
      }

      @Override
      public QueryResult execute(Function1 mapper) {
         ArticleQueries queries = ArticleQueries.this;
         // The SELECT column order must match the slot indexes in mapArticleRow and
         // ArticleRowFactory.invoke, 0 through 29.
         return ArticleQueries.this.getDriver()
            .executeQuery(
               640612714,
               "SELECT StateArticle.id, StateArticle.article_id, StateArticle.article_type, StateArticle.domain_id, StateArticle.url, StateArticle.title, StateArticle.category, StateArticle.author_id, StateArticle.author_name, StateArticle.author_image_url, StateArticle.author_ip_address, StateArticle.thumbnail_url, StateArticle.time, StateArticle.view_count, StateArticle.like_count, StateArticle.dislike_count, StateArticle.comment_count, StateArticle.is_hot_comment, StateArticle.is_notice, StateArticle.has_image, StateArticle.is_close, StateArticle.preview_content, History.id AS history_id, History.comment_count AS history_comment_count, usermemo.id AS local_user_memo_id, usermemo.is_block AS local_user_memo_block, usermemo.content AS local_user_memo_content, RemoteUserMemo.id AS remote_user_memo_id, RemoteUserMemo.is_block AS remote_user_memo_block, RemoteUserMemo.content AS remote_user_memo_content\n  FROM StateArticle\n    LEFT JOIN History\n      ON StateArticle.article_id = History.article_id\n    LEFT JOIN usermemo\n      ON StateArticle.domain_id = usermemo.domain_id AND StateArticle.author_id = usermemo.user_id\n    LEFT JOIN RemoteUserMemo\n      ON StateArticle.domain_id = RemoteUserMemo.domain_id AND StateArticle.author_id = RemoteUserMemo.user_id\nWHERE StateArticle.page_index = ?\nORDER BY StateArticle.id",
               mapper,
               1,
               statement -> bindPageIndex(queries, this, (SqlPreparedStatement) statement)
            );
      }

      @Override
      public void addListener(Query.Listener listener) {
         // Registers on all four joined tables, because a change in History or in either memo
         // table changes this query's joined result even when StateArticle is unchanged.
         ArticleQueries.this.getDriver()
            .addListener(new String[]{"StateArticle", "History", "usermemo", "RemoteUserMemo"}, listener);
      }

      @Override
      public void removeListener(Query.Listener listener) {
         // Must use the same table list as addListener, or the listener stays registered on some
         // tables.
         ArticleQueries.this.getDriver()
            .removeListener(new String[]{"StateArticle", "History", "usermemo", "RemoteUserMemo"}, listener);
      }

      @Override
      public String toString() {
         return "StateArticle.sq:getAllArticles";
      }
   }

   /**
    * Finds the nearest article on the same page that is not a notice and whose id is greater than
    * the given article's id.
    */
   public final class NextArticleQuery extends Query {
      public final int pageIndex;
      public final String articleId;

      public NextArticleQuery(int pageIndex, String articleId, Function1 mapper) {
         super(mapper);
         this.pageIndex = pageIndex;
         this.articleId = articleId;
      }

      public static Unit bindArguments(ArticleQueries queries, NextArticleQuery query, SqlPreparedStatement statement) {
         // The page index is encoded once and bound twice, at indexes 0 and 2, because the SQL
         // uses it in the outer WHERE and again in the subquery that finds the current row's id.
         long pageIndexAsLong = ((Number) queries.columnAdapters.pageIndexAdapter().encode(query.pageIndex)).longValue();
         statement.bindLong(0, pageIndexAsLong);
         statement.bindString(1, query.articleId);
         statement.bindLong(2, pageIndexAsLong);
         return Unit.INSTANCE;
      }

      @Override
      public QueryResult execute(Function1 mapper) {
         ArticleQueries queries = ArticleQueries.this;
         // If articleId is not on the page, the subquery yields NULL, "id > NULL" matches nothing,
         // and the result is empty; example: with ids 5, 6 and 7 on a page, the current article at
         // 5 and 6 a notice, the query returns the row with id 7.
         return ArticleQueries.this.getDriver()
            .executeQuery(
               -1979863825,
               "SELECT StateArticle.url, StateArticle.title\n  FROM StateArticle\n    WHERE page_index = ?\n      AND id > (SELECT id FROM StateArticle WHERE article_id = ? AND page_index = ?)\n      AND is_notice = 0 -- is_notice가 false인 경우\n    ORDER BY id ASC\n  LIMIT 1",
               mapper,
               3,
               statement -> bindArguments(queries, this, (SqlPreparedStatement) statement)
            );
      }

      @Override
      public void addListener(Query.Listener listener) {
         // Listens only on StateArticle, the only table this query reads.
         ArticleQueries.this.getDriver().addListener(new String[]{"StateArticle"}, listener);
      }

      @Override
      public void removeListener(Query.Listener listener) {
         ArticleQueries.this.getDriver().removeListener(new String[]{"StateArticle"}, listener);
      }

      @Override
      public String toString() {
         return "StateArticle.sq:getNextArticle";
      }
   }

   /**
    * Finds the nearest article on the same page that is not a notice and whose id is smaller,
    * using ORDER BY id DESC with LIMIT 1.
    */
   public final class PreviousArticleQuery extends Query {
      public final int pageIndex;
      public final String articleId;

      public PreviousArticleQuery(int pageIndex, String articleId, Function1 mapper) {
         super(mapper);
         this.pageIndex = pageIndex;
         this.articleId = articleId;
      }

      public static Unit bindArguments(ArticleQueries queries, PreviousArticleQuery query, SqlPreparedStatement statement) {
         // Same binding layout as NextArticleQuery: the encoded page index at 0 and 2 and the
         // article id at 1.
         long pageIndexAsLong = ((Number) queries.columnAdapters.pageIndexAdapter().encode(query.pageIndex)).longValue();
         statement.bindLong(0, pageIndexAsLong);
         statement.bindString(1, query.articleId);
         statement.bindLong(2, pageIndexAsLong);
         return Unit.INSTANCE;
      }

      @Override
      public QueryResult execute(Function1 mapper) {
         ArticleQueries queries = ArticleQueries.this;
         // Example: with ids 5, 6 and 7 on a page, the current article at 7 and 6 a notice, the
         // query returns id 5; the first article on the page gets an empty result.
         return ArticleQueries.this.getDriver()
            .executeQuery(
               1588664939,
               "SELECT StateArticle.url, StateArticle.title\n  FROM StateArticle\n    WHERE page_index = ?\n      AND id < (SELECT id FROM StateArticle WHERE article_id = ? AND page_index = ?)\n      AND is_notice = 0 -- is_notice가 false인 경우\n    ORDER BY id DESC\n  LIMIT 1",
               mapper,
               3,
               statement -> bindArguments(queries, this, (SqlPreparedStatement) statement)
            );
      }

      @Override
      public void addListener(Query.Listener listener) {
         ArticleQueries.this.getDriver().addListener(new String[]{"StateArticle"}, listener);
      }

      @Override
      public void removeListener(Query.Listener listener) {
         ArticleQueries.this.getDriver().removeListener(new String[]{"StateArticle"}, listener);
      }

      @Override
      public String toString() {
         return "StateArticle.sq:getPreviousArticle";
      }
   }
}
