package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Holds one query object per table group, all built once over the same driver and handed out by
 * the getters. Schema creation and upgrades live in SchemaCallback.
 */
public final class AppDatabase extends ms9 implements Database {
    public final YoutubeDataQueries remoteMemoDao;

    public final LocalFileDao historyDao;

    public final BookmarkQueries bookmarkDao;

    public final BlockRuleQueries favoriteDao;

    public final UserMemoQueries detailDao;

    public final FavoriteQueries blockRuleDao;

    public final StateDetailQueries articleDao;

    public final ArticleQueries userMemoDao;

    public final PageParamQueries keywordDao;

    public final KeywordQueries pageParamDao;

    public final HistoryQueries fileDao;

    public final RemoteUserMemoQueries youtubeDao;

    public static final class SchemaCallback implements zt8 {
        public static final SchemaCallback INSTANCE = new SchemaCallback();

        /**
         * Builds the full current schema on an empty database in one pass. Several tables and
         * every index use plain CREATE rather than IF NOT EXISTS, so this must only run on a fresh
         * database. The result has to match what migrateVersions produces from any older version,
         * because new and upgraded installs share the same query code.
         */
        public Object createSchema(xt8 driver) {
            // BlockRule has no unique index, so nothing stops duplicate rule rows.
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS BlockRule (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    rule_type TEXT NOT NULL,\n    pattern TEXT NOT NULL\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS Bookmark (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    extra_int1 INTEGER,\n    extra_int2 INTEGER,\n    extra_text1 TEXT,\n    extra_text2 TEXT,\n    extra_text3 TEXT,\n    extra_text4 TEXT\n)", 0, null, 8, null);
            // priority is REAL, so ordering values are not limited to whole numbers.
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS favorite_header (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    name TEXT NOT NULL,\n    is_collapsed INTEGER DEFAULT 0 NOT NULL,\n    priority REAL NOT NULL\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS favorite_page (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_name TEXT NOT NULL,\n    name TEXT NOT NULL,\n    url TEXT NOT NULL,\n    header INTEGER NOT NULL,\n    priority REAL NOT NULL\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    comment_count TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS Keyword (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    type INTEGER NOT NULL,\n    keyword TEXT NOT NULL\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE PageParam (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    param TEXT\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE RemoteUserMemo (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    user_id TEXT NOT NULL,\n    is_block INTEGER DEFAULT 0 NOT NULL,\n    content TEXT\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    thumbnail_url TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    comment_count TEXT,\n    is_hot_comment INTEGER DEFAULT 0 NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    has_image INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    preview_content TEXT\n)", 0, null, 8, null);
            // page_index is the primary key, so each page index holds at most one detail article.
            xt8.a.a(driver, null, "CREATE TABLE DetailArticle (\n    page_index INTEGER PRIMARY KEY NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    content TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    -- extra params\n    content_param TEXT NOT NULL,\n    -- content params\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_scrap INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    modify_url TEXT,\n    -- comment params\n    comment_count INTEGER NOT NULL,\n    has_more_comments INTEGER NOT NULL,\n    can_submit_comments INTEGER NOT NULL,\n    can_reload_comments INTEGER NOT NULL,\n    current_comment_page INTEGER NOT NULL\n)", 0, null, 8, null);
            // The key is (page_index, id), so the same comment id can appear under different page
            // indexes but only once within one.
            xt8.a.a(driver, null, "CREATE TABLE DetailComments (\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    id TEXT NOT NULL,\n    content TEXT,\n    reply_to_name TEXT,\n    reply_to_comment_id TEXT,\n    time TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    depth INTEGER NOT NULL DEFAULT 0,\n    is_article_author INTEGER NOT NULL,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    can_reply INTEGER,\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    delete_url TEXT,\n    PRIMARY KEY (page_index, id)\n)", 0, null, 8, null);
            // is_mute defaults to 1, so an entry inserted without that column is stored as muted.
            xt8.a.a(driver, null, "CREATE TABLE DetailEntries (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    parent_id TEXT NOT NULL,\n    order_key INTEGER NOT NULL,\n    entry_type TEXT NOT NULL,\n    text TEXT,\n    name TEXT,\n    url TEXT,\n    referer TEXT,\n    youtube_id TEXT,\n    start_position INTEGER,\n    is_mute INTEGER DEFAULT 1,\n    partial_height INTEGER,\n    region_top INTEGER,\n    total_size INTEGER,\n    part_index INTEGER,\n    json_param TEXT,\n    FOREIGN KEY (parent_id) REFERENCES DetailComments(id)\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    mime_type TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    rotate INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS usermemo (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    user_id TEXT NOT NULL,\n    user_name TEXT,\n    is_block INTEGER DEFAULT 0,\n    color INTEGER,\n    content TEXT\n)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE TABLE YoutubeData (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    youtube_id TEXT NOT NULL,\n    title TEXT,\n    thumbnail_url TEXT,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
            // These two composite indexes are not unique. Uniqueness on Bookmark comes only from
            // the article_id and url indexes below.
            xt8.a.a(driver, null, "CREATE INDEX bookmark_domain_url_idx ON Bookmark (domain_id, url)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX bookmark_domain_article_idx ON Bookmark (domain_id, article_id)", 0, null, 8, null);
            // article_id and url are unique across the whole Bookmark table, not per domain. A
            // second bookmark with the same article_id or url conflicts even when domain_id
            // differs.
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX bookmark_article_id_idx ON Bookmark (article_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX bookmark_url_idx ON Bookmark (url)", 0, null, 8, null);
            // Only lookups that compare title with NOCASE collation can use this index. A query
            // using the default binary collation on title will not.
            xt8.a.a(driver, null, "CREATE INDEX bookmark_title_idx ON Bookmark (title COLLATE NOCASE)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX favorite_header_name_idx ON favorite_header (name)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX header_priority_idx ON favorite_header (priority)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX page_priority_idx ON favorite_page (priority)", 0, null, 8, null);
            // article_id is unique across all of History, regardless of domain_id.
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX history_domain_idx ON History (domain_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX history_visit_time_idx ON History (visit_time)", 0, null, 8, null);
            // One row per (type, keyword) pair. The same keyword text may exist under different
            // types.
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX keyword_idx ON Keyword (type, keyword)", 0, null, 8, null);
            // Allows at most one PageParam row per page_index.
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX page_param_idx ON PageParam (page_index)", 0, null, 8, null);
            // At most one remote memo per user within a domain. The same user_id may repeat across
            // domains.
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX remote_user_memo_user_idx ON RemoteUserMemo (domain_id, user_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX remote_user_memo_idx ON RemoteUserMemo (domain_id)", 0, null, 8, null);
            // Uniqueness is per page: the same article_id may be stored once for each page_index.
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX idx_detail_article_author ON DetailArticle(author_domain_id, author_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX idx_detail_comments_page_index ON DetailComments(page_index)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX idx_detail_comments_author ON DetailComments(author_domain_id, author_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_page_index ON DetailEntries(page_index)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_parent_id ON DetailEntries(parent_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_id ON DetailEntries(id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_order ON DetailEntries(page_index, parent_id, order_key)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null, 8, null);
            // At most one local memo per (domain_id, user_id).
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX users_domainid_userid_ix2 ON usermemo (domain_id, user_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX users_domainid_ix2 ON usermemo (domain_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE UNIQUE INDEX youtube_id_idx ON YoutubeData (youtube_id)", 0, null, 8, null);
            xt8.a.a(driver, null, "CREATE INDEX youtube_visit_time_idx ON YoutubeData (visit_time)", 0, null, 8, null);
            // Seeds one DOMAIN wildcard rule. The migration step above 21 inserts the same row, so
            // fresh and upgraded databases both start with exactly this rule. Running either
            // insert a second time adds a duplicate.
            xt8.a.a(driver, null, "INSERT INTO BlockRule (rule_type, pattern) VALUES ('DOMAIN', '*.duckdns.org')", 0, null, 8, null);
            return ve7.a.a();
        }

        @Override
        public long g() {
            // 24 is one past the last boundary handled in migrateVersions (oldVersion <= 23). Any
            // new migration step must raise this number to match.
            return 24L;
        }

        @Override
        public ve7 h(xt8 driver) {
            // Runs createSchema on a new database.
            return ve7.d.b(createSchema(driver));
        }

        @Override
        public ve7 i(xt8 driver, long oldVersion, long newVersion, sb[] callbacks) {
            // Runs migrateWithCallbacks with the driver's old and new versions and any callbacks
            // given.
            return ve7.d.b(migrateWithCallbacks(driver, oldVersion, newVersion, callbacks));
        }

        public Object migrateWithCallbacks(xt8 driver, long oldVersion, long newVersion, sb... callbacks) {
            ArrayList list = new ArrayList<>();
            // Any supplied after-version callback aborts the migration.
            if (callbacks.length > 0) {
                sb callback = callbacks[0];
                throw null;
            }

            final class EntryComparator implements Comparator {
                @Override
                public final int compare(Object obj, Object obj2) {
                    z49.a(obj);
                    throw null;
                }
            }

            Iterator iterator = mc1.M0(list, new EntryComparator()).iterator();
            if (iterator.hasNext()) {
                z49.a(iterator.next());
                throw null;
            }

            // Equal versions, or a newVersion below oldVersion, change nothing and return straight
            // away.
            if (oldVersion < newVersion) {
                migrateVersions(driver, oldVersion, newVersion);
            }
            return ve7.a.a();
        }

        // Applies, in order, the schema changes of every version between oldVersion and newVersion.
        public final Object migrateVersions(xt8 driver, long oldVersion, long newVersion) {
            // Each block is one step and runs when the range crosses its boundary: oldVersion <= N
            // and newVersion > N. For example, upgrading from 20 to 24 runs the blocks for 20, 21,
            // 22 and 23, in that order. Order matters because later steps drop and rebuild tables
            // that earlier steps created.
            if (oldVersion <= 9 && newVersion > 9) {
                xt8.a.a(driver, null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    thumbnail_url TEXT,\n    preview_content TEXT,\n    category TEXT,\n    time INTEGER,\n    time_str TEXT,\n    view_count INTEGER DEFAULT 0 NOT NULL,\n    view_count_str TEXT,\n    like_count INTEGER DEFAULT 0 NOT NULL,\n    dislike_count INTEGER DEFAULT 0 NOT NULL,\n    comment_count INTEGER DEFAULT 0 NOT NULL,\n    has_image INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE StateContent (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    content_id TEXT NOT NULL,\n    page_index INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    category TEXT,\n    time INTEGER,\n    time_str TEXT,\n    view_count INTEGER DEFAULT 0 NOT NULL,\n    view_count_str TEXT,\n    like_count INTEGER DEFAULT 0 NOT NULL,\n    dislike_count INTEGER DEFAULT 0 NOT NULL,\n    content TEXT,\n    extras TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX content_id_idx ON StateContent (page_index, content_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX content_page_idx ON StateContent (page_index)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE StateComment (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    comment_id TEXT NOT NULL,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER DEFAULT 1 NOT NULL,\n    time INTEGER,\n    time_str TEXT,\n    like_count INTEGER DEFAULT 0 NOT NULL,\n    dislike_count INTEGER DEFAULT 0 NOT NULL,\n    depth INTEGER DEFAULT 0 NOT NULL,\n    content TEXT,\n    extras TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    is_author INTEGER DEFAULT 0 NOT NULL,\n    can_reply INTEGER DEFAULT 0 NOT NULL,\n    can_like INTEGER DEFAULT 0 NOT NULL,\n    can_dislike INTEGER DEFAULT 0 NOT NULL,\n    can_delete INTEGER DEFAULT 0 NOT NULL,\n    can_modify INTEGER DEFAULT 0 NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX comment_id_idx ON StateComment (page_index, comment_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX comment_idx ON StateComment (page_index)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX comment_page_idx ON StateComment (page_index, comment_page)", 0, null, 8, null);
                // IF NOT EXISTS leaves an existing History table untouched, whatever its columns.
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    loader_name TEXT NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX history_loader_idx ON History (loader_name)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null, 8, null);
            }

            if (oldVersion <= 10 && newVersion > 10) {
                // Drops the cached article, content, comment and file tables along with History,
                // so all their rows are lost. Everything is then recreated with new columns.
                // SQLite removes a table's indexes together with the table, so IF EXISTS keeps the
                // index drops that follow from failing.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS StateArticle", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS article_id_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS article_page_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS StateContent", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS content_id_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS content_page_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS StateComment", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS comment_id_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS comment_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS comment_page_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS StateFile", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS file_visit_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS History", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS history_article_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS history_loader_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS favorite_header (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    name TEXT NOT NULL,\n    is_collapsed INTEGER DEFAULT 0 NOT NULL,\n    priority REAL NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS favorite_page (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_name TEXT NOT NULL,\n    name TEXT NOT NULL,\n    url TEXT NOT NULL,\n    header INTEGER NOT NULL,\n    priority REAL NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX favorite_header_name_idx ON favorite_header (name)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX header_priority_idx ON favorite_header (priority)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX page_priority_idx ON favorite_page (priority)", 0, null, 8, null);
                // Plain CREATE TABLE is safe here only because StateArticle was dropped at the
                // start of this step.
                xt8.a.a(driver, null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    thumbnail_url TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    comment_count TEXT,\n    is_hot_comment INTEGER DEFAULT 0 NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    preview_content TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE PostEntry (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER, -- 본문 entry는 null\n    entry_id INTEGER NOT NULL,\n    entry_type INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_ip_address TEXT,\n    youtube_id TEXT,\n    image_url TEXT, -- 다운로드 완료시 notify 받을 url\n    entry_param TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX entry_id_idx ON PostEntry (page_index, entry_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS Keyword (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    type INTEGER NOT NULL,\n    keyword TEXT NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX keyword_idx ON Keyword (type, keyword)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE YoutubeData (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    youtube_id TEXT NOT NULL,\n    title TEXT,\n    info TEXT,\n    duration TEXT,\n    thumbnail_url TEXT,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX youtube_id_idx ON YoutubeData (youtube_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX youtube_visit_time_idx ON YoutubeData (visit_time)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX history_domain_idx ON History (domain_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX history_visit_time_idx ON History (visit_time)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE RemoteUserMemo (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    user_id TEXT NOT NULL,\n    is_block INTEGER DEFAULT 0 NOT NULL,\n    content TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX remote_user_memo_user_idx ON RemoteUserMemo (domain_id, user_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX remote_user_memo_idx ON RemoteUserMemo (domain_id)", 0, null, 8, null);
            }

            if (oldVersion <= 11 && newVersion > 11) {
                // Replaces PostEntry to add hash_id. Its rows are discarded, not copied over.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS PostEntry", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS entry_id_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE PostEntry (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER, -- 본문 entry는 null\n    entry_id INTEGER NOT NULL, -- order\n    hash_id INTEGER NOT NULL, -- adapter id\n    entry_type INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    author_id TEXT,\n    author_name TEXT,\n    author_ip_address TEXT,\n    youtube_id TEXT,\n    image_url TEXT, -- 다운로드 완료시 notify 받을 url\n    entry_param TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX entry_id_idx ON PostEntry (page_index, entry_id)", 0, null, 8, null);
            }

            if (oldVersion <= 12 && newVersion > 12) {
                // Rebuilds StateFile to add rotate. All cached file records are dropped rather
                // than migrated.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS StateFile", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS file_url_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS file_visit_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    rotate INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null, 8, null);
            }

            if (oldVersion <= 13 && newVersion > 13) {
                // Rebuilds History to add comment_count. Dropping the table removes every existing
                // history row.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS History", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS history_article_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS history_domain_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS history_visit_time_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS History (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    visit_time INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    title TEXT NOT NULL,\n    url TEXT NOT NULL,\n    comment_count TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX history_article_idx ON History (article_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX history_domain_idx ON History (domain_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX history_visit_time_idx ON History (visit_time)", 0, null, 8, null);
            }

            if (oldVersion <= 14 && newVersion > 14) {
                // Rebuilds StateArticle to add has_image. Cached article rows are discarded.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS StateArticle", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS article_id_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS article_page_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE StateArticle (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    article_id TEXT NOT NULL,\n    article_type INTEGER NOT NULL,\n    page_index INTEGER NOT NULL,\n    domain_id INTEGER NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    author_id TEXT,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    thumbnail_url TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    comment_count TEXT,\n    is_hot_comment INTEGER DEFAULT 0 NOT NULL,\n    is_notice INTEGER DEFAULT 0 NOT NULL,\n    has_image INTEGER DEFAULT 0 NOT NULL,\n    is_close INTEGER DEFAULT 0 NOT NULL,\n    preview_content TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX article_id_idx ON StateArticle (page_index, article_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX article_page_idx ON StateArticle (page_index)", 0, null, 8, null);
            }

            if (oldVersion <= 15 && newVersion > 15) {
                // Plain CREATE, so this step fails if a PageParam table already exists.
                xt8.a.a(driver, null, "CREATE TABLE PageParam (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    param TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX page_param_idx ON PageParam (page_index)", 0, null, 8, null);
            }

            if (oldVersion <= 16 && newVersion > 16) {
                // Adds Bookmark with a single-column domain index. The step above 19 later swaps
                // that index for two composite ones.
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS Bookmark (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    domain_id INTEGER NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    extra_int1 INTEGER,\n    extra_int2 INTEGER,\n    extra_text1 TEXT,\n    extra_text2 TEXT,\n    extra_text3 TEXT,\n    extra_text4 TEXT\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX bookmark_domain_idx ON Bookmark (domain_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX bookmark_article_id_idx ON Bookmark (article_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX bookmark_url_idx ON Bookmark (url)", 0, null, 8, null);
            }

            if (oldVersion <= 17 && newVersion > 17) {
                xt8.a.a(driver, null, "CREATE INDEX bookmark_title_idx ON Bookmark (title COLLATE NOCASE)", 0, null, 8, null);
            }

            if (oldVersion <= 18 && newVersion > 18) {
                // mime_type is NOT NULL with no default, which ALTER TABLE ADD COLUMN cannot add
                // to a table holding rows. Recreating StateFile avoids that, at the cost of its
                // cached rows.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS StateFile", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS file_url_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS file_visit_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS StateFile (\n    url TEXT PRIMARY KEY NOT NULL,\n    file_name TEXT NOT NULL,\n    save_path TEXT NOT NULL,\n    mime_type TEXT NOT NULL,\n    file_size INTEGER NOT NULL,\n    width INTEGER,\n    height INTEGER,\n    is_gif INTEGER,\n    rotate INTEGER,\n    has_audio INTEGER,\n    duration INTEGER,\n    type INTEGER NOT NULL,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX file_url_idx ON StateFile (url)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX file_visit_idx ON StateFile (visit_time)", 0, null, 8, null);
            }

            if (oldVersion <= 19 && newVersion > 19) {
                // Drops the single-column index before adding the composite ones that replace it.
                // A fresh schema never creates bookmark_domain_idx.
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS bookmark_domain_idx", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX bookmark_domain_url_idx ON Bookmark (domain_id, url)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX bookmark_domain_article_idx ON Bookmark (domain_id, article_id)", 0, null, 8, null);
            }

            if (oldVersion <= 20 && newVersion > 20) {
                // IF EXISTS lets this step run whether or not the Detail tables are already
                // present. All detail, comment and entry rows are discarded.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS DetailArticle", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS DetailComments", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS DetailEntries", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS idx_detail_article_author", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS idx_detail_comments_page_index", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS idx_detail_comments_author", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS idx_detail_entries_page_index", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS idx_detail_entries_parent_id", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS idx_detail_entries_id", 0, null, 8, null);
                xt8.a.a(driver, null, "DROP INDEX IF EXISTS idx_detail_entries_order", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE DetailArticle (\n    page_index INTEGER PRIMARY KEY NOT NULL,\n    article_id TEXT NOT NULL,\n    url TEXT NOT NULL,\n    title TEXT NOT NULL,\n    category TEXT,\n    content TEXT,\n    time TEXT,\n    view_count TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    -- extra params\n    content_param TEXT NOT NULL,\n    -- content params\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_scrap INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    modify_url TEXT,\n    -- comment params\n    comment_count INTEGER NOT NULL,\n    has_more_comments INTEGER NOT NULL,\n    can_submit_comments INTEGER NOT NULL,\n    can_reload_comments INTEGER NOT NULL,\n    current_comment_page INTEGER NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE DetailComments (\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    id TEXT NOT NULL,\n    content TEXT,\n    time TEXT,\n    like_count TEXT,\n    dislike_count TEXT,\n    depth INTEGER NOT NULL DEFAULT 0,\n    is_article_author INTEGER NOT NULL,\n    author_domain_id INTEGER NOT NULL,\n    author_id TEXT NOT NULL,\n    author_name TEXT,\n    author_image_url TEXT,\n    author_ip_address TEXT,\n    can_reply INTEGER,\n    can_like INTEGER,\n    can_dislike INTEGER,\n    can_delete INTEGER,\n    can_modify INTEGER,\n    delete_url TEXT,\n    PRIMARY KEY (page_index, id)\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE DetailEntries (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    page_index INTEGER NOT NULL,\n    comment_page INTEGER NOT NULL,\n    parent_id TEXT NOT NULL,\n    order_key INTEGER NOT NULL,\n    entry_type TEXT NOT NULL,\n    text TEXT,\n    name TEXT,\n    url TEXT,\n    referer TEXT,\n    youtube_id TEXT,\n    start_position INTEGER,\n    is_mute INTEGER DEFAULT 1,\n    partial_height INTEGER,\n    region_top INTEGER,\n    total_size INTEGER,\n    part_index INTEGER,\n    json_param TEXT,\n    FOREIGN KEY (parent_id) REFERENCES DetailComments(id)\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX idx_detail_article_author ON DetailArticle(author_domain_id, author_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX idx_detail_comments_page_index ON DetailComments(page_index)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX idx_detail_comments_author ON DetailComments(author_domain_id, author_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_page_index ON DetailEntries(page_index)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_parent_id ON DetailEntries(parent_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_id ON DetailEntries(id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX idx_detail_entries_order ON DetailEntries(page_index, parent_id, order_key)", 0, null, 8, null);
            }

            if (oldVersion <= 21 && newVersion > 21) {
                // Recreating BlockRule discards any rules stored before this step. The table is
                // left holding only the seeded row.
                xt8.a.a(driver, null, "DROP TABLE IF EXISTS BlockRule", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE IF NOT EXISTS BlockRule (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    rule_type TEXT NOT NULL,\n    pattern TEXT NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "INSERT INTO BlockRule (rule_type, pattern) VALUES ('DOMAIN', '*.duckdns.org')", 0, null, 8, null);
            }
            if (oldVersion <= 22 && newVersion > 22) {
                // ADD COLUMN appends to the end of the table, while createSchema places these
                // columns after content. Column order therefore differs between fresh and upgraded
                // databases, so queries must name columns rather than rely on position. Existing
                // rows get NULL in both columns.
                xt8.a.a(driver, null, "ALTER TABLE DetailComments ADD COLUMN reply_to_name TEXT", 0, null, 8, null);
                xt8.a.a(driver, null, "ALTER TABLE DetailComments ADD COLUMN reply_to_comment_id TEXT", 0, null, 8, null);
            }
            if (oldVersion <= 23 && newVersion > 23) {
                // No IF EXISTS, so this statement fails if YoutubeData is missing. Dropping it
                // discards all stored video rows, along with the info and duration columns.
                xt8.a.a(driver, null, "DROP TABLE YoutubeData", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE TABLE YoutubeData (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    youtube_id TEXT NOT NULL,\n    title TEXT,\n    thumbnail_url TEXT,\n    visit_time INTEGER NOT NULL\n)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE UNIQUE INDEX youtube_id_idx ON YoutubeData (youtube_id)", 0, null, 8, null);
                xt8.a.a(driver, null, "CREATE INDEX youtube_visit_time_idx ON YoutubeData (visit_time)", 0, null, 8, null);
            }
            return ve7.a.a();
        }
    }

    /**
     * Every query object is built over the same sqlDriver. stateFileAdapter is passed to both
     * StateDetailQueries and LocalFileDao, so a change to that adapter affects both.
     */
    public AppDatabase(xt8 sqlDriver, BookmarkAdapter bookmarkAdapter, DetailArticleAdapter detailArticleAdapter, DetailComments.Adapter detailCommentsAdapter, DetailEntriesAdapter detailEntriesAdapter, HistoryAdapter historyAdapter, KeywordAdapter keywordAdapter, PageParamAdapter pageParamAdapter, RemoteUserMemoAdapter remoteUserMemoAdapter, StateArticleAdapter stateArticleAdapter, StateFileAdapter stateFileAdapter, UserMemoAdapter userMemoAdapter) {
        super(sqlDriver);
        this.favoriteDao = new BlockRuleQueries(sqlDriver);
        this.bookmarkDao = new BookmarkQueries(sqlDriver, bookmarkAdapter);
        this.blockRuleDao = new FavoriteQueries(sqlDriver);
        this.fileDao = new HistoryQueries(sqlDriver, historyAdapter);
        this.pageParamDao = new KeywordQueries(sqlDriver, keywordAdapter);
        this.keywordDao = new PageParamQueries(sqlDriver, pageParamAdapter);
        this.youtubeDao = new RemoteUserMemoQueries(sqlDriver, remoteUserMemoAdapter);
        this.userMemoDao = new ArticleQueries(sqlDriver, stateArticleAdapter);
        this.articleDao = new StateDetailQueries(sqlDriver, detailArticleAdapter, detailCommentsAdapter, detailEntriesAdapter, stateFileAdapter);
        this.historyDao = new LocalFileDao(sqlDriver, stateFileAdapter);
        this.detailDao = new UserMemoQueries(sqlDriver, userMemoAdapter);
        this.remoteMemoDao = new YoutubeDataQueries(sqlDriver);
    }

    /**
     * The getters return the instances built in the constructor. No new query object is created
     * per call.
     */
    @Override
    public BookmarkQueries getBookmarkDao() {
        return this.bookmarkDao;
    }

    @Override
    public BlockRuleQueries getFavoriteDao() {
        return this.favoriteDao;
    }

    @Override
    public RemoteUserMemoQueries getYoutubeDao() {
        return this.youtubeDao;
    }

    @Override
    public LocalFileDao getHistoryDao() {
        return this.historyDao;
    }

    @Override
    public UserMemoQueries getDetailDao() {
        return this.detailDao;
    }

    @Override
    public FavoriteQueries getBlockRuleDao() {
        return this.blockRuleDao;
    }

    @Override
    public StateDetailQueries getArticleDao() {
        return this.articleDao;
    }

    @Override
    public ArticleQueries getUserMemoDao() {
        return this.userMemoDao;
    }

    @Override
    public PageParamQueries getKeywordDao() {
        return this.keywordDao;
    }

    @Override
    public KeywordQueries getPageParamDao() {
        return this.pageParamDao;
    }

    @Override
    public HistoryQueries getFileDao() {
        return this.fileDao;
    }

    @Override
    public YoutubeDataQueries getRemoteMemoDao() {
        return this.remoteMemoDao;
    }
}
