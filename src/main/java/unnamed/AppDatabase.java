/*
 * Builds the app's SQLite database on the SQLDelight runtime: one schema object either lays out
 * the current version-24 tables on an empty database or upgrades an older file step by step, and
 * one database object wraps a single SqlDriver in a query object per table group. On upgrade,
 * migrate filters and sorts the caller's AfterVersion callbacks, then runs migrateVersions in
 * slices so each callback fires once the schema has passed its version. The one shared piece of
 * state is the driver. Statements run in the order written, and every version step is only ever
 * applied forward.
 */
package unnamed;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.AfterVersion;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlSchema;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Extends TransacterImpl over the same driver that every query object receives, so a transaction
 * opened here covers the statements those objects run. All query objects are built once in the
 * constructor, and the getters below return those same instances.
 */
public final class AppDatabase extends TransacterImpl implements Database {
    /**
     * Query fields are public and final; each getter hands out the object stored here, so callers
     * reading the field or the getter get the same instance.
     */
    public final RemoteUserMemoQueries remoteMemoDao;

    public final HistoryQueries historyDao;

    public final BookmarkQueries bookmarkDao;

    public final FavoriteQueries favoriteDao;

    public final StateDetailQueries detailDao;

    public final BlockRuleQueries blockRuleDao;

    public final ArticleQueries articleDao;

    public final UserMemoQueries userMemoDao;

    public final KeywordQueries keywordDao;

    public final PageParamQueries pageParamDao;

    public final LocalFileDao fileDao;

    public final YoutubeDataQueries youtubeDao;

    /**
     * Stateless SqlSchema used through the single INSTANCE. A new database goes through create,
     * which builds version 24 directly. An older file goes through migrate, which replays only the
     * steps past its stored version.
     */
    public static final class SchemaCallback implements SqlSchema {
        public static final SchemaCallback INSTANCE = new SchemaCallback();

        /**
         * Runs on a database with none of these tables. Several statements are plain CREATE TABLE
         * without IF NOT EXISTS, and those fail if the table is already there. All tables are made
         * first, then their indexes, then the seed row, because an index or insert needs its table
         * to exist. Any change to this layout needs a matching step in migrateVersions and a
         * higher getVersion, or older files would upgrade to a different shape.
         */
        public Object createSchema(SqlDriver driver) {
            // Holds rules as a type string plus a pattern; the only row written by this class is
            // the seed at the end of this method.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS BlockRule (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    rule_type TEXT NOT NULL,\n    pattern TEXT NOT NULL\n)", 0, null);
            // Bookmarks with four spare integer and text columns. The unique indexes on article_id
            // and url below stop two bookmarks sharing either value.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS Bookmark (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    extra_int1 INTEGER,\n    extra_int2 INTEGER,\n    extra_text1 TEXT,\n    extra_text2 TEXT,\n    extra_text3 TEXT,\n    extra_text4 TEXT\n)", 0, null);
            // priority is REAL, so an item can take a value between two neighbours (for example
            // 1.5 between 1 and 2). is_collapsed starts at 0 when not given.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS favorite_header (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    name TEXT NOT NULL,\n    is_collapsed INTEGER DEFAULT 0 NOT NULL,\n    priority REAL NOT NULL\n)", 0, null);
            driver.execute(null, "CREATE TABLE IF NOT EXISTS favorite_page (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_name TEXT NOT NULL,\n    name TEXT NOT NULL,\n    url TEXT NOT NULL,\n    header INTEGER NOT NULL,\n    priority REAL NOT NULL\n)", 0, null);
            // Visit history keyed by article_id through a unique index, so one row per article.
            // visit_time is indexed for time-ordered reads.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    comment_count TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null);
            driver.execute(null, "CREATE TABLE IF NOT EXISTS Keyword (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    type INTEGER NOT NULL,\n    keyword TEXT NOT NULL\n)", 0, null);
            // One optional param string per page_index, because of the unique page_param_idx
            // below.
            driver.execute(null, "CREATE TABLE PageParam (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    param TEXT\n)", 0, null);
            driver.execute(null, "CREATE TABLE RemoteUserMemo (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    user_id TEXT NOT NULL,\n    is_block INTEGER DEFAULT 0 NOT NULL,\n    content TEXT\n)", 0, null);
            // Article list rows per page_index. Counts and times are TEXT here, and the flag
            // columns default to 0.
            driver.execute(null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    thumbnail_url TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    comment_count TEXT,\n    is_hot_comment INTEGER DEFAULT 0 NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    has_image INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    preview_content TEXT\n)", 0, null);
            // page_index is the primary key, so each page holds at most one article detail row.
            // Columns under the SQL comments group content flags and comment paging state.
            driver.execute(null, "CREATE TABLE DetailArticle (\n    page_index INTEGER PRIMARY KEY NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    content TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    -- extra params\n    content_param TEXT NOT NULL,\n    -- content params\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_scrap INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    modify_url TEXT,\n    -- comment params\n    comment_count INTEGER NOT NULL,\n    has_more_comments INTEGER NOT NULL,\n    can_submit_comments INTEGER NOT NULL,\n    can_reload_comments INTEGER NOT NULL,\n    current_comment_page INTEGER NOT NULL\n)", 0, null);
            // The primary key is (page_index, id), so a comment id need only be unique within one
            // page. The same id may appear on two pages.
            driver.execute(null, "CREATE TABLE DetailComments (\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    id TEXT NOT NULL,\n    content TEXT,\n    reply_to_name TEXT,\n    reply_to_comment_id TEXT,\n    time TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    depth INTEGER NOT NULL DEFAULT 0,\n    is_article_author INTEGER NOT NULL,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    can_reply INTEGER,\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    delete_url TEXT,\n    PRIMARY KEY (page_index, id)\n)", 0, null);
            // Entries belong to a parent_id on a page and are read in order_key order;
            // idx_detail_entries_order covers (page_index, parent_id, order_key) for that. is_mute
            // starts at 1 when not given. SQLite checks the declared foreign key only when foreign
            // key enforcement is switched on for the connection.
            driver.execute(null, "CREATE TABLE DetailEntries (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    parent_id TEXT NOT NULL,\n    order_key INTEGER NOT NULL,\n    entry_type TEXT NOT NULL,\n    text TEXT,\n    name TEXT,\n    url TEXT,\n    referer TEXT,\n    youtube_id TEXT,\n    start_position INTEGER,\n    is_mute INTEGER DEFAULT 1,\n    partial_height INTEGER,\n    region_top INTEGER,\n    total_size INTEGER,\n    part_index INTEGER,\n    json_param TEXT,\n    FOREIGN KEY (parent_id) REFERENCES DetailComments(id)\n)", 0, null);
            // Keyed by url as primary key. mime_type and file_size are required, while media
            // details such as width, rotate and duration may be null.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    mime_type TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    rotate INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null);
            // Local user notes keyed by (domain_id, user_id) through users_domainid_userid_ix2.
            // Unlike RemoteUserMemo, is_block here may be null and the table adds user_name and
            // color.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS usermemo (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    user_id TEXT NOT NULL,\n    user_name TEXT,\n    is_block INTEGER DEFAULT 0,\n    color INTEGER,\n    content TEXT\n)", 0, null);
            // One row per youtube_id because of youtube_id_idx below. visit_time is required and
            // indexed.
            driver.execute(null, "CREATE TABLE YoutubeData (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    youtube_id TEXT NOT NULL,\n    title TEXT,\n    thumbnail_url TEXT,\n    visit_time INTEGER NOT NULL\n)", 0, null);
            // The two composite Bookmark indexes let lookups by domain plus url, or domain plus
            // article id, use an index.
            driver.execute(null, "CREATE INDEX bookmark_domain_url_idx ON Bookmark (domain_id, url)", 0, null);
            driver.execute(null, "CREATE INDEX bookmark_domain_article_idx ON Bookmark (domain_id, article_id)", 0, null);
            // Because these two indexes are unique, inserting a second bookmark with an existing
            // article_id or url breaks the constraint. What then happens depends on the conflict
            // clause of the insert in BookmarkQueries.
            driver.execute(null, "CREATE UNIQUE INDEX bookmark_article_id_idx ON Bookmark (article_id)", 0, null);
            driver.execute(null, "CREATE UNIQUE INDEX bookmark_url_idx ON Bookmark (url)", 0, null);
            // COLLATE NOCASE makes this index match title comparisons that ignore ASCII letter
            // case, so "Abc" and "abc" sort together.
            driver.execute(null, "CREATE INDEX bookmark_title_idx ON Bookmark (title COLLATE NOCASE)", 0, null);
            // Favorite header names must be unique; a second header with the same name fails.
            driver.execute(null, "CREATE UNIQUE INDEX favorite_header_name_idx ON favorite_header (name)", 0, null);
            driver.execute(null, "CREATE INDEX header_priority_idx ON favorite_header (priority)", 0, null);
            driver.execute(null, "CREATE INDEX page_priority_idx ON favorite_page (priority)", 0, null);
            driver.execute(null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null);
            driver.execute(null, "CREATE INDEX history_domain_idx ON History (domain_id)", 0, null);
            driver.execute(null, "CREATE INDEX history_visit_time_idx ON History (visit_time)", 0, null);
            // Uniqueness is on the pair: (1, "abc") twice is rejected, but (1, "abc") and (2,
            // "abc") can both exist.
            driver.execute(null, "CREATE UNIQUE INDEX keyword_idx ON Keyword (type, keyword)", 0, null);
            driver.execute(null, "CREATE UNIQUE INDEX page_param_idx ON PageParam (page_index)", 0, null);
            // At most one remote memo per (domain_id, user_id). The second, single-column index
            // serves reads for a whole domain.
            driver.execute(null, "CREATE UNIQUE INDEX remote_user_memo_user_idx ON RemoteUserMemo (domain_id, user_id)", 0, null);
            driver.execute(null, "CREATE INDEX remote_user_memo_idx ON RemoteUserMemo (domain_id)", 0, null);
            // An article_id may repeat across pages but only once within a page_index.
            driver.execute(null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null);
            driver.execute(null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null);
            driver.execute(null, "CREATE INDEX idx_detail_article_author ON DetailArticle(author_domain_id, author_id)", 0, null);
            driver.execute(null, "CREATE INDEX idx_detail_comments_page_index ON DetailComments(page_index)", 0, null);
            driver.execute(null, "CREATE INDEX idx_detail_comments_author ON DetailComments(author_domain_id, author_id)", 0, null);
            driver.execute(null, "CREATE INDEX idx_detail_entries_page_index ON DetailEntries(page_index)", 0, null);
            driver.execute(null, "CREATE INDEX idx_detail_entries_parent_id ON DetailEntries(parent_id)", 0, null);
            driver.execute(null, "CREATE INDEX idx_detail_entries_id ON DetailEntries(id)", 0, null);
            driver.execute(null, "CREATE INDEX idx_detail_entries_order ON DetailEntries(page_index, parent_id, order_key)", 0, null);
            driver.execute(null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null);
            driver.execute(null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null);
            // Same (domain_id, user_id) uniqueness as RemoteUserMemo, applied to the local
            // usermemo table.
            driver.execute(null, "CREATE UNIQUE INDEX users_domainid_userid_ix2 ON usermemo (domain_id, user_id)", 0, null);
            driver.execute(null, "CREATE INDEX users_domainid_ix2 ON usermemo (domain_id)", 0, null);
            driver.execute(null, "CREATE UNIQUE INDEX youtube_id_idx ON YoutubeData (youtube_id)", 0, null);
            driver.execute(null, "CREATE INDEX youtube_visit_time_idx ON YoutubeData (visit_time)", 0, null);
            // Seeds one DOMAIN rule on creation. Step 21 of migrateVersions writes the same row,
            // so new and upgraded databases both start with it.
            driver.execute(null, "INSERT INTO BlockRule (rule_type, pattern) VALUES ('DOMAIN', '*.duckdns.org')", 0, null);
            return Unit.INSTANCE;
        }

        @Override
        public long getVersion() {
            // Version of the layout createSchema builds. The last migration step moves 23 to 24,
            // so this number and the highest step must be raised together.
            return 24L;
        }

        @Override
        public QueryResult create(SqlDriver driver) {
            // Builds the schema and passes the Unit result through QueryResults.value to fit the
            // SqlSchema return type.
            return QueryResults.value(createSchema(driver));
        }

        @Override
        public QueryResult migrate(SqlDriver driver, long oldVersion, long newVersion, AfterVersion[] callbacks) {
            // Delegates to migrateWithCallbacks, which splits the work so callbacks can run
            // between steps.
            return QueryResults.value(migrateWithCallbacks(driver, oldVersion, newVersion, callbacks));
        }

        /**
         * Example with oldVersion 18, newVersion 24 and callbacks at 20, 22 and 25. The filter
         * keeps 20 and 22. migrateVersions(18, 21) runs steps 18 to 20, then callback 20.
         * migrateVersions(21, 23) runs steps 21 and 22, then callback 22. Finally
         * migrateVersions(23, 24) runs step 23. With no callbacks the whole range runs in one
         * call. When oldVersion is not below newVersion, nothing runs at all.
         */
        public Object migrateWithCallbacks(SqlDriver driver, long oldVersion, long newVersion, AfterVersion... callbacks) {
            ArrayList<AfterVersion> list = new ArrayList<>();
            // Callbacks due between the two versions run, in version order, right after the steps
            // that reach their version.
            for (AfterVersion callback : callbacks) {
                // A callback is kept only when oldVersion <= afterVersion < newVersion. One at
                // exactly oldVersion still runs, after step oldVersion. One at newVersion or above
                // is skipped, because that step is not part of this upgrade.
                if (callback.getAfterVersion() >= oldVersion && callback.getAfterVersion() < newVersion) {
                    list.add(callback);
                }
            }

            // Orders callbacks by afterVersion ascending. Long.compare avoids the overflow that
            // subtracting two longs could cause.
            final class EntryComparator implements Comparator<AfterVersion> {
                @Override
                public final int compare(AfterVersion obj, AfterVersion obj2) {
                    return Long.compare(obj.getAfterVersion(), obj2.getAfterVersion());
                }
            }

            // Tracks the first step not yet applied; it starts at the file's stored version.
            long lastVersion = oldVersion;
            // Sorting is needed because the slices below only move forward. An out-of-order
            // callback would get an empty slice and run against the wrong schema.
            Iterator<AfterVersion> iterator = CollectionsKt.sortedWith(list, new EntryComparator()).iterator();
            while (iterator.hasNext()) {
                AfterVersion callback = iterator.next();
                // The upper bound afterVersion + 1 applies steps up to and including step
                // afterVersion, so the callback sees the schema of version afterVersion + 1. If
                // two callbacks share a version, the second call is migrateVersions(v + 1, v + 1),
                // which applies no step, and that callback then runs at once.
                migrateVersions(driver, lastVersion, callback.getAfterVersion() + 1);
                // The callback receives the same driver, so its statements run in the same
                // migration as the surrounding steps.
                callback.getBlock().invoke(driver);
                lastVersion = callback.getAfterVersion() + 1;
            }

            // Applies the steps that remain after the last callback, or the whole range when no
            // callback was kept.
            if (lastVersion < newVersion) {
                migrateVersions(driver, lastVersion, newVersion);
            }
            return Unit.INSTANCE;
        }

        // Applies, in order, the schema changes of every version between oldVersion and newVersion.
        public final Object migrateVersions(SqlDriver driver, long oldVersion, long newVersion) {
            // Step 9 to 10 creates the first State tables, a History with loader_name, and a
            // StateFile with only five columns. Step 10 drops all of these again, so an upgrade
            // that runs both keeps none of their rows.
            if (oldVersion <= 9 && newVersion > 9) {
                driver.execute(null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    thumbnail_url TEXT,\n    preview_content TEXT,\n    category TEXT,\n    time INTEGER,\n    time_str TEXT,\n    view_count INTEGER DEFAULT 0 NOT NULL,\n    view_count_str TEXT,\n    like_count INTEGER DEFAULT 0 NOT NULL,\n    dislike_count INTEGER DEFAULT 0 NOT NULL,\n    comment_count INTEGER DEFAULT 0 NOT NULL,\n    has_image INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null);
                driver.execute(null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null);
                driver.execute(null, "CREATE TABLE StateContent (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    content_id TEXT NOT NULL,\n    page_index INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    category TEXT,\n    time INTEGER,\n    time_str TEXT,\n    view_count INTEGER DEFAULT 0 NOT NULL,\n    view_count_str TEXT,\n    like_count INTEGER DEFAULT 0 NOT NULL,\n    dislike_count INTEGER DEFAULT 0 NOT NULL,\n    content TEXT,\n    extras TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX content_id_idx ON StateContent (page_index, content_id)", 0, null);
                driver.execute(null, "CREATE INDEX content_page_idx ON StateContent (page_index)", 0, null);
                driver.execute(null, "CREATE TABLE StateComment (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    comment_id TEXT NOT NULL,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER DEFAULT 1 NOT NULL,\n    time INTEGER,\n    time_str TEXT,\n    like_count INTEGER DEFAULT 0 NOT NULL,\n    dislike_count INTEGER DEFAULT 0 NOT NULL,\n    depth INTEGER DEFAULT 0 NOT NULL,\n    content TEXT,\n    extras TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    is_author INTEGER DEFAULT 0 NOT NULL,\n    can_reply INTEGER DEFAULT 0 NOT NULL,\n    can_like INTEGER DEFAULT 0 NOT NULL,\n    can_dislike INTEGER DEFAULT 0 NOT NULL,\n    can_delete INTEGER DEFAULT 0 NOT NULL,\n    can_modify INTEGER DEFAULT 0 NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX comment_id_idx ON StateComment (page_index, comment_id)", 0, null);
                driver.execute(null, "CREATE INDEX comment_idx ON StateComment (page_index)", 0, null);
                driver.execute(null, "CREATE INDEX comment_page_idx ON StateComment (page_index, comment_page)", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    loader_name TEXT NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null);
                driver.execute(null, "CREATE INDEX history_loader_idx ON History (loader_name)", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null);
            }

            // Step 10 to 11. Each dropped table must go before its replacement is created, because
            // the new tables and indexes reuse names such as article_id_idx and file_visit_idx,
            // and CREATE INDEX fails on an existing name. Dropping a table also removes its
            // indexes, so the index drops rely on IF EXISTS to pass once that has happened. All
            // rows in these tables are lost.
            if (oldVersion <= 10 && newVersion > 10) {
                driver.execute(null, "DROP TABLE IF EXISTS StateArticle", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS article_id_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS article_page_idx", 0, null);
                driver.execute(null, "DROP TABLE IF EXISTS StateContent", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS content_id_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS content_page_idx", 0, null);
                driver.execute(null, "DROP TABLE IF EXISTS StateComment", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS comment_id_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS comment_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS comment_page_idx", 0, null);
                driver.execute(null, "DROP TABLE IF EXISTS StateFile", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS file_visit_idx", 0, null);
                driver.execute(null, "DROP TABLE IF EXISTS History", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS history_article_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS history_loader_idx", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS favorite_header (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    name TEXT NOT NULL,\n    is_collapsed INTEGER DEFAULT 0 NOT NULL,\n    priority REAL NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS favorite_page (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_name TEXT NOT NULL,\n    name TEXT NOT NULL,\n    url TEXT NOT NULL,\n    header INTEGER NOT NULL,\n    priority REAL NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX favorite_header_name_idx ON favorite_header (name)", 0, null);
                driver.execute(null, "CREATE INDEX header_priority_idx ON favorite_header (priority)", 0, null);
                driver.execute(null, "CREATE INDEX page_priority_idx ON favorite_page (priority)", 0, null);
                driver.execute(null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    thumbnail_url TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    comment_count TEXT,\n    is_hot_comment INTEGER DEFAULT 0 NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    preview_content TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null);
                driver.execute(null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null);
                driver.execute(null, "CREATE TABLE PostEntry (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER, -- 본문 entry는 null\n    entry_id INTEGER NOT NULL,\n    entry_type INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_ip_address TEXT,\n    youtube_id TEXT,\n    image_url TEXT, -- 다운로드 완료시 notify 받을 url\n    entry_param TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX entry_id_idx ON PostEntry (page_index, entry_id)", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null);
                driver.execute(null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS Keyword (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    type INTEGER NOT NULL,\n    keyword TEXT NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX keyword_idx ON Keyword (type, keyword)", 0, null);
                driver.execute(null, "CREATE TABLE YoutubeData (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    youtube_id TEXT NOT NULL,\n    title TEXT,\n    info TEXT,\n    duration TEXT,\n    thumbnail_url TEXT,\n    visit_time INTEGER NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX youtube_id_idx ON YoutubeData (youtube_id)", 0, null);
                driver.execute(null, "CREATE INDEX youtube_visit_time_idx ON YoutubeData (visit_time)", 0, null);
                // History is created again without loader_name. IF NOT EXISTS does not skip it
                // here, because the old History was dropped earlier in this same step.
                driver.execute(null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null);
                driver.execute(null, "CREATE INDEX history_domain_idx ON History (domain_id)", 0, null);
                driver.execute(null, "CREATE INDEX history_visit_time_idx ON History (visit_time)", 0, null);
                driver.execute(null, "CREATE TABLE RemoteUserMemo (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    user_id TEXT NOT NULL,\n    is_block INTEGER DEFAULT 0 NOT NULL,\n    content TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX remote_user_memo_user_idx ON RemoteUserMemo (domain_id, user_id)", 0, null);
                driver.execute(null, "CREATE INDEX remote_user_memo_idx ON RemoteUserMemo (domain_id)", 0, null);
            }

            // Step 11 to 12 rebuilds PostEntry to add the required hash_id column. Existing
            // entries are discarded rather than copied.
            if (oldVersion <= 11 && newVersion > 11) {
                driver.execute(null, "DROP TABLE IF EXISTS PostEntry", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS entry_id_idx", 0, null);
                driver.execute(null, "CREATE TABLE PostEntry (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER, -- 본문 entry는 null\n    entry_id INTEGER NOT NULL, -- order\n    hash_id INTEGER NOT NULL, -- adapter id\n    entry_type INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_ip_address TEXT,\n    youtube_id TEXT,\n    image_url TEXT, -- 다운로드 완료시 notify 받을 url\n    entry_param TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX entry_id_idx ON PostEntry (page_index, entry_id)", 0, null);
            }

            // Step 12 to 13 rebuilds StateFile with a rotate column. Cached file rows are dropped,
            // and the indexes are recreated under their old names after the drop.
            if (oldVersion <= 12 && newVersion > 12) {
                driver.execute(null, "DROP TABLE IF EXISTS StateFile", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS file_url_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS file_visit_idx", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    rotate INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null);
                driver.execute(null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null);
            }

            // Step 13 to 14 rebuilds History to add comment_count. Visit history stored before
            // this step is discarded.
            if (oldVersion <= 13 && newVersion > 13) {
                driver.execute(null, "DROP TABLE IF EXISTS History", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS history_article_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS history_domain_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS history_visit_time_idx", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    comment_count TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null);
                driver.execute(null, "CREATE INDEX history_domain_idx ON History (domain_id)", 0, null);
                driver.execute(null, "CREATE INDEX history_visit_time_idx ON History (visit_time)", 0, null);
            }

            // Step 14 to 15 rebuilds StateArticle with has_image defaulting to 0. Article list
            // rows are discarded.
            if (oldVersion <= 14 && newVersion > 14) {
                driver.execute(null, "DROP TABLE IF EXISTS StateArticle", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS article_id_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS article_page_idx", 0, null);
                driver.execute(null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    thumbnail_url TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    comment_count TEXT,\n    is_hot_comment INTEGER DEFAULT 0 NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    has_image INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    preview_content TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null);
                driver.execute(null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null);
            }

            // Step 15 to 16 adds PageParam. A plain CREATE TABLE is used, so the table must not
            // exist yet at this version.
            if (oldVersion <= 15 && newVersion > 15) {
                driver.execute(null, "CREATE TABLE PageParam (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    param TEXT\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX page_param_idx ON PageParam (page_index)", 0, null);
            }

            // Step 16 to 17 adds Bookmark with a single-column domain index. Step 19 replaces that
            // index with two composite ones.
            if (oldVersion <= 16 && newVersion > 16) {
                driver.execute(null, "CREATE TABLE IF NOT EXISTS Bookmark (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    extra_int1 INTEGER,\n    extra_int2 INTEGER,\n    extra_text1 TEXT,\n    extra_text2 TEXT,\n    extra_text3 TEXT,\n    extra_text4 TEXT\n)", 0, null);
                driver.execute(null, "CREATE INDEX bookmark_domain_idx ON Bookmark (domain_id)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX bookmark_article_id_idx ON Bookmark (article_id)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX bookmark_url_idx ON Bookmark (url)", 0, null);
            }

            // Step 17 to 18 only adds the case-insensitive title index; no rows change.
            if (oldVersion <= 17 && newVersion > 17) {
                driver.execute(null, "CREATE INDEX bookmark_title_idx ON Bookmark (title COLLATE NOCASE)", 0, null);
            }

            // Step 18 to 19 adds mime_type as NOT NULL. SQLite's ALTER TABLE cannot add a NOT NULL
            // column without a default, so StateFile is dropped and recreated, losing its rows.
            if (oldVersion <= 18 && newVersion > 18) {
                driver.execute(null, "DROP TABLE IF EXISTS StateFile", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS file_url_idx", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS file_visit_idx", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    mime_type TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    rotate INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null);
                driver.execute(null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null);
            }

            // Step 19 to 20 swaps bookmark_domain_idx for the (domain_id, url) and (domain_id,
            // article_id) indexes that createSchema also builds. Bookmark rows stay.
            if (oldVersion <= 19 && newVersion > 19) {
                driver.execute(null, "DROP INDEX IF EXISTS bookmark_domain_idx", 0, null);
                driver.execute(null, "CREATE INDEX bookmark_domain_url_idx ON Bookmark (domain_id, url)", 0, null);
                driver.execute(null, "CREATE INDEX bookmark_domain_article_idx ON Bookmark (domain_id, article_id)", 0, null);
            }

            // Step 20 to 21 drops and recreates the three Detail tables and their seven indexes.
            // The DetailComments made here lacks the reply columns that step 22 adds.
            if (oldVersion <= 20 && newVersion > 20) {
                driver.execute(null, "DROP TABLE IF EXISTS DetailArticle", 0, null);
                driver.execute(null, "DROP TABLE IF EXISTS DetailComments", 0, null);
                driver.execute(null, "DROP TABLE IF EXISTS DetailEntries", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS idx_detail_article_author", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS idx_detail_comments_page_index", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS idx_detail_comments_author", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS idx_detail_entries_page_index", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS idx_detail_entries_parent_id", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS idx_detail_entries_id", 0, null);
                driver.execute(null, "DROP INDEX IF EXISTS idx_detail_entries_order", 0, null);
                driver.execute(null, "CREATE TABLE DetailArticle (\n    page_index INTEGER PRIMARY KEY NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    content TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    -- extra params\n    content_param TEXT NOT NULL,\n    -- content params\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_scrap INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    modify_url TEXT,\n    -- comment params\n    comment_count INTEGER NOT NULL,\n    has_more_comments INTEGER NOT NULL,\n    can_submit_comments INTEGER NOT NULL,\n    can_reload_comments INTEGER NOT NULL,\n    current_comment_page INTEGER NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE TABLE DetailComments (\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    id TEXT NOT NULL,\n    content TEXT,\n    time TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    depth INTEGER NOT NULL DEFAULT 0,\n    is_article_author INTEGER NOT NULL,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    can_reply INTEGER,\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    delete_url TEXT,\n    PRIMARY KEY (page_index, id)\n)", 0, null);
                driver.execute(null, "CREATE TABLE DetailEntries (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    parent_id TEXT NOT NULL,\n    order_key INTEGER NOT NULL,\n    entry_type TEXT NOT NULL,\n    text TEXT,\n    name TEXT,\n    url TEXT,\n    referer TEXT,\n    youtube_id TEXT,\n    start_position INTEGER,\n    is_mute INTEGER DEFAULT 1,\n    partial_height INTEGER,\n    region_top INTEGER,\n    total_size INTEGER,\n    part_index INTEGER,\n    json_param TEXT,\n    FOREIGN KEY (parent_id) REFERENCES DetailComments(id)\n)", 0, null);
                driver.execute(null, "CREATE INDEX idx_detail_article_author ON DetailArticle(author_domain_id, author_id)", 0, null);
                driver.execute(null, "CREATE INDEX idx_detail_comments_page_index ON DetailComments(page_index)", 0, null);
                driver.execute(null, "CREATE INDEX idx_detail_comments_author ON DetailComments(author_domain_id, author_id)", 0, null);
                driver.execute(null, "CREATE INDEX idx_detail_entries_page_index ON DetailEntries(page_index)", 0, null);
                driver.execute(null, "CREATE INDEX idx_detail_entries_parent_id ON DetailEntries(parent_id)", 0, null);
                driver.execute(null, "CREATE INDEX idx_detail_entries_id ON DetailEntries(id)", 0, null);
                driver.execute(null, "CREATE INDEX idx_detail_entries_order ON DetailEntries(page_index, parent_id, order_key)", 0, null);
            }

            // Step 21 to 22 drops BlockRule before creating it again, so after this step the table
            // holds exactly the one seeded rule. Any rows it had before are removed.
            if (oldVersion <= 21 && newVersion > 21) {
                driver.execute(null, "DROP TABLE IF EXISTS BlockRule", 0, null);
                driver.execute(null, "CREATE TABLE IF NOT EXISTS BlockRule (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    rule_type TEXT NOT NULL,\n    pattern TEXT NOT NULL\n)", 0, null);
                driver.execute(null, "INSERT INTO BlockRule (rule_type, pattern) VALUES ('DOMAIN', '*.duckdns.org')", 0, null);
            }
            // Step 22 to 23 keeps existing comments and adds two nullable columns. ALTER appends
            // them at the end of the row, so the column order differs from createSchema's;
            // statements that name their columns are unaffected.
            if (oldVersion <= 22 && newVersion > 22) {
                driver.execute(null, "ALTER TABLE DetailComments ADD COLUMN reply_to_name TEXT", 0, null);
                driver.execute(null, "ALTER TABLE DetailComments ADD COLUMN reply_to_comment_id TEXT", 0, null);
            }
            // Step 23 to 24 rebuilds YoutubeData without the info and duration columns, discarding
            // its rows. The plain DROP needs the table to exist, and step 10 created it.
            if (oldVersion <= 23 && newVersion > 23) {
                driver.execute(null, "DROP TABLE YoutubeData", 0, null);
                driver.execute(null, "CREATE TABLE YoutubeData (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    youtube_id TEXT NOT NULL,\n    title TEXT,\n    thumbnail_url TEXT,\n    visit_time INTEGER NOT NULL\n)", 0, null);
                driver.execute(null, "CREATE UNIQUE INDEX youtube_id_idx ON YoutubeData (youtube_id)", 0, null);
                driver.execute(null, "CREATE INDEX youtube_visit_time_idx ON YoutubeData (visit_time)", 0, null);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Every query object shares sqlDriver, and each takes the adapters for its own tables.
     * stateFileAdapter goes to both the detail and file query objects. The blockRule, favorite and
     * youtube queries take no adapter.
     */
    public AppDatabase(SqlDriver sqlDriver, BookmarkAdapter bookmarkAdapter, DetailArticleAdapter detailArticleAdapter, DetailComments.Adapter detailCommentsAdapter, DetailEntriesAdapter detailEntriesAdapter, HistoryAdapter historyAdapter, KeywordAdapter keywordAdapter, PageParamAdapter pageParamAdapter, RemoteUserMemoAdapter remoteUserMemoAdapter, StateArticleAdapter stateArticleAdapter, StateFileAdapter stateFileAdapter, UserMemoAdapter userMemoAdapter) {
        // Must run first: TransacterImpl binds the driver that the transactions of this object
        // use.
        super(sqlDriver);
        this.blockRuleDao = new BlockRuleQueries(sqlDriver);
        this.bookmarkDao = new BookmarkQueries(sqlDriver, bookmarkAdapter);
        this.favoriteDao = new FavoriteQueries(sqlDriver);
        this.historyDao = new HistoryQueries(sqlDriver, historyAdapter);
        this.keywordDao = new KeywordQueries(sqlDriver, keywordAdapter);
        this.pageParamDao = new PageParamQueries(sqlDriver, pageParamAdapter);
        this.remoteMemoDao = new RemoteUserMemoQueries(sqlDriver, remoteUserMemoAdapter);
        this.articleDao = new ArticleQueries(sqlDriver, stateArticleAdapter);
        // Gets three Detail adapters plus the StateFile adapter, so its queries can read and write
        // those tables with the adapters' column types.
        this.detailDao = new StateDetailQueries(sqlDriver, detailArticleAdapter, detailCommentsAdapter, detailEntriesAdapter, stateFileAdapter);
        this.fileDao = new LocalFileDao(sqlDriver, stateFileAdapter);
        this.userMemoDao = new UserMemoQueries(sqlDriver, userMemoAdapter);
        this.youtubeDao = new YoutubeDataQueries(sqlDriver);
    }

    @Override
    public BookmarkQueries getBookmarkDao() {
        return this.bookmarkDao;
    }

    @Override
    public FavoriteQueries getFavoriteDao() {
        return this.favoriteDao;
    }

    @Override
    public YoutubeDataQueries getYoutubeDao() {
        return this.youtubeDao;
    }

    @Override
    public HistoryQueries getHistoryDao() {
        return this.historyDao;
    }

    @Override
    public StateDetailQueries getDetailDao() {
        return this.detailDao;
    }

    @Override
    public BlockRuleQueries getBlockRuleDao() {
        return this.blockRuleDao;
    }

    @Override
    public ArticleQueries getArticleDao() {
        return this.articleDao;
    }

    @Override
    public UserMemoQueries getUserMemoDao() {
        return this.userMemoDao;
    }

    @Override
    public KeywordQueries getKeywordDao() {
        return this.keywordDao;
    }

    @Override
    public PageParamQueries getPageParamDao() {
        return this.pageParamDao;
    }

    @Override
    public LocalFileDao getFileDao() {
        return this.fileDao;
    }

    @Override
    public RemoteUserMemoQueries getRemoteMemoDao() {
        return this.remoteMemoDao;
    }
}
