/*
 * Declares the handle that the rest of the app reaches the tables through. Each property exposes
 * the queries of one table group, and because it extends Transacter, calls on several groups can
 * run in one transaction. The companion gets both the schema and a new instance from
 * ComponentFactory, keyed by the Database class. Creating an instance needs the driver plus an
 * adapter for each table group whose columns are converted.
 */
package unnamed

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * The app's SQLite database: one query object per table group, all over one driver. AppDatabase is
 * the implementation; the schema (version 24, upgrades from 9) is AppDatabase.SchemaCallback.
 */
interface Database : Transacter {
    val bookmarkDao: BookmarkQueries
    val blockRuleDao: BlockRuleQueries
    val favoriteDao: FavoriteQueries
    val historyDao: HistoryQueries
    val keywordDao: KeywordQueries
    val pageParamDao: PageParamQueries
    val remoteMemoDao: RemoteUserMemoQueries
    val articleDao: ArticleQueries
    val detailDao: StateDetailQueries
    val fileDao: LocalFileDao
    val userMemoDao: UserMemoQueries
    val youtubeDao: YoutubeDataQueries

    companion object {
        /**
         * Only the SqlSchema type is checked at runtime; the QueryResult.Value argument is taken
         * on trust, so it has to match a synchronous driver.
         */
        @Suppress("UNCHECKED_CAST")
        val schema: SqlSchema<QueryResult.Value<Unit>>
            get() = ComponentFactory.defaultScope(Database::class) as SqlSchema<QueryResult.Value<Unit>>

        /**
         * The adapters go on to ComponentFactory.create by position, so both lists must keep the
         * same order when an adapter is added.
         */
        operator fun invoke(
            driver: SqlDriver,
            bookmarkAdapter: BookmarkAdapter,
            detailArticleAdapter: DetailArticleAdapter,
            detailCommentsAdapter: DetailComments.Adapter,
            detailEntriesAdapter: DetailEntriesAdapter,
            historyAdapter: HistoryAdapter,
            keywordAdapter: KeywordAdapter,
            pageParamAdapter: PageParamAdapter,
            remoteUserMemoAdapter: RemoteUserMemoAdapter,
            stateArticleAdapter: StateArticleAdapter,
            stateFileAdapter: StateFileAdapter,
            userMemoAdapter: UserMemoAdapter,
        ): Database = ComponentFactory.create(
            Database::class, driver, bookmarkAdapter, detailArticleAdapter, detailCommentsAdapter,
            detailEntriesAdapter, historyAdapter, keywordAdapter, pageParamAdapter, remoteUserMemoAdapter,
            stateArticleAdapter, stateFileAdapter, userMemoAdapter,
        )
    }
}
