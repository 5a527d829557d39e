package unnamed

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Opens "settings" preference stores over one file; close() ends the open store so that the next
 * open reads the file afresh (DataStore allows one active store per file).
 */
class TestStores(private val dir: File) {
    private var job: Job? = null

    fun open(migrations: List<DataMigration<Preferences>> = emptyList()): DataStore<Preferences> {
        close()
        val storeJob = Job()
        job = storeJob
        return PreferenceDataStoreFactory.create(
            migrations = migrations,
            scope = CoroutineScope(Dispatchers.IO + storeJob),
            produceFile = { File(dir, "settings.preferences_pb") },
        )
    }

    /** Waits at most ten seconds: a store write left waiting on the main thread would never end. */
    fun close() {
        job?.let { runBlocking { withTimeoutOrNull(10_000) { it.cancelAndJoin() } } }
        job = null
    }
}
