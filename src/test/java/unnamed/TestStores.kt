package unnamed

import android.os.Looper
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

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

    fun close() {
        job?.let { storeJob ->
            storeJob.cancel()
            // An edit's change runs in its caller's context: one a view model queued on the main
            // looper must run there (and end) before the store can, so the looper is idled meanwhile.
            val end = System.currentTimeMillis() + 10_000
            while (!storeJob.isCompleted && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
        job = null
    }
}
