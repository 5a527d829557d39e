/*
 * Builds Preferences DataStore instances from a file-producing lambda, an optional corruption
 * handler, migrations and a scope. create wraps the file check in a source built by dp3 and passes
 * it to createWith. createWith hands all four pieces to t92.a.a and wraps the result with k57.
 */
package unnamed

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Factory for Preference DataStore.
 */
object PreferenceDataStoreFactory {
    /**
     * The extension must equal "preferences_pb" exactly: "settings.preferences_pb" returns its
     * absolute file, while "settings.pb" has the extension "pb" and makes error throw an
     * IllegalStateException.
     */
    fun validatePrefsFile(
        produceFile: () -> File,
    ): File {
        val file =
            produceFile()

        if (
            file.extension == "preferences_pb"
        ) {
            return file.absoluteFile
        }

        error(
            "File extension for file: $file does not match required extension for Preferences file: preferences_pb",
        )
    }

    /**
     * The default scope runs on the IO dispatcher under a SupervisorJob, so a failing child does
     * not cancel its siblings.
     */
    fun create(
        corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? =
            null,
        migrations: List<DataMigration<Preferences>> =
            emptyList(),
        scope: CoroutineScope =
            CoroutineScope(
                context = Dispatchers.IO + SupervisorJob(),
            ),
        produceFile: () -> File,
    ): DataStore<Preferences> = k57(
        createWith(
            source = dp3(u57.a_4) {
                // The check sits inside the lambda given to dp3 rather than being called directly
                // by create.
                validatePrefsFile(
                    produceFile = produceFile,
                )
            },
            corruptionHandler = corruptionHandler,
            migrations = migrations,
            scope = scope,
        ),
    )

    fun createWith(
        source: wz8<Preferences>,
        corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
        migrations: List<DataMigration<Preferences>>,
        scope: CoroutineScope,
    ): DataStore<Preferences> = k57(
        t92.a.a(
            source,
            corruptionHandler,
            migrations,
            scope,
        ),
    )
}
