/*
 * Opens SQLDelight databases with the real schema through AndroidSqliteDriver and inspects them
 * with raw SQL. A new in-memory database must sit at user_version 24, with 15 tables, the default
 * favorites and the block rule. A hand-built version 9 file must migrate to 24, keep its memo row
 * and end with the same columns as a new database in each of the new database's tables.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: these tests need only a Context, not the app's dependency graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseSchemaTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Suppress("UNCHECKED_CAST")
    private val schema = FavoritesSyncer.instance as SqlSchema<QueryResult.Value<Unit>>

    private fun SqlDriver.strings(sql: String): List<String> =
        executeQuery(null, sql, { cursor ->
            val rows = mutableListOf<String>()
            // The !! makes the helper fail on a NULL in the first column instead of returning it.
            while (cursor.next().value) rows += cursor.getString(0)!!
            QueryResult.Value(rows)
        }, 0).value

    private fun SqlDriver.tables() =
        strings("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'").toSet()

    /**
     * The name is spliced into the SQL, so it must be a plain table name like those tables()
     * returns.
     */
    private fun SqlDriver.columns(table: String) = strings("SELECT name FROM pragma_table_info('$table')").toSet()

    @Test
    fun newDatabaseIsVersion24WithDefaultFavorites() {
        // A null name gives an in-memory database, created fresh from the schema.
        val driver = AndroidSqliteDriver(schema, context, null)
        val database = FavoriteSetup.createFs(driver)

        assertEquals(listOf("24"), driver.strings("PRAGMA user_version"))
        assertEquals(15, driver.tables().size)
        val defaults = FavoriteSetup.getDefaultHeaders()
        val favorites = database.favoriteDao
        // Header names are unique, so defaults sharing a name become one group.
        assertEquals(defaults.map { it.name }.distinct().size.toLong(), favorites.getHeaderCount().executeAsOne())
        val urls = driver.strings("SELECT url FROM favorite_page ORDER BY priority")
        // Pages must come out by priority in the same order the defaults list them, flattened
        // across groups.
        assertEquals(defaults.flatMap { it.pages }.map { it.url }, urls)
        assertEquals(listOf("*.duckdns.org"), driver.strings("SELECT pattern FROM BlockRule"))
        driver.close()
    }

    @Test
    fun version9DatabaseUpgradesTo24() {
        // Removes a file left by an earlier run so the setup below starts from an empty version 9
        // database. The parent folder may not exist yet, hence the mkdirs.
        context.deleteDatabase("v9.db")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v9.db").apply { parentFile?.mkdirs() }, null).use { v9 ->
            v9.execSQL("CREATE TABLE IF NOT EXISTS usermemo (id INTEGER PRIMARY KEY AUTOINCREMENT, domain_id INTEGER NOT NULL, user_id TEXT NOT NULL, user_name TEXT, is_block INTEGER DEFAULT 0, color INTEGER, content TEXT)")
            v9.execSQL("CREATE UNIQUE INDEX users_domainid_userid_ix2 ON usermemo (domain_id, user_id)")
            v9.execSQL("CREATE INDEX users_domainid_ix2 ON usermemo (domain_id)")
            v9.execSQL("INSERT INTO usermemo (domain_id, user_id, user_name, is_block, content) VALUES (5, 'kim', 'Kim', 1, 'spam')")
            v9.version = 9
        }

        // Opening the file with a version 24 schema over user_version 9 runs the migrations before
        // the queries below.
        val upgraded = AndroidSqliteDriver(schema, context, "v9.db")
        val database = FavoriteSetup.createFs(upgraded)
        // The memo kept from version 9 is read through the version-24 queries.
        val memo = database.userMemoDao.getAppUserMemo(5, "kim") { _, _, userId, _, isBlock, _, content -> Triple(userId, isBlock, content) }
            .executeAsOne()
        assertEquals(Triple("kim", true, "spam"), memo)
        assertEquals(listOf("24"), upgraded.strings("PRAGMA user_version"))
        assertTrue(database.articleDao.selectArticlesByPage(1).executeAsList().isEmpty())

        // Every table of a new database is there after the upgrade, with the same columns.
        val fresh = AndroidSqliteDriver(schema, context, null)
        for (table in fresh.tables()) {
            // The table name is the failure message. Tables present only in the upgraded file are
            // not compared.
            assertEquals(table, fresh.columns(table), upgraded.columns(table))
        }
        fresh.close()
        upgraded.close()
    }
}
