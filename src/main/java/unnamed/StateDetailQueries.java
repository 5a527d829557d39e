/*
 * Wraps the SQL for the DetailArticle, DetailComments and DetailEntries tables behind Java methods
 * on a SQLDelight driver, joining usermemo, RemoteUserMemo, YoutubeData and StateFile rows when
 * reading. Each get method returns a Query object that holds its parameters and a row mapper, and
 * runs the SQL only when executed. Each write method runs its statement and then calls
 * notifyQueries with the table it changed, which re-runs every live Query whose addListener
 * registered that same table name. The four adapter fields convert int values to the long values
 * stored in SQLite and back, and reads and writes of a column go through the same adapter.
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
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.FunctionN;
import kotlin.text.StringsKt;

/**
 * Extends TransacterImpl, so callers can group several of these writes in one transaction;
 * notifyQueries then defers listener calls to the transaction's end as the library does for all
 * transacters.
 */
public final class StateDetailQueries extends TransacterImpl {
  /**
   * Supplies the adapters for DetailArticle columns: page_index, author_domain_id, comment_count
   * and current_comment_page. Every read and write that touches DetailArticle goes through this
   * field, whatever its name suggests.
   */
  public final DetailArticleAdapter commentAdapter;

  /**
   * Supplies the adapters for DetailComments columns: page_index, comment_page, depth and
   * author_domain_id, used by the comment inserts, reads and deletes.
   */
  public final DetailComments.Adapter articleAdapter;

  /**
   * Supplies the adapters for DetailEntries columns: page_index, comment_page and the nullable
   * start_position, partial_height, region_top, total_size and part_index.
   */
  public final DetailEntriesAdapter entryAdapter;

  /**
   * Supplies the adapters for the StateFile columns type, width, height and rotate, which reach
   * this class only through the LEFT JOIN in the entry queries.
   */
  public final StateFileAdapter fileAdapter;

  public StateDetailQueries(
      SqlDriver driver,
      DetailArticleAdapter commentAdapter,
      DetailComments.Adapter articleAdapter,
      DetailEntriesAdapter entryAdapter,
      StateFileAdapter fileAdapter
  ) {
    // The driver given to the superclass is the one every query and statement here reaches through
    // getDriver().
    super(driver);
    this.commentAdapter = commentAdapter;
    this.articleAdapter = articleAdapter;
    this.entryAdapter = entryAdapter;
    this.fileAdapter = fileAdapter;
  }

  /**
   * Builds a lazy query over all comments of one detail page; the row lambda turns each cursor row
   * into a 26-slot array and hands it to the caller's FunctionN. The first 21 slots are
   * DetailComments columns without content, which getCommentContent reads separately; the last
   * five come from the memo joins.
   */
  public Query getAllComments(int pageIndex, final FunctionN mapper) {
    return new AllCommentsQuery(pageIndex, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      // 21 comment columns plus 5 memo columns give 26; the slot order must match the SELECT list
      // in AllCommentsQuery exactly, or values land in the wrong parameters of the mapper.
      Object[] columns = new Object[26];
      // requireNonNull throws NullPointerException if the column is NULL, so page_index,
      // comment_page, id, depth, is_article_author, author_domain_id and author_id are treated as
      // required columns.
      columns[0] = articleAdapter.getPageIndexAdapter().decode(Objects.requireNonNull(cursor.getLong(0)));
      columns[1] = articleAdapter.getCommentPageAdapter().decode(Objects.requireNonNull(cursor.getLong(1)));
      columns[2] = Objects.requireNonNull(cursor.getString(2));
      // reply_to_name through dislike_count and the author's name, image and address are passed on
      // as nullable strings with no check.
      columns[3] = cursor.getString(3);
      columns[4] = cursor.getString(4);
      columns[5] = cursor.getString(5);
      columns[6] = cursor.getString(6);
      columns[7] = cursor.getString(7);
      columns[8] = articleAdapter.getDepthAdapter().decode(Objects.requireNonNull(cursor.getLong(8)));
      columns[9] = Objects.requireNonNull(cursor.getBoolean(9));
      columns[10] = articleAdapter.getAuthorDomainIdAdapter().decode(Objects.requireNonNull(cursor.getLong(10)));
      columns[11] = Objects.requireNonNull(cursor.getString(11));
      columns[12] = cursor.getString(12);
      columns[13] = cursor.getString(13);
      columns[14] = cursor.getString(14);
      // The permission flags are read as nullable Boolean, so a NULL column reaches the mapper as
      // null rather than false.
      columns[15] = cursor.getBoolean(15);
      columns[16] = cursor.getBoolean(16);
      columns[17] = cursor.getBoolean(17);
      columns[18] = cursor.getBoolean(18);
      columns[19] = cursor.getBoolean(19);
      columns[20] = cursor.getString(20);
      // Slots 21 to 25 come from the LEFT JOINs on usermemo and RemoteUserMemo; when the author
      // has no memo row in a table, that table's slots are all null.
      columns[21] = cursor.getLong(21);
      columns[22] = cursor.getBoolean(22);
      columns[23] = cursor.getString(23);
      columns[24] = cursor.getBoolean(24);
      columns[25] = cursor.getString(25);
      // The mapper receives the whole array as its single vararg argument and its return value
      // becomes the row value of the query.
      return mapper.invoke(columns);
    });
  }

  /**
   * Uses the shared default mapper so callers get typed rows without writing their own conversion.
   */
  public Query getAllComments(int pageIndex) {
    return getAllComments(pageIndex, AllCommentsMapper.INSTANCE);
  }

  /**
   * Returns the raw is_mute value of one entry as a nullable Boolean, using an identity mapper.
   */
  public Query getAudioMute(long id) {
    return getAudioMute(id, (isMute) -> isMute);
  }

  /**
   * Reads only column 0; with no matching id the query yields no rows, and with a NULL is_mute the
   * mapper receives null.
   */
  public Query getAudioMute(long id, Function1 mapper) {
    return new AudioMuteQuery(id, (row) -> {
      return mapper.invoke(((SqlCursor) row).getBoolean(0));
    });
  }

  /**
   * Identity mapper, so each row is the comment's content string, possibly null.
   */
  public Query getCommentContent(int pageIndex, String id) {
    return getCommentContent(pageIndex, id, (content) -> content);
  }

  /**
   * Fetches the content column that the getAllComments SELECT leaves out, keyed by page index and
   * comment id.
   */
  public Query getCommentContent(int pageIndex, String id, Function1 mapper) {
    return new CommentContentQuery(pageIndex, id, (row) -> {
      return mapper.invoke(((SqlCursor) row).getString(0));
    });
  }

  /**
   * Reads only the comment-paging state of an article: page index, comment count, the three
   * comment flags and the current comment page. All six columns are required, so a NULL in any of
   * them throws.
   */
  public Query getCommentParam(int pageIndex, Function6 mapper) {
    return new CommentParamQuery(pageIndex, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      // Arguments are passed in SELECT order; the int-like ones are decoded through the
      // DetailArticle adapters before reaching the mapper.
      return mapper.invoke(
        commentAdapter.getPageIndexAdapter().decode(Objects.requireNonNull(cursor.getLong(0))),
        commentAdapter.getCommentCountAdapter().decode(Objects.requireNonNull(cursor.getLong(1))),
        Objects.requireNonNull(cursor.getBoolean(2)),
        Objects.requireNonNull(cursor.getBoolean(3)),
        Objects.requireNonNull(cursor.getBoolean(4)),
        commentAdapter.getCurrentCommentPageAdapter().decode(Objects.requireNonNull(cursor.getLong(5)))
      );
    });
  }

  /**
   * Delegates to the six-argument overload with the shared default mapper.
   */
  public Query getCommentParam(int pageIndex) {
    return getCommentParam(pageIndex, CommentParamMapper.INSTANCE);
  }

  /**
   * Builds a lazy query for one article row joined with the author's local and remote memos; each
   * row becomes a 31-slot array for the caller's FunctionN. The article body is not selected here;
   * getDetailContent reads it separately.
   */
  public Query getDetailArticle(int pageIndex, final FunctionN mapper) {
    return new DetailArticleQuery(pageIndex, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      // 26 DetailArticle columns plus 5 memo columns give 31, in the same order as the SELECT in
      // DetailArticleQuery.
      Object[] columns = new Object[31];
      // Slots 0 to 3 (page_index, article_id, url, title) are required; category through
      // author_ip_address are optional except author_domain_id, author_id and content_param.
      columns[0] = commentAdapter.getPageIndexAdapter().decode(Objects.requireNonNull(cursor.getLong(0)));
      columns[1] = Objects.requireNonNull(cursor.getString(1));
      columns[2] = Objects.requireNonNull(cursor.getString(2));
      columns[3] = Objects.requireNonNull(cursor.getString(3));
      columns[4] = cursor.getString(4);
      columns[5] = cursor.getString(5);
      columns[6] = cursor.getString(6);
      columns[7] = cursor.getString(7);
      columns[8] = cursor.getString(8);
      columns[9] = commentAdapter.getAuthorDomainIdAdapter().decode(Objects.requireNonNull(cursor.getLong(9)));
      columns[10] = Objects.requireNonNull(cursor.getString(10));
      columns[11] = cursor.getString(11);
      columns[12] = cursor.getString(12);
      columns[13] = cursor.getString(13);
      columns[14] = Objects.requireNonNull(cursor.getString(14));
      columns[15] = cursor.getBoolean(15);
      columns[16] = cursor.getBoolean(16);
      columns[17] = cursor.getBoolean(17);
      columns[18] = cursor.getBoolean(18);
      columns[19] = cursor.getBoolean(19);
      columns[20] = cursor.getString(20);
      // The comment state columns 21 to 25 are required, matching the non-null int and boolean
      // parameters insertArticle binds for them.
      columns[21] = commentAdapter.getCommentCountAdapter().decode(Objects.requireNonNull(cursor.getLong(21)));
      columns[22] = Objects.requireNonNull(cursor.getBoolean(22));
      columns[23] = Objects.requireNonNull(cursor.getBoolean(23));
      columns[24] = Objects.requireNonNull(cursor.getBoolean(24));
      columns[25] = commentAdapter.getCurrentCommentPageAdapter().decode(Objects.requireNonNull(cursor.getLong(25)));
      // Slot 26 is the local memo id, null when the LEFT JOIN finds no usermemo row for this
      // author.
      columns[26] = cursor.getLong(26);
      columns[27] = cursor.getBoolean(27);
      columns[28] = cursor.getString(28);
      columns[29] = cursor.getBoolean(29);
      columns[30] = cursor.getString(30);
      return mapper.invoke(columns);
    });
  }

  /**
   * Default-mapper overload of getDetailArticle.
   */
  public Query getDetailArticle(int pageIndex) {
    return getDetailArticle(pageIndex, DetailArticleMapper.INSTANCE);
  }

  /**
   * Identity mapper, so each row is the article's content string, possibly null.
   */
  public Query getDetailContent(int pageIndex) {
    return getDetailContent(pageIndex, (content) -> content);
  }

  /**
   * Reads the article body on its own, since both article row queries that join memos or list
   * metadata omit it.
   */
  public Query getDetailContent(int pageIndex, Function1 mapper) {
    return new DetailContentQuery(pageIndex, (row) -> {
      return mapper.invoke(((SqlCursor) row).getString(0));
    });
  }

  /**
   * Returns the ids of every entry whose url matches; a null url is matched with IS, so it finds
   * entries that have no url.
   */
  public Query getEntriesByUrl(String url) {
    return new EntriesByUrlQuery(url, (row) -> {
      // The entry id is required; a NULL id throws.
      return Objects.requireNonNull(((SqlCursor) row).getLong(0));
    });
  }

  /**
   * Builds a lazy query over all entries of one page, each row joined with YouTube data and a
   * matching StateFile row, mapped into a 32-slot array. Rows arrive ordered by parent_id, then
   * order_key, so entries of the same parent are contiguous and in order.
   */
  public Query getEntriesForComments(int pageIndex, final FunctionN mapper) {
    return new EntriesForCommentsQuery(pageIndex, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      Object[] columns = new Object[32];
      // Slots 0 to 5 (id, page_index, comment_page, parent_id, order_key, entry_type) are
      // required; 18 entry columns, 2 YouTube columns and 12 file columns make the 32.
      columns[0] = Objects.requireNonNull(cursor.getLong(0));
      columns[1] = entryAdapter.getPageIndexAdapter().decode(Objects.requireNonNull(cursor.getLong(1)));
      columns[2] = entryAdapter.getCommentPageAdapter().decode(Objects.requireNonNull(cursor.getLong(2)));
      columns[3] = Objects.requireNonNull(cursor.getString(3));
      columns[4] = Objects.requireNonNull(cursor.getLong(4));
      columns[5] = Objects.requireNonNull(cursor.getString(5));
      columns[6] = cursor.getString(6);
      columns[7] = cursor.getString(7);
      columns[8] = cursor.getString(8);
      columns[9] = cursor.getString(9);
      columns[10] = cursor.getString(10);
      // Nullable integer columns are checked for null before decoding, so a NULL stays null; a
      // present value is decoded and narrowed with intValue, which keeps only the low 32 bits of
      // the long.
      Long start_position = cursor.getLong(11);
      columns[11] = start_position == null ? null : ((Number) entryAdapter.getStartPositionAdapter().decode(start_position)).intValue();
      columns[12] = cursor.getBoolean(12);
      Long partial_height = cursor.getLong(13);
      columns[13] = partial_height == null ? null : ((Number) entryAdapter.getPartialHeightAdapter().decode(partial_height)).intValue();
      Long region_top = cursor.getLong(14);
      columns[14] = region_top == null ? null : ((Number) entryAdapter.getRegionTopAdapter().decode(region_top)).intValue();
      Long total_size = cursor.getLong(15);
      columns[15] = total_size == null ? null : ((Number) entryAdapter.getTotalSizeAdapter().decode(total_size)).intValue();
      Long part_index = cursor.getLong(16);
      columns[16] = part_index == null ? null : ((Number) entryAdapter.getPartIndexAdapter().decode(part_index)).intValue();
      columns[17] = cursor.getString(17);
      columns[18] = cursor.getString(18);
      columns[19] = cursor.getString(19);
      Long file_type = cursor.getLong(20);
      // file_type, file_width, file_height and file_rotate use the StateFile adapters since they
      // come from the joined StateFile row, and are null whenever no file row matched.
      columns[20] = file_type == null ? null : ((Number) fileAdapter.getTypeAdapter().decode(file_type)).intValue();
      columns[21] = cursor.getString(21);
      columns[22] = cursor.getString(22);
      columns[23] = cursor.getString(23);
      columns[24] = cursor.getString(24);
      // file_size and file_duration stay raw nullable Long values with no adapter.
      columns[25] = cursor.getLong(25);
      Long file_width = cursor.getLong(26);
      columns[26] = file_width == null ? null : ((Number) fileAdapter.getWidthAdapter().decode(file_width)).intValue();
      Long file_height = cursor.getLong(27);
      columns[27] = file_height == null ? null : ((Number) fileAdapter.getHeightAdapter().decode(file_height)).intValue();
      columns[28] = cursor.getBoolean(28);
      Long file_rotate = cursor.getLong(29);
      columns[29] = file_rotate == null ? null : ((Number) fileAdapter.getRotateAdapter().decode(file_rotate)).intValue();
      columns[30] = cursor.getBoolean(30);
      // Slot 31 is the file duration; the lambda and the one in getEntriesForCommentsByParentId
      // build the same layout, so both can share one mapper.
      columns[31] = cursor.getLong(31);
      return mapper.invoke(columns);
    });
  }

  /**
   * Same 32-slot row layout as getEntriesForComments, but limited to one parent and ordered by
   * order_key only; changes to the slot layout must be made in both lambdas.
   */
  public Query getEntriesForCommentsByParentId(int pageIndex, String parent_id, final FunctionN mapper) {
    return new EntriesForParentQuery(pageIndex, parent_id, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      Object[] columns = new Object[32];
      columns[0] = Objects.requireNonNull(cursor.getLong(0));
      columns[1] = entryAdapter.getPageIndexAdapter().decode(Objects.requireNonNull(cursor.getLong(1)));
      columns[2] = entryAdapter.getCommentPageAdapter().decode(Objects.requireNonNull(cursor.getLong(2)));
      columns[3] = Objects.requireNonNull(cursor.getString(3));
      columns[4] = Objects.requireNonNull(cursor.getLong(4));
      columns[5] = Objects.requireNonNull(cursor.getString(5));
      columns[6] = cursor.getString(6);
      columns[7] = cursor.getString(7);
      columns[8] = cursor.getString(8);
      columns[9] = cursor.getString(9);
      columns[10] = cursor.getString(10);
      Long start_position = cursor.getLong(11);
      columns[11] = start_position == null ? null : ((Number) entryAdapter.getStartPositionAdapter().decode(start_position)).intValue();
      columns[12] = cursor.getBoolean(12);
      Long partial_height = cursor.getLong(13);
      columns[13] = partial_height == null ? null : ((Number) entryAdapter.getPartialHeightAdapter().decode(partial_height)).intValue();
      Long region_top = cursor.getLong(14);
      columns[14] = region_top == null ? null : ((Number) entryAdapter.getRegionTopAdapter().decode(region_top)).intValue();
      Long total_size = cursor.getLong(15);
      columns[15] = total_size == null ? null : ((Number) entryAdapter.getTotalSizeAdapter().decode(total_size)).intValue();
      Long part_index = cursor.getLong(16);
      columns[16] = part_index == null ? null : ((Number) entryAdapter.getPartIndexAdapter().decode(part_index)).intValue();
      columns[17] = cursor.getString(17);
      columns[18] = cursor.getString(18);
      columns[19] = cursor.getString(19);
      Long file_type = cursor.getLong(20);
      columns[20] = file_type == null ? null : ((Number) fileAdapter.getTypeAdapter().decode(file_type)).intValue();
      columns[21] = cursor.getString(21);
      columns[22] = cursor.getString(22);
      columns[23] = cursor.getString(23);
      columns[24] = cursor.getString(24);
      columns[25] = cursor.getLong(25);
      Long file_width = cursor.getLong(26);
      columns[26] = file_width == null ? null : ((Number) fileAdapter.getWidthAdapter().decode(file_width)).intValue();
      Long file_height = cursor.getLong(27);
      columns[27] = file_height == null ? null : ((Number) fileAdapter.getHeightAdapter().decode(file_height)).intValue();
      columns[28] = cursor.getBoolean(28);
      Long file_rotate = cursor.getLong(29);
      columns[29] = file_rotate == null ? null : ((Number) fileAdapter.getRotateAdapter().decode(file_rotate)).intValue();
      columns[30] = cursor.getBoolean(30);
      columns[31] = cursor.getLong(31);
      return mapper.invoke(columns);
    });
  }

  /**
   * Default-mapper overload of getEntryOrderKey.
   */
  public Query getEntryOrderKey(long id) {
    return getEntryOrderKey(id, EntryOrderKeyMapper.INSTANCE);
  }

  /**
   * Reads the four values that locate one entry: page_index, comment_page, parent_id and
   * order_key, all required; page_index and comment_page are decoded through the entry adapters.
   */
  public Query getEntryOrderKey(long id, Function4 mapper) {
    return new EntryOrderKeyQuery(id, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      return mapper.invoke(
        entryAdapter.getPageIndexAdapter().decode(Objects.requireNonNull(cursor.getLong(0))),
        entryAdapter.getCommentPageAdapter().decode(Objects.requireNonNull(cursor.getLong(1))),
        Objects.requireNonNull(cursor.getString(2)),
        Objects.requireNonNull(cursor.getLong(3))
      );
    });
  }

  /**
   * Returns the distinct StateFile urls that this page's entries point to, either directly or
   * through a YouTube thumbnail; each url is required to be non-null.
   */
  public Query getLocalMediaUrls(int pageIndex) {
    return new LocalMediaUrlsQuery(pageIndex, (row) -> {
      return Objects.requireNonNull(((SqlCursor) row).getString(0));
    });
  }

  /**
   * Default-mapper overload of getRawComment.
   */
  public Query getRawComment(int pageIndex, String id) {
    return getRawComment(pageIndex, id, RawCommentMapper.INSTANCE);
  }

  /**
   * Reads one full comment row, including content, keyed by page index and comment id, and passes
   * its 22 columns as separate arguments to the mapper.
   */
  public Query getRawComment(int pageIndex, String id, final Function22 mapper) {
    return new RawCommentQuery(pageIndex, id, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      // Argument order follows the RawCommentQuery SELECT; content is at index 3 here, so the
      // indexes from index 3 on are one higher than in getAllComments.
      return mapper.invoke(
        articleAdapter.getPageIndexAdapter().decode(Objects.requireNonNull(cursor.getLong(0))),
        articleAdapter.getCommentPageAdapter().decode(Objects.requireNonNull(cursor.getLong(1))),
        Objects.requireNonNull(cursor.getString(2)),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6),
        cursor.getString(7),
        cursor.getString(8),
        articleAdapter.getDepthAdapter().decode(Objects.requireNonNull(cursor.getLong(9))),
        Objects.requireNonNull(cursor.getBoolean(10)),
        articleAdapter.getAuthorDomainIdAdapter().decode(Objects.requireNonNull(cursor.getLong(11))),
        Objects.requireNonNull(cursor.getString(12)),
        cursor.getString(13),
        cursor.getString(14),
        cursor.getString(15),
        cursor.getBoolean(16),
        cursor.getBoolean(17),
        cursor.getBoolean(18),
        cursor.getBoolean(19),
        cursor.getBoolean(20),
        cursor.getString(21)
      );
    });
  }

  /**
   * Default-mapper overload of getRawContent.
   */
  public Query getRawContent(int pageIndex) {
    return getRawContent(pageIndex, RawContentMapper.INSTANCE);
  }

  /**
   * Reads one article row including content and content_param but without page_index or the
   * comment counters, passing 22 values to the mapper.
   */
  public Query getRawContent(int pageIndex, final Function22 mapper) {
    return new RawContentQuery(pageIndex, (row) -> {
      SqlCursor cursor = (SqlCursor) row;
      // article_id, url, title, author_id, content_param and the trailing can_submit_comments are
      // required; the remaining strings and flags may be null.
      return mapper.invoke(
        Objects.requireNonNull(cursor.getString(0)),
        Objects.requireNonNull(cursor.getString(1)),
        Objects.requireNonNull(cursor.getString(2)),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6),
        cursor.getString(7),
        cursor.getString(8),
        commentAdapter.getAuthorDomainIdAdapter().decode(Objects.requireNonNull(cursor.getLong(9))),
        Objects.requireNonNull(cursor.getString(10)),
        cursor.getString(11),
        cursor.getString(12),
        cursor.getString(13),
        Objects.requireNonNull(cursor.getString(14)),
        cursor.getBoolean(15),
        cursor.getBoolean(16),
        cursor.getBoolean(17),
        cursor.getBoolean(18),
        cursor.getBoolean(19),
        cursor.getString(20),
        Objects.requireNonNull(cursor.getBoolean(21))
      );
    });
  }

  /**
   * Writes one comment row with INSERT OR REPLACE, so a row that collides with an existing one on
   * a unique constraint replaces it instead of failing. The parameters are bound in the same order
   * as the column list in the SQL.
   */
  public QueryResult insertComment(
      int page_index,
      int comment_page,
      String content,
      String reply_to_name,
      String reply_to_comment_id,
      String id,
      String time,
      String like_count,
      String dislike_count,
      int depth,
      boolean is_article_author,
      int author_domain_id,
      String author_id,
      String author_name,
      String author_image_url,
      String author_ip_address,
      Boolean can_reply,
      Boolean can_like,
      Boolean can_dislike,
      Boolean can_delete,
      Boolean can_modify,
      String delete_url) {
    // The first argument is the statement identifier the driver may use to cache the prepared
    // statement; 22 is the number of placeholders and must match the binder.
    QueryResult _result = getDriver().execute(-1358951739, "INSERT OR REPLACE INTO DetailComments (page_index, comment_page, content, reply_to_name, reply_to_comment_id, id, time, like_count, dislike_count, depth, is_article_author, author_domain_id, author_id, author_name, author_image_url, author_ip_address, can_reply, can_like, can_dislike, can_delete, can_modify, delete_url)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 22, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      // int columns go through the DetailComments adapters and are cast to Long, so each adapter's
      // encode must return a Long or the cast throws ClassCastException.
      statement.bindLong(0, (Long) (articleAdapter.getPageIndexAdapter().encode(page_index)));
      statement.bindLong(1, (Long) (articleAdapter.getCommentPageAdapter().encode(comment_page)));
      statement.bindString(2, content);
      statement.bindString(3, reply_to_name);
      statement.bindString(4, reply_to_comment_id);
      statement.bindString(5, id);
      statement.bindString(6, time);
      statement.bindString(7, like_count);
      statement.bindString(8, dislike_count);
      statement.bindLong(9, (Long) (articleAdapter.getDepthAdapter().encode(depth)));
      // is_article_author is a primitive boolean and is always bound, while the can_ flags below
      // are Boolean and may bind NULL.
      statement.bindBoolean(10, is_article_author);
      statement.bindLong(11, (Long) (articleAdapter.getAuthorDomainIdAdapter().encode(author_domain_id)));
      statement.bindString(12, author_id);
      statement.bindString(13, author_name);
      statement.bindString(14, author_image_url);
      statement.bindString(15, author_ip_address);
      // A null Boolean here binds SQL NULL, which getAllComments later delivers as null rather
      // than false.
      statement.bindBoolean(16, can_reply);
      statement.bindBoolean(17, can_like);
      statement.bindBoolean(18, can_dislike);
      statement.bindBoolean(19, can_delete);
      statement.bindBoolean(20, can_modify);
      statement.bindString(21, delete_url);
      return Unit.INSTANCE;
    });
    // Notifies listeners on DetailComments, which re-runs getAllComments, getCommentContent and
    // getRawComment queries that are being observed.
    notifyQueries(-1358951739, (notify) -> {
      ((Function1) notify).invoke("DetailComments");
      return Unit.INSTANCE;
    });
    // The driver's result is returned as is; the notification has already been sent by the time
    // the caller sees it.
    return _result;
  }

  /**
   * Writes one entry row with INSERT OR REPLACE; id and is_mute are not in the column list, so
   * they take whatever default the table gives them.
   */
  public QueryResult insertEntry(
      int page_index,
      int comment_page,
      String parent_id,
      long order_key,
      String entry_type,
      String text,
      String name,
      String url,
      String referer,
      String youtube_id,
      Integer start_position,
      Integer partial_height,
      Integer region_top,
      Integer total_size,
      Integer part_index,
      String json_param) {
    // 16 placeholders, bound 0 to 15 in the order of the column list.
    QueryResult _result = getDriver().execute(399080147, "INSERT OR REPLACE INTO DetailEntries (page_index, comment_page, parent_id, order_key, entry_type, text, name, url, referer, youtube_id, start_position, partial_height, region_top, total_size, part_index, json_param)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 16, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      statement.bindLong(0, (Long) (entryAdapter.getPageIndexAdapter().encode(page_index)));
      statement.bindLong(1, (Long) (entryAdapter.getCommentPageAdapter().encode(comment_page)));
      statement.bindString(2, parent_id);
      // order_key is already a long and is bound without an adapter.
      statement.bindLong(3, order_key);
      statement.bindString(4, entry_type);
      statement.bindString(5, text);
      statement.bindString(6, name);
      statement.bindString(7, url);
      statement.bindString(8, referer);
      statement.bindString(9, youtube_id);
      // Nullable Integer values are encoded only when present; the adapter result is widened with
      // longValue, and null binds SQL NULL. For example a start_position of null stays NULL, while
      // 30 becomes the adapter's encoding of 30.
      Long _2 = start_position == null ? null : ((Number) entryAdapter.getStartPositionAdapter().encode(start_position)).longValue();
      statement.bindLong(10, _2);
      Long _3 = partial_height == null ? null : ((Number) entryAdapter.getPartialHeightAdapter().encode(partial_height)).longValue();
      statement.bindLong(11, _3);
      Long _4 = region_top == null ? null : ((Number) entryAdapter.getRegionTopAdapter().encode(region_top)).longValue();
      statement.bindLong(12, _4);
      Long _5 = total_size == null ? null : ((Number) entryAdapter.getTotalSizeAdapter().encode(total_size)).longValue();
      statement.bindLong(13, _5);
      Long _6 = part_index == null ? null : ((Number) entryAdapter.getPartIndexAdapter().encode(part_index)).longValue();
      statement.bindLong(14, _6);
      statement.bindString(15, json_param);
      return Unit.INSTANCE;
    });
    notifyQueries(399080147, (notify) -> {
      ((Function1) notify).invoke("DetailEntries");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Writes one article row with INSERT OR REPLACE, including the comment state columns that
   * updateArticleCommentState later changes in place.
   */
  public QueryResult insertArticle(
      Integer page_index,
      String article_id,
      String url,
      String title,
      String category,
      String content,
      String time,
      String view_count,
      String like_count,
      String dislike_count,
      int author_domain_id,
      String author_id,
      String author_name,
      String author_image_url,
      String author_ip_address,
      String content_param,
      Boolean can_like,
      Boolean can_dislike,
      Boolean can_scrap,
      Boolean can_delete,
      Boolean can_modify,
      String modify_url,
      int comment_count,
      boolean has_more_comments,
      boolean can_submit_comments,
      boolean can_reload_comments,
      int current_comment_page) {
    // 27 placeholders, bound in column-list order from 0 to 26.
    QueryResult _result = getDriver().execute(-439888085, "INSERT OR REPLACE INTO DetailArticle (page_index, article_id, url, title, category, content, time, view_count, like_count, dislike_count, author_domain_id, author_id, author_name, author_image_url, author_ip_address, content_param, can_like, can_dislike, can_scrap, can_delete, can_modify, modify_url, comment_count, has_more_comments, can_submit_comments, can_reload_comments, current_comment_page)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 27, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      // page_index is the only nullable Integer here; null binds SQL NULL instead of going through
      // the adapter.
      Long _1 = page_index == null ? null : ((Number) commentAdapter.getPageIndexAdapter().encode(page_index)).longValue();
      statement.bindLong(0, _1);
      statement.bindString(1, article_id);
      statement.bindString(2, url);
      statement.bindString(3, title);
      statement.bindString(4, category);
      statement.bindString(5, content);
      statement.bindString(6, time);
      statement.bindString(7, view_count);
      statement.bindString(8, like_count);
      statement.bindString(9, dislike_count);
      // The DetailArticle adapters encode author_domain_id, comment_count and
      // current_comment_page, matching the decoding in getDetailArticle and getCommentParam.
      statement.bindLong(10, (Long) (commentAdapter.getAuthorDomainIdAdapter().encode(author_domain_id)));
      statement.bindString(11, author_id);
      statement.bindString(12, author_name);
      statement.bindString(13, author_image_url);
      statement.bindString(14, author_ip_address);
      statement.bindString(15, content_param);
      statement.bindBoolean(16, can_like);
      statement.bindBoolean(17, can_dislike);
      statement.bindBoolean(18, can_scrap);
      statement.bindBoolean(19, can_delete);
      statement.bindBoolean(20, can_modify);
      statement.bindString(21, modify_url);
      statement.bindLong(22, (Long) (commentAdapter.getCommentCountAdapter().encode(comment_count)));
      statement.bindBoolean(23, has_more_comments);
      statement.bindBoolean(24, can_submit_comments);
      statement.bindBoolean(25, can_reload_comments);
      statement.bindLong(26, (Long) (commentAdapter.getCurrentCommentPageAdapter().encode(current_comment_page)));
      return Unit.INSTANCE;
    });
    notifyQueries(-439888085, (notify) -> {
      ((Function1) notify).invoke("DetailArticle");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Sets is_mute on one entry by id; a null is_mute stores NULL, which getAudioMute returns as
   * null.
   */
  public QueryResult updateEntryMute(Boolean is_mute, long id) {
    QueryResult _result = getDriver().execute(243629541, "UPDATE DetailEntries SET is_mute = ? WHERE id = ?", 2, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      // Placeholders are bound in SQL order, so the value comes before the id even though the id
      // selects the row.
      statement.bindBoolean(0, is_mute);
      statement.bindLong(1, id);
      return Unit.INSTANCE;
    });
    notifyQueries(243629541, (notify) -> {
      ((Function1) notify).invoke("DetailEntries");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Changes only the comment state of the article on one page, leaving the other article columns
   * as they were.
   */
  public QueryResult updateArticleCommentState(int comment_count, boolean has_more_comments,
      boolean can_submit_comments, boolean can_reload_comments, int current_comment_page,
      int page_index) {
    QueryResult _result = getDriver().execute(-136236014, "UPDATE DetailArticle SET comment_count = ?, has_more_comments = ?, can_submit_comments = ?, can_reload_comments = ?, current_comment_page = ? WHERE page_index = ?", 6, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      statement.bindLong(0, (Long) (commentAdapter.getCommentCountAdapter().encode(comment_count)));
      statement.bindBoolean(1, has_more_comments);
      statement.bindBoolean(2, can_submit_comments);
      statement.bindBoolean(3, can_reload_comments);
      statement.bindLong(4, (Long) (commentAdapter.getCurrentCommentPageAdapter().encode(current_comment_page)));
      // page_index is bound last because its placeholder is the WHERE clause at the end of the
      // SQL.
      statement.bindLong(5, (Long) (commentAdapter.getPageIndexAdapter().encode(page_index)));
      return Unit.INSTANCE;
    });
    notifyQueries(-136236014, (notify) -> {
      ((Function1) notify).invoke("DetailArticle");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Replaces json_param of one entry by id; a null json_param stores NULL.
   */
  public QueryResult updateEntryJson(String json_param, long id) {
    QueryResult _result = getDriver().execute(-254969051, "UPDATE DetailEntries SET json_param = ? WHERE id = ?", 2, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      statement.bindString(0, json_param);
      statement.bindLong(1, id);
      return Unit.INSTANCE;
    });
    notifyQueries(-254969051, (notify) -> {
      ((Function1) notify).invoke("DetailEntries");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Removes every comment of one detail page, encoding the page index with the same adapter that
   * insertComment used.
   */
  public QueryResult deleteCommentsByPage(int page_index) {
    QueryResult _result = getDriver().execute(-1557572119, "DELETE FROM DetailComments WHERE page_index = ?", 1, (_stmt) -> {
      ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (articleAdapter.getPageIndexAdapter().encode(page_index)));
      return Unit.INSTANCE;
    });
    notifyQueries(-1557572119, (notify) -> {
      ((Function1) notify).invoke("DetailComments");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Removes every entry of one detail page using the entry page_index adapter.
   */
  public QueryResult deleteEntriesByPage(int page_index) {
    QueryResult _result = getDriver().execute(1287109115, "DELETE FROM DetailEntries WHERE page_index = ?", 1, (_stmt) -> {
      ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (entryAdapter.getPageIndexAdapter().encode(page_index)));
      return Unit.INSTANCE;
    });
    notifyQueries(1287109115, (notify) -> {
      ((Function1) notify).invoke("DetailEntries");
      return Unit.INSTANCE;
    });
    return _result;
  }

  public QueryResult deleteAllComments() {
    // With no placeholders the binder is null and the parameter count is 0.
    QueryResult _result = getDriver().execute(-1247516925, "DELETE FROM DetailComments", 0, null);
    notifyQueries(-1247516925, (notify) -> {
      ((Function1) notify).invoke("DetailComments");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Clears the whole DetailArticle table and notifies its listeners.
   */
  public QueryResult deleteAllArticles() {
    QueryResult _result = getDriver().execute(1582536992, "DELETE FROM DetailArticle", 0, null);
    notifyQueries(1582536992, (notify) -> {
      ((Function1) notify).invoke("DetailArticle");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Clears the whole DetailEntries table and notifies its listeners.
   */
  public QueryResult deleteAllEntries() {
    QueryResult _result = getDriver().execute(-1335288415, "DELETE FROM DetailEntries", 0, null);
    notifyQueries(-1335288415, (notify) -> {
      ((Function1) notify).invoke("DetailEntries");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Removes the comments of one page from a comment page onward; for example page_index 2 and
   * comment_page 3 removes pages 3, 4 and up of page 2 and keeps pages 1 and 2.
   */
  public QueryResult deleteCommentsFromPage(int page_index, int comment_page) {
    QueryResult _result = getDriver().execute(1741029184, "DELETE FROM DetailComments WHERE page_index = ? AND comment_page >= ?", 2, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      statement.bindLong(0, (Long) (articleAdapter.getPageIndexAdapter().encode(page_index)));
      statement.bindLong(1, (Long) (articleAdapter.getCommentPageAdapter().encode(comment_page)));
      return Unit.INSTANCE;
    });
    notifyQueries(1741029184, (notify) -> {
      ((Function1) notify).invoke("DetailComments");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Removes the article row of one page, encoding the page index with the DetailArticle adapter.
   */
  public QueryResult deleteArticleByPage(int page_index) {
    QueryResult _result = getDriver().execute(-1954014051, "DELETE FROM DetailArticle WHERE page_index = ?", 1, (_stmt) -> {
      ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (commentAdapter.getPageIndexAdapter().encode(page_index)));
      return Unit.INSTANCE;
    });
    notifyQueries(-1954014051, (notify) -> {
      ((Function1) notify).invoke("DetailArticle");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Same cut-off rule as deleteCommentsFromPage, applied to entries: rows with comment_page equal
   * to or above the given value are removed.
   */
  public QueryResult deleteEntriesFromPage(int page_index, int comment_page) {
    QueryResult _result = getDriver().execute(700778948, "DELETE FROM DetailEntries WHERE page_index = ? AND comment_page >= ?", 2, (_stmt) -> {
      SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
      statement.bindLong(0, (Long) (entryAdapter.getPageIndexAdapter().encode(page_index)));
      statement.bindLong(1, (Long) (entryAdapter.getCommentPageAdapter().encode(comment_page)));
      return Unit.INSTANCE;
    });
    notifyQueries(700778948, (notify) -> {
      ((Function1) notify).invoke("DetailEntries");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Removes one entry by its id; no other entry is touched.
   */
  public QueryResult deleteEntryById(long id) {
    QueryResult _result = getDriver().execute(-847554664, "DELETE FROM DetailEntries WHERE id = ?", 1, (_stmt) -> {
      ((SqlPreparedStatement) _stmt).bindLong(0, id);
      return Unit.INSTANCE;
    });
    notifyQueries(-847554664, (notify) -> {
      ((Function1) notify).invoke("DetailEntries");
      return Unit.INSTANCE;
    });
    return _result;
  }

  /**
   * Runs only when executed, so the page index and id captured here are bound fresh on each run,
   * including reruns after a DetailComments notification.
   */
  public final class CommentContentQuery extends Query {
    public final int page_index;

    public final String id;

    public CommentContentQuery(int page_index, String id, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
      this.id = id;
    }

    /**
     * The mapper passed here walks the cursor; the per-row mapper given to the constructor is held
     * by the Query base class.
     */
    @Override
    public QueryResult execute(Function1 mapper) {
      return StateDetailQueries.this.getDriver().executeQuery(-647568401, "SELECT content FROM DetailComments WHERE page_index = ? AND id = ?", mapper, 2, (_stmt) -> {
        SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
        statement.bindLong(0, (Long) (articleAdapter.getPageIndexAdapter().encode(page_index)));
        statement.bindString(1, id);
        return Unit.INSTANCE;
      });
    }

    /**
     * Registers the listener on DetailComments only, matching the table named in this class's SQL
     * and in the comment write methods.
     */
    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailComments"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailComments"}, listener);
    }

    /**
     * Names the query after its source label, which shows up in logs and debugging output.
     */
    @Override
    public String toString() {
      return "StateDetail.sq:getCommentContent";
    }
  }

  /**
   * Holds the page index for getCommentParam and runs its SELECT against DetailArticle.
   */
  public final class CommentParamQuery extends Query {
    public final int page_index;

    public CommentParamQuery(int page_index, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // Six columns, in the order the getCommentParam lambda reads them.
      return StateDetailQueries.this.getDriver().executeQuery(1257844099, "SELECT DA.page_index, DA.comment_count, DA.has_more_comments, DA.can_submit_comments, DA.can_reload_comments, DA.current_comment_page FROM DetailArticle DA WHERE page_index = ?", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (commentAdapter.getPageIndexAdapter().encode(page_index)));
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailArticle"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailArticle"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getCommentParam";
    }
  }

  /**
   * Holds the page index for getDetailArticle; its SQL joins two memo tables, so it listens on all
   * three tables.
   */
  public final class DetailArticleQuery extends Query {
    public final int page_index;

    public DetailArticleQuery(int page_index, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // Both memo joins match on author_domain_id and author_id; the columns are aliased with
      // local_ and remote_ prefixes because the two tables share column names.
      return StateDetailQueries.this.getDriver().executeQuery(-2029211152, "SELECT\n    DA.page_index, DA.article_id, DA.url, DA.title, DA.category, DA.time, DA.view_count, DA.like_count, DA.dislike_count, DA.author_domain_id, DA.author_id, DA.author_name, DA.author_image_url, DA.author_ip_address, DA.content_param, DA.can_like, DA.can_dislike, DA.can_scrap, DA.can_delete, DA.can_modify, DA.modify_url, DA.comment_count, DA.has_more_comments, DA.can_submit_comments, DA.can_reload_comments, DA.current_comment_page,\n    LM.id AS local_memo_id,\n    LM.is_block AS local_memo_is_block,\n    LM.content AS local_memo_content,\n    RM.is_block AS remote_memo_is_block,\n    RM.content AS remote_memo_content\nFROM DetailArticle DA\nLEFT JOIN usermemo LM ON DA.author_domain_id = LM.domain_id AND DA.author_id = LM.user_id\nLEFT JOIN RemoteUserMemo RM ON DA.author_domain_id = RM.domain_id AND DA.author_id = RM.user_id\nWHERE DA.page_index = ?", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (commentAdapter.getPageIndexAdapter().encode(page_index)));
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      // Listening on usermemo and RemoteUserMemo means writes that notify those table names also
      // re-run this query, not just article writes.
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailArticle", "usermemo", "RemoteUserMemo"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailArticle", "usermemo", "RemoteUserMemo"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getDetailArticle";
    }
  }

  /**
   * Holds the page index for getDetailContent and selects only the content column of
   * DetailArticle.
   */
  public final class DetailContentQuery extends Query {
    public final int page_index;

    public DetailContentQuery(int page_index, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      return StateDetailQueries.this.getDriver().executeQuery(-345302669, "SELECT content FROM DetailArticle WHERE page_index = ?", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (commentAdapter.getPageIndexAdapter().encode(page_index)));
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailArticle"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailArticle"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getDetailContent";
    }
  }

  /**
   * Builds its SQL when executed because the comparison operator depends on whether url is null.
   */
  public final class EntriesByUrlQuery extends Query {
    public final String url;

    public EntriesByUrlQuery(String url, Function1 mapper) {
      super(mapper);
      this.url = url;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // A null url can only be matched with IS, not with =
      String _sql = StringsKt.trimMargin("\n    |SELECT id\n    |FROM DetailEntries\n    |WHERE url " + (url == null ? "IS" : "=")
          + " ?\n    ", "|");
      // trimMargin drops the leading whitespace and the bar and removes the blank first and last
      // lines, so a null url yields "SELECT id\nFROM DetailEntries\nWHERE url IS ?". The
      // identifier is null because the SQL text changes with the url, so the driver does not cache
      // it under one id.
      return StateDetailQueries.this.getDriver().executeQuery(null, _sql, mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindString(0, url);
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailEntries"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailEntries"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getEntriesByUrl";
    }
  }

  /**
   * Holds the page index for getEntriesForComments and listens on every table its SQL joins.
   */
  public final class EntriesForCommentsQuery extends Query {
    public final int page_index;

    public EntriesForCommentsQuery(int page_index, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // The StateFile join matches either the entry's own url or its YouTube thumbnail url, so one
      // entry can yield a row for each file that matches either url.
      return StateDetailQueries.this.getDriver().executeQuery(-1056158846, "SELECT DE.id, DE.page_index, DE.comment_page, DE.parent_id, DE.order_key, DE.entry_type, DE.text, DE.name, DE.url, DE.referer, DE.youtube_id, DE.start_position, DE.is_mute, DE.partial_height, DE.region_top, DE.total_size, DE.part_index, DE.json_param, YD.title AS youtube_title, YD.thumbnail_url AS youtube_thumbnail_url, SF.type AS file_type, SF.url AS file_url, SF.file_name, SF.save_path AS file_save_path, SF.mime_type AS file_mime_type, SF.file_size, SF.width AS file_width, SF.height AS file_height, SF.is_gif AS file_is_gif, SF.rotate AS file_rotate, SF.has_audio AS file_has_audio, SF.duration AS file_duration\nFROM DetailEntries DE\n  LEFT JOIN YoutubeData YD\n    ON DE.youtube_id = YD.youtube_id\n  LEFT JOIN StateFile SF\n    ON DE.url = SF.url OR YD.thumbnail_url = SF.url\nWHERE page_index = ?\nORDER BY parent_id, order_key", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (entryAdapter.getPageIndexAdapter().encode(page_index)));
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      // Listens on YoutubeData and StateFile as well, so a new or changed file row re-runs the
      // entry list even when no entry changed.
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailEntries", "YoutubeData", "StateFile"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailEntries", "YoutubeData", "StateFile"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getEntriesForComments";
    }
  }

  /**
   * Holds the page index and parent id for getEntriesForCommentsByParentId.
   */
  public final class EntriesForParentQuery extends Query {
    public final int page_index;

    public final String parent_id;

    public EntriesForParentQuery(int page_index, String parent_id, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
      this.parent_id = parent_id;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // Same SELECT list and joins as EntriesForCommentsQuery, with an added parent_id filter; a
      // null parent_id compared with = matches no row.
      return StateDetailQueries.this.getDriver().executeQuery(-675617282, "SELECT DE.id, DE.page_index, DE.comment_page, DE.parent_id, DE.order_key, DE.entry_type, DE.text, DE.name, DE.url, DE.referer, DE.youtube_id, DE.start_position, DE.is_mute, DE.partial_height, DE.region_top, DE.total_size, DE.part_index, DE.json_param, YD.title AS youtube_title, YD.thumbnail_url AS youtube_thumbnail_url, SF.type AS file_type, SF.url AS file_url, SF.file_name, SF.save_path AS file_save_path, SF.mime_type AS file_mime_type, SF.file_size, SF.width AS file_width, SF.height AS file_height, SF.is_gif AS file_is_gif, SF.rotate AS file_rotate, SF.has_audio AS file_has_audio, SF.duration AS file_duration\nFROM DetailEntries DE\n  LEFT JOIN YoutubeData YD\n    ON DE.youtube_id = YD.youtube_id\n  LEFT JOIN StateFile SF\n    ON DE.url = SF.url OR YD.thumbnail_url = SF.url\nWHERE page_index = ? AND parent_id = ?\nORDER BY order_key", mapper, 2, (_stmt) -> {
        SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
        statement.bindLong(0, (Long) (entryAdapter.getPageIndexAdapter().encode(page_index)));
        statement.bindString(1, parent_id);
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailEntries", "YoutubeData", "StateFile"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailEntries", "YoutubeData", "StateFile"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getEntriesForCommentsByParentId";
    }
  }

  /**
   * Holds the entry id for getEntryOrderKey.
   */
  public final class EntryOrderKeyQuery extends Query {
    public final long id;

    public EntryOrderKeyQuery(long id, Function1 mapper) {
      super(mapper);
      this.id = id;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      return StateDetailQueries.this.getDriver().executeQuery(2060566862, "SELECT page_index, comment_page, parent_id, order_key\nFROM DetailEntries\nWHERE id = ?", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, id);
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailEntries"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailEntries"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getEntryOrderKey";
    }
  }

  /**
   * Holds the page index for getLocalMediaUrls; its two SELECTs each need that value.
   */
  public final class LocalMediaUrlsQuery extends Query {
    public final int page_index;

    public LocalMediaUrlsQuery(int page_index, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // The first SELECT finds files whose url equals an entry url, the second files that are
      // thumbnails of an entry's YouTube video; UNION merges both lists and removes duplicate
      // urls. The inner JOINs drop entries with no matching file.
      return StateDetailQueries.this.getDriver().executeQuery(-1003240814, "SELECT SF.url\nFROM DetailEntries DE\n  JOIN StateFile SF\n    ON DE.url = SF.url\nWHERE DE.page_index = ?\n\nUNION\n\nSELECT SF.url\nFROM DetailEntries DE\n  JOIN YoutubeData YD\n    ON DE.youtube_id = YD.youtube_id\n  JOIN StateFile SF\n    ON YD.thumbnail_url = SF.url\nWHERE DE.page_index = ?", mapper, 2, (_stmt) -> {
        SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
        // Encoded once and bound to both placeholders, since each half of the UNION has its own
        // page_index filter.
        long _1 = ((Number) entryAdapter.getPageIndexAdapter().encode(page_index)).longValue();
        statement.bindLong(0, _1);
        statement.bindLong(1, _1);
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      // Lists all three tables in the FROM clauses, so a change to any of them re-runs the url
      // list.
      StateDetailQueries.this.getDriver().addListener(new String[] {"StateFile", "DetailEntries", "YoutubeData"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"StateFile", "DetailEntries", "YoutubeData"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getLocalMediaUrls";
    }
  }

  /**
   * Holds the page index for getAllComments and listens on the comment table and both memo tables
   * it joins.
   */
  public final class AllCommentsQuery extends Query {
    public final int page_index;

    public AllCommentsQuery(int page_index, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // Selects the comment columns without content; the memo aliases must stay in this order
      // because the row lambda reads them by position 21 to 25.
      return StateDetailQueries.this.getDriver().executeQuery(-967384064, "SELECT\n    C.page_index, C.comment_page, C.id, C.reply_to_name, C.reply_to_comment_id, C.time, C.like_count, C.dislike_count, C.depth, C.is_article_author, C.author_domain_id, C.author_id, C.author_name, C.author_image_url, C.author_ip_address, C.can_reply, C.can_like, C.can_dislike, C.can_delete, C.can_modify, C.delete_url,\n    LM.id AS local_memo_id,\n    LM.is_block AS local_memo_is_block,\n    LM.content AS local_memo_content,\n    RM.is_block AS remote_memo_is_block,\n    RM.content AS remote_memo_content\nFROM DetailComments C\nLEFT JOIN usermemo LM ON C.author_domain_id = LM.domain_id AND C.author_id = LM.user_id\nLEFT JOIN RemoteUserMemo RM ON C.author_domain_id = RM.domain_id AND C.author_id = RM.user_id\nWHERE C.page_index = ?", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (articleAdapter.getPageIndexAdapter().encode(page_index)));
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      // usermemo and RemoteUserMemo listeners let memo edits refresh the comment list of an open
      // page.
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailComments", "usermemo", "RemoteUserMemo"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailComments", "usermemo", "RemoteUserMemo"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getAllComments";
    }
  }

  /**
   * Holds the entry id for getAudioMute.
   */
  public final class AudioMuteQuery extends Query {
    public final long id;

    public AudioMuteQuery(long id, Function1 mapper) {
      super(mapper);
      this.id = id;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // Returns at most one row per id if id is the table's key; the single column is read by
      // position 0.
      return StateDetailQueries.this.getDriver().executeQuery(-572344550, "SELECT is_mute FROM DetailEntries WHERE id = ?", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, id);
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailEntries"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailEntries"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getAudioMute";
    }
  }

  /**
   * Holds the page index and comment id for getRawComment.
   */
  public final class RawCommentQuery extends Query {
    public final int page_index;

    public final String id;

    public RawCommentQuery(int page_index, String id, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
      this.id = id;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // Unlike AllCommentsQuery, includes content and joins no memo tables, so it listens on
      // DetailComments alone.
      return StateDetailQueries.this.getDriver().executeQuery(1598333548, "SELECT\n    C.page_index, C.comment_page, C.id, C.content, C.reply_to_name, C.reply_to_comment_id, C.time, C.like_count, C.dislike_count, C.depth, C.is_article_author, C.author_domain_id, C.author_id, C.author_name, C.author_image_url, C.author_ip_address, C.can_reply, C.can_like, C.can_dislike, C.can_delete, C.can_modify, C.delete_url\nFROM DetailComments C\nWHERE C.page_index = ? AND C.id = ?", mapper, 2, (_stmt) -> {
        SqlPreparedStatement statement = (SqlPreparedStatement) _stmt;
        statement.bindLong(0, (Long) (articleAdapter.getPageIndexAdapter().encode(page_index)));
        statement.bindString(1, id);
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailComments"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailComments"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getRawComment";
    }
  }

  /**
   * Holds the page index for getRawContent.
   */
  public final class RawContentQuery extends Query {
    public final int page_index;

    public RawContentQuery(int page_index, Function1 mapper) {
      super(mapper);
      this.page_index = page_index;
    }

    @Override
    public QueryResult execute(Function1 mapper) {
      // Ends with can_submit_comments, the only comment-state column in this row, which the
      // getRawContent lambda reads as a required value at index 21.
      return StateDetailQueries.this.getDriver().executeQuery(1599465606, "SELECT DA.article_id, DA.url, DA.title, DA.category, DA.content, DA.time, DA.view_count, DA.like_count, DA.dislike_count, DA.author_domain_id, DA.author_id, DA.author_name, DA.author_image_url, DA.author_ip_address, DA.content_param, DA.can_like, DA.can_dislike, DA.can_scrap, DA.can_delete, DA.can_modify, DA.modify_url, DA.can_submit_comments FROM DetailArticle DA WHERE page_index = ?", mapper, 1, (_stmt) -> {
        ((SqlPreparedStatement) _stmt).bindLong(0, (Long) (commentAdapter.getPageIndexAdapter().encode(page_index)));
        return Unit.INSTANCE;
      });
    }

    @Override
    public void addListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().addListener(new String[] {"DetailArticle"}, listener);
    }

    @Override
    public void removeListener(Query.Listener listener) {
      StateDetailQueries.this.getDriver().removeListener(new String[] {"DetailArticle"}, listener);
    }

    @Override
    public String toString() {
      return "StateDetail.sq:getRawContent";
    }
  }
}
